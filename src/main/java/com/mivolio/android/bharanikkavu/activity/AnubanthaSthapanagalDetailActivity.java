/*
 * Shows the details of one institution and lets the user call or email it. onCreate takes the id
 * from the EXTRA_ID extra and, when the device is online, asks the service client for that
 * institution's detail. The views are filled only when a broadcast of
 * ACTION_ANUBANTHASTHAPANAM_DETAILS carrying EXTRA_RESPONSE reaches the receiver, which is
 * registered in onResume and unregistered in onPause. parseInstitution turns that JSON into a
 * ProfileRecord. The two floating buttons act on the text currently shown, and the scroll
 * callbacks fade in the toolbar and shift the header image.
 */
package com.mivolio.android.bharanikkavu.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.nineoldandroids.view.ViewHelper;
import com.mivolio.android.bharanikkavu.R;
import com.mivolio.android.bharanikkavu.manager.ServiceLocator;
import com.mivolio.android.bharanikkavu.model.ProfileRecord;
import com.mivolio.android.bharanikkavu.util.AppConstants;
import com.mivolio.android.bharanikkavu.util.NetworkChecker;
import com.mivolio.android.bharanikkavu.util.StringFormatter;

import org.json.JSONObject;

public class AnubanthaSthapanagalDetailActivity extends AppCompatActivity implements View.OnClickListener, ObservableScrollViewCallbacks {

    /**
     * Header image that onScrollChanged moves; it is bound in onCreate before the scroll callbacks
     * are attached.
     */
    ImageView toolbarImage;
    private View toolbar;
    private ObservableScrollView scrollView;
    private TextView titleText, createdDateText, descriptionText, contactText, emailText;
    /**
     * Scroll distance in pixels, read from the parallax_image_height dimension, over which the
     * toolbar goes from transparent to fully coloured.
     */
    private int parallaxHeight;
    /**
     * Fills the text views from a detail response, passing every field through StringFormatter. A
     * response that fails to parse still yields a record, only with null fields, so the views are
     * rewritten rather than left alone.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without EXTRA_RESPONSE change nothing.
            if(intent.hasExtra(AppConstants.EXTRA_RESPONSE)){
                String response = intent.getStringExtra(AppConstants.EXTRA_RESPONSE);
                ProfileRecord record = parseInstitution(response);

                titleText.setText(StringFormatter.format(record.getTitle()));
                createdDateText.setText(StringFormatter.format(record.getCreatedDate()));
                descriptionText.setText(StringFormatter.format(record.getDescription()));
                contactText.setText(StringFormatter.format(record.getPhoneNumber()));
                emailText.setText(StringFormatter.format(record.getEmail()));
            }
        }
    };

    /**
     * Always returns a record, never null. Fields are set only when status equals success,
     * ignoring case. All six values are read before any setter runs, so a missing key, invalid
     * JSON or any other exception is swallowed and leaves every field null.
     */
    private ProfileRecord parseInstitution(String response){
        ProfileRecord record = new ProfileRecord(null,null,null,null,null,null);
        try{
            JSONObject respObject = new JSONObject(response);
            String status = respObject.getString("status");
            if(status.equalsIgnoreCase("success")){
                // dataresult is read as text and parsed a second time, so that text must itself be
                // a JSON object.
                String dataResult = respObject.getString("dataresult");
                JSONObject dataObject = new JSONObject(dataResult);
                String authid = dataObject.getString("authid");
                String title = dataObject.getString("title");
                String createddate = dataObject.getString("createddate");
                String description = dataObject.getString("description");
                String phoneNumber = dataObject.getString("phonenumber");
                String email = dataObject.getString("email");

                record.setAuthId(authid);
                record.setTitle(title);
                record.setCreatedDate(createddate);
                record.setDescription(description);
                record.setPhoneNumber(phoneNumber);
                record.setEmail(email);
            }
        }catch (Exception e){

        }
        return record;
    }

    /**
     * Places the call straight away with ACTION_CALL rather than opening the dialer. If CALL_PHONE
     * has not been granted, nothing happens: no permission is requested here and the intent is
     * dropped.
     */
    private void dialNumber(String number){
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:"+number));
        if(ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED){
            startActivity(intent);
        }
    }

    /**
     * EXTRA_EMAIL takes an array of addresses, so the single address is wrapped. The chooser
     * titled Send Email lets the user pick the mail app each time.
     */
    private void sendEmail(String email){
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        startActivity(Intent.createChooser(intent, "Send Email"));
    }

    // Fade in the toolbar colour and move the header image at half the scroll speed
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        int baseColor = getResources().getColor(R.color.colorPrimary);
        // Casting to float keeps the fraction; integer division would give 0 until scrollY reached
        // parallaxHeight. With parallaxHeight 300, scrollY 150 gives alpha 0.5 and scrollY 600 is
        // capped at 1.
        float alpha = Math.min(1, (float) scrollY / parallaxHeight);
        toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, baseColor));
        // Integer division halves the offset, so scrollY 151 moves the image down 75 pixels and it
        // lags behind the content.
        ViewHelper.setTranslationY(toolbarImage, scrollY / 2);
    }

    /**
     * Required by ObservableScrollViewCallbacks; the start and end of a touch need no handling
     * here.
     */
    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onClick(View view) {
        // Each action reads the text currently shown rather than the parsed record. It therefore
        // uses the value after StringFormatter has formatted it, or the layout's own text if no
        // response has arrived yet.
        switch (view.getId()){
            case R.id.iv_phone_number:
                // Looks up the same tv_contact view that the contactText field already holds.
                TextView contactText = (TextView) findViewById(R.id.tv_contact);
                String contactNumber = contactText.getText().toString();

                dialNumber(contactNumber);
                break;
            case R.id.iv_email:
                TextView emailText = (TextView) findViewById(R.id.tv_email);
                String emailAddress = emailText.getText().toString();

                sendEmail(emailAddress);
                break;
        }
    }

    /**
     * The detail request is sent before the views are bound, but the receiver that fills them is
     * registered only in onResume, after onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anubantha_sthapanagal_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Without EXTRA_ID no request is made and the views keep their layout text.
        if(getIntent().hasExtra(AppConstants.EXTRA_ID)){
            String authId = getIntent().getStringExtra(AppConstants.EXTRA_ID);

            NetworkChecker checker = new NetworkChecker(this);
            // When offline the only feedback is a Snackbar; the request is not retried later.
            if(checker.isConnected()){
                ServiceLocator.getInstance().getClient(this).fetchInstitutionDetail(authId, AppConstants.API_KEY);
            }else{
                Snackbar.make(findViewById(android.R.id.content), getString(R.string.network_connectivity_issue), Snackbar.LENGTH_LONG).show();
            }
        }

        // Field copy of the toolbar, typed as a plain View because only its background colour is
        // changed.
        this.toolbar = findViewById(R.id.toolbar);
        parallaxHeight = getResources().getDimensionPixelSize(R.dimen.parallax_image_height);
        titleText = (TextView) findViewById(R.id.tv_title);
        createdDateText = (TextView) findViewById(R.id.tv_created_date);
        descriptionText = (TextView) findViewById(R.id.tv_description);
        toolbarImage = (ImageView) findViewById(R.id.iv_toolbar_img);
        contactText = (TextView) findViewById(R.id.tv_contact);
        emailText = (TextView) findViewById(R.id.tv_email);

        FloatingActionButton phoneButton = (FloatingActionButton) findViewById(R.id.iv_phone_number);
        phoneButton.setOnClickListener(this);

        FloatingActionButton emailButton = (FloatingActionButton) findViewById(R.id.iv_email);
        emailButton.setOnClickListener(this);

        // Start with a fully transparent toolbar
        toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(0, getResources().getColor(R.color.colorPrimary)));

        // Attached last, once every view and the parallaxHeight that onScrollChanged uses are set.
        scrollView = (ObservableScrollView) findViewById(R.id.scroll);
        scrollView.setScrollViewCallbacks(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The Up button finishes the activity; the item is still passed on to the superclass.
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
     * Pairs with the registration in onResume; broadcasts sent while the activity is paused are
     * not received.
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
    /**
     * Registering here rather than in onCreate means the receiver listens only while the activity
     * is in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();

        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConstants.ACTION_ANUBANTHASTHAPANAM_DETAILS);
        // Only ACTION_ANUBANTHASTHAPANAM_DETAILS broadcasts reach the receiver.
        registerReceiver(receiver, filter);
    }
}
