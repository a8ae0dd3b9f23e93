/*
 * Shows a StaffMember passed in the intent, reusing the elected-member layout with its member-only
 * section hidden. Each text is run through StringFormatter.format, and the photo loads through
 * Picasso when a URL is present. Up closes the screen.
 */
package com.mivolio.android.bharanikkavu.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.mivolio.android.bharanikkavu.R;
import com.mivolio.android.bharanikkavu.model.StaffMember;
import com.mivolio.android.bharanikkavu.util.AppConstants;
import com.mivolio.android.bharanikkavu.util.StringFormatter;

/**
 * Shows the staff member passed as EXTRA_STAFF_MEMBER in the member detail layout, without the
 * wards, address and year a staff member lacks. No request is made.
 */
public class StaffDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same layout as MemberDetailActivity; only the member_only_LL section differs.
        setContentView(R.layout.activity_member_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Hides the wards, address and year rows together, since StaffMember provides none of
        // them.
        findViewById(R.id.member_only_LL).setVisibility(View.GONE);

        // A missing extra gives null, so the layout keeps its default texts.
        StaffMember staffMember = (StaffMember) getIntent().getSerializableExtra(AppConstants.EXTRA_STAFF_MEMBER);
        if (staffMember != null) {
            ((TextView) findViewById(R.id.tv_name)).setText(StringFormatter.format(staffMember.getName()));
            ((TextView) findViewById(R.id.tv_designation)).setText(StringFormatter.format(staffMember.getDesignation()));
            ((TextView) findViewById(R.id.tv_contact_number)).setText(StringFormatter.format(staffMember.getContactNumber()));
            ((TextView) findViewById(R.id.tv_email)).setText(StringFormatter.format(staffMember.getEmail()));
            // An empty or null URL skips loading and keeps the layout's default image.
            if (!TextUtils.isEmpty(staffMember.getImageUrl())) {
                Picasso.with(this).load(staffMember.getImageUrl()).into((ImageView) findViewById(R.id.iv_photo));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes this activity, and the call still falls through to super.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
