/*
 * Drives MainActivity through the Fixture helpers to check browsing: the sliding menu, opening
 * folders and files, the path bar, the no-storage page, sort orders, folder creation, refresh, the
 * exit prompt and how the full-screen flag is passed on. Each test builds files with file() and
 * calls launch(). It then acts through clicks and menu item ids and reads back list names, counts
 * and view visibility.
 */
package com.belvalix.file_explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvalix.file_explorer.slidingmenu.SlidingMenu;
import com.belvalix.file_explorer.ui.SearchActivity;
import com.belvalix.file_explorer.ui.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

public class BrowseTest extends Fixture {
    /**
     * Sends one gesture at a fixed y of 300: a down at fromX, ten moves in equal steps and an up
     * at toX. From 10 to 400 each step adds 39 pixels.
     */
    private void swipe(SlidingMenu menu, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        for (int i = 1; i <= 10; i++)
            menu.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, 300, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, toX, 300, 0));
    }

    @Test
    public void slidingMenuOpensByHomeAndSwipeAndClosesByBackAndItem() throws Exception {
        launch();
        SlidingMenu menu = activity.getSlidingMenu();
        // The home item toggles the menu, so two presses open it and then close it.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(android.R.id.home));
        assertTrue(menu.isMenuShowing());
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(android.R.id.home));
        assertFalse(menu.isMenuShowing());
        // A drag from x 10 to 400 opens the menu as well.
        swipe(menu, 10, 400);
        assertTrue(menu.isMenuShowing());
        // With the menu open, back only closes it and shows no alert dialog, unlike the back press
        // in the exit test.
        activity.onBackPressed();
        assertFalse(menu.isMenuShowing());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        menu.toggle();
        ViewGroup music = (ViewGroup) activity.findViewById(R.id.music);
        // Choosing a category closes the menu and shows the first child of the music row while
        // hiding that of the device row. It also shows the category fragment's list in place of
        // the file fragment's.
        click(music);
        assertFalse(menu.isMenuShowing());
        assertEquals(View.VISIBLE, music.getChildAt(0).getVisibility());
        assertEquals(View.GONE, ((ViewGroup) activity.findViewById(R.id.device)).getChildAt(0).getVisibility());
        assertTrue(view(R.id.category_fragment, R.id.file_path_list).isShown());
        assertFalse(list(R.id.file_fragment).isShown());
    }

    @Test
    public void foldersOpenPathSegmentsGoBackAndFilesOpenInAViewer() throws Exception {
        // A trailing slash makes a folder, so docs holds one folder and one file.
        file("docs/sub/");
        file("docs/a.txt");
        launch();
        list(R.id.file_fragment).performItemClick(null, 0, 0);
        // The listing reaches the list's items on the UI thread, not while the task works.
        assertEquals(Arrays.asList("docs"), names(list(R.id.file_fragment)));
        idle();
        // The folder comes before the file, and the count shows the two items of docs.
        assertEquals(Arrays.asList("sub", "a.txt"), names(list(R.id.file_fragment)));
        assertEquals("2", count());
        // Clicking a file starts a view intent whose type follows the txt extension and whose data
        // points at the file.
        click(list(R.id.file_fragment), 1);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("text/plain", viewer.getType());
        assertEquals(new File(storage, "docs/a.txt").getPath(), viewer.getData().getPath());
        click(list(R.id.file_fragment), 0);
        assertEquals(View.VISIBLE, view(R.id.file_fragment, R.id.empty_view).getVisibility());
        LinearLayout path = (LinearLayout) view(R.id.file_fragment, R.id.current_path);
        assertEquals("sub", ((TextView) path.getChildAt(path.getChildCount() - 1)).getText());
        // The bar ends with root, docs and sub, so the third child from the end lands on the
        // storage root, whose only entry is docs.
        click(path.getChildAt(path.getChildCount() - 3));
        assertEquals(Arrays.asList("docs"), names(list(R.id.file_fragment)));
        assertEquals(View.GONE, view(R.id.file_fragment, R.id.empty_view).getVisibility());
        file("docs/o/p/");
        // From the root, three clicks on the first item open docs, then o (which sorts ahead of
        // sub), then p.
        for (int i = 0; i < 3; i++)
            click(list(R.id.file_fragment), 0);
        // "o", a name that the storage folder's name holds too
        click(path.getChildAt(path.getChildCount() - 2));
        // Choosing the o segment lists p, so a segment opens the folder at its own place in the
        // path.
        assertEquals(Arrays.asList("p"), names(list(R.id.file_fragment)));
    }

    @Test
    public void noStorageShowsItsPage() {
        // The storage directory points at a folder that does not exist, and the state reads as
        // removed.
        ShadowEnvironment.setExternalStorageDirectory(new File(storage, "unmounted").toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        launch();
        assertEquals(View.VISIBLE, view(R.id.file_fragment, R.id.sd_not_available_page).getVisibility());
        assertFalse(list(R.id.file_fragment).isShown());
    }

    @Test
    public void sortsByNameDateSizeAndTypeWithFoldersFirst() throws Exception {
        // file() writes each path as the content, so A.zip and b.txt hold 5 bytes while c.mp3 is
        // overwritten with 5000. The dates differ so that each order is distinct.
        file("b.txt").setLastModified(3000000);
        File big = file("c.mp3");
        java.nio.file.Files.write(big.toPath(), new byte[5000]);
        big.setLastModified(1000000);
        file("A.zip").setLastModified(2000000);
        file("z/");
        launch();
        assertEquals(Arrays.asList("z", "A.zip", "b.txt", "c.mp3"), names(list(R.id.file_fragment)));
        // Item 12 stays checked, and the list is newest first: b.txt at 3000000, A.zip at 2000000,
        // then c.mp3 at 1000000.
        assertTrue(menu(12).findItem(12).isChecked());
        assertEquals(Arrays.asList("z", "b.txt", "A.zip", "c.mp3"), names(list(R.id.file_fragment)));
        menu(13);
        // The 5000-byte c.mp3 leads, and A.zip and b.txt tie at 5 bytes.
        assertEquals(Arrays.asList("z", "c.mp3", "A.zip", "b.txt"), names(list(R.id.file_fragment)));
        menu(14);
        // The extensions mp3, txt and zip come in ascending order.
        assertEquals(Arrays.asList("z", "c.mp3", "b.txt", "A.zip"), names(list(R.id.file_fragment)));
        menu(11);
        assertEquals(Arrays.asList("z", "A.zip", "b.txt", "c.mp3"), names(list(R.id.file_fragment)));
    }

    private void newFolder(String name) {
        // Item 2 opens the dialog whose edit_text takes the name, and the positive button confirms
        // it.
        menu(2);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText(name);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void newFolderIsMadeAndListedButNotWhenEmptyOrTaken() throws Exception {
        file("taken.txt");
        launch();
        newFolder("music");
        assertTrue(new File(storage, "music").isDirectory());
        // The new folder is listed at once, ahead of the file.
        assertEquals(Arrays.asList("music", "taken.txt"), names(list(R.id.file_fragment)));
        newFolder(" ");
        assertEquals("Enter a folder name", ShadowToast.getTextOfLatestToast());
        newFolder("taken.txt");
        assertEquals("A file of that name exists", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(storage, "taken.txt").isFile());
        // Two entries remain, so neither rejected name made anything on disk.
        assertEquals(2, storage.list().length);
    }

    @Test
    public void refreshListsTheFolderAgain() throws Exception {
        launch();
        // The file is made after launch, so it appears only once item 4 lists the folder again.
        file("late.txt");
        menu(4);
        assertEquals(Arrays.asList("late.txt"), names(list(R.id.file_fragment)));
    }

    @Test
    public void exitAsksAndCancelStaysAndConfirmFinishes() {
        launch();
        menu(7);
        // Item 7 shows the exit prompt; its negative button dismisses it and leaves the activity
        // running.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit the file explorer?", shadowOf(dialog).getTitle().toString());
        click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // With the menu closed, back asks again.
        activity.onBackPressed();
        idle();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        SecurityManager manager = System.getSecurityManager();
        // Confirming calls System.exit. This manager allows every other permission, including the
        // later restore, and turns the exit into an exception so the JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        } catch (SecurityException exit) {
            // If the exit comes, it must carry status 0; either way the activity must be
            // finishing.
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(manager);
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fullScreenIsHandedOnToSearchAndSettings() {
        // The isHiddenTitle extra sets FLAG_FULLSCREEN on the main window.
        launch(new Intent(Intent.ACTION_MAIN).putExtra("isHiddenTitle", true));
        int fullScreen = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        assertEquals(fullScreen, activity.getWindow().getAttributes().flags & fullScreen);
        menu(3);
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // Search (item 3) and settings (item 5) both receive the flag as isHidden, and each sets
        // the same flag when built from that intent.
        assertTrue(search.getBooleanExtra("isHidden", false));
        menu(5);
        Intent setting = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), setting.getComponent().getClassName());
        assertTrue(setting.getBooleanExtra("isHidden", false));
        assertEquals(fullScreen, Robolectric.buildActivity(SearchActivity.class, search).setup().get()
                .getWindow().getAttributes().flags & fullScreen);
        assertEquals(fullScreen, Robolectric.buildActivity(SettingActivity.class, setting).setup().get()
                .getWindow().getAttributes().flags & fullScreen);
    }
}
