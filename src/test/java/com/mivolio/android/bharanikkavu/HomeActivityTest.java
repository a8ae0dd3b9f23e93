/*
 * Robolectric tests of the home screen. Each test starts HomeActivity through startHome, which
 * also takes the permission request off the queue of started activities. The tests then wait until
 * the slide or ad pager has both an adapter count and laid-out child pages before reading it.
 * Fragment and pager checks idle the main looper first, so that queued transactions and page
 * changes have run. Timer threads are found by name and compared with a snapshot taken before the
 * test, so threads left over from earlier tests are not counted.
 */
package com.mivolio.android.bharanikkavu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.mivolio.android.bharanikkavu.activity.HomeActivity;
import com.mivolio.android.bharanikkavu.activity.ImageFullViewActivity;
import com.mivolio.android.bharanikkavu.activity.SliderVideoActivity;
import com.mivolio.android.bharanikkavu.fragment.*;
import com.mivolio.android.bharanikkavu.util.AppConstants;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import panchayat.server.LocalApiServer;

public class HomeActivityTest extends AppTestBase {

    /** Starts HomeActivity; its permission request is taken off the started activities. */
    private static HomeActivity startHome() {
        // setup() takes the activity through create, start, resume and visible, so the pagers and
        // the drawer exist when this returns.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        nextStartedActivity();
        return home;
    }

    private static ViewPager loadedPager(HomeActivity home, int id) throws Exception {
        final ViewPager pager = (ViewPager) home.findViewById(id);
        // Both conditions are needed: the adapter can report items before the pager has laid out
        // any page views, and the tests read those child views.
        waitFor(() -> pager.getAdapter().getCount() > 0 && pager.getChildCount() > 0);
        return pager;
    }

    private static Fragment shown(HomeActivity home) {
        // Fragment transactions run on the main looper, so it is drained first; otherwise the
        // fragment from the last navigation may not be found yet.
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The slide page whose title is title, after moving the pager to position. */
    private static View slidePage(ViewPager pager, int position, String title) {
        // The pager jumps without smooth scrolling, and idling lets it create the pages around the
        // new position.
        pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Child order does not follow adapter position, so each kept page is matched by its title
        // rather than by index.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (title.equals(((TextView) page.findViewById(R.id.tv_title)).getText().toString())) {
                return page.findViewById(R.id.relative_slider_parent);
            }
        }
        throw new AssertionError("no page " + title);
    }

    @Test
    public void homeShowsPanchayatNameSlidesAdsAndAsksPermissions() throws Exception {
        final HomeActivity home = startHome();
        assertEquals("Bharanikkavu", ((TextView) home.findViewById(R.id.titleTV)).getText().toString());
        ViewPager slides = loadedPager(home, R.id.pager);
        // The local server's slider data holds three slides.
        assertEquals(3, slides.getAdapter().getCount());
        assertTrue(visibleText(slides).contains("Kerala Day celebration"));
        ((CirclePageIndicator) home.findViewById(R.id.indicator_circle)).setCurrentItem(2);
        // Moving the indicator to page 2 must also move the pager it is bound to.
        assertEquals(2, slides.getCurrentItem());
        assertEquals(2, loadedPager(home, R.id.pager_advertisement).getAdapter().getCount());
        assertEquals(View.GONE, home.findViewById(R.id.tv_no_data).getVisibility());

        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // All three permissions are asked in a single request, in this order, because the two
        // lists are compared element by element.
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE),
                Arrays.asList(request.requestedPermissions));
    }

    /** The live threads of java.util.Timer, which are named Timer-N. */
    private static Set<Thread> timerThreads() {
        Set<Thread> timers = new HashSet<Thread>();
        // getAllStackTraces gives a snapshot of the threads that are live at this moment.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-")) {
                timers.add(thread);
            }
        }
        return timers;
    }

    @Test
    public void slideAndAdTimersStopWhenHomeIsLeft() throws Exception {
        // Timers still alive from earlier tests are recorded first, so the removeAll below leaves
        // only those this home screen started.
        Set<Thread> before = timerThreads();
        HomeActivity home = startHome();
        loadedPager(home, R.id.pager);
        loadedPager(home, R.id.pager_advertisement);
        final Set<Thread> timers = timerThreads();
        timers.removeAll(before);
        // One timer runs for the slide pager and one for the ad pager.
        assertEquals(2, timers.size());
        home.navigateTo(R.id.drawer_item_one);
        shadowOf(Looper.getMainLooper()).idle();
        // A Timer's thread ends only after the timer is cancelled, so the test passes once leaving
        // home has stopped both timers.
        waitFor(() -> timers.stream().noneMatch(Thread::isAlive));
    }

    @Test
    public void homeShowsNoDataOfflineAndWithoutSlides() throws Exception {
        // A server whose slider list is empty is stopped in finally, so that later starts get the
        // default data again.
        LocalApiServer empty = StartTest.startServerWith("slidercontent", new JSONArray());
        try {
            final HomeActivity home = startHome();
            waitFor(() -> home.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        } finally {
            empty.stop();
        }
        goOffline();
        // Offline, the no-data view is already visible when setup returns, without any wait.
        assertEquals(View.VISIBLE, startHome().findViewById(R.id.tv_no_data).getVisibility());
    }

    @Test
    public void slidesAndAdsOpen() throws Exception {
        HomeActivity home = startHome();
        ViewPager slides = loadedPager(home, R.id.pager);
        slidePage(slides, 0, "Kerala Day celebration").performClick();
        Intent image = nextStartedActivity();
        assertEquals(ImageFullViewActivity.class.getName(), image.getComponent().getClassName());
        // The image URL is the server's base URL plus the slide's file path.
        assertEquals(server.getBaseUrl() + "files/slide1.png", image.getStringExtra(AppConstants.EXTRA_IMAGE_URL));
        // The full view keeps its loader's target while the image, not yet cached, downloads.
        Picasso.with(home).invalidate(image.getStringExtra(AppConstants.EXTRA_IMAGE_URL));
        final ImageView full = (ImageView) Robolectric.buildActivity(ImageFullViewActivity.class, image)
                .setup().get().findViewById(R.id.iv_full_view);
        // Picasso holds its targets weakly, so a collection here would drop the load unless the
        // full view still held its target, and the drawable would then never arrive.
        System.gc();
        waitFor(() -> full.getDrawable() != null);

        // Slide 2 is a video, so tapping it starts the video screen instead of the image view.
        slidePage(slides, 2, "Gramasabha meeting (video)").performClick();
        Intent video = nextStartedActivity();
        assertEquals(SliderVideoActivity.class.getName(), video.getComponent().getClassName());
        VideoView player = (VideoView) Robolectric.buildActivity(SliderVideoActivity.class, video)
                .setup().get().findViewById(R.id.video_view);
        assertEquals(server.getBaseUrl() + "files/video1.mp4", shadowOf(player).getVideoURIString());

        // The first ad has no link, so only the second one opens something.
        ViewPager ads = loadedPager(home, R.id.pager_advertisement);
        // Every ad page the pager holds is tapped, so that the link-less first ad is tapped as
        // well.
        for (int i = 0; i < ads.getChildCount(); i++) {
            ads.getChildAt(i).findViewById(R.id.iv_ad_slider).performClick();
        }
        Intent link = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(server.getBaseUrl() + "files/ad2-link.txt", link.getDataString());
        // The first ad's tap started nothing, so the only started activity was the second ad's
        // link.
        assertNull(nextStartedActivity());
    }

    @Test
    public void drawerTilesAndBellOpenTheirSections() throws Exception {
        final HomeActivity home = startHome();
        // The classes follow the drawer's menu order, so index i matches menu item i.
        Class<?>[] drawerSections = {HomeFragment.class, NotificationFragment.class, NoticeFragment.class,
                InformationFragment.class, NewsFragment.class, OnlineServiceFragment.class, ForumFragment.class,
                WardFragment.class, DevelopmentFragment.class, PathathikalCategoryFragment.class,
                SevanangalFragment.class, SamithikalFragment.class, PanchayatFragment.class,
                MemberListFragment.class, EstablishmentFragment.class, ContactFragment.class,
                ComplaintFragment.class, StaffListFragment.class, HistoryFragment.class, BudgetFragment.class,
                HelpFragment.class, ThadeshamFragment.class};
        Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        assertEquals(drawerSections.length, menu.size());
        for (int i = 0; i < menu.size(); i++) {
            // Flag 0 makes the menu run its selection listener for the item, as a tap in the
            // drawer would.
            menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
            // The item title is the failure message, so a mismatch names the drawer entry.
            assertEquals(menu.getItem(i).getTitle().toString(), drawerSections[i], shown(home).getClass());
            assertTrue(menu.getItem(i).isChecked());
        }

        // tiles and tileSections are parallel arrays: the view at index i must open the section at
        // index i.
        int[] tiles = {R.id.layout_notice_board, R.id.layout_information, R.id.layout_news,
                R.id.layout_online_service, R.id.layout_help, R.id.linear_development,
                R.id.linear_anubantha_sthapanagal, R.id.linear_contact, R.id.layout_thadesham,
                R.id.fab_complaint, R.id.notificationLL};
        Class<?>[] tileSections = {NoticeFragment.class, InformationFragment.class, NewsFragment.class,
                OnlineServiceFragment.class, HelpFragment.class, DevelopmentFragment.class,
                EstablishmentFragment.class, ContactFragment.class, ThadeshamFragment.class,
                ComplaintFragment.class, NotificationFragment.class};
        for (int i = 0; i < tiles.length; i++) {
            // The tiles belong to the home fragment's view, so home is shown again before each
            // tap.
            home.navigateTo(R.id.drawer_item_home);
            shown(home).getView().findViewById(tiles[i]).performClick();
            assertEquals(tileSections[i], shown(home).getClass());
        }

        home.navigateTo(R.id.drawer_item_home);
        final DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        final View menuButton = shown(home).getView().findViewById(R.id.menuLL);
        // The same button is pressed twice: the first press must open the drawer and the second
        // must close it.
        for (final boolean open : new boolean[]{true, false}) {
            menuButton.performClick();
            // Nothing draws under Robolectric, so the drawer's slide is stepped by hand.
            waitFor(() -> {
                drawer.computeScroll();
                // Closing also waits until the drawer is no longer visible, so the slide has
                // finished and is not just past its midpoint.
                return drawer.isDrawerOpen(Gravity.START) == open && (open || !drawer.isDrawerVisible(Gravity.START));
            });
        }
    }
}
