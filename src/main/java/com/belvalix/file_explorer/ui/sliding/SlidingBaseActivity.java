/*
 * Base activity that adds a sliding menu by passing lifecycle steps, key events and content calls
 * on to a SlidingHelper. The helper is built in onCreate, so every other method here needs
 * onCreate to have run first. Content views go both to the normal activity window and to the
 * helper. Views placed behind the content are added only through the helper.
 */
package com.belvalix.file_explorer.ui.sliding;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.belvalix.file_explorer.slidingmenu.SlidingHelper;
import com.belvalix.file_explorer.slidingmenu.SlidingMenu;

public class SlidingBaseActivity extends SherlockFragmentActivity
{
  private SlidingHelper slidingHelper;

  public void addBehindView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    this.slidingHelper.addBehindView(paramView, paramLayoutParams);
  }

  public SlidingMenu getSlidingMenu()
  {
    return this.slidingHelper.getSlidingMenu();
  }

  public View findViewById(int paramInt)
  {
    View localView = super.findViewById(paramInt);
    // When the activity's own lookup finds nothing, the helper is searched, so views the helper
    // holds can be found by id as well.
    return localView == null ? this.slidingHelper.findViewById(paramInt) : localView;
  }

  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // The helper is created after super.onCreate. Calling addBehindView, setContentView or
    // getSlidingMenu before this point would reach a null helper.
    this.slidingHelper = new SlidingHelper(this);
    this.slidingHelper.onCreate(paramBundle);
  }

  public boolean onKeyUp(int paramInt, KeyEvent paramKeyEvent)
  {
    // The helper sees the key first. The normal activity handling runs only if the helper does not
    // consume it.
    boolean bool = this.slidingHelper.onKeyUp(paramInt, paramKeyEvent);
    if (!bool)
      bool = super.onKeyUp(paramInt, paramKeyEvent);
    return bool;
  }

  public void onPostCreate(Bundle paramBundle)
  {
    super.onPostCreate(paramBundle);
    this.slidingHelper.onPostCreate(paramBundle);
  }

  protected void onSaveInstanceState(Bundle paramBundle)
  {
    super.onSaveInstanceState(paramBundle);
    this.slidingHelper.onSaveInstanceState(paramBundle);
  }

  public void setBehindContentView(int paramInt)
  {
    setBehindContentView(getLayoutInflater().inflate(paramInt, null));
  }

  public void setBehindContentView(View paramView)
  {
    // Behind and content views fill their parent.
    addBehindView(paramView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
  }

  public void setContentView(int paramInt)
  {
    setContentView(getLayoutInflater().inflate(paramInt, null));
  }

  public void setContentView(View paramView)
  {
    setContentView(paramView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
  }

  public void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    super.setContentView(paramView, paramLayoutParams);
    // The same view and params are handed to the helper after the window has them.
    this.slidingHelper.setContentView(paramView, paramLayoutParams);
  }
}
