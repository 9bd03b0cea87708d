/*
 * Holds a file's or folder's listed data plus its selection flag; FileUtils.toFileItem fills it,
 * and the adapters and controller read it.
 */
package com.belvalix.file_explorer.model;

/**
 * FileItem.java
 * @Description  A file or folder as the lists show it
 */
public class FileItem {
	public String name;
	public String path;
	public long size;
	public long modifiedDate;
	public boolean isDirectory;
	// Children the folder shows; 0 for a file.
	public int count;
	// Ticked in a list.
	public boolean selected;
}
