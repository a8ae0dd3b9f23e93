/*
 * Builds the home screen: a toolbar titled with the stored panchayat name, a slideshow pager with
 * a circle indicator, an advertisement pager, and shortcut tiles. When the view is created,
 * loadData sends two separate requests. Their replies come back as two broadcast actions, and one
 * receiver handles both while the fragment is resumed. Each reply is parsed into a list and given
 * to its adapter. When a list has at least two items, a Timer starts a TimerTask that moves the
 * matching pager forward on the UI thread. Both timers are cancelled in onDestroyView, and the
 * tiles and the floating button route through HomeActivity.navigateTo.
 */
package com.mivolio.android.bharanikkavu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.mivolio.android.bharanikkavu.R;
import com.mivolio.android.bharanikkavu.activity.HomeActivity;
import com.mivolio.android.bharanikkavu.adapter.HomeAdSliderAdapter;
import com.mivolio.android.bharanikkavu.adapter.HomeSliderAdapter;
import com.mivolio.android.bharanikkavu.dialog.ComplaintDialog;
import com.mivolio.android.bharanikkavu.manager.AppPreferences;
import com.mivolio.android.bharanikkavu.manager.ServiceLocator;
import com.mivolio.android.bharanikkavu.model.Advertisement;
import com.mivolio.android.bharanikkavu.model.HomeSlide;
import com.mivolio.android.bharanikkavu.util.AppConstants;
import com.mivolio.android.bharanikkavu.util.NetworkChecker;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Home screen for the application. It displays a title bar, an image slider and an advertisement slider,
 * along with shortcuts to the other sections.
 */

public class HomeFragment extends Fragment implements View.OnClickListener, ViewPagerEx.OnPageChangeListener {

    private final String tag="HomeFragment";

    // UI components

    LinearLayout toolbarLayout;
    LinearLayout menuLayout;
    LinearLayout notificationLayout;
    TextView titleView;
    /**
     * Read from AppPreferences each time the view is created and shown in titleView.
     */
    String title;

    // List of HomeSlide items for the Slideshow section
    private ArrayList<HomeSlide> slides;

    // List of Advertisement items for the Advertisement section
    private ArrayList<Advertisement> advertisements;

    // Adapter for the Slideshow
    private HomeSliderAdapter slideAdapter;

    // Timer to tick periodically to switch the slide items of the slideshow
    private Timer slideTimer;

    // Timer to tick periodically to switch the items of the advertisement section
    private Timer adTimer;

    // TimerTask object to switch slideshow items when the timer ticks
    private SlideshowTask slideTask;

    // TimerTask object to switch advertisement items when the timer ticks
    private AdvertisementTask adTask;

    // References to the slideshow viewpager
    private ViewPager slidePager;

    // Reference to the advertisement viewpager
    private ViewPager adPager;

    // Adapter for the Advertisement section
    private HomeAdSliderAdapter adAdapter;

    // Dialog created with the dialog theme; not shown here
    private ComplaintDialog complaintDialog;

    // Components
    private TextView noDataView;

    // Helper method to extract the slideshow items from the response received from the server

    private ArrayList<HomeSlide> parseSlides(String response) {
        // The result is never null. Failure gives an empty list, so callers can check size()
        // straight away.
        ArrayList<HomeSlide> slides=new ArrayList<>();
        try {
            JSONObject root=new JSONObject(response);
            String status=root.getString("status");
            // A status other than "success" (in any case) leaves the list empty.
            if (status.equalsIgnoreCase("success")) {
                JSONArray dataArray=root.getJSONArray("dataresult");
                for (int i=0; i<dataArray.length(); i++) {
                    JSONObject currentItem=dataArray.getJSONObject(i);
                    String title=currentItem.getString("title");
                    String type=currentItem.getString("type");
                    String image=currentItem.getString("thumpnail");
                    String displayContent=currentItem.getString("displaycontent");
                    // Every type except "1" counts as external. For example, type "2" gives true
                    // and type "1" gives false.
                    boolean isExternal=!type.equalsIgnoreCase("1");
                    slides.add(new HomeSlide(title, type, displayContent, image, isExternal));
                }
            }
        } catch (Exception e) {

        }
        // A bad item stops the loop, but earlier items are kept. If the third entry lacks "title",
        // the first two are returned.
        return slides;
    }

    // Helper method to initiate fetching slideshow data using the online client

    private void loadData() {
        // If there is no internet connectivity, show the no-data view and a message
        if (new NetworkChecker(getContext()).isConnected()) {
            noDataView.setVisibility(View.GONE);
            // The slides and advertisements are separate requests, and each answer comes back
            // under its own broadcast action.
            ServiceLocator.getInstance().getClient(getContext()).getSlides(AppConstants.API_KEY);
            ServiceLocator.getInstance().getClient(getContext()).getAdvertisements(AppConstants.API_KEY);
        } else {
            noDataView.setVisibility(View.VISIBLE);
            // Neither request is sent while offline, so both pagers stay empty until the view is
            // created again.
            Snackbar.make(getActivity().findViewById(android.R.id.content),
                    getString(R.string.network_connectivity_issue), Snackbar.LENGTH_LONG).show();
        }
    }

    // Scroll images in the slideshow

    private void startSlideshow(Timer timer, ViewPager pager, ArrayList<HomeSlide> slides) {
        // The caller passes the current slideTimer, so a second slideshow reply stops the old
        // schedule instead of running two timers on one pager.
        if (timer!=null)
            timer.cancel();
        slideTimer=new Timer();
        slideTask=new SlideshowTask(pager, slides);
        // The first tick comes after 10 ms, then one every 4000 ms.
        slideTimer.schedule(slideTask, 10, 4000);
    }

    // Helper method to extract advertisement items from the response received from the server

    private ArrayList<Advertisement> parseAdvertisements(String response) {
        // As with parseSlides, this returns an empty list rather than null, and keeps items parsed
        // before a failure.
        ArrayList<Advertisement> ads=new ArrayList<>();
        try {
            JSONObject root=new JSONObject(response);
            String status=root.getString("status");
            if (status.equalsIgnoreCase("success")) {
                JSONArray dataArray=root.getJSONArray("dataresult");
                for (int i=0; i<dataArray.length(); i++) {
                    JSONObject currentItem=dataArray.getJSONObject(i);
                    String displayContent=currentItem.getString("displaycontent");
                    String url=currentItem.getString("url");
                    ads.add(new Advertisement(displayContent, url));
                }
            }
        } catch (Exception e) {

        }
        return ads;
    }

    // Scroll the images in the advertisement section

    private void startAdvertisements(Timer timer, ViewPager pager, ArrayList<Advertisement> ads) {
        if (timer!=null)
            timer.cancel();
        // This replaces the adTimer field, which onDestroyView later cancels.
        adTimer=new Timer();
        adTask=new AdvertisementTask(pager, ads);
        // The first tick comes after 10 ms, then one every 5000 ms, which is slower than the
        // slideshow.
        adTimer.schedule(adTask, 10, 5000);
    }

    // Default constructor

    public HomeFragment() {}

    // Subclass of TimerTask to run the slideshow images when the Timer ticks

    class SlideshowTask extends TimerTask {

        /**
         * The pager and list captured when the task was scheduled. A new reply creates a new task
         * rather than changing these.
         */
        ViewPager pager;
        ArrayList<HomeSlide> items;

        public SlideshowTask(ViewPager pager, ArrayList<HomeSlide> items) {
            this.pager=pager;
            this.items=items;
        }

        @Override
        public void run() {
            try {
                // TimerTask.run runs on the timer's background thread, and ViewPager must be
                // changed on the UI thread, so the change is posted there. If the fragment is
                // detached, getActivity() returns null, and the NullPointerException is swallowed
                // by the catch.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty list never moves the pager.
                        if (items.size()>0) {
                            // The pager wraps at the end. With 3 items, index 2 goes back to 0
                            // with a smooth scroll. Otherwise, for example, index 0 moves to 1.
                            if (pager.getCurrentItem()==items.size()-1) {
                                pager.setCurrentItem(0, true);
                            } else {
                                pager.setCurrentItem(pager.getCurrentItem()+1);
                            }
                        }
                    }
                });
            } catch (Exception e) {

            }
        }
    }

    // Subclass of TimerTask to run advertisement images when the Timer ticks

    class AdvertisementTask extends TimerTask {

        ViewPager pager;
        ArrayList<Advertisement> items;

        public AdvertisementTask(ViewPager pager, ArrayList<Advertisement> items) {
            this.pager=pager;
            this.items=items;
        }

        @Override
        public void run() {
            try {
                // Same background-to-UI posting and null-activity handling as SlideshowTask.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (items.size()>0) {
                            // Wraps from the last advertisement to the first, and otherwise
                            // advances by one.
                            if (pager.getCurrentItem()==items.size()-1) {
                                pager.setCurrentItem(0, true);
                            } else {
                                pager.setCurrentItem(pager.getCurrentItem()+1);
                            }
                        }
                    }
                });
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    // Handle click events on the banner images

    @Override
    public void onClick(View v) {
        // Each tile or the floating button maps to one drawer item. The cast requires the host
        // activity to be a HomeActivity, and any other host throws ClassCastException.
        switch (v.getId()) {
            case R.id.layout_notice_board:
                ((HomeActivity) (getActivity())).navigateTo(R.id.drawer_item_one);
                break;
            case R.id.layout_information:
                ((HomeActivity) (getActivity())).navigateTo(R.id.drawer_item_two);
                break;
            case R.id.layout_news:
                ((HomeActivity) (getActivity())).navigateTo(R.id.drawer_item_ninteen);
                break;
            case R.id.layout_online_service:
                ((HomeActivity) (getActivity())).navigateTo(R.id.drawer_item_three);
                break;
            case R.id.layout_help:
                ((HomeActivity) (getActivity())).navigateTo(R.id.drawer_item_eighteen);
                break;
            case R.id.linear_development:
                ((HomeActivity) (getActivity())).navigateTo(R.id.drawer_item_six);
                break;
            case R.id.linear_anubantha_sthapanagal:
                ((HomeActivity) (getActivity())).navigateTo(R.id.drawer_item_twelve);
                break;
            case R.id.linear_contact:
                ((HomeActivity) (getActivity())).navigateTo(R.id.drawer_item_thirteen);
                break;
            case R.id.layout_thadesham:
                ((HomeActivity) (getActivity())).navigateTo(R.id.drawer_item_twenty_one);
                break;
            case R.id.fab_complaint:
                ((HomeActivity) (getActivity())).navigateTo(R.id.drawer_item_fourteen);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_home_latest, container, false);

        // These toolbar views belong to this fragment's layout, not to the activity.
        toolbarLayout = (LinearLayout) view.findViewById(R.id.toolbarLL);
        menuLayout = (LinearLayout) view.findViewById(R.id.menuLL);
        notificationLayout = (LinearLayout) view.findViewById(R.id.notificationLL);

        // The menu area opens or closes the host's drawer.
        menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity)getActivity()).toggleDrawer();
            }
        });

        // The notification area navigates using the action_notification id, the same way the tiles
        // do.
        notificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity)getActivity()).navigateTo(R.id.action_notification);
            }
        });
        // This moves the toolbar to the top of its parent's drawing order, so siblings that
        // overlap it are drawn underneath.
        toolbarLayout.bringToFront();
        titleView=(TextView) view.findViewById(R.id.titleTV);
        title=new AppPreferences(getActivity()).getPanchayatName();

        titleView.setText(title);

        // Bind UI components
        noDataView= (TextView) view.findViewById(R.id.tv_no_data);
        slidePager= (ViewPager) view.findViewById(R.id.pager);
        adPager= (ViewPager) view.findViewById(R.id.pager_advertisement);

        // Initialize components
        slides=new ArrayList<>();
        advertisements=new ArrayList<>();
        slideAdapter=new HomeSliderAdapter(getContext(), slides);
        adAdapter=new HomeAdSliderAdapter(getContext(), advertisements);
        slidePager.setAdapter(slideAdapter);
        adPager.setAdapter(adAdapter);

        CirclePageIndicator indicator= (CirclePageIndicator) view.findViewById(R.id.indicator_circle);
        // Only the slideshow pager has an indicator.
        indicator.setViewPager(slidePager);

        complaintDialog=new ComplaintDialog(getContext(), R.style.DialogTheme);

        // This runs on every view creation, so coming back to the fragment fetches both lists
        // again.
        loadData();

        // Set click listeners on the banner images
        ((LinearLayout) (view.findViewById(R.id.layout_notice_board))).setOnClickListener(this);
        ((LinearLayout) (view.findViewById(R.id.layout_information))).setOnClickListener(this);
        ((LinearLayout) (view.findViewById(R.id.layout_news))).setOnClickListener(this);
        ((LinearLayout) (view.findViewById(R.id.layout_online_service))).setOnClickListener(this);
        ((LinearLayout) (view.findViewById(R.id.layout_help))).setOnClickListener(this);
        ((LinearLayout) (view.findViewById(R.id.layout_thadesham))).setOnClickListener(this);
        ((LinearLayout) (view.findViewById(R.id.linear_anubantha_sthapanagal))).setOnClickListener(this);
        ((LinearLayout) (view.findViewById(R.id.linear_development))).setOnClickListener(this);
        ((LinearLayout) (view.findViewById(R.id.linear_contact))).setOnClickListener(this);
        ((FloatingActionButton) (view.findViewById(R.id.fab_complaint))).setOnClickListener(this);

        return view;
    }

    // Broadcast receiver used to respond to incoming broadcasted data from the server

    private BroadcastReceiver receiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action chooses which parser runs. The filter registered in onResume passes only
            // the two actions checked below.
            String action=intent.getAction();
            Log.i(tag,""+action);
            if (intent.hasExtra(AppConstants.EXTRA_RESPONSE)) {

                // If the broadcast has slideshow items, populate the slider adapter
                if (action.equalsIgnoreCase(AppConstants.ACTION_SLIDER_CONTENT)) {
                    Log.i(tag,""+intent.getStringExtra(AppConstants.EXTRA_RESPONSE));
                    String result=intent.getStringExtra(AppConstants.EXTRA_RESPONSE);
                    ArrayList<HomeSlide> items=parseSlides(result);
                    // The adapter is updated even when the list is empty, which clears any earlier
                    // slides.
                    slideAdapter.setSlides(items);
                    // With a single slide there is nothing to rotate, so no timer starts and any
                    // earlier timer keeps running.
                    if (items.size()>1)
                        startSlideshow(slideTimer, slidePager, items);

                    // Only an empty slideshow shows the no-data text. An empty advertisement list
                    // leaves it unchanged.
                    if (items.size()<1)
                        noDataView.setVisibility(View.VISIBLE);
                }

                // If the broadcast has advertisement items, populate the advertisement adapter
                if (action.equalsIgnoreCase(AppConstants.ACTION_FOOTER_CONTENT)) {
                    Log.i(tag,""+intent.getStringExtra(AppConstants.EXTRA_RESPONSE));
                    String result=intent.getStringExtra(AppConstants.EXTRA_RESPONSE);
                    ArrayList<Advertisement> items=parseAdvertisements(result);
                    adAdapter.setAds(items);
                    // As with slides, automatic scrolling needs at least two advertisements.
                    if (items.size()>1)
                        startAdvertisements(adTimer, adPager, items);
                }
            }
        }
    };

    // Stop the slideshow and advertisement timers with the view; a new view loads and starts them again

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once cancelled, a Timer runs no more ticks, though a tick already running finishes.
        // Cancelling it again in startSlideshow or startAdvertisements has no effect.
        if (slideTimer!=null)
            slideTimer.cancel();
        if (adTimer!=null)
            adTimer.cancel();
    }

    // Unregister the broadcast receiver when the fragment is paused

    @Override
    public void onPause() {
        super.onPause();
        // This undoes the onResume registration on the same context.
        getContext().unregisterReceiver(receiver);
    }

    // Register the broadcast receiver when the fragment is resumed

    @Override
    public void onResume() {
        super.onResume();
        // One receiver handles both the slideshow and the advertisement actions.
        IntentFilter filter=new IntentFilter();
        filter.addAction(AppConstants.ACTION_SLIDER_CONTENT);
        filter.addAction(AppConstants.ACTION_FOOTER_CONTENT);
        getContext().registerReceiver(receiver, filter);
    }
}
