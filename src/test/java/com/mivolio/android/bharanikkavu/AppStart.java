/*
 * Drives the real start-up path under Robolectric. MainActivity is set up, the HomeActivity intent
 * it fires is caught and replayed, and the test waits until both home pagers have data before
 * printing the content frame. When a section name is given, it then finds the drawer item with
 * that title, ignoring case, and prints that section once its text stops changing.
 */
package com.mivolio.android.bharanikkavu;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.mivolio.android.bharanikkavu.activity.HomeActivity;
import com.mivolio.android.bharanikkavu.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * Starts the app against the local server and prints the home screen, then the drawer section named
 * by -Dsection. Left out of the test run; start it with: mvn -B -q -o test -Dtest=AppStart -Dsection=News
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // MainActivity checks the version, then starts HomeActivity after 2 s.
        final Intent[] started = new Intent[1];
        // The one-element array carries the intent out of the lambda, which can only capture
        // effectively final locals. waitFor keeps advancing the looper clock, so the 2 s delay
        // elapses within about 40 passes.
        waitFor(() -> (started[0] = nextStartedActivity()) != null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, started[0]).setup().get();
        final ViewPager slides = (ViewPager) home.findViewById(R.id.pager);
        final ViewPager ads = (ViewPager) home.findViewById(R.id.pager_advertisement);
        // Printing before both counts are above zero would show the home screen without its slides
        // or adverts.
        waitFor(() -> slides.getAdapter().getCount() > 0 && ads.getAdapter().getCount() > 0);
        View frame = home.findViewById(R.id.content_frame);
        System.out.print("== Home ==\n" + visibleText(frame));

        String section = System.getProperty("section", "");
        if (section.isEmpty()) {
            return;
        }
        Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        MenuItem item = null;
        // There is no break here, so if two items share a title, the last match is the one used.
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equalsIgnoreCase(section)) {
                item = menu.getItem(i);
            }
        }
        assertNotNull("No drawer section " + section, item);
        home.navigateTo(item.getItemId());
        // settledText is used instead of visibleText because the section's rows arrive from the
        // server some time after navigateTo returns.
        System.out.print("== " + item.getTitle() + " ==\n" + settledText(frame));
    }

    /** The frame's text once its rows have arrived: changed and then still for 1 s, or unchanged for 3 s. */
    private static String settledText(View frame) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        String first = visibleText(frame);
        String text = first;
        long changed = System.currentTimeMillis();
        // The window is 3 s while the text is still the first one seen, then 1 s from the last
        // change. For example, if the text first changes at 1.2 s, the loop ends at about 2.2 s
        // unless the text changes again.
        while (System.currentTimeMillis() - changed < (text.equals(first) ? 3000 : 1000)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The real sleep gives the background request threads time to deliver, while idleFor
            // only moves the fake clock.
            Thread.sleep(20);
            String now = visibleText(frame);
            if (!now.equals(text)) {
                text = now;
                changed = System.currentTimeMillis();
            }
        }
        return text;
    }
}
