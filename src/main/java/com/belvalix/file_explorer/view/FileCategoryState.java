/*
 * Four-state enum whose constants carry no fields or behaviour.
 */
package com.belvalix.file_explorer.view;

public enum FileCategoryState {
	Favorite,
	Category,
	Invalid,
	NoSD,
}
