/*
 * Interface a screen implements so explorer logic can reach its context, views, adapter, loading
 * indicator, file list and selection, navigate to a path, run work on the UI thread and start
 * activities without depending on a concrete Activity.
 */
package com.belvalix.file_explorer.contract;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.belvalix.file_explorer.core.FileSortHelper;
import com.belvalix.file_explorer.model.FileItem;

import java.util.Collection;

public abstract interface ExplorerHost
{
  public abstract Context getContext();

  public abstract View findHostView(int id);

  public abstract void setAdapter(FileSortHelper sort);

  public abstract void setLoading(boolean loading);

  public abstract boolean navigateTo(String path, FileSortHelper sort);

  public abstract FileItem getFile(int position);

  public abstract void clearSelection();

  public abstract void removeFile(FileItem file);

  /**
   * The collection is raw, so callers must cast each element themselves.
   */
  public abstract Collection getSelectedFiles();

  public abstract void addFile(FileItem file);

  public abstract void runOnUiThread(Runnable runnable);

  public abstract void startActivity(Intent intent);

  public abstract void startActivityForResult(Intent intent, int requestCode);
}
