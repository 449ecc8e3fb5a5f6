/*
 * Screen where the user enters the code sent to a mobile number. It shows the number from the
 * intent extra, sends a non-empty code to UserRepository.validatePhoneCode on submit, and waits on
 * the Otto bus for the answer. A UserMobileVerifiedEvent sets RESULT_OK and finishes, while a
 * NetworkErrorEvent only shows a toast. The bus subscription lasts from onResume to onPause, so
 * events posted while the screen is paused do not reach it.
 */
package com.calverex.app.ui.presentation.userProfile;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calverex.app.CalverexApplication;
import com.calverex.app.R;
import com.calverex.app.domain.BusProvider;
import com.calverex.app.domain.UserRepository;
import com.calverex.app.domain.events.NetworkErrorEvent;
import com.calverex.app.domain.events.UserMobileVerifiedEvent;
import com.calverex.app.ui.presentation.common.BaseCompatActivity;
import com.calverex.app.utils.FormSupport;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

/**
 * Takes the code sent to the mobile number from MobileEditActivity, verifies it and returns
 * RESULT_OK once the number is verified.
 */
public class MobileCodeValidationActivity extends BaseCompatActivity {

    /**
     * Key of the string extra with the number shown in the sent-to message; the starting activity
     * puts it there.
     */
    public static final String INTENT_EXTRA_MOBILE_NUMBER = "intent_extra_mobile_number";

    @Inject
    UserRepository userRepository;

    @Inject
    BusProvider busProvider;

    private EditText codeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_code_validation);

        final TextView numberText = findViewById(R.id.mobile_code_validation_number);
        numberText.setText(getString(R.string.mobile_code_validation_sent_format,
                getIntent().getStringExtra(INTENT_EXTRA_MOBILE_NUMBER)));
        codeEdit = findViewById(R.id.mobile_code_validation_code);
        findViewById(R.id.mobile_code_validation_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSubmit();
            }
        });
        setupActionBar();
    }

    private void setupActionBar() {
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.mobile_verification_title).toUpperCase());
    }

    @Override
    protected String getScreenName() {
        return "";
    }

    private void onClickSubmit() {
        final String code = FormSupport.getEditTextString(codeEdit);
        // An empty code sends nothing.
        if (!TextUtils.isEmpty(code)) {
            // The outcome arrives only as a bus event, handled by the two subscribers below.
            userRepository.validatePhoneCode(code);
        }
    }

    @Subscribe
    public void onMobileVerified(UserMobileVerifiedEvent event) {
        // RESULT_OK tells the caller that started this screen for a result that the number is now
        // verified.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Subscribe
    public void onNetworkError(NetworkErrorEvent event) {
        // A wrong code keeps the screen open so it can be typed again.
        Toast.makeText(this, event.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration pairs with onPause; Otto calls the @Subscribe methods only for events
        // posted while the activity is registered.
        busProvider.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here stops the bus from delivering to, or holding, an activity that has
        // left the screen.
        busProvider.unregister(this);
    }

    @Override
    protected void injectThis() {
        ((CalverexApplication) getApplication()).getAppMainComponent().inject(this);
    }
}
