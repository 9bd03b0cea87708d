package com.belvalix.file_explorer.model;

/**
 * TypedLabel.java
 * @Description  Class to store a string and an int
 */
public class TypedLabel {
	// Code of the label
	public final int code;
	// Display name
	public final String label;
	
	/**
	 * Package-private, so only classes in the model package create labels.
	 */
	TypedLabel(int code, String name) {
		this.code = code;
		this.label = name;
	}
}
