/*
 * Requests one detail record when created and renders it when the reply arrives as a broadcast
 * that carries the raw JSON response. requestDetail and detailAction form a matched pair that a
 * subclass overrides together: the first sends the request, and the second names the action the
 * receiver is registered for between onResume and onPause. Scrolling fades the toolbar from
 * transparent to the primary colour and slides the header image at half speed. Tapping the image
 * opens it, and tapping share sends "title, description" once a detail has loaded.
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
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.nineoldandroids.view.ViewHelper;
import com.squareup.picasso.Picasso;
import com.mivolio.android.bharanikkavu.R;
import com.mivolio.android.bharanikkavu.manager.ServiceLocator;
import com.mivolio.android.bharanikkavu.util.AppConstants;
import com.mivolio.android.bharanikkavu.util.NetworkChecker;
import com.mivolio.android.bharanikkavu.util.StringFormatter;

import org.json.JSONObject;

/**
 * Detail screen for one notice, requested by the authid passed as EXTRA_ID. Shares the layout of
 * InformationDetailActivity. NewsDetailActivity is this screen fed by the news details route.
 */
public class NoticeDetailActivity extends AppCompatActivity implements ObservableScrollViewCallbacks, View.OnClickListener {

    private ImageView toolbarImage;
    private View toolbarView;
    private ObservableScrollView scrollView;
    private TextView titleView;
    private TextView createdDateView;
    private TextView descriptionView;
    /**
     * Scroll distance, in pixels, over which the toolbar goes from fully transparent to fully
     * opaque.
     */
    private int parallaxImageHeight;
    /**
     * title, description and imageUrl stay null until a successful reply arrives, and the click
     * handlers depend on that.
     */
    private String title;
    private String description;
    private String imageUrl;

    /**
     * Registered only while the activity is resumed, so a reply that arrives while it is paused is
     * dropped.
     */
    private BroadcastReceiver dataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra(AppConstants.EXTRA_RESPONSE)) {
                showDetail(intent.getStringExtra(AppConstants.EXTRA_RESPONSE));
            }
        }
    };

    /**
     * Reads the dataresult object {authid, title, createddate, image, description}. A failed parse
     * or a non-success status leaves the views as they are.
     */
    private void showDetail(String response) {
        try {
            JSONObject responseObject = new JSONObject(response);
            // A missing status or dataresult key throws JSONException, which the empty catch
            // swallows along with any other failure.
            if (responseObject.getString("status").equalsIgnoreCase("success")) {
                // dataresult is read as a string and parsed again, so the server must send it as a
                // JSON string or an object whose toString parses.
                JSONObject dataObject = new JSONObject(responseObject.getString("dataresult"));
                title = dataObject.getString("title");
                description = dataObject.getString("description");
                imageUrl = dataObject.getString("image");
                titleView.setText(StringFormatter.format(title));
                createdDateView.setText(StringFormatter.format(dataObject.getString("createddate")));
                // The description may contain HTML markup, so Html.fromHtml renders it as
                // formatted text in the TextView.
                descriptionView.setText(Html.fromHtml(StringFormatter.format(description)));
                if (!TextUtils.isEmpty(imageUrl)) {
                    // The click listener is attached only when an image URL exists, so onClick
                    // never opens an empty imageUrl.
                    Picasso.with(this).load(imageUrl).into(toolbarImage);
                    toolbarImage.setOnClickListener(this);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Asks for the detail of this authid; the reply comes on detailAction().
     */
    protected void requestDetail(String id) {
        ServiceLocator.getInstance().getClient(this).fetchNoticeDetail(id, AppConstants.API_KEY);
    }

    protected String detailAction() {
        return AppConstants.ACTION_NOTICEBOARD_DETAILS;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the information detail layout; its web_view_description is hidden below because
        // this screen shows the description in a TextView.
        setContentView(R.layout.activity_information_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbarView = toolbar;
        // Read before any scroll callback can fire, because onScrollChanged divides by it.
        parallaxImageHeight = getResources().getDimensionPixelSize(R.dimen.parallax_image_height);
        titleView = (TextView) findViewById(R.id.tv_title);
        createdDateView = (TextView) findViewById(R.id.tv_created_date);
        descriptionView = (TextView) findViewById(R.id.tv_description);
        // The description is shown as formatted text, so the web view of this layout stays hidden.
        findViewById(R.id.web_view_description).setVisibility(View.GONE);
        toolbarImage = (ImageView) findViewById(R.id.iv_toolbar_img);
        findViewById(R.id.linear_share).setOnClickListener(this);
        // Alpha 0 makes the toolbar fully transparent at first, so the header image shows through
        // until the user scrolls.
        toolbarView.setBackgroundColor(ScrollUtils.getColorWithAlpha(0, getResources().getColor(R.color.colorPrimary)));
        scrollView = (ObservableScrollView) findViewById(R.id.scroll);
        scrollView.setScrollViewCallbacks(this);

        // Without EXTRA_ID no request is sent and the screen stays empty.
        if (getIntent().hasExtra(AppConstants.EXTRA_ID)) {
            String id = getIntent().getStringExtra(AppConstants.EXTRA_ID);
            NetworkChecker checker = new NetworkChecker(this);
            if (checker.isConnected()) {
                // The request goes out from onCreate, before onResume registers the receiver, so
                // the reply is only caught if it arrives after the activity resumes.
                requestDetail(id);
            } else {
                Snackbar.make(findViewById(android.R.id.content), getString(R.string.network_connectivity_issue), Snackbar.LENGTH_LONG).show();
            }
        }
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
        // The unregister call pairs with the register call in onResume; each pause removes what
        // the previous resume added.
        unregisterReceiver(dataReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // detailAction() is virtual, so a subclass's receiver listens on its own action with no
        // further change here.
        registerReceiver(dataReceiver, new IntentFilter(detailAction()));
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        int baseColor = getResources().getColor(R.color.colorPrimary);
        // The cast makes the division fractional. For example, with a parallax height of 200 px,
        // scrollY 50 gives alpha 0.25, scrollY 200 gives 1, and scrollY 400 is capped by min at 1.
        float alpha = Math.min(1, (float) scrollY / parallaxImageHeight);
        toolbarView.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, baseColor));
        // Integer division halves the offset with rounding down, so scrollY 7 moves the image by 3
        // px, which makes it move at half the content speed for a parallax effect.
        ViewHelper.setTranslationY(toolbarImage, scrollY / 2);
    }

    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_toolbar_img:
                StringFormatter.openImage(this, imageUrl);
                break;
            case R.id.linear_share:
                // Before a detail loads, title is null and a tap on share does nothing.
                if (title != null) {
                    StringFormatter.shareText(this, title + ", " + description);
                }
                break;
        }
    }
}
