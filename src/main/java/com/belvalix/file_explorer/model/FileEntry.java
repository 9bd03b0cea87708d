package com.belvalix.file_explorer.model;

/**
 * FileEntry.java
 *  @ Description  Store information of file in DB
 *
 */
public class FileEntry {
    // File info/detail
    public FileItem info;

    // Entry info
    public String title; // File name
    /**
     * Same value stored in the LOCATION column.
     */
    public String location; // File path

    /**
     * Row id from the favorites table; info is not set here and stays null until assigned.
     */
    public long rowId; // DB row id

    /**
     * Constructor
	 * @param id   DB row id
	 * @param name File name
	 * @param path File path
	 */
    public FileEntry(long id, String name, String path) {
        rowId = id;
        title = name;
        location = path;

    }
}
