/*
 * Fragment that inflates the no_network_activity layout and keeps the inherited
 * mIsDisplayingNoNetwork flag true only between onStart and onStop, so the flag reflects whether
 * this screen is started. Its dependencies are injected through the application's main component.
 */
package com.calverex.app.ui.presentation.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calverex.app.CalverexApplication;
import com.calverex.app.R;

public class NoNetworkFragment extends BaseFragment {

    public static NoNetworkFragment newInstance() {
        final NoNetworkFragment fragment = new NoNetworkFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent the inflater ignores the root element's layout params; container is
        // not used.
        final View v = inflater.inflate(R.layout.no_network_activity, null, false);
        return v;
    }

    @Override
    public void onStop() {
        super.onStop();
        mIsDisplayingNoNetwork = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        mIsDisplayingNoNetwork = true;
    }

    /**
     * Requires the fragment to be attached, since it reaches the component through getActivity.
     */
    @Override
    protected void injectThis() {
        ((CalverexApplication) getActivity().getApplication()).getAppMainComponent().inject(this);
    }
}
