/*
 * Shows the samithis of one category, passed as EXTRA_ID, as a paged RecyclerView list. loadPage
 * sends the request for a given offset, and the reply comes back as a broadcast that the receiver
 * parses and appends to the shared samithis list. The adapter then calls onLoadMore with the row
 * count when the last row binds, which requests the next offset. The receiver is live only between
 * onResume and onPause.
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
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.mivolio.android.bharanikkavu.R;
import com.mivolio.android.bharanikkavu.adapter.SamithiListAdapter;
import com.mivolio.android.bharanikkavu.listener.SelectionListener;
import com.mivolio.android.bharanikkavu.manager.ServiceLocator;
import com.mivolio.android.bharanikkavu.model.LinkRecord;
import com.mivolio.android.bharanikkavu.util.AppConstants;
import com.mivolio.android.bharanikkavu.util.NetworkChecker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Paged list of the samithis in the category passed as EXTRA_ID. Each response page is appended to
 * the list already shown; a row's tap opens the adapter's detail dialog.
 */
public class SamithiListActivity extends AppCompatActivity implements SelectionListener {

    /**
     * The same list instance is given to the adapter and grows with every page, so it holds all
     * rows loaded so far.
     */
    private ArrayList<LinkRecord> samithis;
    private SamithiListAdapter adapter;
    private TextView noDataView;
    /**
     * Stays null when the intent has no EXTRA_ID, and then no request is ever sent.
     */
    private String categoryId = null;
    /**
     * The offset last requested. The adapter reports the row count when the last row binds, and
     * that count is the offset of the next page.
     */
    private int offset = 0;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra(AppConstants.EXTRA_RESPONSE)) {
                String response = intent.getStringExtra(AppConstants.EXTRA_RESPONSE);
                // Every reply is appended, so a page that arrives twice would show its rows twice.
                samithis.addAll(parseSamithis(response));
                adapter.setItems(samithis);
                // The empty-state view is only ever made visible; no code path hides it again once
                // rows arrive.
                if (samithis.size() < 1) {
                    noDataView.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Reads dataresult [{authid, title}]. Returns an empty list on a non-success status or an
     * unparseable response.
     */
    private ArrayList<LinkRecord> parseSamithis(String response) {
        // Always returns a list, possibly empty, so the receiver can call addAll without a null
        // check.
        ArrayList<LinkRecord> records = new ArrayList<>();
        try {
            JSONObject responseObject = new JSONObject(response);
            if (responseObject.getString("status").equalsIgnoreCase("success")) {
                JSONArray dataResult = responseObject.getJSONArray("dataresult");
                for (int i = 0; i < dataResult.length(); i++) {
                    JSONObject dataObject = dataResult.getJSONObject(i);
                    String authId = dataObject.getString("authid");
                    String title = dataObject.getString("title");
                    // The samithi list rows need only an id and a title, so the last two fields
                    // are passed as null.
                    records.add(new LinkRecord(authId, title, null, null));
                }
            }
        } catch (Exception e) {

        }
        return records;
    }

    private void loadPage(int page) {
        NetworkChecker checker = new NetworkChecker(this);
        if (checker.isConnected()) {
            // Without a category id the request is skipped, but offset still moves forward below.
            if (!TextUtils.isEmpty(categoryId)) {
                ServiceLocator.getInstance().getClient(this).fetchSamithikalList(categoryId, String.valueOf(page), AppConstants.API_KEY);
            }
            // offset is updated only when the device is online, so after an offline attempt the
            // same count can trigger the request again. For example, with 10 rows shown the
            // adapter reports 10, and since 10 > 0 this loads page 10 and sets offset to 10.
            // Binding the last row again reports 10, which is not greater than 10, so no request
            // is repeated.
            offset = page;
        } else {
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.network_connectivity_issue), Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void onLoadMore(int count) {
        // Only ask for rows beyond those already requested.
        if (count > offset) {
            loadPage(count);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_samithi_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_samithi_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        noDataView = (TextView) findViewById(R.id.tv_no_data);

        samithis = new ArrayList<>();
        // The adapter's dialog needs this activity as its Context.
        adapter = new SamithiListAdapter(this, samithis, this);
        recyclerView.setAdapter(adapter);

        if (getIntent().hasExtra(AppConstants.EXTRA_ID)) {
            categoryId = getIntent().getStringExtra(AppConstants.EXTRA_ID);
        }
        // Offline on start shows the empty-state view at once; loadPage then adds the connectivity
        // snackbar.
        if (!new NetworkChecker(this).isConnected()) {
            noDataView.setVisibility(View.VISIBLE);
        }
        // The first request uses offset 0.
        loadPage(offset);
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
        unregisterReceiver(receiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only ACTION_SAMITHIKAL_LIST broadcasts reach the receiver, and only while the activity
        // is resumed.
        registerReceiver(receiver, new IntentFilter(AppConstants.ACTION_SAMITHIKAL_LIST));
    }
}
