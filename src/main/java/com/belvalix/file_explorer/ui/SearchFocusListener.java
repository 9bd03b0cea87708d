/*
 * Swaps the search field's backgrounds as its focus changes: the input box and the voice box
 * beside it switch together between their selected and default drawables.
 */
package com.belvalix.file_explorer.ui;

import android.view.View;

import com.belvalix.file_explorer.R;

class SearchFocusListener implements View.OnFocusChangeListener {
    final SearchActivity searchActivity;

    public SearchFocusListener(SearchActivity activity, SearchActivity activity1)
    {
        searchActivity = activity;
    }

    public void onFocusChange(View view, boolean hasFocus)
    {
        if(hasFocus)
        {
            // Both halves are set in the same branch, so they never show mixed selected and
            // default looks.
            searchActivity.inputLayout.setBackgroundResource(R.drawable.textfield_search_selected);
            searchActivity.voiceLayout.setBackgroundResource(R.drawable.textfield_search_right_selected);
        } else
        {
            searchActivity.inputLayout.setBackgroundResource(R.drawable.textfield_search_default);
            searchActivity.voiceLayout.setBackgroundResource(R.drawable.textfield_search_right_default);
        }
    }
}
