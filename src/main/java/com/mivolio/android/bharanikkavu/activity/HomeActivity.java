/*
 * Main screen that swaps one section fragment at a time into content_frame as drawer items are
 * picked. createFragment maps a menu id to a new fragment instance, and navigateTo commits it,
 * checks the matching drawer item and closes the drawer. The first launch opens either the home or
 * the notifications section, depending on the launch intent, and then asks once for storage and
 * call permissions. The result of the file picker is kept in two static fields that outlive this
 * instance, so other screens can read the last picked file after this activity returns.
 */
package com.mivolio.android.bharanikkavu.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.mivolio.android.bharanikkavu.R;
import com.mivolio.android.bharanikkavu.fragment.BudgetFragment;
import com.mivolio.android.bharanikkavu.fragment.ComplaintFragment;
import com.mivolio.android.bharanikkavu.fragment.ContactFragment;
import com.mivolio.android.bharanikkavu.fragment.DevelopmentFragment;
import com.mivolio.android.bharanikkavu.fragment.EstablishmentFragment;
import com.mivolio.android.bharanikkavu.fragment.ForumFragment;
import com.mivolio.android.bharanikkavu.fragment.HelpFragment;
import com.mivolio.android.bharanikkavu.fragment.HistoryFragment;
import com.mivolio.android.bharanikkavu.fragment.HomeFragment;
import com.mivolio.android.bharanikkavu.fragment.InformationFragment;
import com.mivolio.android.bharanikkavu.fragment.MemberListFragment;
import com.mivolio.android.bharanikkavu.fragment.NewsFragment;
import com.mivolio.android.bharanikkavu.fragment.NoticeFragment;
import com.mivolio.android.bharanikkavu.fragment.NotificationFragment;
import com.mivolio.android.bharanikkavu.fragment.OnlineServiceFragment;
import com.mivolio.android.bharanikkavu.fragment.PanchayatFragment;
import com.mivolio.android.bharanikkavu.fragment.PathathikalCategoryFragment;
import com.mivolio.android.bharanikkavu.fragment.SamithikalFragment;
import com.mivolio.android.bharanikkavu.fragment.SevanangalFragment;
import com.mivolio.android.bharanikkavu.fragment.StaffListFragment;
import com.mivolio.android.bharanikkavu.fragment.ThadeshamFragment;
import com.mivolio.android.bharanikkavu.fragment.WardFragment;
import com.mivolio.android.bharanikkavu.util.AppConstants;
import com.nbsp.materialfilepicker.ui.FilePickerActivity;

import java.io.File;

/**
 * Hosts every section fragment behind the navigation drawer. Also receives the file picked for a
 * complaint (request code 1), which ComplaintDialog and ComplaintFragment read from resultFile and
 * resultFilePath.
 */
public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Request code the file picker must be started with, so that onActivityResult stores its
     * result.
     */
    public static final int REQUEST_PICK_FILE = 1;
    /**
     * Request code of the runtime permission request made in askPermissions.
     */
    private static final int REQUEST_PERMISSIONS = 2;

    /**
     * Static, so it is shared by every instance and keeps the last successful pick until a new
     * pick overwrites it; a cancelled pick leaves the previous file in place.
     */
    public static File resultFile;
    /**
     * Raw path string returned by the picker; it is null whenever resultFile is null.
     */
    public static String resultFilePath;

    private DrawerLayout drawerLayout;
    private NavigationView navigationView;

    /**
     * Builds a new fragment on every call, so going back to a section starts it fresh instead of
     * reusing the earlier instance. Returns null for any id not listed here, which navigateTo
     * treats as a no-op.
     */
    private Fragment createFragment(int id) {
        switch (id) {
            case R.id.drawer_item_home:
                return new HomeFragment();
            case R.id.drawer_item_one:
                return new NoticeFragment();
            case R.id.drawer_item_two:
                return new InformationFragment();
            case R.id.drawer_item_three:
                return new OnlineServiceFragment();
            case R.id.drawer_item_four:
                return new ForumFragment();
            case R.id.drawer_item_five:
                return new WardFragment();
            case R.id.drawer_item_six:
                return new DevelopmentFragment();
            case R.id.drawer_item_seven:
                return new PathathikalCategoryFragment();
            case R.id.drawer_item_eight:
                return new SevanangalFragment();
            case R.id.drawer_item_nine:
                return new SamithikalFragment();
            case R.id.drawer_item_ten:
                return new PanchayatFragment();
            case R.id.drawer_item_eleven:
                return new MemberListFragment();
            case R.id.drawer_item_twelve:
                return new EstablishmentFragment();
            case R.id.drawer_item_thirteen:
                return new ContactFragment();
            case R.id.drawer_item_fourteen:
                return new ComplaintFragment();
            case R.id.drawer_item_fifteen:
                return new StaffListFragment();
            case R.id.drawer_item_sixteen:
                return new HistoryFragment();
            case R.id.drawer_item_seventeen:
                return new BudgetFragment();
            case R.id.drawer_item_eighteen:
                return new HelpFragment();
            case R.id.drawer_item_ninteen:
                return new NewsFragment();
            case R.id.drawer_item_twenty_one:
                return new ThadeshamFragment();
            case R.id.action_notification:
                return new NotificationFragment();
            default:
                return null;
        }
    }

    /**
     * Shows the section for a drawer id in content_frame, checks its drawer item and closes the
     * drawer. An unknown id changes nothing.
     */
    public void navigateTo(int id) {
        // The null check keeps an unknown menu id from replacing the shown section with nothing.
        Fragment fragment = createFragment(id);
        if (fragment == null) {
            return;
        }
        // replace drops whatever fragment is in content_frame. No back-stack entry is added, so
        // Back leaves the activity rather than returning to the previous section.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        // findItem returns null for an id that is not in the drawer menu; the guard below lets
        // such ids still swap the fragment without changing the checked item.
        MenuItem item = navigationView.getMenu().findItem(id);
        if (item != null) {
            item.setChecked(true);
        }
        // Closing is harmless when the drawer is already shut, as on the first launch from
        // onCreate.
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Opens the start drawer when it is closed and closes it when it is open, for callers that
     * have no hamburger button of their own.
     */
    public void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    /**
     * Asks in one request for the permissions the screens check before reading a picked file,
     * saving a download or placing a call.
     */
    private void askPermissions() {
        // All three permissions go into a single request, so the user sees one prompt flow rather
        // than three separate ones.
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE};
        for (String permission : permissions) {
            // The loop only looks for a permission that is still missing; the first one found
            // triggers the request for the whole array.
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS);
                // The break keeps the request from being sent again for each further missing
                // permission.
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        // This activity handles every drawer tap through onNavigationItemSelected.
        navigationView.setNavigationItemSelectedListener(this);

        // On recreation the fragment manager restores the section that was showing, so navigating
        // here would throw it away; the permission prompt is also not repeated.
        if (savedInstanceState == null) {
            // A push notification opens the notifications list instead of the home screen.
            if (getIntent().hasExtra(AppConstants.EXTRA_NOTIFY_TYPE)) {
                navigateTo(R.id.action_notification);
            } else {
                navigateTo(R.id.drawer_item_home);
            }
            // Runs after the first fragment is committed, so the prompt appears over the chosen
            // starting section.
            askPermissions();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        navigateTo(item.getItemId());
        // Returning true marks the tapped item as handled and selected.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with request code 1 is stored; a cancel or a missing intent
        // leaves both static fields unchanged.
        if (requestCode == REQUEST_PICK_FILE && resultCode == RESULT_OK && data != null) {
            resultFilePath = data.getStringExtra(FilePickerActivity.RESULT_FILE_PATH);
            // A result intent without a path clears resultFile, while resultFilePath is left null
            // as well.
            resultFile = resultFilePath != null ? new File(resultFilePath) : null;
        }
    }
}
