/*
 * Shows the current user's saved payment methods and lets the user delete one, make one the
 * default through a two-item dialog, add a card in PaymentCardAddActivity, or add a PayPal billing
 * agreement through Braintree. The presenter is built in onCreate with the injected repositories
 * and the optional task id, and it receives this activity as its PaymentAdder. Repository calls
 * finish later: the activity treats the next UserDetailsReadyEvent as the end of a pending delete
 * or default change, and CardAddedEvent as the end of a PayPal add. Bus events reach it only
 * between onResume and onPause. When a task id is present, a booked task ends the screen with
 * RESULT_OK.
 */
package com.calverex.app.ui.presentation.paymentCard;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.calverex.app.CalverexApplication;
import com.calverex.app.R;
import com.calverex.app.domain.BusProvider;
import com.calverex.app.domain.PaymentRepository;
import com.calverex.app.domain.TaskRepository;
import com.calverex.app.domain.UserRepository;
import com.calverex.app.domain.entities.PaymentCard;
import com.calverex.app.domain.events.CardAddedEvent;
import com.calverex.app.domain.events.TaskBookedEvent;
import com.calverex.app.domain.events.UserDetailsReadyEvent;
import com.calverex.app.ui.presentation.common.BaseCompatActivity;
import com.calverex.app.ui.presentation.common.ErrorDialogFragment;
import com.calverex.app.ui.presentation.common.ProgressDialogFragment;
import com.calverex.app.ui.presentation.common.UnexpectedErrorDialogFragment;
import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.PayPal;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PayPalRequest;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Locale;

import javax.inject.Inject;

public class PaymentCardsListActivity extends BaseCompatActivity implements PaymentAdder {
    /**
     * Used only when PaymentCardAddActivity is started for a result, which happens only when a
     * task id is present; onActivityResult matches on it.
     */
    public static final int REQUEST_CODE_ADD_CARD = 12378;
    /**
     * The same key is read from this activity's intent and forwarded to PaymentCardAddActivity, so
     * the task id travels along with the add flow.
     */
    public static final String BUNDLE_EXTRA_TASK_ID = "bundle_extra_task_id";

    private PaymentCardsListAdapter adapter;
    private BraintreeFragment braintreeFragment;

    /**
     * The list shown by the adapter; it is the same reference passed to setElements, so a clicked
     * row position indexes this list directly.
     */
    private ArrayList<PaymentCard> cards;
    /**
     * Set by deleteCard and cleared by the next UserDetailsReadyEvent, which then shows the
     * removal toast and may pick a new default.
     */
    private boolean waitingForDelete;
    /**
     * Kept after deletion so markFirstOneAsDefault can check whether the removed entry was the
     * default one.
     */
    private PaymentCard deletedCard;
    private boolean waitingForDefault;
    /**
     * Null unless the intent carries BUNDLE_EXTRA_TASK_ID; it decides whether adding a card waits
     * for a result.
     */
    private String taskId;
    private PaymentCardAddPresenter presenter;
    /**
     * Hidden until setupBraintree succeeds; its click listener is attached only there.
     */
    private View paypalBtn;

    @Inject
    PaymentRepository paymentRepository;
    @Inject
    UserRepository userRepository;
    @Inject
    BusProvider busProvider;
    @Inject
    TaskRepository taskRepository;

    @Override
    protected String getScreenName() {
        return getString(R.string.event_screen_payment_details);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_payment_cards);
        this.setupLayout();
        this.setTitle(getString(R.string.profile_payment_cards));

        // Reset on every create so a recreated activity never keeps a task id its new intent
        // lacks.
        taskId = null;
        if (getIntent().hasExtra(BUNDLE_EXTRA_TASK_ID)) {
            taskId = getIntent().getExtras().getString(BUNDLE_EXTRA_TASK_ID);
        }
        // Built here, before onResume calls presenter.onResume.
        presenter = new PaymentCardAddPresenter(this, paymentRepository, taskRepository, userRepository, taskId, busProvider);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
        // Registration is paired with unregister in onPause, so bus events posted while the screen
        // is paused are not delivered to it.
        busProvider.register(this);
        // Refreshing on every resume also shows cards added in PaymentCardAddActivity when it was
        // started without waiting for a result.
        populateAdapter();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
        busProvider.unregister(this);
        // Dismisses any progress dialog left open by a PayPal add, so it does not stay up when the
        // user comes back.
        postUiRunnable(ProgressDialogFragment.newDismissRunnable(getSupportFragmentManager()));
    }

    private void populateAdapter() {
        cards = userRepository.getCurrentUser().getCards();
        adapter.setElements(cards);
    }

    @Subscribe
    public void onUserDetailsReady(UserDetailsReadyEvent event) {
        // The list is refreshed before markFirstOneAsDefault runs, so cards.get(0) reads the list
        // without the deleted entry; deleting default A from [A, B] leaves [B], and B is made
        // default. If both flags are set, this event clears only the default flag.
        populateAdapter();
        if (waitingForDefault) {
            waitingForDefault = false;
            Toast.makeText(this, "Payment Updated", Toast.LENGTH_SHORT).show();
        } else if (waitingForDelete) {
            waitingForDelete = false;
            Toast.makeText(this, "Payment Removed", Toast.LENGTH_SHORT).show();
            markFirstOneAsDefault();
        }
    }

    @Subscribe
    public void onCardAdded(CardAddedEvent event) {
        // Closes the progress dialog opened when the PayPal nonce was created.
        postUiRunnable(ProgressDialogFragment.newDismissRunnable(getSupportFragmentManager()));
        Toast.makeText(this, "PayPal account added successfully", Toast.LENGTH_SHORT).show();
        populateAdapter();
    }

    private void markFirstOneAsDefault() {
        // Acts only if the removed entry was the default and something is left; deleting the last
        // entry leaves no default.
        if (deletedCard != null && deletedCard.isUseAsDefault() && cards.size() > 0) {
            PaymentCard card = cards.get(0);
            card.setUseAsDefault(true);
            paymentRepository.makeDefaultCard(card);
        }
    }

    private void setupLayout() {
        final Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        // Only valid after setSupportActionBar, which installs the toolbar as the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        adapter = new PaymentCardsListAdapter(this, R.layout.element_card_item);
        ListView cardsList = findViewById(android.R.id.list);
        cardsList.setAdapter(adapter);
        // With an empty list the ListView hides itself and shows this view instead.
        cardsList.setEmptyView(findViewById(android.R.id.empty));
        cardsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showOptionsForElement(position);
            }
        });

        View addCard = findViewById(R.id.frag_card_add);
        addCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPaymentAddCardFragment();
                tracker.setElement("add-new")
                        .setAction(getString(R.string.event_action_click))
                        .send();
            }
        });

        // Only looked up here; it stays without a listener until a Braintree token arrives.
        paypalBtn = findViewById(R.id.frag_paypal_add);
    }

    private void addPaymentAddCardFragment() {

        Intent intent = new Intent(this, PaymentCardAddActivity.class);
        // With a task, the add screen's RESULT_OK is caught in onActivityResult and ends this
        // screen as booked too; without one, the new card appears on the next onResume.
        if (taskId != null) {
            intent.putExtra(BUNDLE_EXTRA_TASK_ID, taskId);
            startActivityForResult(intent, REQUEST_CODE_ADD_CARD);
        } else {
            startActivity(intent);
        }
    }

    private void showOptionsForElement(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The order of the string-array entries maps to which: index 0 deletes, index 1 makes the
        // card default.
        builder.setItems(R.array.payment_card_click_options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onOptionSelectedForCard(position, which);
            }
        });
        builder.create().show();
    }

    private void onOptionSelectedForCard(int position, int which) {
        // Any other index does nothing.
        switch (which) {
            case 0:
                deleteCard(position);
                break;
            case 1:
                makeCardDefault(position);
                break;
        }
    }

    private void makeCardDefault(int position) {
        Toast.makeText(this, "Setting Payment", Toast.LENGTH_SHORT).show();
        final PaymentCard card = cards.get(position);
        // The flag is changed on the local object before the repository call; the confirmation
        // toast waits for the next UserDetailsReadyEvent.
        card.setUseAsDefault(true);
        paymentRepository.makeDefaultCard(card);
        waitingForDefault = true;
    }

    private void deleteCard(int position) {
        Toast.makeText(this, "Removing Payment", Toast.LENGTH_SHORT).show();
        // The position is resolved against cards now, before the list is replaced by a refresh.
        deletedCard = cards.get(position);
        paymentRepository.deleteCard(deletedCard);
        waitingForDelete = true;
    }

    @Override
    protected void injectThis() {
        ((CalverexApplication) getApplication()).getAppMainComponent().inject(this);
    }

    @Override
    public String getAndroidDeviceId() {
        // Returns the platform ANDROID_ID string to the presenter through the PaymentAdder
        // interface.
        return Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    @Override
    public String getCardType() {
        // This screen adds payment methods only through PayPal, so it reports that fixed type.
        return "PAYPAL";
    }

    @Override
    public void setupBraintree(String token) {
        try {
            braintreeFragment = BraintreeFragment.newInstance(this, token);
        } catch (InvalidArgumentException e) {
            // Without a usable token PayPal stays hidden; the next resume fetches a new token.
            e.printStackTrace();
            return;
        }
        // On a nonce, a progress dialog opens and the nonce string goes to the presenter;
        // onCardAdded or onError closes the dialog.
        braintreeFragment.addListener(new PaymentMethodNonceCreatedListener() {
            @Override
            public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
                postUiRunnable(ProgressDialogFragment.newInstanceRunnable(
                        getSupportFragmentManager(),
                        R.string.dialog_adding_paypal,
                        null));
                presenter.onCardAdded(paymentMethodNonce.getNonce());
            }
        });

        // Braintree failures are tracked as an add failure and shown with the generic error
        // dialog.
        braintreeFragment.addListener(new BraintreeErrorListener() {
            @Override
            public void onError(Exception error) {
                tracker.setElement("add")
                        .setAction(getString(R.string.event_action_fail))
                        .send();
                postUiRunnable(UnexpectedErrorDialogFragment.newInstanceRunnable(getSupportFragmentManager()));
            }
        });
        // A cancelled PayPal flow is only tracked and shows no dialog.
        braintreeFragment.addListener(new BraintreeCancelListener() {
            @Override
            public void onCancel(int requestCode) {
                tracker.setElement("add")
                        .setAction(getString(R.string.event_action_close))
                        .send();
            }
        });

        // The button becomes visible only once the fragment exists, so a click always has a
        // braintreeFragment to use.
        paypalBtn.setVisibility(View.VISIBLE);
        paypalBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postUiRunnable(ProgressDialogFragment.newInstanceRunnable(
                        getSupportFragmentManager(),
                        R.string.dialog_adding_paypal,
                        null));
                if (getResources() != null) {
                    // Only the country part of the locale is sent; for example en_US gives "US".
                    Locale current = getResources().getConfiguration().locale;
                    PayPalRequest request = new PayPalRequest().localeCode(current.getCountry()).billingAgreementDescription("ACMEAPP Billing Agreement");
                    PayPal.requestBillingAgreement(braintreeFragment, request);
                }
            }
        });
    }

    @Override
    public void onError(String errorMessage) {
        postUiRunnable(ProgressDialogFragment.newDismissRunnable(getSupportFragmentManager()));
        // A null or empty message falls back to the generic error dialog, and the progress dialog
        // is closed first in both cases.
        if (!TextUtils.isEmpty(errorMessage)) {
            postUiRunnable(ErrorDialogFragment.newInstanceRunnable(getSupportFragmentManager(), errorMessage));
        } else {
            postUiRunnable(UnexpectedErrorDialogFragment.newInstanceRunnable(getSupportFragmentManager()));
        }
    }

    @Subscribe
    public void onTaskBooked(TaskBookedEvent event) {
        // A null event is ignored; any non-null TaskBookedEvent ends the screen.
        if (event != null) {
            finishWithTaskBooked();
        }
    }

    private void finishWithTaskBooked() {
        tracker.setElement("add")
                .setAction(getString(R.string.event_action_success))
                .send();
        // The returned intent carries no extras; the caller reads only RESULT_OK.
        Intent returnIntent = new Intent();
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the add screen count, and only RESULT_OK; a cancelled add keeps this
        // list open.
        if (requestCode == REQUEST_CODE_ADD_CARD) {
            if (resultCode == RESULT_OK) {
                finishWithTaskBooked();
            }
        }
    }
}
