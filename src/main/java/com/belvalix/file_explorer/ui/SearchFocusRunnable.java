/*
 * Posted from SearchActivity.onCreate to raise the soft keyboard for the search input after a
 * short delay and then make the input focusable in touch mode.
 */
package com.belvalix.file_explorer.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class SearchFocusRunnable implements Runnable {
    final SearchActivity searchActivity;

    public SearchFocusRunnable(SearchActivity searchActivity,SearchActivity parent) {
        this.searchActivity = searchActivity;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) searchActivity.searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this.searchActivity.searchInput, 0);
        searchActivity.searchInput.setFocusableInTouchMode(true);
    }
}
