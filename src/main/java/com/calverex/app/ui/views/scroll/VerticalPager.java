package com.calverex.app.ui.views.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Vertical scroll container whose sections are scrolled to by the screen with
 * smoothScrollTo(0, sectionTop).
 */
public class VerticalPager extends ScrollView {

    public VerticalPager(Context context) {
        super(context);
    }

    public VerticalPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
