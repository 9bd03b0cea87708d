/*
 * Key listener for the search filter list that closes the filter popup when the menu key goes
 * down.
 */
package com.belvalix.file_explorer.ui;

import android.view.KeyEvent;
import android.view.View;

class DropdownKeyListener implements View.OnKeyListener {
    final SearchActivity searchActivity;

    public DropdownKeyListener(SearchActivity activity, SearchActivity parent) {
        this.searchActivity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_MENU) {
            searchActivity.filterPopup.dismiss();
        }
        // Returning true marks every key event as consumed.
        return true;
    }
}
