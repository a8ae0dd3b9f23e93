/*
 * Fills the member detail layout from a Member object passed in the intent, running each text
 * field through StringFormatter.format and loading the photo with Picasso when a URL is present.
 * The toolbar's up arrow closes the screen.
 */
package com.mivolio.android.bharanikkavu.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.mivolio.android.bharanikkavu.R;
import com.mivolio.android.bharanikkavu.model.Member;
import com.mivolio.android.bharanikkavu.util.AppConstants;
import com.mivolio.android.bharanikkavu.util.StringFormatter;

/**
 * Shows the elected member passed as EXTRA_MEMBER. Everything comes from the intent, so no request
 * is made.
 */
public class MemberDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar is non-null here because setSupportActionBar was called just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A missing extra gives null, and the layout then keeps its default texts and image.
        Member member = (Member) getIntent().getSerializableExtra(AppConstants.EXTRA_MEMBER);
        if (member != null) {
            ((TextView) findViewById(R.id.tv_name)).setText(StringFormatter.format(member.getName()));
            ((TextView) findViewById(R.id.tv_designation)).setText(StringFormatter.format(member.getDesignation()));
            ((TextView) findViewById(R.id.tv_contact_number)).setText(StringFormatter.format(member.getContactNumber()));
            ((TextView) findViewById(R.id.tv_email)).setText(StringFormatter.format(member.getEmail()));
            ((TextView) findViewById(R.id.tv_wards)).setText(StringFormatter.format(member.getWards()));
            ((TextView) findViewById(R.id.tv_address)).setText(StringFormatter.format(member.getAddress()));
            ((TextView) findViewById(R.id.tv_year)).setText(StringFormatter.format(member.getYear()));
            // A null or empty URL skips Picasso, so iv_photo keeps whatever image the layout
            // declares.
            if (!TextUtils.isEmpty(member.getImageUrl())) {
                Picasso.with(this).load(member.getImageUrl()).into((ImageView) findViewById(R.id.iv_photo));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the activity instead of navigating to a parent; the call still falls through
        // to super, whose result is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
