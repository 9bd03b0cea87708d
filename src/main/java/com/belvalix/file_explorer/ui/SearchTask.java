/*
 * Runs a file search off the UI thread. doInBackground takes the category from its first argument
 * and queries the activity's fileSearcher with the activity's current keyword, sorted by name.
 * onPostExecute then hands the cursor back to the activity. A task cancelled before the query runs
 * returns null instead.
 */
package com.belvalix.file_explorer.ui;

import android.database.Cursor;
import android.os.AsyncTask;

import com.belvalix.file_explorer.core.FileCategory;
import com.belvalix.file_explorer.core.FileColumns;

class SearchTask extends AsyncTask {
    final SearchActivity searchActivity;

    SearchTask(SearchActivity activity)
    {
        super();
        searchActivity = activity;
    }

    protected Cursor doSearch(FileCategory... categories)
    {
        return !isCancelled() ? searchActivity.fileSearcher.query(categories[0], searchActivity.keyword, FileColumns.name) : null;
    }

    protected void onSearchResult(Cursor cursor)
    {
        // A cancelled task leaves the current results in place; onCancelled closes its cursor.
        if(!isCancelled())
            searchActivity.updateResults(cursor);
    }

    @Override
    protected void onCancelled(Object obj)
    {
        // A cancelled task can still finish its query, so the cursor is closed here rather than
        // handed to the activity. Null means the query was skipped.
        if (obj != null)
            ((Cursor)obj).close();
    }

    @Override
    protected Object doInBackground(Object aobj[])
    {
        return doSearch((FileCategory)aobj[0]);
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        onSearchResult((Cursor)obj);
    }
}
