/*
 * Lets the user type a promo code, or receive one through the intent, and exchange it through
 * TaskRepository. The field forces capitals and is prefilled from an intent extra when one is
 * present. Submit sends any non-empty text; on success the server's message is shown as a crouton
 * and the screen finishes. On failure the body's error message is shown when one can be read, and
 * the screen stays open.
 */
package com.calverex.app.ui.presentation.userProfile;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.calverex.app.CalverexApplication;
import com.calverex.app.R;
import com.calverex.app.domain.TaskRepository;
import com.calverex.app.domain.entities.ResponseWithError;
import com.calverex.app.domain.entities.ResponseWithMessage;
import com.calverex.app.ui.presentation.common.BaseCompatActivity;
import com.calverex.app.utils.CroutonSupport;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PromoCodeActivity extends BaseCompatActivity {

    /**
     * Optional intent extra; when present, its string prefills the field.
     */
    public static final String INTENT_EXTRA_PROMO_CODE = "intent_extra_promo_code";

    @InjectView(R.id.promocode_value)
    TextView promocodeEditText;

    @Inject
    TaskRepository taskRepository;

    @Override
    protected String getScreenName() {
        return getString(R.string.event_screen_promocode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo_code);
        ButterKnife.inject(this);

        setupLayout();
        setupActionBar();
        setTitle(getString(R.string.promocode_title));
    }

    private void setupLayout() {
        // The AllCaps filter also runs on the setText below, so a passed "abc12" shows as "ABC12".
        promocodeEditText.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        if (getIntent().hasExtra(INTENT_EXTRA_PROMO_CODE)) {
            // A null value under this key falls back to an empty string.
            promocodeEditText.setText(getIntent().getExtras().getString(INTENT_EXTRA_PROMO_CODE, ""));
        }
    }

    private void setupActionBar() {
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @OnClick(R.id.promocode_submit)
    public void onClickSubmit() {
        String promocode = promocodeEditText.getText().toString();
        // Empty text is dropped silently: no request and no message. Whitespace-only text still
        // passes, because TextUtils.isEmpty checks only the length.
        if (isValid(promocode)) {
            taskRepository.exchangePromoCode(promocode, new Callback<ResponseWithMessage>() {
                @Override
                public void success(ResponseWithMessage responseWithMessage, Response response) {
                    // The crouton is shown before finishing, so the message appears as the screen
                    // closes.
                    CroutonSupport.showInfoCrouton(PromoCodeActivity.this, responseWithMessage.getBody().getMessage());
                    finish();
                }

                @Override
                public void failure(RetrofitError error) {
                    // A failure without a readable body ends silently, and the field keeps its
                    // text for another try.
                    ResponseWithError body = (ResponseWithError) error.getBodyAs(ResponseWithError.class);
                    // No body when the request never reached the server
                    if (body != null) {
                        CroutonSupport.showInfoCrouton(PromoCodeActivity.this, body.getErrorMessage());
                    }
                }
            });
        }
    }

    private boolean isValid(String promocode) {
        return !TextUtils.isEmpty(promocode);
    }

    @Override
    protected void injectThis() {
        ((CalverexApplication) getApplication()).getAppMainComponent().inject(this);
    }

}
