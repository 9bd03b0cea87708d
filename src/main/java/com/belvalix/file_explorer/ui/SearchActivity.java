/*
 * Runs a file search screen: typed or spoken keywords are searched in a background SearchTask
 * limited to the category chosen in a filter popup, and a result cursor is shown in a list whose
 * file rows open on tap. categoryMap turns the active popup label, currentFilter, into the
 * FileCategory handed to the task, and updateResults is where a result cursor enters the list. The
 * activity also acts as an ExplorerHost, answering getFile from the result adapter while the other
 * host methods do nothing or return null or false.
 */
package com.belvalix.file_explorer.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.belvalix.file_explorer.R;
import com.belvalix.file_explorer.adapter.FilterAdapter;
import com.belvalix.file_explorer.adapter.SearchCursorAdapter;
import com.belvalix.file_explorer.core.FileCategory;
import com.belvalix.file_explorer.core.FileCategoryHelper;
import com.belvalix.file_explorer.core.FileOpener;
import com.belvalix.file_explorer.core.FileOperator;
import com.belvalix.file_explorer.core.FileSortHelper;
import com.belvalix.file_explorer.contract.ExplorerHost;
import com.belvalix.file_explorer.model.FileItem;
import com.belvalix.file_explorer.util.Logger;
import com.belvalix.file_explorer.widget.SearchEditText;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class SearchActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, ExplorerHost {

    /**
     * Filter labels from the filter_category resource; each label's index is its row in the popup
     * list and its key in categoryMap. Static, so each onCreate replaces it for all instances.
     */
    private static String[] category;
    String keyword;

    SearchEditText searchInput;
    TextView hintView, emptyView;
    FileCategoryHelper fileSearcher;
    PopupWindow filterPopup;
    LinearLayout inputLayout, voiceLayout;
    private LinearLayout backButton, filterButton, progressView;
    ImageButton cleanButton, voiceButton;
    private ListView resultList;
    private SearchCursorAdapter resultAdapter;
    private FileOperator resultProvider;
    private SearchTask searchTask;
    /**
     * Raw map from filter label to FileCategory, filled in onCreate.
     */
    private HashMap categoryMap = new HashMap();
    /**
     * Label of the active filter and a key into categoryMap; starts as the first label.
     */
    private String currentFilter;

    private String tag = "SearchActivity";
    /**
     * Request code that marks the speech recognizer's reply in onActivityResult.
     */
    private int voiceRequestCode = 10000;

    /**
     * Hides the progress view and shows the cursor; changeCursor closes the previous cursor. A
     * null or zero-row cursor shows the empty view instead of the list.
     */
    void updateResults(Cursor cursor) {
        progressView.setVisibility(View.GONE);
        resultAdapter.changeCursor(cursor);
        this.setEmptyVisible(cursor == null || cursor.getCount() == 0);
    }

    void search(String keyword) {
        this.keyword = keyword;
        // An empty keyword only clears the results, closing the old cursor, and starts no task.
        if (TextUtils.isEmpty(this.keyword)) {
            resultAdapter.changeCursor(null);
        } else {
            // A task still pending or running is cancelled with interruption, then the calling
            // thread waits one second before the new task starts.
            if (searchTask != null && searchTask.getStatus() != AsyncTask.Status.FINISHED) {
                searchTask.cancel(true);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // A fresh task each time, since an AsyncTask can execute only once.
            searchTask = new SearchTask(this);
            // The label maps to its category; e.g. the first label maps to FileCategory.All.
            searchTask.execute((FileCategory) categoryMap.get(currentFilter));
        }

    }

    void setEmptyVisible(boolean visible) {
        // Does nothing until onCreate has looked the views up.
        if (emptyView != null) {
            emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
            resultList.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Goes fullscreen when the extras carry isHidden set to true, a different key from
     * MainActivity's isHiddenTitle. Returns -1 without an intent or extras and 0 otherwise;
     * onCreate ignores the result.
     */
    private int readIntentFlags() {
        Intent callIntent = this.getIntent();
        if (callIntent != null) {
            Bundle callContent = callIntent.getExtras();
            if (callContent != null) {
                if (callContent.getBoolean("isHidden")) {
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    View decorView = getWindow().getDecorView();
                    decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            } else {
                return -1;
            }
        } else {
            return -1;
        }

        return 0;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public View findHostView(int id) {
        return null;
    }

    @Override
    public void setAdapter(FileSortHelper sort) {

    }

    @Override
    public void addFile(FileItem file) {

    }

    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public boolean navigateTo(String path, FileSortHelper sort) {
        return false;
    }

    /**
     * Position in the result list maps straight to the adapter's item; onItemClick uses this to
     * get the tapped file.
     */
    @Override
    public FileItem getFile(int index) {
        return this.resultAdapter.getItemAt(index);
    }

    @Override
    public void clearSelection() {

    }

    @Override
    public void removeFile(FileItem file) {

    }

    @Override
    public Collection getSelectedFiles() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == this.voiceRequestCode) {
            if (resultCode == RESULT_OK) {
                // The recognizer lists its matches best first, so the first one is used.
                ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                if (matches != null) {
                    String text = matches.get(0);
                    // Setting the text fires the text-changed listener added in onCreate; the
                    // selection then puts the cursor at the end.
                    this.searchInput.setText(text);
                    searchInput.setSelection(text.length());
                }

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                this.finish();
                // Zero animations make the screen close without a transition.
                this.overridePendingTransition(0, 0);
                break;
            case R.id.voice:
                try {
                    Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                    intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.operation_start_speach_recognition));
                    startActivityForResult(intent, this.voiceRequestCode);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(this, R.string.tips_can_not_find_voice_device, Toast.LENGTH_LONG).show();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pname:com.google.android.voicesearch")));
                    } catch (ActivityNotFoundException noStore) {
                        // No app store either: the toast alone tells.
                    }
                }
                break;
            case R.id.clean:
                // Clearing the text goes through the same text-changed listener as typing.
                this.searchInput.setText("");
                break;
            case R.id.filter:
                // The popup is built on first use and kept for later clicks.
                if (this.filterPopup == null) {
                    LinearLayout popoutView = (LinearLayout) View.inflate(this, R.layout.dropdown, null);
                    ListView filterList = (ListView) popoutView.findViewById(R.id.PopUpWindowlistView);
                    // Tags the list with the filter button's id so onItemClick can tell it from
                    // the result list.
                    filterList.setTag(view.getId());
                    filterList.setAdapter(new FilterAdapter(getResources()
                            .getStringArray(R.array.filter_category), this));
                    filterList.setOnKeyListener(new DropdownKeyListener(this, this));
                    filterList.setOnItemClickListener(this);
                    this.filterPopup = new PopupWindow(popoutView, LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    this.filterPopup.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.menu_dropdown_panel_holo_light));
                    // Focusable so the list receives keys, letting DropdownKeyListener close it on
                    // the menu key; with a background set and outside touches allowed, a tap
                    // outside dismisses it.
                    this.filterPopup.setFocusable(true);
                    this.filterPopup.setOutsideTouchable(true);
                    this.filterPopup.setTouchable(true);
                }
                // Drops below the filter button, shifted down by the menu_y dimension.
                this.filterPopup.showAsDropDown(filterButton, 0, this.getResources().getDimensionPixelSize(R.dimen.menu_y));
                break;
            default:
                break;

        }
    }

    @Override
    protected void onCreate(Bundle icicle) {
        // Before super.onCreate so fullscreen applies before the layout.
        readIntentFlags();
        super.onCreate(icicle);
        setContentView(R.layout.search_activity);
        searchInput = (SearchEditText) this.findViewById(R.id.input);
        backButton = (LinearLayout) this.findViewById(R.id.back);
        inputLayout = (LinearLayout) this.findViewById(R.id.input_layout);
        voiceLayout = (LinearLayout) this.findViewById(R.id.voice_layout);
        filterButton = (LinearLayout) this.findViewById(R.id.filter);
        hintView = (TextView) this.findViewById(R.id.hint);
        emptyView = (TextView) this.findViewById(R.id.empty_view);
        cleanButton = (ImageButton) this.findViewById(R.id.clean);
        voiceButton = (ImageButton) this.findViewById(R.id.voice);
        resultList = (ListView) this.findViewById(R.id.search_list);
        progressView = (LinearLayout) this.findViewById(R.id.progress_view);
        fileSearcher = new FileCategoryHelper(this);
        resultProvider = new FileOperator(this);
        // Starts with no cursor; results arrive through updateResults.
        resultAdapter = new SearchCursorAdapter(this, null, resultProvider);
        resultList.setAdapter(resultAdapter);
        resultList.setOnItemClickListener(this);

        // The map below reads indexes 0 to 6, so the filter_category array needs at least seven
        // labels in this order.
        category = this.getResources().getStringArray(R.array.filter_category);

        categoryMap.put(category[0], FileCategory.All);
        categoryMap.put(category[1], FileCategory.Music);
        categoryMap.put(category[2], FileCategory.Video);
        categoryMap.put(category[3], FileCategory.Picture);
        categoryMap.put(category[4], FileCategory.Doc);
        categoryMap.put(category[5], FileCategory.Zip);
        categoryMap.put(category[6], FileCategory.Apk);

        currentFilter = category[0];
        backButton.setOnClickListener(this);
        cleanButton.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        searchInput.addTextChangedListener(new SearchTextWatcher(this,this));
        searchInput.setOnFocusChangeListener(new SearchFocusListener(this,this));
        // Raises the keyboard after 100 ms, giving the input time to be laid out first.
        searchInput.postDelayed(new SearchFocusRunnable(this,this), 100);
        // No keyword yet, so the empty view shows in place of the list.
        this.setEmptyVisible(true);
    }

    @Override
    protected void onDestroy() {
        // Cancels any search still in flight before the cursor is closed.
        if (searchTask != null)
            searchTask.cancel(true);
        // Closes the shown results' cursor.
        resultAdapter.changeCursor(null);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // This listener serves both the result list and the filter popup list; the adapter tells
        // them apart.
        if (parent.getAdapter() == resultAdapter) {
            FileItem file = this.getFile(position);
            // Taps on directories do nothing; a file opens with FileOpener, and a missing viewer
            // app is only logged.
            if (!file.isDirectory) {
                try {
                    FileOpener.open(this, file.path);
                } catch (ActivityNotFoundException e) {
                    Logger.error(tag, "fail to view file: "
                            + e.toString());
                }
            }

        } else {
            // The tag was set to the filter button's id when the popup list was built.
            if ((Integer) parent.getTag() == R.id.filter) {
                // position indexes the label array, e.g. position 1 picks the second label, which
                // maps to FileCategory.Music.
                this.currentFilter = category[position];
                // Re-runs the current keyword under the new filter; with no keyword only the label
                // changes.
                if (!TextUtils.isEmpty(keyword)) {
                    this.search(keyword);
                }
                // The button's first child must be the label TextView.
                TextView filterText = (TextView) this.filterButton.getChildAt(0);
                filterText.setText(currentFilter);
                if (this.filterPopup != null) {
                    this.filterPopup.dismiss();
                }
            }
        }
    }
}
