package com.calverex.app.ui.presentation.userProfile;

import com.calverex.app.CalverexApplication;
import com.calverex.app.ui.presentation.common.BaseCompatActivity;

/**
 * Listed in the app component only; nothing in the app starts it, so it has no content.
 */
public class ComeToMeActivity extends BaseCompatActivity {

    @Override
    protected String getScreenName() {
        return "";
    }

    @Override
    protected void injectThis() {
        ((CalverexApplication) getApplication()).getAppMainComponent().inject(this);
    }
}
