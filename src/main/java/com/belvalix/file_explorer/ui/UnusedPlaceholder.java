/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.belvalix.file_explorer.ui;

class UnusedPlaceholder {
}
