/*
 * Screen that fills one text view with the installed build's version name, version code, build
 * type, flavour and application id. The text is laid out by the build_info_format string under a
 * toolbar with an up button.
 */
package com.calverex.app.ui.presentation.userProfile;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.calverex.app.BuildConfig;
import com.calverex.app.CalverexApplication;
import com.calverex.app.R;
import com.calverex.app.ui.presentation.common.BaseCompatActivity;

/**
 * Shows the version and build values of the installed app.
 */
public class BuildInfoActivity extends BaseCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_build_info);

        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title is upper-cased in code with the default locale, not in the string resource.
        setTitle(getString(R.string.label_build_info).toUpperCase());

        final TextView infoText = findViewById(R.id.build_info_text);
        infoText.setText(getString(R.string.build_info_format, BuildConfig.VERSION_NAME,
                BuildConfig.VERSION_CODE, BuildConfig.BUILD_TYPE, BuildConfig.FLAVOR,
                BuildConfig.APPLICATION_ID));
    }

    @Override
    protected String getScreenName() {
        return "";
    }

    @Override
    protected void injectThis() {
        ((CalverexApplication) getApplication()).getAppMainComponent().inject(this);
    }
}
