/*
 * Hosts the main screen: a sliding menu of categories beside a content frame with a file browser,
 * a category list and the ftp_fragment, plus an action bar showing a title and file count. The
 * fragments hand themselves in through the setters, and switchMenu uses them to show one fragment,
 * hide the others and update title and count. onCreate applies launch flags, builds the action bar
 * and sliding menu, then selects the device view, so titleView, fileCountView, slidingMenuFragment
 * and fileViewFragment must exist by then. Back presses close the menu first and only then offer
 * the exit dialog.
 */
package com.belvalix.file_explorer.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.MenuItem;
import com.belvalix.file_explorer.R;
import com.belvalix.file_explorer.core.FileCategory;
import com.belvalix.file_explorer.slidingmenu.SlidingMenu;
import com.belvalix.file_explorer.ui.sliding.SlidingBaseActivity;
import com.belvalix.file_explorer.util.Logger;
import com.belvalix.file_explorer.util.MenuType;
import com.belvalix.file_explorer.view.FileCategoryFragment;
import com.belvalix.file_explorer.view.FileViewFragment;
import com.belvalix.file_explorer.view.SlidingMenuFragment;

public class MainActivity extends SlidingBaseActivity {

    /**
     * Static, so the fullscreen state outlives this instance; in this class only enableFullscreen
     * sets it, to true.
     */
    public static boolean titleHidden = false;
    private String tag = "MainActivity";
    private FileViewFragment fileViewFragment = null;
    private FileCategoryFragment categoryFragment = null;
    /**
     * The activity itself, set in onCreate and used by ExitConfirmRunnable as the dialog's
     * context.
     */
    Activity activityContext = null;
    ActionMode actionMode;
    /**
     * Menu now shown; updateFileCount drops counts tagged with any other menu.
     */
    private MenuType currentMenu;
    private SlidingMenuFragment slidingMenuFragment;
    private SlidingMenu slidingMenu;
    private TextView fileCountView;
    private TextView titleView;
    private FragmentTransaction transaction;
    private boolean fileCountVisible;

    /**
     * The mode is passed through as a raw int to the sliding menu; the behind view
     * gets its width from a dimension resource and scale 0 keeps it from scrolling with the
     * content.
     */
    private void setupSlidingMenu() {
        slidingMenu = getSlidingMenu();
        slidingMenu.setMode(0);
        setBehindContentView(R.layout.main_slidingmenuframe);
        slidingMenu.setSlidingEnabled(true);
        // Fullscreen touch mode lets a swipe anywhere on the content open the menu.
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        slidingMenu.setBehindWidthRes(R.dimen.slidingmenu_width);
        slidingMenu.setBehindScrollScale(0.0f);
    }

    private void setupActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar()
                .setBackgroundDrawable(getResources().getDrawable(R.drawable.topbar_tile_bg));

        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setLogo(R.drawable.ic_logo_actionbar);
        // Custom action bar view carrying the title and file count; setDisplayShowCustomEnabled
        // below is what makes it appear.
        RelativeLayout actionBar = (RelativeLayout) View.inflate(this, R.layout.file_num_layout, null);
        titleView = (TextView) actionBar.findViewById(R.id.tilte);
        fileCountView = (TextView) actionBar.findViewById(R.id.file_num);
        getSupportActionBar().setCustomView(actionBar);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

    /**
     * Goes fullscreen when the launching extras carry isHiddenTitle set to true; a missing key
     * reads as false. Returns -1 when there is no intent or no extras and 0 otherwise, and
     * onCreate ignores the value.
     */
    private int applyIntentFlags() {
        Intent callIntent = this.getIntent();
        if (callIntent != null) {
            Bundle callContent = callIntent.getExtras();
            if (callContent != null) {
                if (callContent.getBoolean("isHiddenTitle")) {
                    enableFullscreen();
                }
            } else {
                return -1;
            }
        } else {
            return -1;
        }

        return 0;
    }

    private void enableFullscreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View decorView = getWindow().getDecorView();
        // ORs the light status bar flag into the current flags so other system UI flags stay set;
        // the flag asks for dark status bar icons.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        titleHidden = true;
    }

    public MenuType getCurrentMenu() {
        return currentMenu;

    }

    /**
     * Writes count as decimal text, e.g. 42 becomes "42", but only when menuType is the current
     * menu, so a late count for an earlier menu cannot overwrite the shown one; with MENU_IMAGE
     * current, a MENU_VIDEO count does nothing. Also does nothing before setupActionBar has
     * created the view.
     */
    public final void updateFileCount(int count, MenuType menuType) {

        if (fileCountView == null || menuType != currentMenu) {
            return;
        }
        fileCountView.setText(Integer.valueOf(count).toString());
    }

    @Override
    public final void setTitle(int title) {
        titleView.setText(title);
    }

    public void setActionMode(ActionMode mode) {
        actionMode = mode;
    }

    /**
     * Shows one of the file, category and ftp fragments for the chosen menu and sets the title and
     * count. currentMenu is stored first so the updateFileCount calls below pass their menu check.
     */
    public final void switchMenu(MenuType currentMenu) {
        this.currentMenu = currentMenu;
        // Closes the sliding menu so the chosen content is visible.
        getSlidingMenu().showContent();
        fileCountVisible = slidingMenuFragment.setSelectedMenu(currentMenu);
        if (currentMenu == MenuType.MENU_DEVICE) {
            setTitle(R.string.my_device);
            // The device view counts the items the file fragment already holds, then calls
            // refresh.
            updateFileCount(fileViewFragment.getItems().size(),this.currentMenu);
            fileViewFragment.refresh();
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.show(getSupportFragmentManager().findFragmentById(R.id.file_fragment));
            transaction.hide(getSupportFragmentManager().findFragmentById(R.id.category_fragment));
            transaction.hide(getSupportFragmentManager().findFragmentById(R.id.ftp_fragment));
            // commitAllowingStateLoss does not throw after the activity state has been saved, at
            // the cost of the change being lost on restore.
            transaction.commitAllowingStateLoss();

        } else if (currentMenu == MenuType.MENU_WIFI) {
            setTitle(R.string.wifi);
            // Cleared directly rather than through updateFileCount.
            fileCountView.setText("");
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(getSupportFragmentManager().findFragmentById(R.id.file_fragment));
            transaction.hide(getSupportFragmentManager().findFragmentById(R.id.category_fragment));
            transaction.show(getSupportFragmentManager().findFragmentById(R.id.ftp_fragment));
            transaction.commitAllowingStateLoss();

        } else {
            // Every other menu shows the category fragment and then picks its title, count and
            // category below.
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(getSupportFragmentManager().findFragmentById(R.id.file_fragment));
            transaction.show(getSupportFragmentManager().findFragmentById(R.id.category_fragment));
            transaction.hide(getSupportFragmentManager().findFragmentById(R.id.ftp_fragment));
            transaction.commitAllowingStateLoss();
            switch (currentMenu) {
                case MENU_FAVORITE:
                    setTitle(R.string.star);
                    categoryFragment.setCategory(FileCategory.Favorite);
                    break;
                case MENU_IMAGE:
                    setTitle(R.string.image);
                    // The long count is narrowed to int; counts above 2147483647 would wrap.
                    long num = slidingMenuFragment.getFileCount(FileCategory.Picture);
                    updateFileCount((int)num,this.currentMenu);
                    categoryFragment.setCategory(FileCategory.Picture);
                    break;
                case MENU_VIDEO:
                    setTitle(R.string.video);
                    num = slidingMenuFragment.getFileCount(FileCategory.Video);
                    updateFileCount((int)num,this.currentMenu);
                    categoryFragment.setCategory(FileCategory.Video);
                    break;
                case MENU_DOCUMENT:
                    setTitle(R.string.document);
                    num = slidingMenuFragment.getFileCount(FileCategory.Doc);
                    updateFileCount((int)num,this.currentMenu);
                    categoryFragment.setCategory(FileCategory.Doc);
                    break;
                case MENU_ZIP:
                    setTitle(R.string.zip);
                    num = slidingMenuFragment.getFileCount(FileCategory.Zip);
                    updateFileCount((int)num,this.currentMenu);
                    categoryFragment.setCategory(FileCategory.Zip);
                    break;
                case MENU_APK:
                    setTitle(R.string.apk);
                    num = slidingMenuFragment.getFileCount(FileCategory.Apk);
                    updateFileCount((int)num,this.currentMenu);
                    categoryFragment.setCategory(FileCategory.Apk);
                    break;
                case MENU_MUSIC:
                    setTitle(R.string.music);
                    num = slidingMenuFragment.getFileCount(FileCategory.Music);
                    updateFileCount((int)num,this.currentMenu);
                    categoryFragment.setCategory(FileCategory.Music);
                    break;
            }

        }

    }

    public void setCategoryFragment(FileCategoryFragment fragment) {
        categoryFragment = fragment;
    }

    public void setFileViewFragment(FileViewFragment fragment) {
        fileViewFragment = fragment;
    }

    public void setSlidingMenuFragment(SlidingMenuFragment fragment) {
        slidingMenuFragment = fragment;
    }

    public Fragment getSlidingMenuFragment() {
        return slidingMenuFragment;
    }

    public Fragment getFileViewFragment() {
        return fileViewFragment;
    }


    public ActionMode getActionMode() {
        return actionMode;
    }

    public void showExitDialog() {
        // runOnUiThread runs the dialog builder at once when already on the UI thread and posts it
        // otherwise.
        this.runOnUiThread(new ExitConfirmRunnable(this));
    }

    @Override
    public void onBackPressed() {
        if (fileViewFragment == null) {
            finish();
        }
        // An open menu is closed first; with the content showing, a file selection stops back from
        // offering exit.
        if (slidingMenu.isMenuShowing()) {
            slidingMenu.showContent();
        } else {
            if (fileViewFragment.hasSelection()) {
                return;
            }
            showExitDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView so the window flags are in place before
        // any content is laid out.
        applyIntentFlags();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        setupActionBar();
        setupSlidingMenu();
        // Set before switchMenu and before any back press can build the exit dialog from it.
        activityContext = this;
        // Last, since it needs the title and count views, the sliding menu and the fragment
        // references already set.
        switchMenu(MenuType.MENU_DEVICE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            // The home icon, enabled by setDisplayHomeAsUpEnabled, opens or closes the sliding
            // menu.
            case android.R.id.home:
                slidingMenu.toggle();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }

        return ret;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.debug(tag, "Mainactivity onpause");
    }
}
