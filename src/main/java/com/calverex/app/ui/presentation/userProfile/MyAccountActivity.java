/*
 * Shows and edits the current user's profile and hosts account actions such as logout, referral
 * sharing, payment cards, password, promo code and help screens. onCreate fills the form from the
 * user the repository already holds, then asks the repository for fresh details, which arrive as
 * bus events while the activity is registered between onResume and onPause. Text edits mark the
 * form dirty and revalidate it. A save validates the form, sends a copy of the loaded user with
 * the form values applied, and finishes the activity when the update event arrives. The saving
 * flag ties update and error events to a pending save, and the dirty flag decides whether back
 * asks before leaving.
 */
package com.calverex.app.ui.presentation.userProfile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.calverex.app.CalverexApplication;
import com.calverex.app.R;
import com.calverex.app.domain.BusProvider;
import com.calverex.app.domain.UserRepository;
import com.calverex.app.domain.entities.GoogleGeocode;
import com.calverex.app.domain.entities.LocationData;
import com.calverex.app.domain.entities.PhoneNumbers;
import com.calverex.app.domain.entities.User;
import com.calverex.app.domain.entities.UserPlaces;
import com.calverex.app.domain.events.NetworkErrorEvent;
import com.calverex.app.domain.events.TaskLocationChangedEvent;
import com.calverex.app.domain.events.UserDetailsReadyEvent;
import com.calverex.app.domain.events.UserDetailsUpdatedEvent;
import com.calverex.app.service.CloudinaryAvatarUploadService;
import com.calverex.app.ui.presentation.common.BaseCompatActivity;
import com.calverex.app.ui.presentation.common.ErrorDialogFragment;
import com.calverex.app.ui.presentation.common.PhotoPicker;
import com.calverex.app.ui.presentation.common.ProgressDialogFragment;
import com.calverex.app.ui.presentation.common.UnexpectedErrorDialogFragment;
import com.calverex.app.ui.presentation.jobcreator.JobMapActivity;
import com.calverex.app.ui.presentation.login.OnBoardingActivity;
import com.calverex.app.ui.presentation.paymentCard.PaymentCardsListActivity;
import com.calverex.app.utils.CroutonSupport;
import com.calverex.app.utils.DateSupport;
import com.calverex.app.utils.FormSupport;
import com.calverex.app.utils.QLog;
import com.calverex.app.utils.ValidationSupport;
import com.calverex.app.utils.ViewSupport;
import com.calverex.app.viewmodel.UserPhoto;
import com.helpshift.Helpshift;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.util.List;

import javax.inject.Inject;

/**
 * Acts as the callback target for the date picker, the save-or-discard dialog, the photo picker
 * and app bar scroll offsets; each interface is answered by methods further down.
 */
public class MyAccountActivity extends BaseCompatActivity
        implements DatePickerDialogFragment.DatePickerCallbacks, SaveProfileDialogFragment.SaveDialogCallback, PhotoPicker.PhotoPickerListener, AppBarLayout.OnOffsetChangedListener {

    /**
     * Tag for the save-or-discard dialog shown from onBackPressed.
     */
    private static final String TAG_DIALOG = "TAG_FRAGMENT_DIALOG";
    /**
     * bus and userRepository are filled by injectThis through the application's component;
     * onCreate already relies on userRepository.
     */
    @Inject
    BusProvider bus;
    @Inject
    UserRepository userRepository;
    /**
     * The view fields are filled by ButterKnife.inject in onCreate and must stay package-visible,
     * because the view injector writes them directly.
     */
    @InjectView(R.id.frag_user_profile_portrait_image)
    ImageView mUserCircleView;
    @InjectView(R.id.frag_user_profile_edit_first_name)
    EditText mFirstNameEdit;
    @InjectView(R.id.frag_user_profile_edit_last_name)
    EditText mLastNameEdit;
    @InjectView(R.id.frag_user_profile_edit_birth)
    EditText mBirthEdit;
    @InjectView(R.id.frag_user_profile_edit_address)
    EditText mAddressEdit;
    @InjectView(R.id.frag_user_profile_edit_email)
    EditText mEmailEdit;
    @InjectView(R.id.frag_user_profile_logout_button)
    Button mLogoutButton;

    @InjectView(R.id.frag_user_profile_mobile_button)
    TextView mMobileLabel;
    @InjectView(R.id.ref_code)
    TextView refCode;
    @InjectView(R.id.ref_description)
    TextView refDesc;

    @InjectView(R.id.imageView9)
    View changePasswordIcon;
    @InjectView(R.id.frag_user_profile_edit_password)
    View changePasswordField;

    @InjectView(R.id.main_toolbar)
    Toolbar toolbar;
    @InjectView(R.id.main_appbar)
    AppBarLayout appBarLayout;
    @InjectView(R.id.main_collapsing)
    CollapsingToolbarLayout collapsingToolbarLayout;


    /**
     * Last user shown in the form. It is null until the first load and is the base that
     * getUpdatedUser copies; the share, copy, help and toolbar title code read it too.
     */
    private User mUser;
    /**
     * Both menu items stay null until onCreateOptionsMenu runs, which makes setFormDirty and
     * setFormClean do nothing before then.
     */
    private MenuItem mSaveButton;
    private MenuItem menuDummy;
    /**
     * dirty makes back ask before leaving; saving is true from a validated save until its success
     * or error event arrives.
     */
    private boolean dirty;
    private boolean saving;
    /**
     * Last geocode result from TaskLocationChangedEvent, used to rebuild the user's places when
     * the address changes on save.
     */
    private GoogleGeocode.Result prediction;


    /**
     * Shared by the email, name and birth fields. Every edit marks the form dirty and re-runs the
     * four field validators, so error states follow the typing. Calls to setText from code trigger
     * it too.
     */
    private final TextWatcher mWatcherCommon = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            setFormDirty();
            validateFirstName();
            validateLastName();
            validateBirthdate();
            validateEmail();
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            /* interface method */
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            /* interface method */
        }
    };

    public boolean isDirty() {
        return dirty;
    }

    @Override
    public void onBackPressed() {
        // The dialog answers through onPositiveClicked (leave without saving) or
        // onNegativeClicked (stay on this screen).
        if (isDirty()) {
            final FragmentManager fm = getSupportFragmentManager();
            final SaveProfileDialogFragment dialogFragment = new SaveProfileDialogFragment();
            dialogFragment.show(fm, TAG_DIALOG);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPositiveClicked() {
        finish();
    }

    @Override
    public void onNegativeClicked() {
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.event_screen_account);
    }

    /**
     * Views must be injected before setupActionBar and setupLayout touch them. The menu does not
     * exist yet at this point, so the text set while filling the form here cannot mark it dirty.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_user_edit_profile);
        ButterKnife.inject(this);
        setupActionBar();
        setupLayout();
        onDataLoaded(userRepository.getCurrentUser()); // populate ui without waiting for the network ( only when we have local details )
        userRepository.getMyInfo();

        // A caller can open this screen with the ACTION_LOGOUT extra to force a logout; the toast
        // tells the user why, and executeLogout moves on to onboarding.
        Intent intent = getIntent();
        if (intent.hasExtra("ACTION_LOGOUT")) {
            Toast.makeText(this, "Session expired, please login again", Toast.LENGTH_LONG).show();
            executeLogout();
        }

    }

    /**
     * Birth and address fields are made non-focusable so that taps go to their click handlers, the
     * date picker and the map, instead of opening the keyboard. The address field is not watched
     * by mWatcherCommon; its click handler marks the form dirty instead.
     */
    private void setupLayout() {
        mUserCircleView.setClickable(true);
        mBirthEdit.setFocusable(false);
        mBirthEdit.setNextFocusDownId(R.id.frag_user_profile_edit_address);
        mAddressEdit.setFocusable(false);
        mAddressEdit.setNextFocusDownId(R.id.frag_user_profile_i_can_button);
        appBarLayout.addOnOffsetChangedListener(this);
        addTextChangedListener(mWatcherCommon, mEmailEdit, mFirstNameEdit, mLastNameEdit, mBirthEdit);
    }

    private void setupActionBar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
    }

    /**
     * Bus events are received only while the activity is resumed; the detail, update and error
     * events that arrive while it is paused do not reach it.
     */
    @Override
    public void onResume() {
        super.onResume();
        bus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        bus.unregister(this);
    }


    /**
     * Keeps the result so that getUpdatedUser can rebuild places, and shows its formatted address.
     * The event is ignored when the views are not bound or it carries no result.
     */
    @Subscribe
    public void onGeocodeReady(TaskLocationChangedEvent event) {
        if (mAddressEdit != null && event.getResult() != null) {
            prediction = event.getResult();
            mAddressEdit.setText(prediction.getFormattedAddress());
        }
    }

    /**
     * Converts the picker's day, month and year to a millisecond timestamp and passes it to the
     * timestamp overload.
     */
    @Override
    public void onDatePickerDateSet(int year, int monthOfYear, int dayOfMonth) {
        onDatePickerDateSet(DateSupport.getDayMonthYearToMillisTime(year, monthOfYear, dayOfMonth));
    }

    /**
     * Non-positive timestamps are ignored and leave the field as it is. Writing the text also
     * fires mWatcherCommon, which revalidates the form.
     */
    @Override
    public void onDatePickerDateSet(long unixTimeStamp) {
        if (unixTimeStamp > 0) {
            setFormDirty();
            mBirthEdit.setText(DateSupport.getMillisTimeToDayMonthYear(unixTimeStamp));
        }
    }

    /**
     * Keeps the save and placeholder items so that the dirty and clean states can switch their
     * visibility.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.refactor_profile, menu);
        mSaveButton = menu.findItem(R.id.menu_action_save);
        menuDummy = menu.findItem(R.id.menu_dummy);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Returns true for the three items handled here; any other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            case R.id.menu_action_save:
                // Only a save that passed validation marks the form clean, so after a failed
                // validation, back still asks to save.
                if (clickSaveUser()) {
                    setFormClean();
                }
                break;
            case R.id.menu_send_feedback:
                helpShiftOpenHelp();
                break;
            // Up navigation leaves through NavUtils and does not pass through onBackPressed, so it
            // shows no save dialog.
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    /**
     * Passes the loaded user to Helpshift before opening the conversation; with no user loaded,
     * setup is skipped and the conversation opens anyway.
     */
    private void helpShiftOpenHelp() {

        helpShiftSetup(mUser);

        Helpshift.showConversation(getActivity());
    }

    /**
     * The identifier is set only when the id is non-empty, while name and email are always sent,
     * with null replaced by an empty string. Any exception from Helpshift is logged, so the help
     * screen still opens.
     */
    private void helpShiftSetup(User owner) {

        if (owner != null) {

            String ownerId = owner.getIdString();
            String ownerFirstName = owner.getFirstName();
            String ownerEmail = owner.getEmail();

            try {

                if (!TextUtils.isEmpty(ownerId)) {
                    Helpshift.setUserIdentifier(ownerId);
                }
                if (ownerFirstName == null) {
                    ownerFirstName = "";
                }
                if (ownerEmail == null) {
                    ownerEmail = "";
                }
                Helpshift.setNameAndEmail(ownerFirstName, ownerEmail);

            } catch (Exception e) {
                QLog.e("Error setting up helpshift", e);
            }
        }
    }

    /**
     * Clears the dirty flag, but only once the menu exists. Both this and setFormDirty show the
     * save item and hide the placeholder; only the flag differs.
     */
    private void setFormClean() {
        if (mSaveButton != null) {
            dirty = false;
            mSaveButton.setVisible(true);
            menuDummy.setVisible(false);
        }
    }

    private void setFormDirty() {
        if (mSaveButton != null) {
            dirty = true;
            mSaveButton.setVisible(true);
            menuDummy.setVisible(false);
        }
    }

    /**
     * Applies fresh user details; onDataLoaded ignores a user equal to the one already shown.
     */
    @Subscribe
    public void onUserDetailsReady(UserDetailsReadyEvent event) {
        if (event != null) {
            onDataLoaded(event.getUser());
        }
    }

    protected void enableViews() {
        ViewSupport.ena(mFirstNameEdit, mLastNameEdit,
                mBirthEdit, mAddressEdit, mEmailEdit,
                mLogoutButton);
    }

    /**
     * Builds the user to send on save. It returns null when nothing is loaded; otherwise it
     * returns a clone of mUser in which each field that shouldUseField accepts takes the form
     * value.
     */
    protected User getUpdatedUser() {
        User user = null;
        if (mUser == null) {
            return user;
        } else {
            user = mUser.clone();
            if (FormSupport.shouldUseField(mFirstNameEdit)) {
                user.setFirstName(FormSupport.getEditTextString(mFirstNameEdit));
            }
            if (FormSupport.shouldUseField(mLastNameEdit)) {
                user.setLastName(FormSupport.getEditTextString(mLastNameEdit));
            }
            // The birth date is replaced only when the text parses to a positive timestamp, so an
            // empty or unparsable field keeps the stored date.
            long birthDateLong = 0;
            if (FormSupport.shouldUseField(mBirthEdit) && (birthDateLong =
                    DateSupport.getDayMonthYearToMillisTime(FormSupport.getEditTextString(mBirthEdit)))
                    > 0) {
                user.setBirthDate(birthDateLong);
            }
            if (FormSupport.shouldUseField(mAddressEdit)) {
                LocationData userAddress = user.getAddress();
                if (userAddress == null) {
                    userAddress = new LocationData();
                }
                // The address is replaced only when the text differs from the stored one. With
                // stored A and field A, the old places stay; with field B, the new text is set and
                // places are rebuilt from the last prediction. A missing address object is created
                // first.
                if (FormSupport.getEditTextString(mAddressEdit) == null || !FormSupport.getEditTextString(mAddressEdit).equals(userAddress.getAddress())) {
                    userAddress.setAddress(FormSupport.getEditTextString(mAddressEdit));
                    user.setAddress(userAddress);
                    user.setPlaces(new UserPlaces(prediction));
                }
            }
            if (FormSupport.shouldUseField(mEmailEdit)) {
                user.setEmail(FormSupport.getEditTextString(mEmailEdit));
            }
        }
        return user;
    }


    /**
     * Marks the form dirty before opening the map with the current address text; the field itself
     * is updated by onGeocodeReady when a TaskLocationChangedEvent arrives.
     */
    @OnClick(R.id.frag_user_profile_edit_address)
    protected final void onClickAddressEditText() {
        setFormDirty();
        String locationString = FormSupport.getEditTextString(mAddressEdit);
        Intent i = new Intent(getActivity(), JobMapActivity.class);
        i.putExtra(JobMapActivity.EXTRA_LOCATION, locationString);
        startActivity(i);
    }

    /**
     * Seeds the picker with the date parsed from the current field text; this activity receives
     * the result as DatePickerCallbacks.
     */
    @OnClick(R.id.frag_user_profile_edit_birth)
    protected final void onClickBirthdateEditText() {
        String birthDateString = FormSupport.getEditTextString(mBirthEdit);
        long birthDateUnixTime = DateSupport.getDayMonthYearToMillisTime(birthDateString);
        DatePickerDialogFragment datePickerDialogFragment =
                DatePickerDialogFragment.newInstance(birthDateUnixTime);
        datePickerDialogFragment.show(getSupportFragmentManager(), "date-picker-dialog");
    }

    /**
     * Asks for confirmation first, and only the positive button logs out. The tracking event is
     * sent when the dialog opens, whatever the answer.
     */
    @OnClick(R.id.frag_user_profile_logout_button)
    protected final void onClickLogout() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.dialog_logout_title))
                .setMessage(getString(R.string.dialog_logout_message))
                .setPositiveButton(getString(R.string.dialog_logout_positive), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        executeLogout();
                    }
                })
                .setNegativeButton(getString(R.string.dialog_logout_negative), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //do nothing, close the dialog
                    }
                });
        builder.create().show();

        tracker.setElement("logout").setAction(getString(R.string.event_action_click)).send();
    }

    /**
     * Logs out of the repository and the analyst, then starts onboarding with CLEAR_TASK and
     * NEW_TASK, so this screen and the rest of its task are removed.
     */
    private void executeLogout() {
        userRepository.logout();
        analyst.dispose();
        analyst.logout();
        final Intent intent = OnBoardingActivity.getIntent(getActivity());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * A long press picks from the gallery and returns true to consume the press, so the plain
     * click, which opens the camera, does not also fire. The picker is added as a fragment with no
     * container and no tag, and it reports back through onPhotosSelected.
     */
    @OnLongClick(R.id.frag_user_profile_portrait_image)
    protected final boolean onLongClickUserProfile() {
        getChildFragmentManager().beginTransaction().add(PhotoPicker.newInstance(PhotoPicker.GALLERY_MODE), null).commit();
        return true;
    }

    @OnClick(R.id.frag_user_profile_portrait_image)
    protected final void onClickUserProfile() {
        getChildFragmentManager().beginTransaction().add(PhotoPicker.newInstance(PhotoPicker.CAMERA_MODE), null).commit();
    }

    @OnClick(R.id.fab)
    protected final void onClickFab() {
        tracker.setElement("invite-friend").setAction(getString(R.string.event_action_click)).send();
        shareRefCode();
    }

    /**
     * Shares the referral code by mail with no recipient: the subject uses the first name and the
     * redeem amount, and the body uses the code and the amount.
     */
    private void shareRefCode() {
        // Nothing to share until a user has loaded.
        if (mUser == null) {
            return;
        }
        sendEmail(null, getString(R.string.share_ref_code_subject, mUser.getFirstName(), mUser.getRedeemAmount()), getString(R.string.share_ref_code_body, mUser.getReferralCode(), mUser.getRedeemAmount()));
    }

    @OnClick(R.id.layout_refcode)
    public void onClickRefCode() {
        tracker.setElement("copy-ref-code").setAction(getString(R.string.event_action_click)).send();
        refCodeCopy();
    }

    /**
     * Copies the referral code to the clipboard and confirms with a toast; nothing happens before
     * a user has loaded.
     */
    private void refCodeCopy() {
        if (mUser == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip =
                ClipData.newPlainText("calverex referral code", mUser.getReferralCode());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(getActivity(), getActivity().getString(R.string.ref_code_copied), Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.frag_user_profile_payment_button)
    protected void onClickPaymentCards() {
        addCardsListFragment();
        tracker.setElement("payment-details").setAction(getString(R.string.event_action_click)).send();
    }

    private void addCardsListFragment() {
        Intent intent = new Intent(this, PaymentCardsListActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.frag_user_profile_mobile_button)
    protected void onClickPhoneNumber() {
        Intent i = new Intent(getActivity(), MobileEditActivity.class);
        startActivity(i);
    }

    @OnClick(R.id.frag_user_profile_edit_password)
    protected void onClickPassword() {
        Intent i = new Intent(getActivity(), PasswordEditActivity.class);
        startActivity(i);

        tracker.setElement("edit-password").setAction(getString(R.string.event_action_click)).send();
    }

    @OnClick(R.id.frag_settings_promo_code)
    protected void onClickPromoCode() {

        Intent myIntent = new Intent(getActivity(), PromoCodeActivity.class);
        startActivity(myIntent);

        tracker.setElement("insert-promocode").setAction(getString(R.string.event_action_click)).send();
    }

    /**
     * Opens the same map screen as the address field, but without the current location extra.
     */
    @OnClick(R.id.frag_profile_select_city)
    protected void onClickSelectCity() {
        Intent myIntent = new Intent(getActivity(), JobMapActivity.class);
        startActivity(myIntent);

        tracker.setElement("select-new-city").setAction(getString(R.string.event_action_click)).send();
    }

    @OnClick(R.id.frag_settings_message)
    protected void onClickMessageCEO() {
        sendEmail(getString(R.string.email_ceo),
                getString(R.string.message_ceo_subject),
                getString(R.string.message_ceo_content));

        tracker.setElement("message-ceo").setAction(getString(R.string.event_action_click)).send();
    }

    @OnClick(R.id.frag_settings_terms)
    protected void onClickTerms() {
        openURL(getString(R.string.terms_url));

        tracker.setElement("terms-and-conditions").setAction(getString(R.string.event_action_click)).send();
    }

    @OnClick(R.id.frag_profile_build_information)
    protected void onClickBuildInfo() {
        Intent myIntent = new Intent(getActivity(), BuildInfoActivity.class);
        startActivity(myIntent);

        tracker.setElement("build-info").setAction(getString(R.string.event_action_click)).send();
    }

    @OnClick(R.id.frag_profile_faq)
    protected void onClickFAQ() {
        Helpshift.showFAQs(getActivity());

        tracker.setElement("faq").setAction(getString(R.string.event_action_click)).send();
    }

    private void openURL(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    /**
     * Each extra is added only when its value is non-empty, so a null recipient leaves the address
     * open in the app the user picks from the chooser.
     */
    private void sendEmail(String to, String subject, String content) {

          /* Create the Intent */
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

          /* Fill it with Data */
        emailIntent.setType("text/plain");
        if (!TextUtils.isEmpty(to)) {
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{to});
        }
        if (!TextUtils.isEmpty(content)) {
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, content);
        }
        if (!TextUtils.isEmpty(subject)) {
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        }


          /* Send it off to the Activity-Chooser */
        startActivity(Intent.createChooser(emailIntent, "Share referral code"));
    }

    /**
     * Ignores null and a user equal to the one already shown, so a repeated load does not refill
     * the form. The form is set clean after it is filled, because filling it runs mWatcherCommon,
     * which marks it dirty once the menu exists.
     */
    protected final void onDataLoaded(User user) {
        if (user != null && !user.equals(mUser)) {
            mUser = user;
            if (!TextUtils.isEmpty(mUser.getAvatar())) {
                setUserPhoto(new UserPhoto(Uri.parse(mUser.getAvatar())));
            }
            populateUserEditTexts(user);
            setFormClean();
            enableViews();
        }
    }

    /**
     * The updated user is built before validation, from the same form values. On success, saving
     * is set before the update so that the update and error events can be matched to this save. On
     * failure the message is chosen in order: email first, then names only when both first and
     * last are invalid, else a generic one. For example, a valid first name with an invalid last
     * name gets the generic message.
     */
    protected final boolean clickSaveUser() {
        boolean ret = false;
        final User newMe = getUpdatedUser();
        if (validateAll()) {
            ret = true;
            saving = true;
            userRepository.update(newMe);
            postUiRunnable(ProgressDialogFragment.newInstanceRunnable(getChildFragmentManager(),
                    R.string.profile_updating, null));
        } else {
            if (!validateEmail()) {
                CroutonSupport.showErrorCrouton(getActivity(), R.string.msg_validation_error_email_mobile, android.R.id.content);
            } else if (!validateFirstName() && !validateLastName()) {
                CroutonSupport.showErrorCrouton(getActivity(), R.string.msg_validation_error_name, android.R.id.content);
            } else {
                CroutonSupport.showErrorCrouton(getActivity(), R.string.msg_validation_error, android.R.id.content);
            }
        }
        return ret;
    }

    /**
     * The progress dialog is dismissed on every update event, but the screen closes only for a
     * pending save whose event carries a body.
     */
    @Subscribe
    public void onUserDetailsUpdated(UserDetailsUpdatedEvent event) {
        postUiRunnable(ProgressDialogFragment.newDismissRunnable(getChildFragmentManager()));
        if (event != null && event.getBody() != null) {
            if (saving) {
                saving = false;
                getActivity().finish();
            }
        }
    }

    /**
     * Network errors are handled here only while a save is pending. A server message is shown when
     * one is present, else a generic error dialog.
     */
    @Subscribe
    public void onErrorUpdating(NetworkErrorEvent event) {
        if (saving) {
            saving = false;
            postUiRunnable(ProgressDialogFragment.newDismissRunnable(getChildFragmentManager()));
            if (event != null && !TextUtils.isEmpty(event.getErrorMessage())) {
                postUiRunnable(ErrorDialogFragment.newInstanceRunnable(getChildFragmentManager(),
                        event.getErrorMessage()));
            } else {
                postUiRunnable(UnexpectedErrorDialogFragment.newInstanceRunnable(getChildFragmentManager()));
            }
        }
    }

    /**
     * The dialogs this screen treats as child fragments are hosted by the activity's support
     * fragment manager.
     */
    private FragmentManager getChildFragmentManager() {
        return getSupportFragmentManager();
    }

    /**
     * Name, address and birth fields are filled only when FormSupport does not report them as
     * populated, so values typed before a refresh survive it. Email is always overwritten, and the
     * mobile label changes only when a mobile number exists. Social network users get the password
     * row hidden.
     */
    protected final void populateUserEditTexts(User user) {
        if (!FormSupport.isEditTextPopulated(mAddressEdit) && user.getAddress() != null) {
            mAddressEdit.setText(user.getAddress().getAddress());
        }
        if (!FormSupport.isEditTextPopulated(mFirstNameEdit)) {
            mFirstNameEdit.setText(user.getFirstName());
        }
        if (!FormSupport.isEditTextPopulated(mLastNameEdit)) {
            mLastNameEdit.setText(user.getLastName());
        }
        if (!FormSupport.isEditTextPopulated(mBirthEdit) && user.getBirthDate() > 0) {
            mBirthEdit.setText(DateSupport.getMillisTimeToDayMonthYear(user.getBirthDate()));
        }
        if (user.isSocialNetworkUser()) {
            changePasswordField.setVisibility(View.GONE);
            changePasswordIcon.setVisibility(View.GONE);
        }
        setMobile(user.getPhoneNumbers());
        mEmailEdit.setText(user.getEmail());
        setRefCode(user);
    }

    private void setRefCode(User user) {
        refCode.setText(user.getReferralCode());
        refDesc.setText(user.getReferralDescription());
    }

    private void setMobile(PhoneNumbers phoneNumbers) {
        if (phoneNumbers != null && !TextUtils.isEmpty(phoneNumbers.getMobile())) {
            mMobileLabel.setText(phoneNumbers.getMobile());
        }
    }

    /**
     * The birth date is not part of this check.
     */
    protected boolean validateAll() {
        // non-short-circuit so every field gets its validity state updated
        boolean valid = validateFirstName();
        valid = valid & validateLastName();
        valid = valid & validateEmail();
        return valid;
    }

    /**
     * Each validator here and below returns true for a field that shouldUseField excludes;
     * otherwise it returns what setFieldValid gives for the check result.
     */
    protected boolean validateBirthdate() {
        return FormSupport.shouldUseField(mBirthEdit) ? FormSupport.setFieldValid(mBirthEdit,
                ValidationSupport.isNameValid(FormSupport.getEditTextString(mBirthEdit))) : true;
    }

    protected boolean validateEmail() {
        return FormSupport.shouldUseField(mEmailEdit) ? FormSupport.setFieldValid(mEmailEdit,
                ValidationSupport.isEmailValid(FormSupport.getEditTextString(mEmailEdit))) : true;
    }


    protected boolean validateFirstName() {
        return FormSupport.shouldUseField(mFirstNameEdit) ?
                FormSupport.setFieldValid(mFirstNameEdit,
                        ValidationSupport.isNameValid(FormSupport.getEditTextString(mFirstNameEdit))) : true;
    }

    protected boolean validateLastName() {
        return FormSupport.shouldUseField(mLastNameEdit) ? FormSupport.setFieldValid(mLastNameEdit,
                ValidationSupport.isNameValid(FormSupport.getEditTextString(mLastNameEdit))) : true;
    }


    private void addTextChangedListener(TextWatcher watcher, TextView... textViews) {
        for (TextView textView : textViews) {
            textView.addTextChangedListener(watcher);
        }
    }

    /**
     * Hands the photo to the upload service by intent, so the upload runs outside this activity.
     */
    public void resizeAndUploadAvatarPhoto(UserPhoto userPhoto) {
        Intent serviceIntent = new Intent(getActivity(), CloudinaryAvatarUploadService.class);
        serviceIntent.putExtra(CloudinaryAvatarUploadService.PHOTO_EXTRA, userPhoto);
        getActivity().startService(serviceIntent);
    }

    @Override
    protected void injectThis() {
        ((CalverexApplication) getApplication()).getAppMainComponent().inject(this);
    }

    private Activity getActivity() {
        return this;
    }

    /**
     * Picasso loads the original photo URI into the portrait, fitted and centred, with the default
     * avatar as placeholder while it loads.
     */
    public void setUserPhoto(UserPhoto userPhoto) {
        Picasso.with(getActivity()).load(userPhoto.getOriginalPhotoUri()).fit().centerInside().placeholder(R.drawable.ic_avatar).into(mUserCircleView);
    }

    /**
     * Only the first selected photo is used: it is shown at once and then uploaded. An empty list
     * does nothing.
     */
    @Override
    public void onPhotosSelected(List<UserPhoto> photos) {
        if (!photos.isEmpty()) {
            final UserPhoto userPhoto = photos.get(0);
            setUserPhoto(userPhoto);
            resizeAndUploadAvatarPhoto(userPhoto);
        }
    }

    /**
     * Fraction of the app bar's scroll range at or past which the toolbar shows a title.
     */
    private static final float PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR = 0.9f;

    /**
     * Converts the offset to a fraction of the total scroll range. For example, a range of 400
     * with offset -380 gives 0.95, while offset -200 gives 0.5.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int maxScroll = appBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs(verticalOffset) / (float) maxScroll;
        handleToolbarTitleVisibility(percentage);
    }

    /**
     * At or above 0.9 the title becomes the upper-cased first name, and below it the title is
     * cleared. The length checks skip setting the same title again on every scroll callback.
     */
    private void handleToolbarTitleVisibility(float percentage) {
        int titleLength = collapsingToolbarLayout.getTitle().length();

        if (percentage >= PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR) {

            if (titleLength==0) {
                collapsingToolbarLayout.setTitle(mUser.getFirstName().toUpperCase());
            }
        } else {

            if (titleLength>0) {
                collapsingToolbarLayout.setTitle("");
            }
        }
    }

}
