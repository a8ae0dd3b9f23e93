package com.mivolio.android.bharanikkavu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mivolio.android.bharanikkavu.util.AppConstants;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import panchayat.server.LocalApiServer;

/** Starts the local API server once on a free port and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static LocalApiServer server;

    @Before
    public void pointAppAtServer() throws Exception {
        if (server == null) {
            server = new LocalApiServer(new File("stubs/server/data"));
            server.start(0);
        }
        AppConstants.baseUrl = server.getBaseUrl();
        AppConstants.SEVANANGAL_URL = AppConstants.baseUrl + "sevanangal";
    }

    /** Runs the main looper, its clock moving on, until the condition holds; network tasks run on real threads. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }
}
