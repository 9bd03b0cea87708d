/*
 * Callback that fills the given ImageView with an icon.
 */
package com.belvalix.file_explorer.contract;

import android.widget.ImageView;

public abstract interface IconLoader
{
  public abstract void loadIcon(ImageView imageView);
}
