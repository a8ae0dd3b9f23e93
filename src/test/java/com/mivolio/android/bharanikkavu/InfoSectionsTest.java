/*
 * Robolectric tests of sections that show a single record: panchayat details, history, the member
 * and staff pagers, and the services page. Each test opens a drawer section on a fresh home screen
 * through openSection, then waits for the local server's reply to fill the views before it reads
 * them. The member and staff tests move the pager to the second person and check that the floating
 * button opens that person's detail.
 */
package com.mivolio.android.bharanikkavu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.mivolio.android.bharanikkavu.activity.HomeActivity;
import com.mivolio.android.bharanikkavu.activity.MemberDetailActivity;
import com.mivolio.android.bharanikkavu.activity.StaffDetailActivity;
import com.mivolio.android.bharanikkavu.util.AppConstants;

import org.json.JSONObject;
import org.junit.Test;

import panchayat.server.LocalApiServer;

/** Sections that show one record or page: panchayat details, history, members, staff, services. */
public class InfoSectionsTest extends AppTestBase {

    @Test
    public void panchayatShowsItsDetails() throws Exception {
        final HomeActivity home = openSection(R.id.drawer_item_ten);
        // All the detail fields come from one reply, so once the name has arrived the other fields
        // can be read without further waiting.
        waitFor(() -> textOf(home, R.id.tv_name).equals("Bharanikkavu Grama Panchayat"));
        // ids and values are parallel arrays: the view at index i must show the value at index i.
        int[] ids = {R.id.tv_state, R.id.tv_district, R.id.tv_wards, R.id.tv_address, R.id.tv_total_population,
                R.id.tv_male_population, R.id.tv_female_population, R.id.tv_total_voters,
                R.id.tv_total_male_voters, R.id.tv_total_female_voters};
        String[] values = {"Kerala", "Alappuzha", "3", "Panchayat Office, Bharanikkavu", "30000", "14500", "15500",
                "24000", "11500", "12500"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(values[i], textOf(home, ids[i]));
        }
    }

    @Test
    public void historyShowsTheHistoryText() throws Exception {
        final WebView web = (WebView) openSection(R.id.drawer_item_sixteen).findViewById(R.id.web_view_history);
        // The page may be loaded with or without a base URL, so the test waits for either one.
        waitFor(() -> shadowOf(web).getLastLoadData() != null || shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shownPage(web).contains("The panchayat was formed from the villages around the temple town; 96% of its people can read."));
    }

    @Test
    public void historyWithoutTextShowsNoData() throws Exception {
        // A server whose history is an empty object, to check the empty-text path. It is stopped
        // in finally so that later tests get the default data.
        LocalApiServer empty = StartTest.startServerWith("history", new JSONObject());
        try {
            final HomeActivity home = openSection(R.id.drawer_item_sixteen);
            waitFor(() -> home.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        } finally {
            empty.stop();
        }
    }

    @Test
    public void memberButtonOpensTheMemberShown() throws Exception {
        HomeActivity home = showSecondPage(R.id.drawer_item_eleven, R.id.view_pager_member);
        // The button opens the person on the current page, so after the swipe it must be the
        // second record.
        home.findViewById(R.id.fab).performClick();
        Activity detail = follow(MemberDetailActivity.class);
        assertEquals("Member 2", textOf(detail, R.id.tv_name));
        assertEquals("House 2, Ward 2", textOf(detail, R.id.tv_address));
    }

    @Test
    public void staffButtonOpensThePersonShown() throws Exception {
        HomeActivity home = showSecondPage(R.id.drawer_item_fifteen, R.id.view_pager_staff);
        home.findViewById(R.id.fab).performClick();
        Activity detail = follow(StaffDetailActivity.class);
        assertEquals("Staff 2", textOf(detail, R.id.tv_name));
        assertEquals("Assistant secretary", textOf(detail, R.id.tv_designation));
    }

    @Test
    public void sevanangalLoadsTheServicesPage() {
        WebView web = (WebView) openSection(R.id.drawer_item_eight).findViewById(R.id.webviewSevanagal);
        // The services page is a fixed URL, so it is loaded during setup and no wait is needed.
        assertEquals(AppConstants.SEVANANGAL_URL, shadowOf(web).getLastLoadedUrl());
    }

    /** The section's pager once its three people arrived, swiped to the second. */
    private static HomeActivity showSecondPage(int drawerId, int pagerId) throws Exception {
        HomeActivity home = openSection(drawerId);
        final ViewPager pager = (ViewPager) home.findViewById(pagerId);
        // The three people arrive asynchronously, so the pager is moved only once all of them are
        // held.
        waitFor(() -> pager.getAdapter().getCount() == 3);
        // Index 1 is the second person, which is why the details expect "Member 2" and "Staff 2".
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }
}
