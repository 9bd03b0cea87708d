/*
 * Holds a category's file count, cached and returned by FileCategoryHelper.countFiles.
 */
package com.belvalix.file_explorer.core;

/**
 * Number of files in a category.
 */
public class FileCountInfo {
	public long count;
}
