/*
 * Button whose text always uses one typeface from the app assets; each constructor calls the
 * overridden setTypeface, which ignores the passed typeface and keeps only the style.
 */
package com.calverex.app.ui.views.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonRobotoRegular extends Button {
	/**
	 * Loaded on first use outside edit mode, then shared by every instance.
	 */
	private static Typeface sRobotoRegularTF;

	public ButtonRobotoRegular(Context context) {
		super(context);
		setTypeface(null, Typeface.NORMAL);
	}

	public ButtonRobotoRegular(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(null, Typeface.NORMAL);
	}

	public ButtonRobotoRegular(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setTypeface(null, Typeface.NORMAL);
	}

	@Override
	public void setTypeface(Typeface tf, int style) {
		// Editor previews keep the current typeface and skip asset loading.
		if (isInEditMode()) {
			super.setTypeface(getTypeface(), style);
		} else {
			if (sRobotoRegularTF == null) {
				sRobotoRegularTF = Typeface.createFromAsset(getResources().getAssets(), "fonts/Roboto-Regular.ttf");
			}
			super.setTypeface(sRobotoRegularTF, style);
		}
	}

}
