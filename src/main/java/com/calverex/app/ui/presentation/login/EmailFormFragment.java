package com.calverex.app.ui.presentation.login;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;

import com.calverex.app.ui.presentation.common.BaseFragment;
import com.calverex.app.utils.QLog;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.HintRequest;

/**
 * Base of the email forms: offers the device's accounts as a hint and hands the picked one to
 * populateCredentials. Declares no injected fields and no bus subscribers of its own.
 */
public abstract class EmailFormFragment extends BaseFragment {

    private static final int RC_HINT = 1234;

    /**
     * Called with the picked hint once the form's views exist.
     */
    abstract void populateCredentials(Credential credential);

    void promptCredentialsHint() {
        final HintRequest hintRequest = new HintRequest.Builder()
                .setEmailAddressIdentifierSupported(true)
                .build();
        final PendingIntent intent = Credentials.getClient(getActivity()).getHintPickerIntent(hintRequest);
        try {
            startIntentSenderForResult(intent.getIntentSender(), RC_HINT, null, 0, 0, 0, null);
        } catch (IntentSender.SendIntentException e) {
            QLog.e("Could not start the hint picker: " + e);
        }
    }

    /**
     * Results of other request codes (Google, Facebook, forwarded by OnBoardingLoginFragment) are
     * ignored here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_HINT && resultCode == Activity.RESULT_OK) {
            populateCredentials((Credential) data.getParcelableExtra(Credential.EXTRA_KEY));
        }
    }
}
