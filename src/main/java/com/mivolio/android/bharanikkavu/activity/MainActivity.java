/*
 * Acts as the splash screen: it loads the stored application id into AppConstants, starts
 * Crashlytics crash reporting, and on every resume asks the server whether this build may still be
 * used. The answer comes back as a broadcast to versionReceiver, which either opens HomeActivity
 * after a two-second pause or shows an update dialog that leads to the store. Without a connection
 * a dialog is shown whose button closes this screen. A launch carrying a notification type goes
 * straight to HomeActivity and passes that type on.
 */
package com.mivolio.android.bharanikkavu.activity;

import io.fabric.sdk.android.Fabric;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.Crashlytics;
import com.mivolio.android.bharanikkavu.R;
import com.mivolio.android.bharanikkavu.manager.AppPreferences;
import com.mivolio.android.bharanikkavu.manager.ServiceLocator;
import com.mivolio.android.bharanikkavu.util.AppConstants;
import com.mivolio.android.bharanikkavu.util.NetworkChecker;

import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    private AppPreferences sessionManager;

    private BroadcastReceiver versionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra(AppConstants.EXTRA_RESPONSE)) {
                String result = intent.getStringExtra(AppConstants.EXTRA_RESPONSE);
                boolean isUpToDate = isAppUpToDate(result);
                if (isUpToDate) {
                    // An up-to-date answer, including any response that could not be parsed, leads
                    // to the home screen.
                    launchHomeDelayed();
                } else {
                    showUpdateDialog();
                }
            }
        }
    };

    /**
     * Starts from true, so any parse or lookup failure lets the user through; only a success
     * status with a dataresult holding both version fields can make it false. Example: a server
     * version of 12 against an installed versionCode of 10 with a required flag of 1 gives false;
     * the same with flag 0, or with a server version of 10, gives true.
     */
    private boolean isAppUpToDate(String result) {
        boolean isUpToDate = true;
        try {
            JSONObject appObject = new JSONObject(result);
            String status = appObject.getString("status");
            if (status.equalsIgnoreCase("success")) {
                String response = appObject.getString("dataresult");
                JSONObject responseObject = new JSONObject(response);
                String latestVersionString = responseObject.getString("py_applicationversion");
                String isRequiredString = responseObject.getString("py_isrequired");
                PackageManager manager = this.getPackageManager();
                PackageInfo info = null;
                try {
                    info = manager.getPackageInfo(
                            this.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // Compares against the integer versionCode rather than the version name, so the
                // server value must be a plain integer; text such as 1.2 throws in parseInt and
                // therefore counts as up to date.
                String currentVersionString = String.valueOf(info.versionCode);
                int latestVersion = Integer.parseInt(latestVersionString);
                int currentVersion = Integer.parseInt(currentVersionString);
                // An update is forced only when a newer version is not flagged "0"
                if (latestVersion > currentVersion && !isRequiredString.equalsIgnoreCase("0")) {
                    isUpToDate = false;
                }
            }
        } catch (Exception e) {

        }
        return isUpToDate;
    }

    private void launchHomeDelayed() {
        // The Handler binds to the looper of the thread that creates it; the receiver runs on the
        // main thread, so the delayed launch runs there too.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(MainActivity.this, HomeActivity.class));
                // finishAffinity closes this activity and those below it in the task with the same
                // affinity, so pressing back on the home screen does not return here.
                android.support.v4.app.ActivityCompat.finishAffinity(MainActivity.this);
            }
        }, 2000);
    }

    private void showUpdateDialog() {
        // The dialog offers only a button that opens the store listing; nothing on this path
        // starts HomeActivity, so the user stays on the splash screen.
        new MaterialDialog.Builder(this).title(R.string.txt_update_title)
                .content(R.string.txt_update_content)
                .positiveText(R.string.txt_update_agree)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        openStore();
                    }
                }).show();
    }

    private void showNoNetworkDialog() {
        new MaterialDialog.Builder(this).title(R.string.txt_no_network)
                .content(R.string.network_connectivity_issue)
                .positiveText(R.string.txt_close)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        finish();
                    }
                }).show();
    }

    private void openStore() {
        final String appPackageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id="
                            + appPackageName)));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        sessionManager = new AppPreferences(this);
        // applicationId is static shared state; the help and information screens pass it with each
        // fetch they make.
        AppConstants.applicationId = sessionManager.getApplicationId();


        Fabric.with(this, new Crashlytics());
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(versionReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The version check runs on every resume, including a return from the store, and its
        // answer is handled only while this receiver is registered.
        registerReceiver(versionReceiver, new IntentFilter(AppConstants.ACTION_APP_VERSION));

        // A notification launch forwards its type to HomeActivity and finishes this task's
        // activities, yet the version check below still runs afterwards.
        if (getIntent().hasExtra(AppConstants.EXTRA_NOTIFY_TYPE)) {
            String target = getIntent().getStringExtra(AppConstants.EXTRA_NOTIFY_TYPE);
            Intent homeIntent = new Intent(this, HomeActivity.class);
            homeIntent.putExtra(AppConstants.EXTRA_NOTIFY_TYPE, target);
            startActivity(homeIntent);
            android.support.v4.app.ActivityCompat.finishAffinity(this);
        }

        NetworkChecker checker = new NetworkChecker(this);
        if (checker.isConnected()) {
            ServiceLocator.getInstance().getClient(this).checkAppVersion(this);
        } else {
            showNoNetworkDialog();
        }
    }
}
