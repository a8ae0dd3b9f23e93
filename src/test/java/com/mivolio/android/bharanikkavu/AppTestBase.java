/*
 * Shared Robolectric setup and helpers. Before each test, one static LocalApiServer is started if
 * it is not yet running, and the app's URLs are pointed at it. After each test, queued AsyncTasks
 * are drained. The helpers poll the main looper, fake lost connectivity, follow started
 * activities, and read text out of views and web views. The server sits in a static field, so
 * every test class in the same JVM shares it, along with the complaints it has recorded.
 */
package com.mivolio.android.bharanikkavu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.mivolio.android.bharanikkavu.activity.HomeActivity;
import com.mivolio.android.bharanikkavu.util.AppConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import panchayat.server.LocalApiServer;

/** Starts the local API server once on a free port and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static LocalApiServer server;

    @Before
    public void pointAppAtServer() throws Exception {
        if (server == null) {
            server = new LocalApiServer(new File("stubs/server/data"));
            // Port 0 asks the system for any free port. The chosen port is only known afterwards,
            // through getBaseUrl.
            server.start(0);
        }
        AppConstants.baseUrl = server.getBaseUrl();
        AppConstants.SEVANANGAL_URL = AppConstants.baseUrl + "sevanangal";
    }

    /** Lets the requests a test left running answer now, so that no answer lands in the next test's start. */
    @After
    public void finishPendingRequests() throws Exception {
        FutureTask<Void> lastInLine = new FutureTask<>(() -> null);
        // AsyncTask.SERIAL_EXECUTOR runs tasks one at a time, in order. When this empty task
        // completes, every task queued before it has completed too.
        AsyncTask.SERIAL_EXECUTOR.execute(lastInLine);
        // If the queue is still busy after 10 s, this throws TimeoutException rather than hanging
        // the run.
        lastInLine.get(10, TimeUnit.SECONDS);
        // The finished tasks post their results to the main looper, so idling it here delivers
        // them while this test is still running.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, its clock moving on, until the condition holds; network tasks run on real threads. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // About 10 s of wall time. Each pass sleeps 20 ms, so there are at most about 500 passes.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Each pass moves the fake clock 50 ms, so posted delays expire at a rate set by the
            // pass count rather than by real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            // The deadline is checked after the condition, so a condition that becomes true on the
            // last pass still succeeds.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }

    /** Takes the device off the network (no active network), as the app's NetworkChecker sees it. */
    protected static void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** The next activity the app asked to start, or null. */
    protected static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** HomeActivity with the section of a drawer item shown; granted permissions keep it from asking. */
    protected static HomeActivity openSection(int drawerId) {
        // Without these grants, the section would pop a permission request and the actions under
        // test would not run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.navigateTo(drawerId);
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The next started activity, which must be of that class, started with its intent. */
    protected static <T extends Activity> T follow(Class<T> type) {
        Intent intent = nextStartedActivity();
        // If nothing was started, intent is null and this fails with a NullPointerException
        // instead of an assertion message.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static String textOf(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The page a web view shows: loadData's text is a data URL's (cut at '#', escapes decoded) unless base64. */
    protected static String shownPage(WebView web) throws Exception {
        ShadowWebView view = shadowOf(web);
        if (view.getLastLoadDataWithBaseURL() != null) {
            // Data given to loadDataWithBaseURL is returned exactly as passed, with no decoding.
            return view.getLastLoadDataWithBaseURL().data;
        }
        ShadowWebView.LoadData page = view.getLastLoadData();
        // Examples: a page passed as "a%23b" comes back as "a#b", while one passed raw as "a#b"
        // comes back as "a", which is what a data URL would show. A base64 page is decoded as
        // UTF-8.
        return "base64".equals(page.encoding) ? new String(Base64.decode(page.data, Base64.DEFAULT), "UTF-8")
                : Uri.decode(page.data.split("#")[0]);
    }

    /** The texts of the visible text views under root, one a line. */
    public static String visibleText(View root) {
        StringBuilder text = new StringBuilder();
        collectText(root, text);
        return text.toString();
    }

    private static void collectText(View view, StringBuilder text) {
        // A view that is INVISIBLE or GONE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so blank labels add no empty lines. Parents come before their
        // children, giving depth-first screen order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), text);
            }
        }
    }
}
