/*
 * Button drawn with a single typeface from the app assets: setTypeface is overridden so the
 * typeface argument is dropped and only the style is applied, and every constructor goes through
 * it.
 */
package com.calverex.app.ui.views.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonViga extends Button {
	/**
	 * Static cache, filled lazily on the first non-edit-mode call.
	 */
	private static Typeface sVigaTF;

	public ButtonViga(Context context) {
		super(context);
		setTypeface(null, Typeface.NORMAL);
	}

	public ButtonViga(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(null, Typeface.NORMAL);
	}

	public ButtonViga(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setTypeface(null, Typeface.NORMAL);
	}

	@Override
	public void setTypeface(Typeface tf, int style) {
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
