/*
 * Keeps the search screen in step with the query text. On each change it moves the cursor to the
 * end and switches the screen between its empty-query look and its typing look. It then asks the
 * activity to search for the new text.
 */
package com.belvalix.file_explorer.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.belvalix.file_explorer.R;

class SearchTextWatcher implements TextWatcher {
    final SearchActivity searchActivity;
    private Context context;

    public SearchTextWatcher(SearchActivity activity, SearchActivity activity2)
    {
        searchActivity = activity;
        context = activity2;
    }

    public void afterTextChanged(Editable s)
    {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Setting the selection to the text length keeps the cursor after the last character.
        searchActivity.searchInput.setSelection(s.toString().length());
        // An empty query shows the hint, the search info message, the empty view and the voice
        // controls. Any text hides them and shows the clear button, with the empty view's text
        // switched to the no-file message.
        if(s.toString().equals(""))
        {
            searchActivity.hintView.setVisibility(View.VISIBLE);
            searchActivity.emptyView.setText(R.string.search_info);
            searchActivity.setEmptyVisible(true);
            searchActivity.cleanButton.setVisibility(View.GONE);
            searchActivity.voiceLayout.setVisibility(View.VISIBLE);
            searchActivity.voiceButton.setVisibility(View.VISIBLE);
        } else
        {
            searchActivity.hintView.setVisibility(View.GONE);
            searchActivity.emptyView.setText(R.string.no_file);
            searchActivity.cleanButton.setVisibility(View.VISIBLE);
            searchActivity.voiceLayout.setVisibility(View.GONE);
            searchActivity.voiceButton.setVisibility(View.GONE);
        }
        if(!s.equals(searchActivity.keyword))
            searchActivity.search(s.toString());
    }
}
