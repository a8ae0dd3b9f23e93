/*
 * Feeds push messages to MyFirebaseMessagingService under Robolectric and inspects the one
 * notification it posts: its text, its picture and the intent it opens. That intent is then
 * followed through MainActivity into HomeActivity, where the notification list must end up on
 * screen. A third test drives token refreshes on MyFirebaseInstanceIDService with a stored token
 * while the network goes off and on again, then checks which device record the server got. The
 * helpers receive, data and text build the input and read the result, and receive clears earlier
 * notifications so each call sees only its own.
 */
package com.mivolio.android.bharanikkavu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.mivolio.android.bharanikkavu.activity.HomeActivity;
import com.mivolio.android.bharanikkavu.activity.MainActivity;
import com.mivolio.android.bharanikkavu.fcm.MyFirebaseInstanceIDService;
import com.mivolio.android.bharanikkavu.fcm.MyFirebaseMessagingService;
import com.mivolio.android.bharanikkavu.fragment.NotificationFragment;
import com.mivolio.android.bharanikkavu.util.AppConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Unqualified names such as server, waitFor, nextStartedActivity and goOffline are not declared
 * here, so they come from AppTestBase.
 */
public class PushTest extends AppTestBase {

    /** Hands the message to the service and returns the notification it posted. */
    private static Notification receive(Map<String, String> data, String body) {
        // The service numbers notifications by the clock, so each message gets a moment of its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow lists notifications in no fixed order, so only this message's may be there.
        manager.cancelAll();
        // setupService runs the service's creation lifecycle, and then the message goes straight
        // to onMessageReceived; the sender string plays no part in any assertion.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage("sender", data, body));
        List<Notification> all = shadowOf(manager).getAllNotifications();
        // Exactly one is required, so a service that posted twice for one message, or a leftover
        // notification, fails here rather than in the caller.
        assertEquals(1, all.size());
        return all.get(0);
    }

    /**
     * Builds the payload keys the service reads; a null argument is still put, so the key is
     * present with a null value rather than absent.
     */
    private static Map<String, String> data(String title, String notifyType, String imageUrl) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("title", title);
        data.put("notifytype", notifyType);
        data.put("image-url", imageUrl);
        return data;
    }

    /**
     * If the service set no EXTRA_TEXT, getCharSequence gives null and toString throws, which
     * fails the test at once.
     */
    private static String text(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void pictureMessageShowsItsLinesAndOpensTheNotificationsList() throws Exception {
        // The Java literal \\n is a backslash followed by n, not a line break; the assertion below
        // expects a real newline, so the service must turn the two characters into one.
        Notification notification = receive(data("Gramasabha on Monday\\nWard 2 hall", "010",
                server.getBaseUrl() + "files/slide1.png"), null);
        assertEquals("Gramasabha on Monday\nWard 2 hall", text(notification));
        // EXTRA_PICTURE is filled by the big-picture style, so a non-null value shows the image at
        // image-url was loaded from the test server and attached.
        assertNotNull(notification.extras.getParcelable(Notification.EXTRA_PICTURE));

        // getSavedIntent reads the Intent wrapped in the PendingIntent that a tap on the
        // notification would fire.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("010", open.getStringExtra(AppConstants.EXTRA_NOTIFY_TYPE));
        // Setting up MainActivity with that intent must pass the notify type on to HomeActivity,
        // checked on the next started activity.
        Robolectric.buildActivity(MainActivity.class, open).setup();
        Intent home = nextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("010", home.getStringExtra(AppConstants.EXTRA_NOTIFY_TYPE));
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        // Running queued main-looper work lets HomeActivity's pending fragment transaction finish
        // before the content frame is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof NotificationFragment);
    }

    @Test
    public void plainAndBodyOnlyMessagesShowTextWithoutPicture() {
        // Type "001" with no image-url must give text only; the payload still carries the
        // image-url key with a null value.
        Notification plain = receive(data("Tax due\\nPay at the office", "001", null), null);
        assertEquals("Tax due\nPay at the office", text(plain));
        assertNull(plain.extras.getParcelable(Notification.EXTRA_PICTURE));
        assertEquals("001", shadowOf(plain.contentIntent).getSavedIntent().getStringExtra(AppConstants.EXTRA_NOTIFY_TYPE));

        // A null data map becomes an empty one in RemoteMessage, so the text can only come from
        // the notification body, whose \\n is turned into a line break as well.
        Notification bodyOnly = receive(null, "Office closed\\ntomorrow");
        assertEquals("Office closed\ntomorrow", text(bodyOnly));
        assertNull(bodyOnly.extras.getParcelable(Notification.EXTRA_PICTURE));
    }

    @Test
    public void tokenReachesServerOnlyWhenNewAndOnline() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Fixes ANDROID_ID so the uniqueid the service reports is known in advance as "device-7".
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
        // The stored token equals the one the first refresh will see, so that refresh finds
        // nothing new; commit writes synchronously, so the service reads it straight away.
        app.getSharedPreferences("com.mivolio.android.bharanikkavu", Context.MODE_PRIVATE).edit()
                .putString("token", "token-1").commit();
        MyFirebaseInstanceIDService service = Robolectric.setupService(MyFirebaseInstanceIDService.class);
        // The server may already hold devices from setup, so only records added after this count
        // are looked at.
        final int before = server.getDevices().size();

        FirebaseInstanceId.token = "token-1";
        service.onTokenRefresh();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        // The network is off for the second refresh, so token-2 must not reach the server even
        // though it is new.
        goOffline();
        FirebaseInstanceId.token = "token-2";
        service.onTokenRefresh();
        // Restores the NetworkInfo saved above, so the third refresh sees the device online again.
        shadowOf(manager).setActiveNetworkInfo(online);
        FirebaseInstanceId.token = "token-3";
        service.onTokenRefresh();

        // Requests run one after another, so a request from the first two calls would come first.
        waitFor(() -> server.getDevices().size() > before);
        // Map equality ignores order, so the check is on exactly these three keys and values; any
        // extra field in the server's record fails it.
        Map<String, String> device = new LinkedHashMap<String, String>();
        device.put("applicationid", AppConstants.API_KEY);
        device.put("deviceid", "token-3");
        device.put("uniqueid", "device-7");
        // Index before is the first record added during this test, so token-1 or token-2 sent by
        // mistake would show up here instead of token-3.
        assertEquals(device, server.getDevices().get(before));
    }
}
