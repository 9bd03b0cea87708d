/*
 * Wraps an activity's content in a SlidingMenu through steps the activity must call in order.
 * onCreate makes the menu, setContentView stores the view, and onPostCreate swaps the view in its
 * parent for the menu and restores the saved open state. It also closes an open menu on back and
 * finds views inside the menu.
 */
package com.belvalix.file_explorer.slidingmenu;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Puts an activity's content view into a SlidingMenu, with the menu behind it.
 */
public class SlidingHelper {

    /**
     * Bundle key recording whether the menu was open.
     */
    private static final String KEY_OPEN = "SlidingHelper.open";

    private final Activity activity;
    private SlidingMenu slidingMenu;
    private View contentView;
    private ViewGroup.LayoutParams contentParams;

    public SlidingHelper(Activity activity) {
        this.activity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        slidingMenu = new SlidingMenu(activity);
    }

    /** Moves the content view from the window's content frame into the menu's above slot. */
    public void onPostCreate(Bundle savedInstanceState) {
        // Without a stored content view there is nothing to wrap, and the menu is never attached.
        if (contentView == null) {
            return;
        }
        // The content view must already have a parent, such as the window's content frame.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        parent.removeView(contentView);
        // The content keeps its own layout params inside the above slot.
        slidingMenu.setAboveView(contentView, contentParams);
        // The menu takes the content's place and fills the parent.
        parent.addView(slidingMenu, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (savedInstanceState != null && savedInstanceState.getBoolean(KEY_OPEN)) {
            slidingMenu.setOpen(true);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        // Saves false if the menu was never made.
        outState.putBoolean(KEY_OPEN, slidingMenu != null && slidingMenu.isMenuShowing());
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back closes an open menu and is consumed; otherwise the event is left to the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu != null && slidingMenu.isMenuShowing()) {
            slidingMenu.showContent();
            return true;
        }
        return false;
    }

    public View findViewById(int id) {
        return slidingMenu == null ? null : slidingMenu.findViewById(id);
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    public void addBehindView(View view, ViewGroup.LayoutParams params) {
        slidingMenu.setBehindView(view, params);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        contentView = view;
        contentParams = params;
    }
}
