/*
 * TextView locked to one font file from the assets; construction and every later setTypeface call
 * substitute that cached typeface for the argument, keeping only the requested style.
 */
package com.calverex.app.ui.views.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewRobotoBold extends TextView {
	/**
	 * Null until the first setTypeface call outside edit mode creates it.
	 */
	private static Typeface sRobotoBoldTF;

	public TextViewRobotoBold(Context context) {
		super(context);
		setTypeface(null, Typeface.NORMAL);
	}

	public TextViewRobotoBold(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(null, Typeface.NORMAL);
	}

	public TextViewRobotoBold(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setTypeface(null, Typeface.NORMAL);
	}

	@Override
	public void setTypeface(Typeface tf, int style) {
		// Layout previews skip createFromAsset and reuse the current typeface.
		if (isInEditMode()) {
			super.setTypeface(getTypeface(), style);
		} else {
			if (sRobotoBoldTF == null) {
				sRobotoBoldTF = Typeface.createFromAsset(getResources().getAssets(), "fonts/Roboto-Bold.ttf");
			}
			super.setTypeface(sRobotoBoldTF, style);
		}
	}

}
