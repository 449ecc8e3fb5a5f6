/*
 * Collects a first name, last name, email or mobile and password for a new individual account, and
 * sends them to the injected UserRepository. Every text change reruns validateAll, which marks
 * each field and enables the register button only while all four pass. A click validates again
 * before startRegisterRequest shows a progress dialog and fires the request. The outcome arrives
 * later through the Otto subscriber methods, which dismiss the dialog and then either open the
 * home screen or show an error dialog; saved credentials can prefill the form through
 * populateCredentials.
 */
package com.calverex.app.ui.presentation.login;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calverex.app.CalverexApplication;
import com.calverex.app.R;
import com.calverex.app.domain.UserRepository;
import com.calverex.app.domain.events.LoginDidEndEvent;
import com.calverex.app.domain.events.LoginErrorEvent;
import com.calverex.app.ui.presentation.common.ErrorDialogFragment;
import com.calverex.app.ui.presentation.common.ProgressDialogFragment;
import com.calverex.app.ui.presentation.common.UnexpectedErrorDialogFragment;
import com.calverex.app.ui.presentation.home.HomeActivity;
import com.calverex.app.utils.FormSupport;
import com.calverex.app.utils.ValidationSupport;
import com.calverex.app.utils.ViewSupport;
import com.calverex.app.viewmodel.mapper.LocationDataMapper;
import com.google.android.gms.auth.api.credentials.Credential;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

/**
 * A {@link RegisterIndividualFragment} to register with.
 */
public class RegisterIndividualFragment extends EmailFormFragment implements View.OnClickListener {

    /**
     * Set by the application component in onCreate; startRegisterRequest is the only method here
     * that uses it.
     */
    @Inject
    UserRepository repository;

    private static final String TAG = RegisterIndividualFragment.class.getSimpleName();

    private static final int RC_SAVE = 1111;
    private static final int RC_HINT = 1234;

    private EditText mFirstNameEdit;
    private EditText mLastNameEdit;
    private AutoCompleteTextView mEmailMobileEdit;
    private EditText mPasswordEdit;
    private Button mRegisterButton;
    private TextView mTermsCondText;
    private Location currentLocation;


    @Override
    protected String getScreenName() {
        return getString(R.string.event_screen_registration);
    }

    public static RegisterIndividualFragment newInstance() {
        RegisterIndividualFragment f = new RegisterIndividualFragment();
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((CalverexApplication) getActivity().getApplication()).getAppMainComponent().inject(this);

        // Starts the base class's credential hint prompt; populateCredentials writes into edit
        // fields that are only assigned in onViewCreated.
        promptCredentialsHint();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_register_individual, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);


        mFirstNameEdit = v.findViewById(R.id.frag_user_profile_edit_first_name);
        // The same watcher goes on all four edit fields, so a change to any one of them
        // revalidates the whole form.
        mFirstNameEdit.addTextChangedListener(mWatcher);
        mLastNameEdit = v.findViewById(R.id.frag_user_profile_edit_last_name);
        mLastNameEdit.addTextChangedListener(mWatcher);
        // Focus links last name and email/mobile in both directions, so keyboard navigation moves
        // straight between them.
        mLastNameEdit.setNextFocusDownId(R.id.frag_user_profile_edit_emailmobile);
        mEmailMobileEdit = v.findViewById(R.id.frag_user_profile_edit_emailmobile);
        mEmailMobileEdit.addTextChangedListener(mWatcher);
        mEmailMobileEdit.setNextFocusUpId(R.id.frag_user_profile_edit_last_name);
        mPasswordEdit = v.findViewById(R.id.frag_user_profile_edit_password);
        mPasswordEdit.addTextChangedListener(mWatcher);
        mTermsCondText = v.findViewById(R.id.frag_register_terms_and_cond_text);
        // The terms text and the register button share this fragment as click listener; onClick
        // tells them apart by view id.
        mTermsCondText.setOnClickListener(this);
        mRegisterButton = v.findViewById(R.id.frag_register_register_button);
        mRegisterButton.setOnClickListener(this);

    }

    /**
     * A name of only spaces splits to an empty array, hence the length checks. "Jane Doe" gives
     * first "Jane" and last "Doe"; "Jane Mary Doe" gives last "Doe". A single word fills only the
     * first name and leaves the last name as it was.
     */
    @Override
    void populateCredentials(Credential credential) {
        String[] splittedName = credential.getName().trim().split("\\s+");
        if (splittedName.length > 0) {
            mFirstNameEdit.setText(splittedName[0]);
        }
        if (splittedName.length > 1) {
            mLastNameEdit.setText(splittedName[splittedName.length - 1]);
        }
        mEmailMobileEdit.setText(credential.getId());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setTitle(R.string.activity_name_register);
        // Validates once before any typing, because the watcher only fires on later edits; this
        // sets the button to match whatever the fields already hold.
        validateAll();
        enableAllFields();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.frag_register_terms_and_cond_text:
                startTermsAndConditions();
                break;
            case R.id.frag_register_register_button:
                // Validation is repeated at click time, so the request is only sent when all four
                // fields pass, and every field mark is refreshed.
                if (validateAll()) {
                    startRegisterRequest();
                }
                break;
        }
    }

    protected void startTermsAndConditions() {
        Intent i = new Intent(Intent.ACTION_VIEW);
        // The link target comes from a string resource and opens in whatever app handles
        // ACTION_VIEW for it.
        i.setData(Uri.parse(getString(R.string.login_terms_and_cond_url)));
        startActivity(i);
    }

    protected void startRegisterRequest() {
        // The progress dialog is posted first and stays up until onDidLogin or onLoginError posts
        // its dismissal.
        postUiRunnable(ProgressDialogFragment.newInstanceRunnable(getChildFragmentManager(), R.string.dialog_register_registering, null));

        String firstName = FormSupport.getEditTextString(mFirstNameEdit);
        String lastName = FormSupport.getEditTextString(mLastNameEdit);
        String emailMobile = FormSupport.getEditTextString(mEmailMobileEdit);
        String password = FormSupport.getEditTextString(mPasswordEdit);
        // Arguments go in the order email/mobile, password, first name, last name, mapped
        // location; nothing is returned here, since the result comes back as an event.
        repository.register(emailMobile, password, firstName, lastName, LocationDataMapper.map(currentLocation));
    }

    @Subscribe
    public void onDidLogin(LoginDidEndEvent event) {
        // A null event is ignored, which also leaves the progress dialog showing.
        if (event != null) {
            postUiRunnable(ProgressDialogFragment.newDismissRunnable(getChildFragmentManager()));
            if (event.isLoginOK()) {
                analyst.trackLogin();
                Intent intent = HomeActivity.getIntent(getActivity());
                // NEW_TASK with CLEAR_TASK makes the home screen the root of a fresh task, so Back
                // cannot return to registration.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else {
                postUiRunnable(UnexpectedErrorDialogFragment.newInstanceRunnable(getChildFragmentManager()));
            }
        }
    }

    @Subscribe
    public void onLoginError(LoginErrorEvent event) {
        postUiRunnable(ProgressDialogFragment.newDismissRunnable(getChildFragmentManager()));
        // Unlike the progress dialog, the error dialog goes on the activity's fragment manager and
        // shows the event's own message.
        postUiRunnable(ErrorDialogFragment.newInstanceRunnable(getActivity().getSupportFragmentManager(), event.getErrorMessage()));
    }


    /**
     * As a field initializer it exists before onViewCreated attaches it; only afterTextChanged
     * does any work.
     */
    private final TextWatcher mWatcher = new TextWatcher() {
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
        // Only the four edit fields are passed; the register button's state is left to
        // buttonState.
        ViewSupport.ena(mFirstNameEdit, mLastNameEdit, mEmailMobileEdit, mPasswordEdit);
    }

    protected boolean validateFirstName() {
        return FormSupport.setFieldValid(mFirstNameEdit, ValidationSupport.isNameValid(FormSupport.getEditTextString(mFirstNameEdit)));
    }

    protected boolean validateLastName() {
        return FormSupport.setFieldValid(mLastNameEdit, ValidationSupport.isNameValid(FormSupport.getEditTextString(mLastNameEdit)));
    }

    protected boolean validateEmailMobile() {
        return FormSupport.setFieldValid(mEmailMobileEdit, ValidationSupport.isEmailValid(FormSupport.getEditTextString(mEmailMobileEdit)));
    }

    protected boolean validatePassword() {
        return FormSupport.setFieldValid(mPasswordEdit, ValidationSupport.isPasswordValid(FormSupport.getEditTextString(mPasswordEdit)));
    }

    protected void buttonState(boolean enable) {
        // Called by validateAll with the combined result, so the button follows the form's
        // validity after every edit.
        if (enable) {
            ViewSupport.ena(mRegisterButton);
        } else {
            ViewSupport.dis(mRegisterButton);
        }
    }

    protected boolean validateAll() {
        boolean valid = true;

        // Uses &= rather than && so every validator runs and marks its field. If the first name is
        // empty and the rest are valid, valid becomes false at this step, yet the other three
        // fields are still checked and marked.
        valid &= validateFirstName();
        valid &= validateLastName();
        valid &= validateEmailMobile();
        valid &= validatePassword();

        buttonState(valid);

        return valid;
    }

    @Override
    protected void injectThis() {
        ((CalverexApplication) getActivity().getApplication()).getAppMainComponent().inject(this);
    }
}
