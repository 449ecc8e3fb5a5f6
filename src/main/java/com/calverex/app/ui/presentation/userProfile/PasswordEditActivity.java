/*
 * Lets the user set a new password by typing it twice. One shared watcher on both fields enables
 * submit only when both entries have at least six characters and are exactly equal. Submitting
 * writes the password onto the cached current user, sends it through UserRepository and shows a
 * progress dialog. Bus events, received only between onResume and onPause, close that dialog: a
 * user update shows a success toast and finishes the screen, and a network error shows its message
 * and leaves the form open.
 */
package com.calverex.app.ui.presentation.userProfile;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.calverex.app.domain.entities.User;
import com.calverex.app.domain.events.NetworkErrorEvent;
import com.calverex.app.domain.events.UserDetailsUpdatedEvent;
import com.calverex.app.ui.presentation.common.BaseCompatActivity;
import com.calverex.app.ui.presentation.common.ProgressDialogFragment;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

public class PasswordEditActivity extends BaseCompatActivity {

    @InjectView(R.id.frag_user_profile_edit_password1)
    EditText editPassword1;
    @InjectView(R.id.frag_user_profile_edit_password2)
    EditText editPassword2;
    @InjectView(R.id.frag_reset_password_button)
    Button submit;

    @Inject
    UserRepository userRepository;

    @Inject
    BusProvider busProvider;

    /**
     * The same watcher is attached to both fields, so editing either one rechecks the pair. For
     * example, "secret1" with "secret1" enables submit, "secret1" with "secret" disables it
     * because they differ, and "abc12" in both disables it because each is only five characters.
     */
    private final TextWatcher passwordsMatchWatcher = new PhoneNumberFormattingTextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {

            if (isValid(editPassword1) && isValid(editPassword2) && passwordsMatch()) {
                enableSubmitButton();
            } else {
                disableSubmitButton();
            }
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

    private void disableSubmitButton() {
        submit.setEnabled(false);
    }

    private void enableSubmitButton() {
        submit.setEnabled(true);
    }

    private boolean passwordsMatch() {
        // Full, case-sensitive string comparison; the fields' Editable contents are compared as
        // Strings.
        return editPassword1.getText().toString().equals(editPassword2.getText().toString());
    }

    private boolean isValid(EditText editText) {
        String password = editText.getText().toString();
        // Only the length is checked: any six or more characters pass.
        return !password.isEmpty() && password.length() >= 6;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_password);
        ButterKnife.inject(this);

        initLayout();
        setupActionBar();
    }

    private void initLayout() {
        setTitle(getString(R.string.edit_password_title));
        editPassword1.addTextChangedListener(passwordsMatchWatcher);
        editPassword2.addTextChangedListener(passwordsMatchWatcher);
    }

    private void setupActionBar() {
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.event_screen_password_edit);
    }

    @OnClick(R.id.frag_reset_password_button)
    public void onClickSubmit() {
        User user = userRepository.getCurrentUser();
        // Changes the in-memory user object as well as sending the new password to the repository.
        user.setPassword(editPassword1.getText().toString());
        userRepository.updatePassword(editPassword1.getText().toString());
        // The dialog is shown through postUiRunnable and is dismissed the same way in both bus
        // handlers.
        postUiRunnable(ProgressDialogFragment
                .newInstanceRunnable(getSupportFragmentManager(), R.string.dialog_changing_password, null));
    }

    @Subscribe
    public void onUserUpdated(UserDetailsUpdatedEvent event) {
        displayInfo(getString(R.string.edit_password_success));
        postUiRunnable(ProgressDialogFragment.newDismissRunnable(getSupportFragmentManager()));
        // The success toast is shown before finishing, so it stays visible after the screen
        // closes.
        finish();
    }

    @Subscribe
    public void onNetworkError(NetworkErrorEvent event) {

        // The dialog is dismissed before the message is shown, so the form is usable again for
        // another try.
        postUiRunnable(ProgressDialogFragment.newDismissRunnable(getSupportFragmentManager()));

        if (event != null) {
            displayError(event.getErrorMessage());
        } else {
            // A null event still gets a fixed fallback message.
            displayError("Error updating password");
        }

    }

    private void displayError(String errorMessage) {
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }

    private void displayInfo(String infoMessage) {
        Toast.makeText(this, infoMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so update and error events reach this screen only
        // while it is in the foreground.
        busProvider.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        busProvider.unregister(this);
    }

    @Override
    protected void injectThis() {
        ((CalverexApplication) getApplication()).getAppMainComponent().inject(this);
    }

}
