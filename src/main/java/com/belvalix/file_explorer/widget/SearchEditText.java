/*
 * An EditText subclass that adds nothing; its two-argument constructor lets layouts inflate it.
 */
package com.belvalix.file_explorer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The search screen's input field.
 */
public class SearchEditText extends EditText {
	public SearchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
