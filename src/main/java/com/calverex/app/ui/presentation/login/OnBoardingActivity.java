package com.calverex.app.ui.presentation.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calverex.app.CalverexApplication;
import com.calverex.app.ui.presentation.common.BaseCompatActivity;

/**
 * Signed-out landing screen. It hosts OnBoardingLoginFragment in android.R.id.content, where the
 * login, register and reset forms are added on top of it.
 */
public class OnBoardingActivity extends BaseCompatActivity {

    public static Intent getIntent(Context context) {
        return new Intent(context, OnBoardingActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a restore the fragment manager brings the fragments back itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(android.R.id.content, OnBoardingLoginFragment.newInstance())
                    .commit();
        }
    }

    /**
     * Empty: OnBoardingLoginFragment sends the login screen events.
     */
    @Override
    protected String getScreenName() {
        return "";
    }

    @Override
    protected void injectThis() {
        ((CalverexApplication) getApplication()).getAppMainComponent().inject(this);
    }
}
