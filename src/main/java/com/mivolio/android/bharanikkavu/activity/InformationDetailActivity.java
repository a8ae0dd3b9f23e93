/*
 * Shows one information item as a parallax detail page: a header image that scrolls at half speed
 * behind a toolbar fading from transparent to the primary colour, above the title, date and
 * description. onCreate sends the fetch for the id from the launching intent before looking up the
 * views; that order works because the answer is handled by dataReceiver, which is registered in
 * onResume, after onCreate finishes. The receiver parses the response into a ScheduleRecord, fills
 * the text views and a WebView, and starts loading the header image. The share row reuses that
 * same record once it has been set.
 */
package com.mivolio.android.bharanikkavu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.mivolio.android.bharanikkavu.R;
import com.mivolio.android.bharanikkavu.manager.ServiceLocator;
import com.mivolio.android.bharanikkavu.model.ScheduleRecord;
import com.mivolio.android.bharanikkavu.util.AppConstants;
import com.mivolio.android.bharanikkavu.util.NetworkChecker;
import com.mivolio.android.bharanikkavu.util.StringFormatter;

import org.json.JSONObject;

public class InformationDetailActivity extends AppCompatActivity implements ObservableScrollViewCallbacks, View.OnClickListener {

    private final String logTag = "InformationDetailActivity";
    ImageView toolbarImage;
    private View toolbarView;
    private ObservableScrollView scrollView;
    private TextView titleView;
    private TextView createdDateView;
    private TextView descriptionView;
    private WebView descriptionWebView;
    /**
     * Height in pixels of the header image, which is also the scroll distance over which the
     * toolbar reaches full opacity.
     */
    private int parallaxImageHeight;
    /**
     * Null until the first response has been handled; onClick checks this before sharing.
     */
    private ScheduleRecord info;
    private LinearLayout shareLayout;
    private BroadcastReceiver dataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra(AppConstants.EXTRA_RESPONSE)) {
                String result = intent.getStringExtra(AppConstants.EXTRA_RESPONSE);
                info = parseInformation(result);
                titleView.setText(StringFormatter.format(info.getTitle()));
                createdDateView.setText(StringFormatter.format(info.getCreatedDate()));
                // The description appears twice: rendered from HTML into this text view and loaded
                // as a page into the WebView below.
                descriptionView.setText(Html.fromHtml(StringFormatter.format(info.getDescription())));
                loadDescription(StringFormatter.format(info.getDescription()));
                // The tap handler is attached only after a bitmap arrives, so tapping the header
                // does nothing until the image has loaded.
                Target target = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        toolbarImage.setImageBitmap(bitmap);
                        toolbarImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                StringFormatter.openImage(InformationDetailActivity.this, info.getImageUrl());
                            }
                        });
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                    }
                };
                // Kept as the view's tag because Picasso holds its Target only weakly; without a
                // strong reference the load could finish with nobody to receive it.
                toolbarImage.setTag(target);
                Picasso.with(InformationDetailActivity.this).load(info.getImageUrl()).into(target);
            }
        }
    };

    /**
     * Starts from a record of nulls and fills it only when status equals success in any letter
     * case. dataresult is read with getString and parsed again, which accepts either a nested
     * object or the same object sent as a JSON string, since getString returns an object's text.
     * All five fields are read before the first setter runs, so a missing field leaves the record
     * entirely null rather than half filled.
     */
    private ScheduleRecord parseInformation(String result) {
        ScheduleRecord record = new ScheduleRecord(null, null, null, null, null);
        try {
            JSONObject responseObject = new JSONObject(result);
            String status = responseObject.getString("status");
            if (status.equalsIgnoreCase("success")) {
                String dataResult = responseObject.getString("dataresult");
                JSONObject resultObject = new JSONObject(dataResult);
                String authId = resultObject.getString("authid");
                String title = resultObject.getString("title");
                String createdDate = resultObject.getString("createddate");
                String imageUrl = resultObject.getString("image");
                String description = resultObject.getString("description");
                record.setAuthId(authId);
                record.setTitle(title);
                record.setCreatedDate(createdDate);
                record.setImageUrl(imageUrl);
                record.setDescription(description);
            }
        } catch (Exception e) {
        }
        return record;
    }

    /**
     * Renders the description HTML in the WebView with no base URL, so relative links or image
     * paths inside it have nothing to resolve against.
     */
    private void loadDescription(String description) {
        // The client only defers to the default page-finished handling; having a WebViewClient set
        // keeps link taps loading inside this WebView instead of being handed to another app.
        descriptionWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        Log.e("webDetail", description);
        descriptionWebView.loadDataWithBaseURL(null, description, "text/html", "utf-8", null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (getIntent().hasExtra(AppConstants.EXTRA_ID)) {
            String id = getIntent().getStringExtra(AppConstants.EXTRA_ID);
            NetworkChecker checker = new NetworkChecker(this);
            if (checker.isConnected()) {
                ServiceLocator.getInstance().getClient(this).fetchInformationDetail(id, AppConstants.applicationId);
            } else {
                Snackbar.make(findViewById(android.R.id.content), getString(R.string.network_connectivity_issue), Snackbar.LENGTH_LONG).show();
            }
        }
        toolbarView = findViewById(R.id.toolbar);
        parallaxImageHeight = getResources().getDimensionPixelSize(R.dimen.parallax_image_height);
        titleView = (TextView) findViewById(R.id.tv_title);
        createdDateView = (TextView) findViewById(R.id.tv_created_date);
        descriptionView = (TextView) findViewById(R.id.tv_description);
        descriptionWebView = (WebView) findViewById(R.id.web_view_description);
        toolbarImage = (ImageView) findViewById(R.id.iv_toolbar_img);
        shareLayout = (LinearLayout) findViewById(R.id.linear_share);
        // Starts the toolbar fully transparent so the header image shows through until the user
        // scrolls.
        toolbarView.setBackgroundColor(ScrollUtils.getColorWithAlpha(0, getResources().getColor(R.color.colorPrimary)));
        scrollView = (ObservableScrollView) findViewById(R.id.scroll);
        scrollView.setScrollViewCallbacks(this);
        shareLayout.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(dataReceiver);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reapplies the toolbar colour and image offset for the scroll position restored after
        // recreation, since no scroll event reports it.
        onScrollChanged(scrollView.getCurrentScrollY(), false, false);
    }


    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(dataReceiver, new IntentFilter(AppConstants.ACTION_INFORMATION_DETAILS));
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // Translate overlay and image
        int baseColor = getResources().getColor(R.color.colorPrimary);
        // Opacity grows linearly with scroll and is capped at 1: with a 300 px header, a scroll of
        // 150 px gives 0.5 and anything from 300 px on gives the full colour.
        float alpha = Math.min(1, (float) scrollY / parallaxImageHeight);
        toolbarView.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, baseColor));
        // Moves the image down by half the scroll in whole pixels, so it drifts at half speed
        // behind the content; a scrollY of 151 gives 75.
        com.nineoldandroids.view.ViewHelper.setTranslationY(toolbarImage, scrollY / 2);
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_share:
                if (info != null) {
                    // Shares the title and description joined by a comma and a space.
                    StringFormatter.shareText(this, info.getTitle() + ", " + info.getDescription());
                }
                break;
        }
    }

    @Override
    public void onDownMotionEvent() {

    }
}
