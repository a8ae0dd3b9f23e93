/*
 * Shows a paged list of contact details for the id passed in the launching intent. Requests go out
 * through the service client, and each reply comes back as a broadcast. The receiver parses that
 * reply into ContactDetail rows and appends them to the list the adapter shows. The adapter calls
 * onLoadMore with a page number, and loadPage sends a request only for a page above the last one
 * passed in. The receiver is registered only between onResume and onPause, so replies broadcast
 * while the screen is paused are not received here.
 */
package com.mivolio.android.bharanikkavu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.mivolio.android.bharanikkavu.R;
import com.mivolio.android.bharanikkavu.adapter.ContactDetailAdapter;
import com.mivolio.android.bharanikkavu.listener.SelectionListener;
import com.mivolio.android.bharanikkavu.model.ContactDetail;
import com.mivolio.android.bharanikkavu.manager.ServiceLocator;
import com.mivolio.android.bharanikkavu.util.AppConstants;
import com.mivolio.android.bharanikkavu.util.NetworkChecker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactDetailActivity extends AppCompatActivity implements SelectionListener {
    private final String TAG = ContactDetailActivity.class.getSimpleName();
    private ArrayList<ContactDetail> contacts;
    private ContactDetailAdapter adapter;
    private SelectionListener loadMoreListener;
    /**
     * Last page number passed to loadPage while online; it starts at 0, which is the page
     * loadContacts requests on start.
     */
    private int lastPage = 0;
    /**
     * Id from the launching intent; no request is sent while it is null or empty.
     */
    String authId = null;

    /**
     * Each broadcast that carries a response is parsed and appended, so pages pile up in the order
     * they arrive; the whole list is then handed back to the adapter.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra(AppConstants.EXTRA_RESPONSE)) {
                String response = intent.getStringExtra(AppConstants.EXTRA_RESPONSE);
                Log.i(TAG, "" + response);
                contacts.addAll(parseContacts(response));
                adapter.setContactDetails(contacts);
            }
        }
    };

    /**
     * Only a status of success, compared ignoring case, yields rows, each read from the dataresult
     * array. Malformed JSON or a missing key ends parsing, and the rows built so far are returned,
     * possibly none.
     */
    private ArrayList<ContactDetail> parseContacts(String response) {
        ArrayList<ContactDetail> contactDetails = new ArrayList<>();
        String authId;
        String title;
        String contactNumber;
        String email;
        String pcPlace;
        try {
            JSONObject responseObj = new JSONObject(response);
            if (responseObj.getString("status").equalsIgnoreCase("success")) {
                JSONArray dataResult = responseObj.getJSONArray("dataresult");

                JSONObject obj;
                for (int i = 0; i < dataResult.length(); i++) {
                    obj = dataResult.getJSONObject(i);
                    authId = obj.getString("authid");
                    title = obj.getString("title");
                    contactNumber = obj.getString("contactnumber");
                    email = obj.getString("email");
                    pcPlace = obj.getString("pc_place");
                    contactDetails.add(new ContactDetail(authId, title, contactNumber, email, pcPlace));
                }
            }
        } catch (Exception e) {
        }

        return contactDetails;
    }

    /**
     * A request goes out only when page is greater than lastPage, but lastPage is overwritten on
     * every online call. With lastPage 2, page 3 sends a request and stores 3; a repeat call with
     * 3 sends nothing. Offline calls leave lastPage unchanged, so the same page can be asked for
     * again.
     */
    private void loadPage(int page) {
        NetworkChecker networkChecker = new NetworkChecker(ContactDetailActivity.this);
        if (networkChecker.isConnected()) {
            //for pagination
            if (page > lastPage) {
                if (!TextUtils.isEmpty(authId)) {
                    ServiceLocator.getInstance().getClient(ContactDetailActivity.this).getContactDetails(authId, String.valueOf(page), AppConstants.API_KEY);
                }
            }
            lastPage = page;
        } else {
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.network_connectivity_issue), Snackbar.LENGTH_LONG).show();
        }

    }

    /**
     * Requests the page held in lastPage, which is 0 when this is called from onCreate.
     */
    private void loadContacts() {
        NetworkChecker networkChecker = new NetworkChecker(ContactDetailActivity.this);
        if (networkChecker.isConnected()) {
            if (!TextUtils.isEmpty(authId)) {
                ServiceLocator.getInstance().getClient(ContactDetailActivity.this).getContactDetails(authId, String.valueOf(lastPage), AppConstants.API_KEY);
            }
        } else {
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.network_connectivity_issue), Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void onLoadMore(int page) {
        loadPage(page);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_detail);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The first request goes out before the list and adapter exist. Its reply can only be
        // delivered through the receiver, which onResume registers after onCreate finishes.
        if (getIntent().hasExtra(AppConstants.EXTRA_ID)) {
            authId = getIntent().getStringExtra(AppConstants.EXTRA_ID);
            loadContacts();
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_contact_detail);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(ContactDetailActivity.this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        loadMoreListener = this;

        contacts = new ArrayList<>();
        // The adapter gets the same list instance that the receiver appends to, and it reports
        // scroll-end back through this activity as its SelectionListener.
        adapter = new ContactDetailAdapter(ContactDetailActivity.this, contacts, loadMoreListener);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow closes this screen rather than navigating to a parent screen.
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
        // This call must pair with the registration in onResume, because unregistering a receiver
        // that is not registered throws.
        unregisterReceiver(receiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(receiver, new IntentFilter(AppConstants.ACTION_PHONE_NUMBERS_LIST));
    }
}
