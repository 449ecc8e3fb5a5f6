/*
 * Takes one email-or-mobile entry and asks the injected UserRepository for a password reset. As in
 * the registration form, each text change reruns validateAll, which marks the field and enables or
 * disables the reset button, and a click validates once more before sending. Nothing is returned
 * by the request itself. Success arrives as a ResetLinkSentEvent, which shows a confirmation and
 * leaves the screen through Back, while a NetworkErrorEvent shows its message as an info crouton.
 */
package com.calverex.app.ui.presentation.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import com.calverex.app.CalverexApplication;
import com.calverex.app.R;
import com.calverex.app.domain.UserRepository;
import com.calverex.app.domain.events.NetworkErrorEvent;
import com.calverex.app.domain.events.ResetLinkSentEvent;
import com.calverex.app.utils.CroutonSupport;
import com.calverex.app.utils.FormSupport;
import com.calverex.app.utils.ValidationSupport;
import com.calverex.app.utils.ViewSupport;
import com.google.android.gms.auth.api.credentials.Credential;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

public class ResetPasswordEmailMobileFragment extends EmailFormFragment implements View.OnClickListener {

    @Inject
    UserRepository userRepository;

    private AutoCompleteTextView mEmailMobileEdit;
    private Button mResetPasswordButton;

    @Override
    protected String getScreenName() {
        return getString(R.string.event_screen_forgotten_password);
    }

    public static ResetPasswordEmailMobileFragment newInstance() {
        // Sets an empty arguments Bundle; nothing is put into it here.
        Bundle args = new Bundle();
        ResetPasswordEmailMobileFragment fragment = new ResetPasswordEmailMobileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((CalverexApplication) getActivity().getApplication()).getAppMainComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_reset_password, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        mEmailMobileEdit = v.findViewById(R.id.frag_user_profile_edit_emailmobile);
        mEmailMobileEdit.addTextChangedListener(mWatcherEmailMobile);
        // Focus links the entry field and the reset button in both directions.
        mEmailMobileEdit.setNextFocusDownId(R.id.frag_reset_reset_button);
        mResetPasswordButton = v.findViewById(R.id.frag_reset_reset_button);
        mResetPasswordButton.setOnClickListener(this);
        mResetPasswordButton.setNextFocusUpId(R.id.frag_user_profile_edit_emailmobile);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setTitle(R.string.login_reset_title);
        // Runs validation before any typing, so the button state matches the field's initial
        // contents.
        validateAll();
        enableAllFields();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.frag_reset_reset_button:
                if (validateAll()) {
                    startResetPasswordRequest();
                }
                break;
        }
    }

    protected void startResetPasswordRequest() {
        String emailMobile = FormSupport.getEditTextString(mEmailMobileEdit);
        // The mobile check comes first, and any text that fails it takes the email path. Since
        // validateEmailMobile only lets through text that passes isMobileOrEmailValid, text
        // reaching the else branch has passed that combined check but not the mobile one.
        if (ValidationSupport.isMobileValid(emailMobile)) {
            userRepository.forgotPasswordWithMobile(emailMobile);
        } else {
            userRepository.forgotPasswordWithEmail(emailMobile);
        }
    }

    private void displayConfirmation() {
        CroutonSupport.showInfoCrouton(getActivity(), R.string.dialog_resetting_password);
    }

    private final TextWatcher mWatcherEmailMobile = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            validateAll();
        }
    };

    protected void enableAllFields() {
        ViewSupport.ena(mEmailMobileEdit);
    }

    protected boolean validateEmailMobile() {
        return FormSupport.setFieldValid(mEmailMobileEdit, ValidationSupport.isMobileOrEmailValid(FormSupport.getEditTextString(mEmailMobileEdit)));
    }

    protected void buttonState(boolean enable) {
        if (enable) {
            ViewSupport.ena(mResetPasswordButton);
        } else {
            ViewSupport.dis(mResetPasswordButton);
        }
    }

    protected boolean validateAll() {
        boolean valid = true;
        // Only one validator feeds the result; the &= form matches validateAll in the registration
        // fragment.
        valid &= validateEmailMobile();
        buttonState(valid);
        return valid;
    }

    @Subscribe
    public void onResetLinkSent(ResetLinkSentEvent event) {
        displayConfirmation();
        // The confirmation is shown before Back is triggered, so the message is already up as this
        // screen leaves.
        getActivity().onBackPressed();
    }

    @Subscribe
    public void onError(NetworkErrorEvent event) {
        // Network errors are shown as an info crouton rather than a dialog, and the user stays on
        // the form.
        CroutonSupport.showInfoCrouton(getActivity(), event.getErrorMessage());
    }

    @Override
    void populateCredentials(Credential credential) {
        // Only the credential id is used; this form has no name fields.
        mEmailMobileEdit.setText(credential.getId());
    }

    @Override
    protected void injectThis() {
        ((CalverexApplication) getActivity().getApplication()).getAppMainComponent().inject(this);
    }
}
