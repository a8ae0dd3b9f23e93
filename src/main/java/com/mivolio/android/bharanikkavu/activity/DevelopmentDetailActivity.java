/*
 * Shows the detail page of one item identified by the intent's id. The request is sent in
 * onCreate, and the reply arrives as a broadcast that fills the title, date, HTML description and
 * header image. The same receiver also handles the download broadcast and shows its reply text in
 * a snackbar. Scroll callbacks fade the toolbar in and move the header image at half speed to give
 * a parallax effect. The download and share buttons act on the parsed record, which stays null
 * until the detail reply arrives.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.mivolio.android.bharanikkavu.R;
import com.mivolio.android.bharanikkavu.model.EventRecord;
import com.mivolio.android.bharanikkavu.manager.ServiceLocator;
import com.mivolio.android.bharanikkavu.util.AppConstants;
import com.mivolio.android.bharanikkavu.util.NetworkChecker;
import com.mivolio.android.bharanikkavu.util.StringFormatter;

import org.json.JSONObject;

public class DevelopmentDetailActivity extends AppCompatActivity
        implements View.OnClickListener, ObservableScrollViewCallbacks {

    /**
     * Parsed detail record. It stays null until the first detail broadcast, and the click handlers
     * check for that.
     */
    private EventRecord project;
    /**
     * Id from the launching intent, used for both the detail request and the file request.
     */
    private String projectId;
    private TextView titleView;
    private TextView createdDateView;
    private WebView descriptionView;
    private LinearLayout downloadButton;
    private LinearLayout shareButton;
    ImageView headerImage;
    private ObservableScrollView scrollView;
    /**
     * Pixel height of the header image. It is the scroll distance over which the toolbar goes from
     * transparent to opaque.
     */
    private int headerHeight;
    private View toolbarView;


    /**
     * Both registered actions arrive here and are told apart by action name, compared ignoring
     * case; a broadcast without a response extra is ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (intent.hasExtra(AppConstants.EXTRA_RESPONSE)) {
                if (action.equalsIgnoreCase(AppConstants.ACTION_DEVELOPMENT_DETAILS)) {
                    String response = intent.getStringExtra(AppConstants.EXTRA_RESPONSE);
                    // parseProject never returns null. On a failed reply every field of the record
                    // is null, and those nulls are what StringFormatter.format receives.
                    project = parseProject(response);
                    titleView.setText(StringFormatter.format(project.getTitle()));
                    createdDateView.setText(StringFormatter.format(project.getCreatedDate()));
                    loadDescription(StringFormatter.format(project.getDescription()));
                    // Picasso delivers the bitmap here. The tap-to-open listener is attached only
                    // when an image loads, so a failed load adds no click handling.
                    Target loadImageTarget = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap loadedImage, Picasso.LoadedFrom from) {
                            headerImage.setImageBitmap(loadedImage);
                            headerImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    StringFormatter.openImage(DevelopmentDetailActivity.this, project.getImageUrl());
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
                    // Picasso holds targets by weak reference, so the tag keeps a strong reference
                    // while the load runs. Without it, the target could be collected and the image
                    // never shown.
                    headerImage.setTag(loadImageTarget);
                    Picasso.with(DevelopmentDetailActivity.this).load(project.getImageUrl()).into(loadImageTarget);
                }

                if (action.equalsIgnoreCase(AppConstants.ACTION_DOWNLOAD_DEVELOPMENT_FILE)) {
                    if (intent.hasExtra(AppConstants.EXTRA_RESPONSE)) {
                        String response = intent.getStringExtra(AppConstants.EXTRA_RESPONSE);
                        Snackbar.make(findViewById(android.R.id.content), response, Snackbar.LENGTH_LONG).show();
                    }
                }
            }
        }
    };

    /**
     * Builds a record from the reply: dataresult is read as a string and then parsed again as an
     * object. The setters run only after all eight keys have been read, so a missing key leaves
     * every field null rather than a partly filled record.
     */
    private EventRecord parseProject(String response) {
        EventRecord project = new EventRecord(null, null, null, null, null, null, null, null);
        try {
            JSONObject responseObj = new JSONObject(response);
            String responseStatus;
            String id;
            String title;
            String createdDate;
            String year;
            String file;
            String fileExtension;
            String description;
            String headerImgUrl;

            responseStatus = responseObj.getString("status");

            if (responseStatus.equalsIgnoreCase("success")) {
                String dataResultJson = responseObj.getString("dataresult");
                JSONObject dataResult = new JSONObject(dataResultJson);

                id = dataResult.getString("authid");
                title = dataResult.getString("title");
                createdDate = dataResult.getString("createddate");
                year = dataResult.getString("year");
                file = dataResult.getString("file");
                fileExtension = dataResult.getString("extension");
                description = dataResult.getString("description");
                headerImgUrl = dataResult.getString("image");

                project.setAuthId(id);
                project.setTitle(title);
                project.setCreatedDate(createdDate);
                project.setYear(year);
                project.setFile(file);
                project.setFileExtension(fileExtension);
                project.setDescription(description);
                project.setImageUrl(headerImgUrl);
            }
        } catch (Exception e) {
        }

        return project;
    }

    /**
     * Requests the named file for the current projectId. The reply comes back on
     * ACTION_DOWNLOAD_DEVELOPMENT_FILE and the receiver shows it.
     */
    private void downloadFile(String fileName) {
        NetworkChecker networkChecker = new NetworkChecker(DevelopmentDetailActivity.this);

        if (networkChecker.isConnected()) {
            ServiceLocator.getInstance().getClient(DevelopmentDetailActivity.this)
                    .downloadDevelopmentFile(projectId, fileName, AppConstants.API_KEY);
        } else {
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.network_connectivity_issue), Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Renders the description as HTML with a null base URL, so relative links or image paths
     * inside it have no page address to resolve against.
     */
    private void loadDescription(String description) {
        descriptionView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        Log.e("webDetail", description);

        descriptionView.loadDataWithBaseURL(null, description, "text/html", "utf-8", null);
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // Toolbar alpha grows linearly with scroll and is capped at 1. With headerHeight 400 and
        // scrollY 200, alpha is 0.5, and any scroll past 400 gives the full colour.
        int baseColor = getResources().getColor(R.color.colorPrimary);
        float alpha = Math.min(1, (float) scrollY / headerHeight);
        toolbarView.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, baseColor));
        // The header moves down by half the scroll, using integer division, so it trails the
        // content: scrollY 201 gives an offset of 100.
        com.nineoldandroids.view.ViewHelper.setTranslationY(headerImage, scrollY / 2);
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_download:
                // Download is offered only after a parsed record carries a non-empty file name.
                if (project != null && !TextUtils.isEmpty(project.getFile())) {
                    Toast.makeText(getApplicationContext(), "Downloading", Toast.LENGTH_SHORT).show();
                    downloadFile(project.getFile());
                }
                break;


            case R.id.linear_share:
                if (project != null) {
                    // Shares the title and the raw description, the same text that the web view
                    // renders as HTML.
                    String shareString = project.getTitle() + ", " + project.getDescription();
                    StringFormatter.shareText(DevelopmentDetailActivity.this, shareString);
                }
                break;


            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_development_detail);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Without an id extra nothing is requested, and the screen keeps its empty views.
        if (getIntent().hasExtra(AppConstants.EXTRA_ID)) {
            projectId = getIntent().getStringExtra(AppConstants.EXTRA_ID);
            NetworkChecker networkChecker = new NetworkChecker(DevelopmentDetailActivity.this);

            if (networkChecker.isConnected()) {
                ServiceLocator.getInstance().getClient(DevelopmentDetailActivity.this)
                        .getDevelopmentDetail(projectId, AppConstants.API_KEY);
            } else {
                Snackbar.make(findViewById(android.R.id.content), getString(R.string.network_connectivity_issue), Snackbar.LENGTH_LONG).show();
            }
        }

        toolbarView = findViewById(R.id.toolbar);
        headerHeight = getResources().getDimensionPixelSize(R.dimen.parallax_image_height);

        titleView = (TextView) findViewById(R.id.tv_title);
        createdDateView = (TextView) findViewById(R.id.tv_created_date);
        descriptionView = (WebView) findViewById(R.id.web_view_description);
        headerImage = (ImageView) findViewById(R.id.iv_toolbar_img);
        downloadButton = (LinearLayout) findViewById(R.id.linear_download);
        shareButton = (LinearLayout) findViewById(R.id.linear_share);

        // The toolbar starts fully transparent to match scroll position 0.
        toolbarView.setBackgroundColor(ScrollUtils.getColorWithAlpha(0, getResources().getColor(R.color.colorPrimary)));

        scrollView = (ObservableScrollView) findViewById(R.id.scroll);
        // Registers this activity so that onScrollChanged runs on every scroll.
        scrollView.setScrollViewCallbacks(this);

        downloadButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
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

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(receiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // One receiver listens for both the detail action and the download action.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AppConstants.ACTION_DEVELOPMENT_DETAILS);
        intentFilter.addAction(AppConstants.ACTION_DOWNLOAD_DEVELOPMENT_FILE);
        registerReceiver(receiver, intentFilter);
    }

    /**
     * Reapplies the toolbar alpha and header offset for the restored scroll position, since
     * onCreate left the toolbar transparent.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        onScrollChanged(scrollView.getCurrentScrollY(), false, false);
    }

}
