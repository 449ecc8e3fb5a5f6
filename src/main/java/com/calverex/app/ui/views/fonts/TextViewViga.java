/*
 * TextView that always renders with one typeface from the assets; constructors and callers reach
 * the overridden setTypeface, which applies that typeface with the requested style.
 */
package com.calverex.app.ui.views.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewViga extends TextView {
	/**
	 * Cached per class so the asset is read once rather than for each view.
	 */
	private static Typeface sVigaTF;

	public TextViewViga(Context context) {
		super(context);
		setTypeface(null, Typeface.NORMAL);
	}

	public TextViewViga(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(null, Typeface.NORMAL);
	}

	public TextViewViga(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setTypeface(null, Typeface.NORMAL);
	}

	@Override
	public void setTypeface(Typeface tf, int style) {
		// Asset loading is skipped in edit mode.
		if (isInEditMode()) {
			super.setTypeface(getTypeface(), style);
		} else {
			if (sVigaTF == null) {
				sVigaTF = Typeface.createFromAsset(getResources().getAssets(), "fonts/viga.ttf");
			}
			super.setTypeface(sVigaTF, style);
		}
	}

}
