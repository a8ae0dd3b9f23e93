package com.mivolio.android.bharanikkavu;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.TextView;

import com.mivolio.android.bharanikkavu.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeActivityTest extends AppTestBase {

    @Test
    public void homeShowsPanchayatNameSlidesAndOpensDrawer() throws Exception {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("Bharanikkavu", ((TextView) home.findViewById(R.id.titleTV)).getText().toString());
        final ViewPager slides = (ViewPager) home.findViewById(R.id.pager);
        waitFor(() -> slides.getAdapter().getCount() > 0);

        final DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        home.toggleDrawer();
        // Nothing draws under Robolectric, so the drawer's slide is stepped by hand.
        waitFor(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(Gravity.START);
        });
    }
}
