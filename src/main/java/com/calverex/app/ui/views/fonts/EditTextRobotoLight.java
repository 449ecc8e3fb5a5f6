/*
 * EditText that forces one asset typeface: its constructors call setTypeface, and the override
 * replaces whatever typeface is given with the cached one while passing the style through.
 */
package com.calverex.app.ui.views.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class EditTextRobotoLight extends EditText {
	/**
	 * Shared by all instances and created on first need; later views reuse it.
	 */
	private static Typeface sRobotoLightTF;

	public EditTextRobotoLight(Context context) {
		super(context);
		setTypeface(null, Typeface.NORMAL);
	}

	public EditTextRobotoLight(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(null, Typeface.NORMAL);
	}

	public EditTextRobotoLight(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setTypeface(null, Typeface.NORMAL);
	}

	@Override
	public void setTypeface(Typeface tf, int style) {
		// Edit mode keeps the existing typeface.
		if (isInEditMode()) {
			super.setTypeface(getTypeface(), style);
		} else {
			if (sRobotoLightTF == null) {
				sRobotoLightTF = Typeface.createFromAsset(getResources().getAssets(), "fonts/Roboto-Light.ttf");
			}
			super.setTypeface(sRobotoLightTF, style);
		}
	}

}
