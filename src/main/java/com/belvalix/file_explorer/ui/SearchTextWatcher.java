package com.belvalix.file_explorer.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import com.belvalix.file_explorer.R;

class SearchTextWatcher implements TextWatcher {
    final SearchActivity searchActivity;
    private Context context;

    public SearchTextWatcher(SearchActivity activity, SearchActivity activity2)
    {
        searchActivity = activity;
        context = activity2;
    }

    public void afterTextChanged(Editable editable)
    {
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        // Keeps the text cursor at the end after every change.
        searchActivity.searchInput.setSelection(charsequence.toString().length());
        // Empty text shows the hint, the search prompt and the voice button. Any other text hides
        // them and shows the clear button and the no-file message.
        if(charsequence.toString().equals(""))
        {
            // 0 and 8 are View.VISIBLE and View.GONE.
            searchActivity.hintView.setVisibility(0);
            searchActivity.emptyView.setText(R.string.search_info);
            searchActivity.setEmptyVisible(true);
            searchActivity.cleanButton.setVisibility(8);
            searchActivity.voiceLayout.setVisibility(0);
            searchActivity.voiceButton.setVisibility(0);
        } else
        {
            searchActivity.hintView.setVisibility(8);
            searchActivity.emptyView.setText(R.string.no_file);
            searchActivity.cleanButton.setVisibility(0);
            searchActivity.voiceLayout.setVisibility(8);
            searchActivity.voiceButton.setVisibility(8);
        }
        // A new search starts unless the text equals the stored keyword.
        if(!charsequence.equals(searchActivity.keyword))
            searchActivity.search(charsequence.toString());
    }
}
