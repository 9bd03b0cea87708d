/*
 * Shows the files of one media category or the favorites list, choosing among the category list,
 * the favorites and the no-storage page through the state machine in updateState. The fragment is
 * its own ExplorerHost: the ExplorerController built in onCreateView takes it as host. navigateTo,
 * getFile and getSelectedFiles answer that contract from a cursor-backed CategoryAdapter.
 * FavoriteManager, CategoryAdapter and MenuHandler share that one controller and one FileOperator.
 * A broadcast receiver registered in onCreateView is unregistered in onDestroy, and
 * scheduleRefresh merges refresh requests through a one-second Timer.
 */
package com.belvalix.file_explorer.view;

import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.belvalix.file_explorer.R;
import com.belvalix.file_explorer.adapter.CategoryAdapter;
import com.belvalix.file_explorer.core.ExplorerController;
import com.belvalix.file_explorer.core.FavoriteManager;
import com.belvalix.file_explorer.core.FileCategory;
import com.belvalix.file_explorer.core.FileCategoryHelper;
import com.belvalix.file_explorer.core.FileOperator;
import com.belvalix.file_explorer.core.FileSortHelper;
import com.belvalix.file_explorer.core.SortType;
import com.belvalix.file_explorer.contract.ExplorerHost;
import com.belvalix.file_explorer.contract.RefreshListener;
import com.belvalix.file_explorer.model.FileItem;
import com.belvalix.file_explorer.ui.MainActivity;
import com.belvalix.file_explorer.util.FileUtils;
import com.belvalix.file_explorer.util.MenuHandler;
import com.belvalix.file_explorer.util.MenuType;

import java.util.Collection;
import java.util.Timer;

public class FileCategoryFragment extends SherlockFragment
        implements RefreshListener, ExplorerHost
{
  CategoryAdapter adapter;
  FavoriteManager favoriteManager;
  private MainActivity mainActivity;
  private MenuHandler menuHelper;
  private ExplorerController fileNavigator;
  private FileOperator fileOperator;
  private FileViewFragment fileViewFragment;
  private SlidingMenuFragment slidingMenuFragment;
  private FileCategoryHelper categoryHelper;
  private MediaUpdateReceiver mediaReceiver;
  private ListView listView;
  private LinearLayout emptyView;
  private View rootView;
  /**
   * Holds the single pending refresh timer. scheduleRefresh cancels and replaces it, so only the
   * latest request fires.
   */
  Timer refreshTimer;
  String tag = "FileCategoryFragment";
  private boolean initialized = false;
  /**
   * Starts as Invalid, a state no call in this class asks for. The first updateState call
   * therefore always takes the change branch and sets up the views.
   */
  FileCategoryState state = FileCategoryState.Invalid;
  Handler handler = new CategoryHandler(this);

  private void setViewVisible(int paramInt, boolean paramBoolean){  
    View localView = this.rootView.findViewById(paramInt);
    if (localView != null){
      if (paramBoolean){
        localView.setVisibility(View.VISIBLE);
      }
      else
        localView.setVisibility(View.GONE);
    }
  }

  /**
   * Switches the visible screen. Asking again for the current state only refreshes the empty view,
   * and for favorites also the favorites count. A new state first hides the list, the no-storage
   * page and the empty view and disables favorites, then shows only what that state needs.
   */
  private void updateState(FileCategoryState paramFileCategoryState)
  {
    boolean bool = true;
    if (this.state == paramFileCategoryState)
    {
      // The empty view follows the list of the state: favorites or the category.
      if ((paramFileCategoryState == FileCategoryState.Favorite ? this.favoriteManager.getCount() : this.adapter.getCount()) != 0L)
        bool = false;
      setEmptyVisible(bool);
      if (paramFileCategoryState == FileCategoryState.Favorite)
        refresh();
    }
    else
    {
      this.state = paramFileCategoryState;

      setViewVisible(R.id.file_path_list, false);
      setViewVisible(R.id.sd_not_available_page, false);

      // Favorites are disabled on every switch, so only the Favorite case below turns them back
      // on, after reloading them.
      this.favoriteManager.setEnabled(false);
      setEmptyVisible(false);

      // Example: switching to Category with 0 adapter rows shows the list and the empty view,
      // while with 5 rows the empty view stays hidden. NoSD shows only the storage page.
      switch (paramFileCategoryState){
        case Favorite:
          this.favoriteManager.reload();
          this.favoriteManager.setEnabled(true);
          long l = this.favoriteManager.getCount();
          if (l != 0L)
            bool = false;
          setEmptyVisible(bool);
          // The count goes through notifyCount, so it is reported with the activity's current
          // menu.
          notifyCount((int)this.favoriteManager.getCount());
          break;
        case Category:
          setViewVisible(R.id.file_path_list, true);
          if (this.adapter.getCount() != 0)
            bool = false;
          setEmptyVisible(bool);
          break;
        case NoSD:
          setViewVisible(R.id.sd_not_available_page, true);
          break;
      }
    }
  }

  void setEmptyVisible(boolean show)
  {
    // Does nothing until onCreateView has found the empty view.
    if (this.emptyView != null)
      this.emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
  }

  private void notifyCount(int count)
  {
    this.mainActivity.updateFileCount(count, this.mainActivity.getCurrentMenu());
  }

  private void registerMediaReceiver()
  {
    // Listens for the end of a media scan and for the app's own file-update action; onDestroy
    // unregisters it.
    this.mediaReceiver = new MediaUpdateReceiver(this);
    IntentFilter localIntentFilter = new IntentFilter();
    localIntentFilter.addAction("android.intent.action.MEDIA_SCANNER_FINISHED");
    localIntentFilter.addAction("action.intent.action_file_update_broadast");
    this.mainActivity.registerReceiver(this.mediaReceiver, localIntentFilter);
  }

  /**
   * With storage present, refreshes the sliding menu, this fragment's controller and the file
   * view, in that order. Without storage it switches to the no-storage page. The sliding menu
   * fragment is fetched again if it was null when the view was created.
   */
  final void refreshStorage()
  {
    if (FileUtils.isStorageAvailable()){
      if (this.slidingMenuFragment == null)
        this.slidingMenuFragment = (SlidingMenuFragment)this.mainActivity.getSlidingMenuFragment();
      this.slidingMenuFragment.refresh();
      this.fileNavigator.refresh();
      this.fileViewFragment.refresh();
    }else{
        updateState(FileCategoryState.NoSD);
    }
  }

  public Context getContext()
  {
    return this.mainActivity;
  }

  public View findHostView(int paramInt)
  {
    return this.rootView.findViewById(paramInt);
  }

  public void setAdapter(FileSortHelper sort)
  {
    // Re-runs the controller's refresh instead of sorting a list in place as the file view does.
    this.fileNavigator.refresh();
  }

  public void setCategory(FileCategory paramFileCategory)
  {
    // The path is only extended when the category changes, so picking the same category twice does
    // not append its title again. Example: path / and a title reading Music give /Music.
    if (this.categoryHelper.getCategory() != paramFileCategory){
      this.categoryHelper.setCategory(paramFileCategory);
      String str = this.fileNavigator.getCurrentPath();
      str = str + getString(this.categoryHelper.getTitleResId());
      this.fileNavigator.setCurrentPath(str);
      this.fileNavigator.refresh();
    }
    // The state is updated even for an unchanged category. For favorites this takes updateState's
    // same-state branch and refreshes the count.
    if (paramFileCategory == FileCategory.Favorite)
      updateState(FileCategoryState.Favorite);
    else
      updateState(FileCategoryState.Category);
  }

  public void addFile(FileItem paramFileItem){
  
  }

  public void setLoading(boolean paramBoolean){

  }

  public boolean navigateTo(String paramString, FileSortHelper sort){
    FileCategory localFileCategory = this.categoryHelper.getCategory();
    boolean bool;
    // Favorites and All have no category query, so false is returned and nothing changes. Other
    // categories load a cursor in the given sort order.
    if ((localFileCategory == FileCategory.Favorite) || (localFileCategory == FileCategory.All)){
      bool = false;
    }else{
      Cursor localCursor = this.categoryHelper.queryCategory(localFileCategory, sort.getSortOrder());
      // A null cursor counts as empty: the empty view shows and zero is reported.
      setEmptyVisible((localCursor == null) || (localCursor.getCount() == 0));
      notifyCount(localCursor == null ? 0 : localCursor.getCount());
      // The cursor is handed to the adapter last, after its count has been read.
      this.adapter.changeCursor(localCursor);
      bool = true;
    }

    return bool;
  }

  public FileItem getFile(int paramInt)
  {
    return this.adapter.getFileItem(paramInt);
  }

  public void clearSelection()
  {
    CategoryUpdater localCategoryUpdater = new CategoryUpdater(this);
    // runOnUiThread runs the updater at once on the UI thread and posts it otherwise, so this can
    // be called from any thread.
    runOnUiThread(localCategoryUpdater);
  }

  public void removeFile(FileItem paramFileItem){
  
  }

  public Collection getSelectedFiles()
  {
    return this.adapter.getSelectedItems();
  }

  /**
   * The favorites count shows only while the favorites view is the current one.
   */
  public void refresh()
  {
    this.mainActivity.updateFileCount((int)this.favoriteManager.getCount(), MenuType.MENU_FAVORITE);
  }

  public void runOnUiThread(Runnable paramRunnable)
  {
    this.mainActivity.runOnUiThread(paramRunnable);
  }

  /**
   * Synchronized so concurrent calls cannot leave two timers running. Each call cancels the
   * pending timer and starts a new one, so a burst of calls within one second yields a single
   * RefreshTask, one second after the last call.
   */
  public synchronized void scheduleRefresh()
  {
    if (this.refreshTimer != null)
      this.refreshTimer.cancel();
    this.refreshTimer = new Timer();
    this.refreshTimer.schedule(new RefreshTask(this), 1000L);
  }

  public void onCreateOptionsMenu(Menu paramMenu, MenuInflater paramMenuInflater)
  {
    // Menu items are added only while the action bar is visible.
    if (this.mainActivity.getSupportActionBar().isShowing())
    {
      this.menuHelper.populateMenu(paramMenu);
      super.onCreateOptionsMenu(paramMenu, paramMenuInflater);
    }
  }

  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    // The fragment registers itself with the activity before building anything. The controller is
    // built before the menu handler, favorites manager and adapter, which all take it. The adapter
    // starts with no cursor until navigateTo supplies one.
    this.mainActivity = ((MainActivity)getActivity());
    this.mainActivity.setCategoryFragment(this);
    setHasOptionsMenu(true);
    this.rootView = paramLayoutInflater.inflate(R.layout.file_explorer_category, paramViewGroup, false);
    this.listView = ((ListView)this.rootView.findViewById(R.id.file_path_list));
    this.emptyView = ((LinearLayout)this.rootView.findViewById(R.id.empty_view));
    this.fileViewFragment = ((FileViewFragment)this.mainActivity.getFileViewFragment());
    this.slidingMenuFragment = ((SlidingMenuFragment)this.mainActivity.getSlidingMenuFragment());
    this.fileNavigator = new ExplorerController(this);
    this.fileNavigator.setSortType(SortType.View);
    // This controller is rooted at the file-system root.
    this.fileNavigator.setRootPath("/");
    this.menuHelper = new MenuHandler(this.mainActivity, this.fileNavigator, this.mainActivity.titleHidden);
    this.categoryHelper = new FileCategoryHelper(this.mainActivity);
    this.fileOperator = new FileOperator(this.mainActivity);
    ListView favoriteList = (ListView)this.rootView.findViewById(R.id.favorite_list);
    this.favoriteManager = new FavoriteManager(this.mainActivity, favoriteList, this, this.fileNavigator, this.fileOperator);
    this.adapter = new CategoryAdapter(this.mainActivity, null, this.fileNavigator, this.fileOperator);
    this.listView.setAdapter(this.adapter);
    registerMediaReceiver();
    return this.rootView;
  }

  public void onDestroy()
  {
    super.onDestroy();
    // mainActivity is set only in onCreateView, so when it is null no receiver was registered.
    if (this.mainActivity != null)
      this.mainActivity.unregisterReceiver(this.mediaReceiver);
  }

  public void onPrepareOptionsMenu(Menu paramMenu){
    paramMenu.removeItem(2);
    super.onPrepareOptionsMenu(paramMenu);
  }
}
