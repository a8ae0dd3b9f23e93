/*
 * Shows one online service item. onCreate asks the ServiceLocator client for the detail when the
 * intent carries an id and the device is connected. The reply arrives later as a broadcast with
 * the JSON in an extra. The receiver parses it into serviceDetail, fills the title, date and
 * description views, and renders the description as HTML in a WebView. Tapping the header image or
 * the link row opens the item's URL in OnlineWebViewActivity. Scrolling fades the toolbar colour
 * in over the parallax height and moves the header image at half the scroll speed.
 */
package com.mivolio.android.bharanikkavu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.mivolio.android.bharanikkavu.R;
import com.mivolio.android.bharanikkavu.model.ProjectRecord;
import com.mivolio.android.bharanikkavu.manager.ServiceLocator;
import com.mivolio.android.bharanikkavu.util.AppConstants;
import com.mivolio.android.bharanikkavu.util.NetworkChecker;
import com.mivolio.android.bharanikkavu.util.StringFormatter;

import org.json.JSONObject;

public class OnlineServiceDetailActivity extends AppCompatActivity implements View.OnClickListener,
        ObservableScrollViewCallbacks {

    /**
     * Header image; it gets its touch listener only after a detail broadcast has arrived.
     */
    ImageView toolbarImage;
    private View toolbarView;
    private ObservableScrollView scrollView;
    private TextView titleView;
    private TextView createdDateView;
    private TextView descriptionView;
    private WebView descriptionWebView;
    private LinearLayout webUrlLayout;

    /**
     * Pixel height of the header image, read from resources in onCreate; it is the scroll distance
     * over which the toolbar goes from transparent to opaque.
     */
    private int parallaxHeight;

    /**
     * Null until the first detail broadcast is handled; onClick checks for that before opening the
     * URL.
     */
    private ProjectRecord serviceDetail;

    /**
     * Handles the broadcast that carries the detail JSON. It is registered in onResume and
     * unregistered in onPause, so a reply sent while the activity is paused is not received here.
     */
    private BroadcastReceiver detailReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without the response extra are ignored, and the views keep what they
            // showed before.
            if(intent.hasExtra(AppConstants.EXTRA_RESPONSE)){
                String jsonString = intent.getStringExtra(AppConstants.EXTRA_RESPONSE);
                serviceDetail = parseDetail(jsonString);

                titleView.setText(StringFormatter.format(serviceDetail.getTitle()));
                createdDateView.setText(StringFormatter.format(serviceDetail.getCreatedDate()));
                descriptionView.setText(StringFormatter.format(serviceDetail.getDescription()));

                loadDescription(StringFormatter.format(serviceDetail.getDescription()));

                // onTouch runs for each motion event of a gesture, not once per click, and
                // returning false leaves the event unconsumed.
                toolbarImage.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        openWebUrl(serviceDetail.getUrl());
                        return false;
                    }
                });
            }
        }
    };

    /**
     * Builds a ProjectRecord from the response. The top-level status must equal "success",
     * ignoring case, and dataresult holds the record as a JSON string that is parsed a second
     * time. Every key is read before any setter runs, so a missing key leaves all fields null
     * rather than partly filled. Any other status, or malformed JSON, also leaves the record with
     * the nulls it was built with, because exceptions are caught and dropped. The caller therefore
     * always gets a non-null record.
     */
    private ProjectRecord parseDetail(String jsonString) {
        ProjectRecord detail = new ProjectRecord(null, null, null, null, null);
        try{
            JSONObject json = new JSONObject(jsonString);
            String status = json.getString("status");
            if(status.equalsIgnoreCase("success")){
                String data = json.getString("dataresult");

                JSONObject resultJson = new JSONObject(data);
                String authId = resultJson.getString("authid");
                String title =  resultJson.getString("title");
                String createdDate =  resultJson.getString("createddate");
                String url =  resultJson.getString("url");
                String desc =  resultJson.getString("description");

                detail.setAuthId(authId);
                detail.setTitle(title);
                detail.setCreatedDate(createdDate);
                detail.setUrl(url);
                detail.setDescription(desc);
            }
        }catch(Exception e){}
        return detail;
    }

    /**
     * Passes the URL and the current title under the two extra keys that OnlineWebViewActivity
     * reads; serviceDetail must already be set.
     */
    private void openWebUrl(String url){
        Intent webIntent = new Intent(OnlineServiceDetailActivity.this, OnlineWebViewActivity.class);
        webIntent.putExtra("onlineWebUrl", url);
        webIntent.putExtra("onlineTitle", serviceDetail.getTitle());
        startActivity(webIntent);
    }

    /**
     * The WebViewClient installed here only calls the default onPageFinished. Having a client set
     * keeps link navigation inside this WebView rather than handing it to another app.
     */
    private void loadDescription(String description) {

        descriptionWebView.setWebViewClient(new WebViewClient(){

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        // Writes the full description to the log at error level under the tag "webDetail".
        Log.e("webDetail",description);
        // The HTML is loaded with no base URL, so the description string is the whole page.
        descriptionWebView.loadDataWithBaseURL(null, description, "text/html", "utf-8", null);
    }

    /**
     * Called by the ObservableScrollView on each scroll. The alpha is scrollY divided by
     * parallaxHeight, capped at 1. With a 300 px height, scrollY 150 gives 0.5, and any value from
     * 300 up gives a fully opaque toolbar. The image is shifted down by half the scroll (integer
     * division), so it moves up at half the content's speed.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        int baseColor = getResources().getColor(R.color.colorPrimary);

        float alpha = Math.min(1, (float) scrollY / parallaxHeight);
        toolbarView.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, baseColor));

        ViewHelper.setTranslationY(toolbarImage, scrollY / 2);
    }

    @Override
    public void onDownMotionEvent() {
        //Empty
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        //Empty
    }

    /**
     * Only the link row is registered with this listener. Before the detail arrives serviceDetail
     * is null, and the tap does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.linear_web_url:
                if(serviceDetail != null){
                    openWebUrl(serviceDetail.getUrl());
                }
                break;
        }
    }

    /**
     * The request is sent before the views are looked up. That order works because the reply comes
     * back later by broadcast, and the receiver is registered in onResume, which runs after
     * onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_online_service_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String authId = null;
        // Without the id extra no request is made, and the screen keeps the layout's own content.
        if(getIntent().hasExtra(AppConstants.EXTRA_ID)){
            authId = getIntent().getStringExtra(AppConstants.EXTRA_ID);
            NetworkChecker checker = new NetworkChecker(this);
            if(checker.isConnected()){
                ServiceLocator.getInstance().getClient(OnlineServiceDetailActivity.this)
                        .fetchOnlineDetail(authId, AppConstants.API_KEY);
            }else{
                Snackbar.make(findViewById(android.R.id.content),
                        getString(R.string.network_connectivity_issue),  Snackbar.LENGTH_LONG).show();
            }
        }

        toolbarView = findViewById(R.id.toolbar);
        parallaxHeight = getResources().getDimensionPixelSize(R.dimen.parallax_image_height);
        titleView = (TextView) findViewById(R.id.tv_title);
        createdDateView = (TextView) findViewById(R.id.tv_created_date);
        descriptionView = (TextView) findViewById(R.id.tv_description);
        descriptionWebView = (WebView) findViewById(R.id.web_view_description);
        toolbarImage = (ImageView) findViewById(R.id.iv_toolbar_img);

        webUrlLayout = (LinearLayout) findViewById(R.id.linear_web_url);
        webUrlLayout.setOnClickListener(this);

        // Starts the toolbar fully transparent, matching what onScrollChanged gives at scroll
        // position 0.
        toolbarView.setBackgroundColor(ScrollUtils.getColorWithAlpha(0, getResources().getColor(R.color.colorPrimary)));

        scrollView = (ObservableScrollView) findViewById(R.id.scroll);
        scrollView.setScrollViewCallbacks(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){

            case android.R.id.home:
                finish();
                break;
        }
        // Home finishes the activity, and the call still returns the superclass result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(detailReceiver);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reapplies the toolbar alpha and image offset for the restored scroll position, without
        // waiting for the user to scroll.
        onScrollChanged(scrollView.getCurrentScrollY(), false, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter(AppConstants.ACTION_ONLINE_SERVICES_DETAILS);
        registerReceiver(detailReceiver, filter);
    }
}
