/*
 * Shows one budget entry and lets the user download its file. onCreate keeps the EXTRA_ID extra as
 * budgetId and, when online, asks the service client for the detail. The receiver is registered in
 * onResume and unregistered in onPause. It parses an ACTION_BUDGET_DETAILS response into the
 * budget field and fills the title, date and description. Tapping the download row passes budgetId
 * and the record's file name to the client's download call, which works only after a response has
 * set a file name. The scroll callbacks fade in the toolbar and shift the header image.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.nineoldandroids.view.ViewHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.mivolio.android.bharanikkavu.R;
import com.mivolio.android.bharanikkavu.manager.ServiceLocator;
import com.mivolio.android.bharanikkavu.model.NoticeRecord;
import com.mivolio.android.bharanikkavu.util.AppConstants;
import com.mivolio.android.bharanikkavu.util.NetworkChecker;
import com.mivolio.android.bharanikkavu.util.StringFormatter;

import org.json.JSONObject;

public class BudgetDetailActivity extends AppCompatActivity implements View.OnClickListener, ObservableScrollViewCallbacks {

    private final String screenName = "BudgetDetail";

    /**
     * Id from EXTRA_ID, used for both the detail request and the file download; it is null when
     * the extra is absent.
     */
    private String budgetId;
    /**
     * Null until the first detail broadcast and replaced by each later one; onClick checks it
     * before downloading.
     */
    private NoticeRecord budget;

    ImageView toolbarImage;
    private View toolbar;
    private ObservableScrollView scrollView;
    private TextView titleText, createdDateText, descriptionText;
    private int parallaxHeight;

    private ImageView downloadIcon;
    /**
     * The whole download row is the click target, not only the icon.
     */
    private LinearLayout downloadLayout;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only ACTION_BUDGET_DETAILS broadcasts are handled here. Any other action registered
            // in onResume falls through.
            if(intent.getAction().equalsIgnoreCase(AppConstants.ACTION_BUDGET_DETAILS)){
                // When a broadcast carries both EXTRA_RESPONSE and EXTRA_ERROR, the response is
                // still parsed into budget and shown before the error branch runs. A non-success
                // status passes the record's null fields to StringFormatter.
                if(intent.hasExtra(AppConstants.EXTRA_RESPONSE)) {
                    String response = intent.getStringExtra(AppConstants.EXTRA_RESPONSE);
                    budget = parseBudget(response);

                    titleText.setText(StringFormatter.format(budget.getTitle()));
                    createdDateText.setText(StringFormatter.format(budget.getCreatedDate()));
                    // The year is not shown.
                    descriptionText.setText(StringFormatter.format(budget.getDescription()));

                    Target target = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            toolbarImage.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {

                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    };
                    toolbarImage.setTag(target);
                }
                // EXTRA_ERROR only marks the broadcast as an error. The message shown is the
                // EXTRA_RESPONSE text, and without that extra no Snackbar appears.
                if(intent.hasExtra(AppConstants.EXTRA_ERROR)){
                    if(intent.hasExtra(AppConstants.EXTRA_RESPONSE)) {
                        String error = intent.getStringExtra(AppConstants.EXTRA_RESPONSE);
                        Snackbar.make(findViewById(android.R.id.content), error, Snackbar.LENGTH_LONG).show();
                    }
                }
            }
        }
    };

    /**
     * Reads authid, title, createddate, file, description and year. All fields are read before any
     * setter runs, so one missing key leaves every value null.
     */
    private NoticeRecord parseBudget(String response){
        NoticeRecord record = new NoticeRecord(null,null,null,null,null,null);

        try {
            JSONObject responseObj = new JSONObject(response);
            String status = responseObj.getString("status");
            // A missing status, or a value other than success ignoring case, returns the record
            // with every field null.
            if(status.equalsIgnoreCase("success")){
                String dataResult = responseObj.getString("dataresult");

                // dataresult is read as text and parsed again, so that text must itself be a JSON
                // object.
                JSONObject dataObject = new JSONObject(dataResult);
                String authid = dataObject.getString("authid");
                String title = dataObject.getString("title");
                String createddate = dataObject.getString("createddate");
                String file = dataObject.getString("file");
                String description = dataObject.getString("description");
                String year = dataObject.getString("year");

                record.setAuthId(authid);
                record.setTitle(title);
                record.setCreatedDate(createddate);
                record.setFile(file);
                record.setDescription(description);
                record.setYear(year);

            }
        }catch (Exception e){

        }

        return record;
    }

    /**
     * Downloads by budgetId from the intent, not by the authid in the parsed record, together with
     * the given file name. When offline it only shows a Snackbar.
     */
    private void downloadFile(String filename){
        NetworkChecker checker = new NetworkChecker(this);
        if(checker.isConnected()) {
            ServiceLocator.getInstance().getClient(this).downloadBudgetFile(budgetId, filename, AppConstants.API_KEY);
        }else{
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.network_connectivity_issue), Snackbar.LENGTH_LONG).show();
        }
    }

    // Fade in the toolbar colour and move the header image at half the scroll speed
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        int baseColor = getResources().getColor(R.color.colorPrimary);
        // With parallaxHeight 300, scrollY 150 gives alpha 0.5 and scrollY 600 is capped at 1. The
        // float cast keeps the fraction from truncating to 0.
        float alpha = Math.min(1, (float) scrollY / parallaxHeight);
        toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, baseColor));
        // Integer division halves the offset, so scrollY 151 moves the image 75 pixels.
        ViewHelper.setTranslationY(toolbarImage, scrollY / 2);
    }

    /**
     * Required by ObservableScrollViewCallbacks; touch events need no handling here.
     */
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
                // TextUtils.isEmpty covers both a null and an empty file name, so tapping before
                // any response, or on a record without a file, does nothing. The Downloading toast
                // shows before downloadFile checks the network, so an offline user sees it
                // followed by the connectivity Snackbar.
                if(budget != null && !TextUtils.isEmpty(budget.getFile())) {
                    Toast.makeText(getApplicationContext(), "Downloading", Toast.LENGTH_SHORT).show();
                    downloadFile(budget.getFile());
                }
                break;
        }
    }

    /**
     * The detail request goes out before the views are bound, and the receiver that writes to them
     * is registered only in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_budget_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if(getIntent().hasExtra(AppConstants.EXTRA_ID)){
            budgetId = getIntent().getStringExtra(AppConstants.EXTRA_ID);

            NetworkChecker checker = new NetworkChecker(this);
            // When offline, only a Snackbar is shown and no retry follows.
            if(checker.isConnected()) {
                ServiceLocator.getInstance().getClient(this).fetchBudgetDetail(budgetId, AppConstants.API_KEY);
            }else{
                Snackbar.make(findViewById(android.R.id.content), getString(R.string.network_connectivity_issue), Snackbar.LENGTH_LONG).show();
            }
        }

        this.toolbar = findViewById(R.id.toolbar);
        parallaxHeight = getResources().getDimensionPixelSize(R.dimen.parallax_image_height);
        titleText = (TextView) findViewById(R.id.tv_title);
        createdDateText = (TextView) findViewById(R.id.tv_created_date);
        descriptionText = (TextView) findViewById(R.id.tv_description);
        toolbarImage = (ImageView) findViewById(R.id.iv_toolbar_img);

        downloadIcon = (ImageView) findViewById(R.id.iv_download);
        downloadLayout = (LinearLayout) findViewById(R.id.linear_download);
        downloadLayout.setOnClickListener(this);

        // Start with a fully transparent toolbar
        toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(0, getResources().getColor(R.color.colorPrimary)));

        // Attached last, once the toolbar, toolbarImage and parallaxHeight that onScrollChanged
        // uses are set.
        scrollView = (ObservableScrollView) findViewById(R.id.scroll);
        scrollView.setScrollViewCallbacks(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Up finishes the activity; the item is still passed on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;
            default:
                //Do Nothing
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Pairs with onResume; broadcasts sent while paused are not received.
     */
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(receiver);
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        onScrollChanged(scrollView.getCurrentScrollY(), false, false);
    }
    @Override
    protected void onResume() {
        super.onResume();

        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConstants.ACTION_BUDGET_DETAILS);
        filter.addAction(AppConstants.EXTRA_ERROR);
        registerReceiver(receiver, filter);
    }
}
