package com.calverex.app.ui.views.scroll;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;

/**
 * Adapter of a VerticalViewPager. The job progress screen gives it no pages yet, so it holds
 * none.
 */
public class VerticalPagerAdapter extends PagerAdapter {

    private final Context context;

    public VerticalPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
