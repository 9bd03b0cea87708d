/*
 * Exercises multi-selection on the main screen: ticking rows by their checkboxes opens an action
 * mode whose menu items copy, move or mark favorites. Copy and move do not act at once; they show
 * the paste bar, and files are written only when its confirm button is pressed, or when the
 * fragment gets result 1001, into whichever folder the list shows then. Favorites are stored in
 * FavoriteDatabase by path and listed in the favorite view, which drops entries whose files are
 * gone.
 */
package com.belvalix.file_explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belvalix.file_explorer.database.FavoriteDatabase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

public class SelectionTest extends Fixture {
    /**
     * Menu item ids passed to performIdentifierAction; they must match the ids of the action-mode
     * menu.
     */
    private static final int COPY = 1, MOVE = 2, FAVORITE = 3;

    private void tick(ListView list, int... positions) {
        // getChildAt takes an index among the rows on screen, so the adapter position is shifted
        // by the first visible one; a row off screen gives null and the click fails.
        for (int position : positions)
            click(list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.file_checkbox));
    }

    private void action(int id) {
        // idle() lets the work the action posts finish before the next assertion.
        activity.getActionMode().getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /** Opens the folder of that name under the storage folder, from the path bar's storage segment. */
    private void open(String folder) {
        LinearLayout path = (LinearLayout) view(R.id.file_fragment, R.id.current_path);
        // Tapping the storage segment first returns to the storage root, so open works from any
        // depth; the folder must then be a row of that root.
        for (int i = 0; i < path.getChildCount(); i++)
            if (storage.getName().equals(((android.widget.TextView) path.getChildAt(i)).getText().toString()))
                click(path.getChildAt(i));
        click(list(R.id.file_fragment), names(list(R.id.file_fragment)).indexOf(folder));
    }

    private View movingBar() {
        return view(R.id.file_fragment, R.id.moving_operation_bar);
    }

    @Test
    public void copyAndMoveTwoFilesThroughThePasteBar() throws Exception {
        file("src/a.txt");
        file("src/b.txt");
        file("copies/");
        file("moved/");
        launch();
        open("src");
        tick(list(R.id.file_fragment), 0, 1);
        assertTrue(activity.getActionMode() != null);
        // Back with rows ticked ends the selection without any confirmation dialog.
        activity.onBackPressed();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        action(COPY);
        // Choosing copy closes the action mode and leaves the paste bar waiting.
        assertNull(activity.getActionMode());
        assertEquals(View.VISIBLE, movingBar().getVisibility());
        open("copies");
        // The paste goes into the folder shown at confirm time, not the one where the files were
        // ticked.
        click(view(R.id.file_fragment, R.id.button_moving_confirm));
        assertEquals(View.GONE, movingBar().getVisibility());
        assertEquals(Arrays.asList("a.txt", "b.txt"), names(list(R.id.file_fragment)));
        // The copy's content is compared, not only its name, and the source folder still holds
        // both files.
        assertEquals("src/a.txt", new String(java.nio.file.Files.readAllBytes(new File(storage, "copies/a.txt").toPath())));
        assertEquals(2, new File(storage, "src").list().length);
        tick(list(R.id.file_fragment), 0, 1);
        action(MOVE);
        open("moved");
        click(view(R.id.file_fragment, R.id.button_moving_confirm));
        assertEquals(Arrays.asList("a.txt", "b.txt"), names(list(R.id.file_fragment)));
        // Moving empties the folder the files came from.
        assertEquals(0, new File(storage, "copies").list().length);
    }

    @Test
    public void cancelOnlyHidesTheBarAndResult1001PastesReportingAFailedFile() throws Exception {
        file("src/a.txt");
        file("src/b.txt");
        file("dst/a.txt");
        launch();
        open("src");
        tick(list(R.id.file_fragment), 0, 1);
        action(COPY);
        open("dst");
        // Cancel pastes nothing: dst still holds only its own a.txt.
        click(view(R.id.file_fragment, R.id.button_moving_cancel));
        assertEquals(View.GONE, movingBar().getVisibility());
        assertEquals(Arrays.asList("a.txt"), names(list(R.id.file_fragment)));
        open("src");
        tick(list(R.id.file_fragment), 0, 1);
        action(COPY);
        open("dst");
        activity.getSupportFragmentManager().findFragmentById(R.id.file_fragment)
                .onActivityResult(1001, Activity.RESULT_OK, null);
        idle();
        // The existing a.txt is not overwritten: its text stays dst/a.txt, one toast names it, and
        // b.txt is still pasted.
        assertEquals("Could not paste a.txt", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("a.txt", "b.txt"), names(list(R.id.file_fragment)));
        assertEquals("dst/a.txt", new String(java.nio.file.Files.readAllBytes(new File(storage, "dst/a.txt").toPath())));
        assertEquals(View.GONE, movingBar().getVisibility());
    }

    @Test
    public void favoritesFollowTheTableFromEveryViewAndOpenFromAnywhere() throws Exception {
        file("docs/inside.txt");
        file("songs/s.mp3");
        file("a.txt");
        file("b.txt");
        launch();
        click(activity.findViewById(R.id.music));
        tick(list(R.id.category_fragment), 0);
        // In a category view the action menu has one item, against three in the device view.
        assertEquals(1, activity.getActionMode().getMenu().size());
        action(FAVORITE);
        assertEquals("1", count());
        click(activity.findViewById(R.id.favorite));
        click(activity.findViewById(R.id.device));
        tick(list(R.id.file_fragment), 0, 2, 3);
        assertEquals(3, activity.getActionMode().getMenu().size());
        action(FAVORITE);
        // The row at position 3 was already marked; a second favorite on it leaves it out of the
        // favorites list below, while count() still reads 4 until the favorite view is shown.
        tick(list(R.id.file_fragment), 3);
        action(FAVORITE);
        assertEquals("4", count());
        click(list(R.id.file_fragment), 1);
        click(activity.findViewById(R.id.favorite));
        ListView favorites = (ListView) view(R.id.category_fragment, R.id.favorite_list);
        // Favorites appear in the order they were added, each shown by its file name.
        assertEquals(Arrays.asList("s.mp3", "docs", "a.txt"), names(favorites));
        assertEquals("3", count());
        click(favorites, 2);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        // A file favorite starts a viewer on that file's path; a folder favorite switches to the
        // device list inside it.
        assertEquals(file("a.txt").getPath(), viewer.getData().getPath());
        click(favorites, 1);
        assertTrue(list(R.id.file_fragment).isShown());
        assertEquals(Arrays.asList("inside.txt"), names(list(R.id.file_fragment)));
    }

    @Test
    public void aFavoriteIsKeptOnceAndDroppedWhenItsFileIsGone() throws Exception {
        file("Music/song.mp3");
        File gone = file("gone.txt");
        launch();
        FavoriteDatabase database = FavoriteDatabase.getInstance();
        // insertFavorite returns a non-negative value for a new path and -1 for a path already
        // stored, even under another name.
        assertTrue(database.insertFavorite("gone.txt", gone.getPath()) >= 0);
        assertEquals(-1, database.insertFavorite("again", gone.getPath()));
        gone.delete();
        // The file is deleted before the favorite view is built, so building it must notice the
        // missing file.
        click(activity.findViewById(R.id.music));
        tick(list(R.id.category_fragment), 0);
        click(activity.findViewById(R.id.favorite));
        assertEquals(Arrays.asList(), names((ListView) view(R.id.category_fragment, R.id.favorite_list)));
        // The dropped entry is removed from the table too, not only from the list.
        assertFalse(database.isFavorite(gone.getPath()));
        assertEquals("0", count());
        // The empty view is checked only after the action mode opened by the earlier tick has
        // ended.
        activity.getActionMode().finish();
        idle();
        assertEquals(View.VISIBLE, view(R.id.category_fragment, R.id.empty_view).getVisibility());
    }
}
