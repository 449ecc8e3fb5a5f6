/*
 * Blocks the user on a no-network screen until a connection is found, then restarts the app at
 * StartActivity in a fresh task. An alert about the offline state is shown on creation and again
 * after each failed manual check. Tapping the offline message runs that check. Between onResume
 * and onPause the activity is subscribed to the injected bus, so a ConnectivityChangeEvent that
 * reports a connection also triggers the restart, while events posted during a pause are not seen.
 */
package com.calverex.app.ui.presentation.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.calverex.app.CalverexApplication;
import com.calverex.app.R;
import com.calverex.app.domain.BusProvider;
import com.calverex.app.domain.events.ConnectivityChangeEvent;
import com.calverex.app.ui.activities.StartActivity;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

public class OfflineActivity extends AppCompatActivity {

    @Inject
    BusProvider busProvider;

    /**
     * Holds only the most recently shown dialog; each showOfflineDialog call replaces the
     * reference with a new one.
     */
    private AlertDialog offlineDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((CalverexApplication) getApplication()).getAppMainComponent().inject(this);
        setContentView(R.layout.no_network_activity);
        showOfflineDialog();
        findViewById(R.id.offline_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkConnection();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        busProvider.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        busProvider.unregister(this);
    }

    @Override
    protected void onDestroy() {
        // The dialog's window must not outlive this activity.
        if (offlineDialog != null) {
            offlineDialog.dismiss();
        }
        super.onDestroy();
    }

    public void checkConnection() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null active network means there is no default network; a network that is still
        // connecting already counts as online here.
        boolean isConnected = activeNetwork != null &&
            activeNetwork.isConnectedOrConnecting();
        if (isConnected) {
            navigateToMainActivity();
        } else {
            showOfflineDialog();
        }
    }

    private void showOfflineDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.offline_message)
            .setTitle(R.string.offline_title)
            .setPositiveButton("Thank you", new DialogInterface.OnClickListener() {
                // The button only closes the dialog; it does not recheck the connection.
                public void onClick(DialogInterface dialog, int id) {}
            });
        offlineDialog = builder.create();
        offlineDialog.show();
    }

    protected void injectThis() {
        ((CalverexApplication) getApplication()).getAppMainComponent().inject(this);
    }

    @Subscribe
    public void onConnectivityChanged(ConnectivityChangeEvent event) {
        boolean isConnected = event.isConnected();
        if (isConnected) {
            navigateToMainActivity();
        }
    }

    private void navigateToMainActivity() {
        Intent intent = new Intent(OfflineActivity.this, StartActivity.class);
        // NEW_TASK together with CLEAR_TASK drops every activity in the current task, so
        // StartActivity becomes its root and Back cannot return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

}
