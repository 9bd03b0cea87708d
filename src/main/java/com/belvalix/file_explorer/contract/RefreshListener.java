package com.belvalix.file_explorer.contract;

/**
 * RefreshListener.java
 * @Description  listener for refresh
 */
public interface RefreshListener {
	 
	/**
	 * Called after the favorites table changes so views can reload.
	 */
	public void refresh();
}
