/*
 * Has a single value, View, which ExplorerController stores through setSortType.
 */
package com.belvalix.file_explorer.core;

/**
 * How the controller's host shows its files.
 */
public enum SortType {
	View
}
