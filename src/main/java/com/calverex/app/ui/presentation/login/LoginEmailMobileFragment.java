/*
 * Provides the login form that takes an email or mobile number plus a password and is pushed over
 * the activity's content. Every text change revalidates both fields and enables or disables the
 * login button, and a click validates once more before sending the request to the injected
 * UserRepository. The result arrives later as Otto events. Their handlers dismiss the progress
 * dialog shown at request time, then either open home as a fresh task or show an error dialog. A
 * forgotten-password link stacks the reset screen on top with its own back-stack entry.
 */
package com.calverex.app.ui.presentation.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.calverex.app.domain.entities.LocationData;
import com.calverex.app.domain.events.LoginDidEndEvent;
import com.calverex.app.domain.events.LoginErrorEvent;
import com.calverex.app.ui.presentation.common.ErrorDialogFragment;
import com.calverex.app.ui.presentation.common.ProgressDialogFragment;
import com.calverex.app.ui.presentation.common.UnexpectedErrorDialogFragment;
import com.calverex.app.ui.presentation.home.HomeActivity;
import com.calverex.app.utils.BundleBuilder;
import com.calverex.app.utils.FormSupport;
import com.calverex.app.utils.ValidationSupport;
import com.calverex.app.utils.ViewSupport;
import com.calverex.app.viewmodel.mapper.LocationDataMapper;
import com.google.android.gms.auth.api.credentials.Credential;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

public class LoginEmailMobileFragment extends EmailFormFragment implements View.OnClickListener {

	/**
	 * Argument key under which createArgs stores the business-login flag.
	 */
	private static final String EXTRA_IS_BUSINESS = "extra_is_business_login";

	private AutoCompleteTextView mEmailMobileEdit;
	private EditText mPasswordEdit;
	private Button mLoginButton;

	@Inject
	UserRepository repository;

	/**
	 * Packs the business-login flag into a bundle under EXTRA_IS_BUSINESS, for use as fragment
	 * arguments.
	 */
	public static Bundle createArgs(final boolean isDefaultBusiness) {
		return new BundleBuilder().addBoolean(EXTRA_IS_BUSINESS, isDefaultBusiness).build();
	}

	public static LoginEmailMobileFragment newInstance() {
		final LoginEmailMobileFragment fragment = new LoginEmailMobileFragment();
		return fragment;
	}

	@Override
	protected String getScreenName() {
		return getString(R.string.event_screen_login);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Calls the inherited credential hint prompt during creation, before any view has been
		// inflated.
		promptCredentialsHint();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View fragView = inflater.inflate(R.layout.frag_login_both, container, false);
		return fragView;
	}

	@Override
	void populateCredentials(final Credential credential) {
		// Copies only the credential's id into the email/mobile field and leaves the password to
		// the user. The change fires mWatcher, so the button state updates. mEmailMobileEdit must
		// already be set by onViewCreated.
		mEmailMobileEdit.setText(credential.getId());
	}

	@Override
	public void onViewCreated(final View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
		mEmailMobileEdit = v.findViewById(R.id.frag_user_profile_edit_emailmobile);
		// Both edit fields share one watcher, so editing either one revalidates the whole form.
		mEmailMobileEdit.addTextChangedListener(mWatcher);

		mPasswordEdit = v.findViewById(R.id.frag_user_profile_edit_password);
		mPasswordEdit.addTextChangedListener(mWatcher);

		mLoginButton = v.findViewById(R.id.frag_login_login_button);
		mLoginButton.setOnClickListener(this);

		final TextView forgotPassText = v.findViewById(R.id.frag_login_forgot_password_text);
		forgotPassText.setOnClickListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle(R.string.activity_name_login);
		// Validates once the activity exists, so the button starts in the state that matches the
		// fields' current content before any typing.
		validateAll();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.frag_login_login_button:
			// Validates again at click time, so the request is sent only when both fields pass.
			if (validateAll()) {
				startLoginRequest();
			}
			break;
		case R.id.frag_login_forgot_password_text:
			startForgotPassword();
			break;

		}
	}

	protected void startLoginRequest() {
		// The progress dialog posted here stays until onLoginDidFinish or onLoginError posts its
		// dismissal.
		postUiRunnable(ProgressDialogFragment.newInstanceRunnable(getChildFragmentManager(), R.string.dialog_logging_in, null));
		final String emailMobile = FormSupport.getEditTextString(mEmailMobileEdit);
		final String password = FormSupport.getEditTextString(mPasswordEdit);
		final LocationData locationData = LocationDataMapper.map(null);
		// Chooses the endpoint by the form of the input. A value that passes the mobile check goes
		// to mobile login, and anything else, including an email address, goes to email login.
		if (ValidationSupport.isMobileValid(emailMobile)) {
			repository.loginWithMobileAndPassword(emailMobile, password, locationData);
		} else {
			repository.loginWithEmailAndPassword(emailMobile, password, locationData);
		}
	}

	@Subscribe
	public void onLoginDidFinish(final LoginDidEndEvent event) {
		if (event != null) {
			postUiRunnable(ProgressDialogFragment.newDismissRunnable(getChildFragmentManager()));
			if (event.isLoginOK()) {
				navigateToHome();
			} else {
				postUiRunnable(UnexpectedErrorDialogFragment.newInstanceRunnable(getChildFragmentManager()));
			}
		}
	}

	private void navigateToHome() {
		final Intent intent = HomeActivity.getIntent(getActivity());
		// NEW_TASK with CLEAR_TASK starts home as the root of a new task and drops the login
		// screens, so Back cannot return here.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	@Subscribe
	public void onLoginError(final LoginErrorEvent event) {
		postUiRunnable(ProgressDialogFragment.newDismissRunnable(getChildFragmentManager()));
		postUiRunnable(ErrorDialogFragment.newInstanceRunnable(getActivity().getSupportFragmentManager(), event.getErrorMessage()));
	}

	protected void startForgotPassword() {
		addResetPasswordFragment();
		tracker.setElement("forgotten-password").setAction(getString(R.string.event_action_click)).send();
	}

	private void addResetPasswordFragment() {
		final Fragment fragment = ResetPasswordEmailMobileFragment.newInstance();
		// Adds the reset screen over the activity content instead of replacing this one, and puts
		// the transaction on the back stack so Back pops it with the slide-down exit. The 0 means
		// no animation when this screen reappears.
		getActivity().getSupportFragmentManager()
				.beginTransaction()
				.setCustomAnimations(R.anim.slide_up_in, R.anim.nothing, 0, R.anim.slide_down_out)
				.add(android.R.id.content, fragment).addToBackStack(null)
				.commit();

	}

	protected boolean validateEmailMobile() {
		// The validation result goes to setFieldValid, and its return value is what this method
		// passes on.
		return FormSupport.setFieldValid(mEmailMobileEdit, ValidationSupport.isMobileOrEmailValid(FormSupport.getEditTextString(mEmailMobileEdit)));
	}

	protected boolean validatePassword() {
		return FormSupport.setFieldValid(mPasswordEdit, ValidationSupport.isPasswordValid(FormSupport.getEditTextString(mPasswordEdit)));
	}

	protected void buttonState(final boolean enable) {
		if (enable) {
			ViewSupport.ena(mLoginButton);
		} else {
			ViewSupport.dis(mLoginButton);
		}
	}

	/**
	 * Initialised at construction, so it already exists when onViewCreated registers it on both
	 * fields.
	 */
	private final TextWatcher mWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
			validateAll();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}

	};

	protected boolean validateAll() {
		boolean valid = validateEmailMobile();
		// Uses &= instead of && so the password is still validated and marked when the
		// email/mobile field has already failed.
		valid &= validatePassword();
		buttonState(valid);
		return valid;
	}

	@Override
	protected void injectThis() {
		((CalverexApplication) getActivity().getApplication()).getAppMainComponent().inject(this);
	}

}
