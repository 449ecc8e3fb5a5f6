/*
 * Pager adapter that repeats the first slide at the end of its list, so the pager has one more
 * page than there were slides. Each page is a new ProviderSearchPagerPage built from the slide at
 * that position.
 */
package com.calverex.app.ui.presentation.providerSearch;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.calverex.app.domain.entities.Slide;

import java.util.ArrayList;

public class ProviderSearchPagerAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<Slide> slides;
    private int mFakeCount = 0;

    public ProviderSearchPagerAdapter(FragmentManager fm, ArrayList<Slide> slides) {
        super(fm);
        this.slides = slides;
        // This mutates the caller's list. Example: slides A, B, C become A, B, C, A, and the count
        // is 4. An empty list throws IndexOutOfBoundsException here.
        this.slides.add(slides.get(0));
        // The count is fixed here, so later changes to the list do not change the page count.
        mFakeCount = slides.size();
    }

    @Override
    public Fragment getItem(int position) {
        return ProviderSearchPagerPage.newInstance(slides.get(position));
    }

    @Override
    public int getCount() {
        return mFakeCount;
    }
}
