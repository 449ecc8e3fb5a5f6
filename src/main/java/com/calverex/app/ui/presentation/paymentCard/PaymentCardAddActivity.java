/*
 * Screen where the user types or scans a card, which Braintree tokenizes; the nonce goes to the
 * presenter, which then saves the card or books a task with it. In onResume the presenter joins
 * the bus and asks for a client token, and the token event calls setupBraintree, which builds the
 * Braintree fragment and attaches nonce, error and cancel listeners. Submitting from the keyboard
 * or the add button shows progress and locks the form. A card-added or task-booked event then
 * finishes with RESULT_OK, while an error unlocks the form again. A camera permission flow starts
 * card.io to fill in the card number.
 */
package com.calverex.app.ui.presentation.paymentCard;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.calverex.app.CalverexApplication;
import com.calverex.app.R;
import com.calverex.app.domain.BusProvider;
import com.calverex.app.domain.PaymentRepository;
import com.calverex.app.domain.TaskRepository;
import com.calverex.app.domain.UserRepository;
import com.calverex.app.domain.events.CardAddedEvent;
import com.calverex.app.domain.events.NetworkErrorEvent;
import com.calverex.app.domain.events.TaskBookedEvent;
import com.calverex.app.permission.PermissionActionFactory;
import com.calverex.app.permission.PermissionPresenter;
import com.calverex.app.ui.presentation.common.BaseCompatActivity;
import com.calverex.app.ui.presentation.common.ErrorDialogFragment;
import com.calverex.app.ui.presentation.common.ProgressDialogFragment;
import com.calverex.app.ui.presentation.common.UnexpectedErrorDialogFragment;
import com.calverex.app.utils.BundleBuilder;
import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.Card;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.CardBuilder;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.braintreepayments.cardform.OnCardFormSubmitListener;
import com.braintreepayments.cardform.utils.CardType;
import com.braintreepayments.cardform.view.CardForm;
import com.crashlytics.android.Crashlytics;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

public class PaymentCardAddActivity extends BaseCompatActivity implements PaymentAdder,
        PermissionPresenter.PermissionCallbacks {

    /**
     * Intent extra holding the task to book; when it is absent the presenter saves the card
     * instead of booking.
     */
    public static final String BUNDLE_EXTRA_TASK_ID = "bundle_extra_task_id";

    @Inject
    PaymentRepository paymentRepository;

    @Inject
    TaskRepository taskRepository;

    @Inject
    UserRepository userRepository;

    @Inject
    BusProvider busProvider;

    private CardForm cardForm;

    private PaymentCardAddPresenter presenter;

    private View addCardBtn;
    /**
     * Stays null until a valid client token arrives; submit checks for this and only logs when it
     * is missing.
     */
    private BraintreeFragment braintreeFragment;

    private PermissionPresenter permissionsPresenter;

    /**
     * Builds the extras for launching this screen, e.g. createArgs("42") gives a bundle whose task
     * id extra is "42".
     */
    public static final Bundle createArgs(String taskId) {
        BundleBuilder builder = new BundleBuilder();
        builder.addString(BUNDLE_EXTRA_TASK_ID, taskId);
        return builder.build();
    }


    @Override
    protected String getScreenName() {
        return getString(R.string.event_screen_payment_add);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.frag_payment_add_card);
        String taskId = null;
        // Without the extra, taskId stays null, which the presenter reads as add-card mode rather
        // than booking.
        if(getIntent().hasExtra(BUNDLE_EXTRA_TASK_ID)) {
            taskId = getIntent().getExtras().getString(BUNDLE_EXTRA_TASK_ID);
        }

        // The presenter reads the injected repositories in its constructor, so those fields must
        // already be set when this line runs.
        presenter = new PaymentCardAddPresenter(this, paymentRepository, taskRepository,
                userRepository, taskId, busProvider);
        permissionsPresenter = new PermissionPresenter(PermissionActionFactory.getPermissionActionImpl(this), this);
        setupLayout();
    }

    private void setupLayout() {
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        cardForm = findViewById(R.id.bt_card_form);
        // Makes card number, expiry, CVV and postal code all required, with the keyboard action
        // labelled Add Card.
        cardForm
                .setRequiredFields(this, true, true, true, true, "Add Card");
        cardForm.setOnCardFormSubmitListener(new OnCardFormSubmitListener() {
            @Override
            public void onCardFormSubmit() {
                // An invalid form does nothing here; submit checks validity once more.
                if (cardForm.isValid()) {
                    submit();
                }
            }
        });

        addCardBtn = findViewById(R.id.frag_add_card_button);
        addCardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fires the form's GO editor action so the button takes the same route as pressing
                // GO on the keyboard, ending in the submit listener.
                cardForm.onEditorAction(null, EditorInfo.IME_ACTION_GO, null);
                tracker.setElement("add")
                        .setAction(getString(R.string.event_action_click))
                        .send();
            }
        });

        findViewById(R.id.frag_cards_add_with_cardio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the permission flow; the outcome arrives through permissionAccepted,
                // permissionDenied or showRationale.
                permissionsPresenter.requestCameraPermission();
            }
        });
    }

    /**
     * Runs for each token event the presenter receives; every call replaces the fragment field and
     * attaches a new set of listeners to the new fragment.
     */
    @Override
    public void setupBraintree(String paymentClientToken) {

        try {
            braintreeFragment = BraintreeFragment.newInstance(this, paymentClientToken);
        } catch (InvalidArgumentException exception) {
            // Without a usable token there is no fragment to listen to; the next resume fetches
            // a new token.
            return;
        }

        // A nonce from tokenizing goes to the presenter, which either adds the card or books the
        // task.
        braintreeFragment.addListener(new PaymentMethodNonceCreatedListener() {
            @Override
            public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
                presenter.onCardAdded(paymentMethodNonce.getNonce());
            }
        });

        braintreeFragment.addListener(new BraintreeErrorListener() {
            @Override
            public void onError(Exception error) {
                tracker.setElement("add")
                        .setAction(getString(R.string.event_action_fail))
                        .send();
                // The card was not taken: as for any error without a message, the progress goes, the
                // form takes input again and the generic error shows.
                PaymentCardAddActivity.this.onError(null);
            }
        });

        braintreeFragment.addListener(new BraintreeCancelListener() {
            @Override
            public void onCancel(int requestCode) {
                tracker.setElement("add")
                        .setAction(getString(R.string.event_action_close))
                        .send();
                // A cancel only posts the generic error dialog; it does not dismiss the progress
                // dialog or re-enable the form as onError does.
                postUiRunnable(UnexpectedErrorDialogFragment.newInstanceRunnable(getSupportFragmentManager()));
            }
        });
    }

    @Override
    public void onError(String msg) {
        // The progress dialog is dismissed first and the form takes input again. A blank message
        // falls back to the generic error dialog.
        postUiRunnable(ProgressDialogFragment.newDismissRunnable(getSupportFragmentManager()));
        cardForm.setEnabled(true);
        addCardBtn.setEnabled(true);
        if(!TextUtils.isEmpty(msg)) {
            postUiRunnable(ErrorDialogFragment.newInstanceRunnable(getSupportFragmentManager(), msg));
        } else {
            postUiRunnable(UnexpectedErrorDialogFragment.newInstanceRunnable(getSupportFragmentManager()));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter registers and requests a token before this activity joins the bus.
        presenter.onResume();
        busProvider.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
        busProvider.unregister(this);
    }

    @Override
    public String getAndroidDeviceId() {
        return Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }


    @Override
    public String getCardType() {
        // The type is derived from the typed number; when it is not recognised, the string PAYPAL
        // is returned in place of a card type name.
        CardType type = CardType.forCardNumber(cardForm.getCardNumber());
        return (type == CardType.UNKNOWN ? "PAYPAL" : type.toString());
    }

    /**
     * Either this event or a task-booked event ends the screen with RESULT_OK; onTaskBooked also
     * passes an empty result intent.
     */
    @Subscribe
    public void onCardAdded(CardAddedEvent event) {
        if (event != null) {
            tracker.setElement("add")
                    .setAction(getString(R.string.event_action_success))
                    .send();
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Subscribe
    public void onTaskBooked(TaskBookedEvent event) {
        if (event != null) {
            tracker.setElement("add")
                    .setAction(getString(R.string.event_action_success))
                    .send();
            Intent returnIntent = new Intent();
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        }
    }

    @Subscribe
    public void onNetworkError(NetworkErrorEvent event) {
        // A null event or a blank message falls back to the generic dialog. The presenter handles
        // the same event through onError, which also unlocks the form.
        if(event != null && !TextUtils.isEmpty(event.getErrorMessage())) {
            postUiRunnable(ErrorDialogFragment.newInstanceRunnable(getSupportFragmentManager(), event.getErrorMessage()));
        } else {
            postUiRunnable(UnexpectedErrorDialogFragment.newInstanceRunnable(getSupportFragmentManager()));
        }
    }

    private void submit() {
        if (cardForm.isValid()) {
            setUIForSubmit();
            // Null means no valid token has arrived yet; the attempt is only logged.
            if (braintreeFragment != null) {
                CardBuilder cardBuilder = getCardBuilder(cardForm.getCardNumber(), cardForm.getCvv(),
                        cardForm.getExpirationMonth(), cardForm.getExpirationYear(), cardForm.getPostalCode());
                // Tokenizing is asynchronous; the outcome comes back through the nonce, error or
                // cancel listener set in setupBraintree.
                Card.tokenize(braintreeFragment, cardBuilder);
            } else {
                Crashlytics.log(Log.ERROR, "PaymentCardAdd", "Braintree object is null and shouldn't");
            }
        }
    }

    private void setUIForSubmit() {
        // Paired with the dismiss runnable posted in onError.
        postUiRunnable(ProgressDialogFragment.newInstanceRunnable(getSupportFragmentManager(), R.string.dialog_adding_card, null));
        cardForm.setEnabled(false);
        addCardBtn.setEnabled(false);
    }

    /**
     * Copies the form's strings into the builder unchanged.
     */
    private CardBuilder getCardBuilder(String cardNumber, String cvv, String expirationMonth, String expirationYear, String postcode) {
        return new CardBuilder().cardNumber(cardNumber)
                .cvv(cvv)
                .expirationMonth(expirationMonth)
                .expirationYear(expirationYear)
                .postalCode(postcode);
    }

    @Override
    protected void injectThis() {
        ((CalverexApplication) getApplication()).getAppMainComponent().inject(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // The permission presenter maps the grant results onto the three callbacks below.
        permissionsPresenter.checkGrantedPermission(grantResults, permissions);
    }

    @Override
    public void permissionAccepted(int actionCode) {
        // Camera access granted, so the card scanner (card.io) starts.
        startActivityForResult(new Intent(this, io.card.payment.CardIOActivity.class), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scanned card fills the form's number field.
        if (data != null && data.hasExtra(io.card.payment.CardIOActivity.EXTRA_SCAN_RESULT)) {
            // card.io returns a CreditCard parcelable; only its number is copied, so expiry and
            // CVV are left for the user to type.
            final io.card.payment.CreditCard card = data.getParcelableExtra(io.card.payment.CardIOActivity.EXTRA_SCAN_RESULT);
            ((TextView) cardForm.findViewById(R.id.bt_card_form_card_number)).setText(card.cardNumber);
        }
    }

    @Override
    public void permissionDenied(int actionCode) {
        showSnackBarPermissionMessage(getString(R.string.permission_camera_deny_message));
    }

    @Override
    public void showRationale(int actionCode) {
        // No rationale screen is shown; the permission is requested again at once.
        permissionsPresenter.requestCameraPermissionAfterRationale();
    }

    private void showSnackBarPermissionMessage(String message) {
        Snackbar snackbar = Snackbar.make(
                findViewById(R.id.frag_user_profile_names_layout),
                message,
                Snackbar.LENGTH_LONG);
        snackbar.setAction(R.string.snackbar_settings, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens this app's page in the system settings so the user can grant the camera
                // permission by hand.
                Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                i.setData(Uri.parse("package:com.calverex.app"));
                startActivity(i);
            }
        });
        snackbar.show();
    }

}
