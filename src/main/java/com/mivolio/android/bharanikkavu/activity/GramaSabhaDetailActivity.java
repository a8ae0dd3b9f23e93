/*
 * Shows one Grama Sabha record. It requests the record by the id in the launching intent, and when
 * the reply arrives as a broadcast it fills in a title, a creation date and an HTML description.
 * The receiver is registered in onResume and removed in onPause, so both the detail reply and the
 * later file-download reply are handled only while the screen is in the foreground. Scrolling
 * fades the toolbar in and moves the header image at half speed. The download and share buttons
 * act only after the reply has been parsed into the gramaSabha field.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Target;
import com.squareup.picasso.Picasso;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.mivolio.android.bharanikkavu.R;
import com.mivolio.android.bharanikkavu.model.ServiceRecord;
import com.mivolio.android.bharanikkavu.manager.ServiceLocator;
import com.mivolio.android.bharanikkavu.util.AppConstants;
import com.mivolio.android.bharanikkavu.util.NetworkChecker;
import com.mivolio.android.bharanikkavu.util.StringFormatter;

import org.json.JSONObject;

public class GramaSabhaDetailActivity extends AppCompatActivity implements ObservableScrollViewCallbacks, View.OnClickListener {
    private View toolbar;
    /**
     * Height in pixels of the header image area. Scrolling this far makes the toolbar fully
     * opaque.
     */
    private int parallaxHeight;
    private ObservableScrollView scrollView;
    /**
     * Null until the detail broadcast is parsed. Both click branches check it before acting.
     */
    private ServiceRecord gramaSabha;
    private TextView titleView;
    private TextView createdDateView;
    private WebView descriptionView;
    ImageView toolbarImage;
    private LinearLayout downloadLayout;
    private LinearLayout shareLayout;
    /**
     * Id taken from the launching intent. downloadFile reuses it so that the file request refers
     * to the same record.
     */
    private String authId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grama_sabha_detail);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Without this extra no request is sent, and the views keep their layout defaults.
        if(getIntent().hasExtra(AppConstants.EXTRA_ID)) {
            authId = getIntent().getStringExtra(AppConstants.EXTRA_ID);
            if (new NetworkChecker(this).isConnected()) {
                // The reply is not returned here. It arrives later as an ACTION_GRAMA_SABHA_DETAIL
                // broadcast, which the receiver registered in onResume handles after the views
                // below have been looked up.
                ServiceLocator.getInstance().getClient(this).getGramaSabhaDetail(authId, AppConstants.API_KEY);
            } else {
                Snackbar.make(findViewById(android.R.id.content),
                        getString(R.string.network_connectivity_issue),
                        Snackbar.LENGTH_LONG).show();
            }
        }
        toolbar = findViewById(R.id.toolbar);
        parallaxHeight = getResources().getDimensionPixelSize(R.dimen.parallax_image_height);
        titleView = (TextView) findViewById(R.id.tv_title);
        createdDateView = (TextView) findViewById(R.id.tv_created_date);
        descriptionView = (WebView) findViewById(R.id.web_view_description);
        toolbarImage = (ImageView) findViewById(R.id.iv_toolbar_img);
        downloadLayout = (LinearLayout) findViewById(R.id.linear_download);
        shareLayout = (LinearLayout) findViewById(R.id.linear_share);
        // Starts fully transparent to match a scroll position of zero. onScrollChanged raises the
        // alpha from here.
        toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(0, getResources().getColor(R.color.colorPrimary)));
        scrollView = (ObservableScrollView) findViewById(R.id.scroll);
        scrollView.setScrollViewCallbacks(this);
        downloadLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume. Broadcasts sent while the screen is paused are
        // missed, not queued.
        unregisterReceiver(receiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // One receiver listens for both the detail reply and the download reply and tells them
        // apart by action.
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConstants.ACTION_GRAMA_SABHA_DETAIL);
        filter.addAction(AppConstants.ACTION_DOWNLOAD_GRAMA_SABHA_FILE);
        registerReceiver(receiver, filter);
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        int baseColor = getResources().getColor(R.color.colorPrimary);
        // Fraction of the header scrolled past, capped at 1. With a parallax height of 300 px,
        // scrollY 150 gives alpha 0.5 and scrollY 450 gives 1.
        float alpha = Math.min(1, (float) scrollY / parallaxHeight);
        toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, baseColor));
        // Integer half of the scroll offset moves the image at half the content speed, so scrollY
        // 151 shifts it by 75 px.
        com.nineoldandroids.view.ViewHelper.setTranslationY(toolbarImage, scrollY / 2);
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow closes this screen rather than navigating to a parent activity.
            case android.R.id.home:
                finish();
                break;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * A receiver object to execute methods after successful/failure of service execution
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if(action.equalsIgnoreCase(AppConstants.ACTION_GRAMA_SABHA_DETAIL)) {
                if(intent.hasExtra(AppConstants.EXTRA_RESPONSE)) {
                    String dataResult = intent.getStringExtra(AppConstants.EXTRA_RESPONSE);
                    // parseGramaSabha never returns null, so the field becomes non-null here even
                    // when the reply's status is not success.
                    gramaSabha = parseGramaSabha(dataResult);
                    titleView.setText(StringFormatter.format(gramaSabha.getTitle()));
                    createdDateView.setText(StringFormatter.format(gramaSabha.getCreatedDate()));
                    loadDescription(StringFormatter.format(gramaSabha.getDescription()));
                    Target target = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            toolbarImage.setImageBitmap(bitmap);

                        }

                        @Override
                        public void onBitmapFailed(Drawable drawable) {

                        }

                        @Override
                        public void onPrepareLoad(Drawable drawable) {

                        }
                    };
                    toolbarImage.setTag(target);
                }
            }

            // Shows the download reply text to the user exactly as received.
            if(action.equalsIgnoreCase(AppConstants.ACTION_DOWNLOAD_GRAMA_SABHA_FILE)) {
                if(intent.hasExtra(AppConstants.EXTRA_RESPONSE)) {
                    String dataResult = intent.getStringExtra(AppConstants.EXTRA_RESPONSE);
                    Snackbar.make(findViewById(android.R.id.content),
                            dataResult,
                            Snackbar.LENGTH_LONG).show();
                }
            }

        }
    };

    /**
     * Returns a record with every field null unless the response parses, its status is "success"
     * and all six keys are present. Every value is read before any setter runs, so the record is
     * either fully filled or left empty.
     */
    private ServiceRecord parseGramaSabha(String response) {
        ServiceRecord record = new ServiceRecord(null,null,null,null,null,null);
        try {
            JSONObject responseObject = new JSONObject(response);
            String status = responseObject.getString("status");
            if (status.equalsIgnoreCase("success")) {
                // The dataresult value is read as text and then parsed again as its own JSON
                // object.
                String dataResult = responseObject.getString("dataresult");
                JSONObject dataObject = new JSONObject(dataResult);
                String sAuthId = dataObject.getString("authid");
                String sTitle = dataObject.getString("title");
                String sCreatedDate = dataObject.getString("createddate");
                String fileName = dataObject.getString("file");
                String extension = dataObject.getString("extension");
                String description = dataObject.getString("description");
                record.setAuthId(sAuthId);
                record.setTitle(sTitle);
                record.setCreatedDate(sCreatedDate);
                record.setFile(fileName);
                record.setExtension(extension);
                record.setDescription(description);
            }

        }catch(Exception ex) {

        }
        return record;
    }

    /**
     * Sends the request only; the reply comes back as an ACTION_DOWNLOAD_GRAMA_SABHA_FILE
     * broadcast, which the receiver shows in a Snackbar.
     */
    private void downloadFile(String fileName)  {

        if (new NetworkChecker(this).isConnected()) {
            ServiceLocator.getInstance().getClient(this).downloadGramaSabhaFile(authId, fileName, AppConstants.API_KEY);
        } else {
            Snackbar.make(findViewById(android.R.id.content),
                    getString(R.string.network_connectivity_issue),
                    Snackbar.LENGTH_LONG).show();
        }

    }

    private void loadDescription(String description) {
        // Setting any WebViewClient makes links in the description open inside this WebView
        // instead of being handed to another app. The override only calls the default.
        descriptionView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        // Removes every backslash before loading, so escaped quotes become plain ones. For
        // example, a href=\"x\" becomes a href="x".
        String descriptionContent = description.replace("\\","");
        // With a null base URL, the string itself is rendered as HTML; nothing is fetched by
        // address.
        descriptionView.loadDataWithBaseURL(null, descriptionContent, "text/html", "utf-8", null);
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onCreate left the toolbar transparent, so this re-applies the toolbar alpha and image
        // offset for the restored scroll position.
        onScrollChanged(scrollView.getCurrentScrollY(), false, false);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.linear_download:
                // Requires a parsed record with a non-empty file name. Before the detail reply
                // arrives, a tap does nothing.
                if(gramaSabha != null && !TextUtils.isEmpty(gramaSabha.getFile())) {
                    Toast.makeText(getApplicationContext(), "Downloading", Toast.LENGTH_SHORT).show();
                    downloadFile(gramaSabha.getFile());
                }
                break;

            case R.id.linear_share:
                if(gramaSabha != null) {
                    // Shares the title, a comma and a space, then the raw description. This is not
                    // the backslash-stripped text shown in the WebView.
                    StringFormatter.shareText(this, gramaSabha.getTitle() + ", " + gramaSabha.getDescription());
                }
                break;
        }
    }
}
