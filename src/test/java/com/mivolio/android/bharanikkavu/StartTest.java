/*
 * Tests the start screen MainActivity against the local API server. With the normal data it opens
 * HomeActivity after at least two seconds. When the server's appversion section demands a newer
 * version, the dialog's positive button opens the store page and nothing else, and when offline
 * the no-network dialog's button finishes the activity. startServerWith builds that second server
 * from a copy of data.json with one section of the app's entry replaced and points
 * AppConstants.baseUrl at it; the caller must stop it.
 */
package com.mivolio.android.bharanikkavu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mivolio.android.bharanikkavu.activity.HomeActivity;
import com.mivolio.android.bharanikkavu.activity.MainActivity;
import com.mivolio.android.bharanikkavu.util.AppConstants;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import panchayat.server.LocalApiServer;

public class StartTest extends AppTestBase {

    /** Starts a second local server on a copy of the data whose section for the app holds value. */
    static LocalApiServer startServerWith(String section, Object value) throws Exception {
        // The edited data goes into a fresh temporary directory, so the shared data.json under
        // stubs/server/data is never changed.
        File dir = Files.createTempDirectory("data").toFile();
        // The path is relative to the working directory, so the test must run from the project
        // root.
        JSONObject data = new JSONObject(new String(Files.readAllBytes(new File("stubs/server/data/data.json").toPath()), "UTF-8"));
        data.getJSONObject(AppConstants.API_KEY).put(section, value);
        Files.write(new File(dir, "data.json").toPath(), data.toString().getBytes("UTF-8"));
        LocalApiServer other = new LocalApiServer(dir);
        other.start(0);
        // The app takes its server address from this static field, so every request after this
        // goes to the new server.
        AppConstants.baseUrl = other.getBaseUrl();
        return other;
    }

    private static MaterialDialog dialogShown() throws Exception {
        // Waits until the latest dialog is a MaterialDialog, since the activity shows it only
        // after its check on the server or network finishes.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void upToDateOpensHomeAfterTwoSeconds() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Under Robolectric the uptime clock moves as the test waits, so the difference measured
        // below is the delay the activity applied before starting HomeActivity.
        long start = SystemClock.uptimeMillis();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertTrue(SystemClock.uptimeMillis() - start >= 2000);
        assertEquals(HomeActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newerRequiredVersionAsksToUpdateAndOpensTheStore() throws Exception {
        // Required version "2" with py_isrequired "1" is what the app must treat as a mandatory
        // update.
        LocalApiServer newer = startServerWith("appversion",
                new JSONObject().put("py_applicationversion", "2").put("py_isrequired", "1"));
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            dialogShown().getActionButton(DialogAction.POSITIVE).performClick();
            Intent store = nextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
            // No second activity may follow, so HomeActivity must not open once the update has
            // been chosen.
            assertNull(nextStartedActivity());
        } finally {
            // Stops the extra server even when an assertion fails, so it does not outlive the
            // test.
            newer.stop();
        }
    }

    @Test
    public void offlineShowsNoNetworkDialogWhoseButtonClosesTheApp() throws Exception {
        // Goes offline before the activity is built, so its start-up network check already sees no
        // connection.
        goOffline();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MaterialDialog dialog = dialogShown();
        assertEquals(main.getString(R.string.txt_no_network), dialog.getTitleView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The positive button finishes MainActivity, which is how the app closes here.
        assertTrue(main.isFinishing());
    }
}
