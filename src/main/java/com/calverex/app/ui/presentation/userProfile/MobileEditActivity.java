/*
 * Lets the signed-in user enter or change a mobile number, then hands off to a code validation
 * screen. A text watcher keeps submit enabled only while ValidationSupport accepts the field's
 * text. Submitting updates the phone through UserRepository if the stored user already has a
 * mobile number, or adds one if not. Results arrive as bus events, received only between onResume
 * and onPause: a user update that leaves a mobile number, or a network error with code 204, opens
 * the validation screen, and any other error appears as a toast. A RESULT_OK from that screen
 * closes this one with the same result.
 */
package com.calverex.app.ui.presentation.userProfile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.calverex.app.CalverexApplication;
import com.calverex.app.R;
import com.calverex.app.domain.BusProvider;
import com.calverex.app.domain.UserRepository;
import com.calverex.app.domain.entities.PhoneNumbers;
import com.calverex.app.domain.entities.User;
import com.calverex.app.domain.entities.UserPhone;
import com.calverex.app.domain.events.NetworkErrorEvent;
import com.calverex.app.domain.events.UserDetailsUpdatedEvent;
import com.calverex.app.ui.presentation.common.BaseCompatActivity;
import com.calverex.app.ui.presentation.login.OnBoardingActivity;
import com.calverex.app.utils.FormSupport;
import com.calverex.app.utils.ValidationSupport;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

public class MobileEditActivity extends BaseCompatActivity {

    /**
     * Request code for the validation screen; onActivityResult acts only on results that carry it.
     */
    private static final int VALIDATE_CODE = 1567;

    @InjectView(R.id.mobile_validation_number)
    EditText mobileNumber;

    @InjectView(R.id.mobile_validation_submit)
    Button submitButton;

    @Inject
    BusProvider busProvider;

    @Inject
    UserRepository userRepository;

    /**
     * Rechecks the field after every change, including the setText in initLayout, and toggles
     * submit to match.
     */
    private final PhoneNumberFormattingTextWatcher mWatcherMobile = new PhoneNumberFormattingTextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            setSubmitEnabled(isValidMobileNumber());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Empty
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Empty
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_validation);
        ButterKnife.inject(this);

        initLayout();
        setupActionBar();
    }

    private void initLayout() {
        // Submit starts disabled; the watcher turns it on once the text becomes valid.
        setSubmitEnabled(false);

        // A current user is expected here; only the phone numbers object is null-checked below.
        PhoneNumbers phoneNumbers = userRepository.getCurrentUser().getPhoneNumbers();

        // The watcher is attached before the prefill so that setText runs validation; in the
        // reverse order a valid stored number would leave submit disabled.
        mobileNumber.addTextChangedListener(mWatcherMobile);

        if (hasMobileNumber(phoneNumbers)) {
            mobileNumber.setText(phoneNumbers.getMobile());
        }
    }

    private void setupActionBar() {
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.mobile_verification_title).toUpperCase());
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.event_screen_mobile_edit);
    }

    @OnClick(R.id.mobile_validation_submit)
    public void onClickSubmit() {
        tracker.setElement("request-code").setAction(getString(R.string.event_action_click)).send();
        // The toast is only a progress notice; the outcome comes later through onUserUpdated or
        // onNetworkError.
        displayInfo(getString(R.string.profile_mobile_updating));

        UserPhone userPhone = new UserPhone(mobileNumber.getText().toString());

        // The branch depends on the stored user, not on the field: an empty or missing stored
        // mobile gives addPhone, anything else gives updatePhone.
        if (userHasMobilePhone()) {
            userRepository.updatePhone(userPhone);
        } else {
            userRepository.addPhone(userPhone);
        }
    }

    private boolean userHasMobilePhone() {
        User currentUser = userRepository.getCurrentUser();

        // Each missing link (no user, no phone numbers, empty mobile) short-circuits to false.
        return currentUser != null && currentUser.getPhoneNumbers() != null &&
                !TextUtils.isEmpty(currentUser.getPhoneNumbers().getMobile());
    }

    private boolean hasMobileNumber(PhoneNumbers phoneNumbers) {
        return phoneNumbers != null && !TextUtils.isEmpty(phoneNumbers.getMobile());
    }

    private boolean isValidMobileNumber() {
        return ValidationSupport.isMobileValid(FormSupport.getEditTextString(mobileNumber));
    }

    private void setSubmitEnabled(boolean enabled) {
        submitButton.setEnabled(enabled);
    }

    @Subscribe
    public void onUserUpdated(UserDetailsUpdatedEvent event) {
        // Reads the repository again instead of the event, so the validation screen opens only if
        // the update left the user with a mobile number.
        if (userHasMobilePhone()) {
            launchMobileCodeValidationScreen();
        }
    }

    private void launchMobileCodeValidationScreen() {
        Intent intent = new Intent(MobileEditActivity.this, MobileCodeValidationActivity.class);
        // Sends the number as typed in the field, not the stored value.
        intent.putExtra(MobileCodeValidationActivity.INTENT_EXTRA_MOBILE_NUMBER,
                mobileNumber.getText().toString());
        startActivityForResult(intent, VALIDATE_CODE);
    }

    @Subscribe
    public void onNetworkError(NetworkErrorEvent event) {
        if (event != null) {
            // Code 204 shows no error: it asks the repository for a phone code and opens the
            // validation screen directly. Every other code shows the event's message.
            if (event.getErrorCode() == 204) {
                userRepository.requestPhoneCode();
                launchMobileCodeValidationScreen();
            } else {
                displayError(event.getErrorMessage());
            }
        }
    }

    private void displayError(String errorMessage) {
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }

    private void displayInfo(String infoMessage) {
        Toast.makeText(this, infoMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results, or results with another request code, leave this screen open so the
        // user can edit and resubmit.
        if (resultCode == Activity.RESULT_OK && requestCode == VALIDATE_CODE) {
            setResult(resultCode);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause means events posted while the
        // screen is paused never reach this activity.
        busProvider.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        busProvider.unregister(this);
    }

    private void logout() {
        userRepository.logout();
        Intent intent = OnBoardingActivity.getIntent(this);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    protected void injectThis() {
        ((CalverexApplication) getApplication()).getAppMainComponent().inject(this);
    }
}
