/*
 * Lists menu categories, from device and favorites to media and APK files.
 */
package com.belvalix.file_explorer.util;

public enum MenuType {
	MENU_DEVICE,
	MENU_FAVORITE,
	MENU_WIFI,
	MENU_MUSIC,
	MENU_IMAGE,
	MENU_VIDEO,
	MENU_DOCUMENT,
	MENU_ZIP,
	MENU_APK
}
