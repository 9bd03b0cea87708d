/*
 * Callback for a file operation that reports an error message or completion.
 */
package com.belvalix.file_explorer.contract;

public abstract interface FileOperationCallback
{
  public abstract void showError(String message);

  public abstract void onComplete();
}
