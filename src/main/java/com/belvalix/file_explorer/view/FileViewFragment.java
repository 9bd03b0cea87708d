/*
 * Browses directories on device storage through an ExplorerController that takes this fragment as
 * host. navigateTo checks the directory, starts a FileListTask on it and redraws the path bar. The
 * items list passed to FileListAdapter in onCreateView is sorted and pruned in place, and
 * clearSelection posts the adapter update. Clicking a path segment navigates to that prefix. The
 * moving bar's confirm and cancel buttons drive a pending move, and addFile returns a picked file
 * to the activity's caller.
 */
package com.belvalix.file_explorer.view;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.belvalix.file_explorer.R;
import com.belvalix.file_explorer.adapter.FileListAdapter;
import com.belvalix.file_explorer.core.ExplorerController;
import com.belvalix.file_explorer.core.FileCategoryHelper;
import com.belvalix.file_explorer.core.FileOperator;
import com.belvalix.file_explorer.core.FileSortHelper;
import com.belvalix.file_explorer.core.PreferenceStore;
import com.belvalix.file_explorer.core.SortType;
import com.belvalix.file_explorer.contract.ExplorerHost;
import com.belvalix.file_explorer.model.FileItem;
import com.belvalix.file_explorer.ui.MainActivity;
import com.belvalix.file_explorer.util.FileUtils;
import com.belvalix.file_explorer.util.MenuHandler;
import com.belvalix.file_explorer.util.MenuType;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class FileViewFragment extends SherlockFragment
        implements View.OnClickListener, ExplorerHost
{
  /**
   * Computed once per process; used as the controller's root and as the target of resetToRoot.
   */
  private static final String rootPath = FileUtils.getRootPath();
  private FileListTask listTask;
  private View rootView;
  private MainActivity mainActivity;
  private MenuHandler menuHelper;
  private ListView listView;
  private View emptyView;
  private View sdUnavailableView;
  private LinearLayout movingBar;
  private LinearLayout refreshView;
  private LinearLayout pathLayout;
  HorizontalScrollView pathScroll;
  private TextView titleView;
  private ImageButton confirmButton;
  private Button cancelButton;
  /**
   * Directory last accepted by navigateTo; the path bar is drawn from it.
   */
  private String currentPath;
  private ExplorerController fileNavigator;
  ArrayAdapter adapter;
  /**
   * Sort given to the last accepted navigateTo; setListMode and path-segment clicks reuse it.
   */
  private FileSortHelper sortOrder;
  private FileOperator fileOperator;
  PreferenceStore preferenceStore;
  FileCategoryHelper categoryHelper;
  /**
   * The one list shared with the adapter. Code here changes it in place and never replaces it, so
   * the adapter keeps seeing the same list.
   */
  ArrayList items = new ArrayList();

  void setEmptyVisible(boolean show)
  {
    if (this.emptyView != null)
      this.emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
  }

  void notifyCount(int paramInt)
  {
    this.mainActivity.updateFileCount(paramInt, MenuType.MENU_DEVICE);
  }
  /**
   * true shows the refresh view in place of the list. false shows the list again, re-sorts the
   * items with the stored sort, and shows the empty view when there are none.
   */
  void setListMode(boolean paramBoolean){
    if (paramBoolean)
    {
      this.refreshView.setVisibility(View.VISIBLE);
      this.listView.setVisibility(View.GONE);
    }else{
        this.refreshView.setVisibility(View.GONE);
        this.listView.setVisibility(View.VISIBLE);
      setAdapter(this.sortOrder);
      setEmptyVisible(this.items.size() == 0);
    }
  }

  private void refreshStorage()
  {
    // The no-storage page and the list are toggled opposite each other, and the controller is
    // refreshed only when storage is present.
    boolean bool = FileUtils.isStorageAvailable();
    this.sdUnavailableView.setVisibility(bool ? View.GONE : View.VISIBLE);
    this.listView.setVisibility(bool ? View.VISIBLE : View.GONE);

    if (bool)
      this.fileNavigator.refresh();
  }

  public Context getContext()
  {
    return this.mainActivity;
  }

  public View findHostView(int paramInt)
  {
    return this.rootView.findViewById(paramInt);
  }

  /**
   * Sorts items in place with the given sort's comparator, updates the list on the UI thread,
   * then reports the item count.
   */
  public void setAdapter(FileSortHelper sort)
  {
    Collections.sort(this.items, sort.getComparator());
    clearSelection();
    this.mainActivity.updateFileCount(this.items.size(), MenuType.MENU_DEVICE);
  }

  /**
   * Returns the file's URI as a RESULT_OK result and closes the activity. If the URI fails to
   * parse, the activity stays open.
   */
  public void addFile(FileItem paramFileItem)
  {
    try
    {
      // The path becomes a file URI, which parseUri turns into a view intent carrying that URI as
      // data.
      Intent localIntent1 = Intent.parseUri(Uri.fromFile(new File(paramFileItem.path)).toString(), 0);
      this.mainActivity.setResult(Activity.RESULT_OK, localIntent1);
      this.mainActivity.finish();
    }
    catch (URISyntaxException localURISyntaxException)
    {
      localURISyntaxException.printStackTrace();
    }
  }

  /**
   * Rebuilds the clickable path bar, one TextView per path segment. split drops trailing empty
   * strings but keeps leading ones, so the leading empties are skipped first. Example:
   * /sdcard/Music splits into "", sdcard and Music, so j is 1; sdcard gets the left background and
   * Music the right one. /sdcard leaves one segment, drawn with the single right-end background. /
   * splits into nothing, so the bar stays empty.
   */
  public void updatePathBar(String paramString)
  {
    this.pathLayout.removeAllViews();
    String[] arrayOfString = paramString.split("/");
    int j = 0;
    int k = arrayOfString.length;

    // count the leading empty segments
    for (int m = 0; (m < k) && TextUtils.isEmpty(arrayOfString[m]); m++)
    {
      j++;
    }

    if (arrayOfString.length - j == 1)
    {
      String str4 = arrayOfString[j];
      TextView localTextView2 = new TextView(this.mainActivity);
      localTextView2.setText(str4);
      localTextView2.setGravity(Gravity.CENTER_VERTICAL);
      localTextView2.setOnClickListener(this);
      localTextView2.setBackgroundResource(R.drawable.bg_addressbar_right_0);
      this.pathLayout.addView(localTextView2);
    }
    else{
      int n = j;

      while (n < arrayOfString.length){
        String str1 = arrayOfString[n];
        TextView localTextView1 = new TextView(this.mainActivity);
        localTextView1.setText(str1);
        localTextView1.setGravity(Gravity.CENTER_VERTICAL);
        localTextView1.setOnClickListener(this);

        // The first segment gets the left cap, the last the right cap, and any between them the
        // middle piece.
        if (n == j){
          localTextView1.setBackgroundResource(R.drawable.bg_addressbar_left);
        }else{
            if (arrayOfString.length - n == 1)
              localTextView1.setBackgroundResource(R.drawable.bg_addressbar_right);
            else
              localTextView1.setBackgroundResource(R.drawable.bg_addressbar_middle);
        }
        this.pathLayout.addView(localTextView1);
        n++;
      }
    }

    // post queues the scroll on the UI thread, so it runs after the new segments have been added.
    this.pathScroll.post(new ScrollToEndRunnable(this));
  }

  public void selectItems(ArrayList paramArrayList)
  {
    this.fileNavigator.selectItems(paramArrayList);
  }

  /**
   * true enters move mode: the moving bar is shown, the title is set to the paste text, the
   * options menu is dropped, any action mode is ended and the action bar is hidden. false hides
   * the bar and brings the action bar back; the options menu returns through onClick.
   */
  public void setLoading(boolean paramBoolean)
  {
    this.movingBar.setVisibility(paramBoolean ? View.VISIBLE : View.GONE);

    if (paramBoolean){
      this.titleView.setText(R.string.operation_paste);
      setHasOptionsMenu(false);
      ActionMode localActionMode = this.mainActivity.getActionMode();
      if (localActionMode != null)
        localActionMode.finish();
      ActionBar localActionBar = this.mainActivity.getActionBar();
      if (localActionBar.isShowing())
        localActionBar.hide();
    }else{
        ActionBar localActionBar = this.mainActivity.getActionBar();
        if (!localActionBar.isShowing())
          localActionBar.show();
    }
  }

  /**
   * A missing path or a plain file is refused with false and leaves the current listing untouched.
   * An accepted directory is listed in the background by a new FileListTask. currentPath, the
   * loading view and the path bar are then set at once, without waiting for the task.
   */
  public boolean navigateTo(String paramString, FileSortHelper sort)
  {
    boolean bool = true;
    File localFile = new File(paramString);
    if ((!localFile.exists()) || (!localFile.isDirectory()))
      bool = false;
    else{
      this.sortOrder = sort;
      FileListTask localFileListTask = new FileListTask(this);
      this.listTask = localFileListTask;
      File[] arrayOfFile = new File[1];
      arrayOfFile[0] = localFile;
      localFileListTask.execute(arrayOfFile);
      this.currentPath = paramString;
      setListMode(bool);
      updatePathBar(this.currentPath);
    }
    return bool;
  }

  public FileItem getFile(int paramInt)
  {
    FileItem localFileItem;
    // Indexes outside 0..size-1 give null. With 3 items, both 3 and -1 give null, and an empty
    // list gives null for every index.
    if ((paramInt < 0) || (paramInt > this.items.size() - 1))
      localFileItem = null;
    else
      localFileItem = (FileItem)this.items.get(paramInt);
    return localFileItem;
  }

  public void clearSelection()
  {
    runOnUiThread(new NotifyDataRunnable(this));
  }

  public void removeFile(FileItem paramFileItem)
  {
    // Removes the item from the shared list, then posts the adapter update.
    this.items.remove(paramFileItem);
    clearSelection();
  }

  public void unselectItems(ArrayList paramArrayList)
  {
    this.fileNavigator.unselectItems(paramArrayList);
  }

  public boolean openPath(String paramString)
  {
    boolean bool;
    // Only paths that start with the controller's current path are accepted, by plain string
    // prefix. Example: with current path /sdcard, /sdcard/Music is opened and /data returns false
    // with nothing changed.
    if (!paramString.startsWith(this.fileNavigator.getCurrentPath())){
      bool = false;
    }else{
        this.fileNavigator.setCurrentPath(paramString);
      this.fileNavigator.refresh();
      bool = true;
    }
    return bool;
  }

  /**
   * Brings the navigator back to the storage root, from where openPath accepts any path under it.
   */
  public void resetToRoot()
  {
    this.fileNavigator.setCurrentPath(rootPath);
  }

  public Collection getSelectedFiles()
  {
    // Returns the whole shared items list, the same instance the adapter shows.
    return getItems();
  }

  public void refresh()
  {
    if (this.fileNavigator != null)
      this.fileNavigator.refresh();
  }

  public boolean hasSelection()
  {
    boolean bool = false;
    // False without storage, or before onCreateView has built the controller.
    if (FileUtils.isStorageAvailable() && (this.fileNavigator != null))
      bool = this.fileNavigator.hasSelection();
    return bool;
  }
  public ArrayList getItems()
  {
    return this.items;
  }
  
  public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    super.onActivityResult(paramInt1, paramInt2, paramIntent);

    // The navigator pastes only for request code 1001 with RESULT_OK. Other results are
    // ignored.
    if (paramInt1 == 1001){
      if (paramInt2 == Activity.RESULT_OK)
        this.fileNavigator.paste();    
    }
  }

  public void onClick(View paramView)
  {
    // In this class, only the move buttons and the path segments use this listener, so any other
    // id is handled as a segment.
    switch (paramView.getId()){
      case R.id.button_moving_confirm:
        this.fileNavigator.confirmMove();
        break;
      case R.id.button_moving_cancel:
        this.fileNavigator.cancelMove();
        break;
      default:
        // Joins the segments up to the clicked one, each behind a "/". For example, segment
        // "sdcard" of "/sdcard/Music" yields "/sdcard", whatever names the other segments have.
        String str2 = "";
        for (int i = 0; i <= this.pathLayout.indexOfChild(paramView); i++)
          str2 = str2 + "/" + ((TextView)this.pathLayout.getChildAt(i)).getText();
        // navigateTo runs before the controller's path is set, and the path is set even when
        // navigateTo refuses it.
        navigateTo(str2, this.sortOrder);
        this.fileNavigator.setCurrentPath(str2);
    }
    // Every click restores the options menu that setLoading(true) removed.
    setHasOptionsMenu(true);
  }

  public void onCreateOptionsMenu(Menu paramMenu, MenuInflater paramMenuInflater)
  {
    this.menuHelper.populateMenu(paramMenu);
    super.onCreateOptionsMenu(paramMenu, paramMenuInflater);
  }

  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    // The fragment registers with the activity first, then finds its views and builds the
    // controller, and only then the menu handler and adapter that take it.
    this.mainActivity = ((MainActivity)getActivity());
    this.mainActivity.setFileViewFragment(this);
    setHasOptionsMenu(true);
    this.rootView = paramLayoutInflater.inflate(R.layout.file_explorer_list, paramViewGroup, false);
    this.pathLayout = ((LinearLayout)this.rootView.findViewById(R.id.current_path));
    this.pathScroll = ((HorizontalScrollView)this.rootView.findViewById(R.id.horizontalscrollview));
    this.movingBar = ((LinearLayout)this.rootView.findViewById(R.id.moving_operation_bar));
    this.titleView = ((TextView)this.rootView.findViewById(R.id.title));
    this.confirmButton = ((ImageButton)this.rootView.findViewById(R.id.button_moving_confirm));
    this.confirmButton.setOnClickListener(this);
    this.cancelButton = ((Button)this.rootView.findViewById(R.id.button_moving_cancel));
    this.cancelButton.setOnClickListener(this);
    this.refreshView = ((LinearLayout)this.rootView.findViewById(R.id.refresh_view));
    this.preferenceStore = PreferenceStore.getInstance(this.mainActivity);
    this.fileNavigator = new ExplorerController(this);
    this.categoryHelper = new FileCategoryHelper(this.mainActivity);

    this.menuHelper = new MenuHandler(this.mainActivity, this.fileNavigator, this.mainActivity.titleHidden);
    this.emptyView = this.rootView.findViewById(R.id.empty_view);
    this.sdUnavailableView = this.rootView.findViewById(R.id.sd_not_available_page);
    this.listView = ((ListView)this.rootView.findViewById(R.id.file_path_list));
    this.fileOperator = new FileOperator(this.mainActivity);

    // The adapter gets the items list itself, which is why items is never replaced.
    this.adapter = new FileListAdapter(this.mainActivity, R.layout.file_browser_item, this.items,
        this.fileNavigator, this.fileOperator);
    this.listView.setAdapter(this.adapter);
    this.fileNavigator.setSortType(SortType.View);
    this.fileNavigator.setRootPath(rootPath);

    // The start directory comes from the saved default path. It is set before refreshStorage,
    // which refreshes the controller.
    this.fileNavigator.setCurrentPath(this.preferenceStore.getDefaultPath());
    refreshStorage();
    return this.rootView;
  }

  public void runOnUiThread(Runnable paramRunnable)
  {
    this.mainActivity.runOnUiThread(paramRunnable);
  }
}
