/*
 * TextView that ignores any typeface handed to setTypeface and applies a cached asset typeface
 * instead, passing the style through; the constructors call it so the font is in place from the
 * start.
 */
package com.calverex.app.ui.views.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewRobotoLight extends TextView {
	/**
	 * Lazily created static instance shared by all views of this class.
	 */
	private static Typeface sRobotoLightTF;

	public TextViewRobotoLight(Context context) {
		super(context);
		setTypeface(null, Typeface.NORMAL);
	}

	public TextViewRobotoLight(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(null, Typeface.NORMAL);
	}

	public TextViewRobotoLight(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setTypeface(null, Typeface.NORMAL);
	}

	@Override
	public void setTypeface(Typeface tf, int style) {
		// Edit mode: no asset access.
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
