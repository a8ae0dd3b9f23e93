/*
 * Shows a list of help entries for one category, fetched from the network and rendered through
 * HelpDetailAdapter in a RecyclerView. onCreate builds the list over an empty backing list, reads
 * the category id from the launching intent and, when a connection is available, asks the shared
 * client for the entries; otherwise it shows the no-data view and a snackbar. Results are handled
 * by dataReceiver, which is registered only between onResume and onPause, so a matching broadcast
 * sent while the screen is paused is not seen. The receiver parses the JSON, replaces the
 * adapter's items and reveals the no-data view when nothing came back.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.mivolio.android.bharanikkavu.R;
import com.mivolio.android.bharanikkavu.adapter.HelpDetailAdapter;
import com.mivolio.android.bharanikkavu.manager.ServiceLocator;
import com.mivolio.android.bharanikkavu.model.HelpDetail;
import com.mivolio.android.bharanikkavu.util.AppConstants;
import com.mivolio.android.bharanikkavu.util.NetworkChecker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HelpDetailActivity extends AppCompatActivity {

    private final String logTag = "HelpDetail";
    private ArrayList<HelpDetail> helpEntries;
    private HelpDetailAdapter adapter;
    private TextView noDataView;
    /**
     * Stays empty when the launching intent carries no id extra, and that empty string is then
     * what the fetch in onCreate sends.
     */
    private String categoryId = "";

    private BroadcastReceiver dataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without a response extra are ignored, leaving the current list and the
            // no-data view as they are.
            if (intent.hasExtra(AppConstants.EXTRA_RESPONSE)) {
                String result = intent.getStringExtra(AppConstants.EXTRA_RESPONSE);
                helpEntries = parseHelpDetails(result);
                adapter.setItems(helpEntries);
                // The receiver only ever makes the no-data view visible; hiding it happens in
                // onCreate just before the request is made.
                if (helpEntries.size() < 1) {
                    noDataView.setVisibility(View.VISIBLE);
                }

            }
        }
    };

    /**
     * Expects a status field and, when it equals success in any letter case, a dataresult array of
     * objects each holding the seven text fields; any other status yields an empty list. Each
     * getString throws on a missing key, and the catch then ends parsing while keeping the entries
     * built so far, so an array whose third item lacks wards gives two entries.
     */
    private ArrayList<HelpDetail> parseHelpDetails(String result) {
        ArrayList<HelpDetail> helpDetails = new ArrayList<>();
        try {
            JSONObject responseObject = new JSONObject(result);
            String status = responseObject.getString("status");
            if (status.equalsIgnoreCase("success")) {
                JSONArray infoArray = responseObject.getJSONArray("dataresult");
                for (int i = 0; i < infoArray.length(); i++) {
                    JSONObject infoObject = infoArray.getJSONObject(i);
                    String title = infoObject.getString("title");
                    String contactNumber = infoObject.getString("contactnumber");
                    String secondaryContactNumber = infoObject.getString("secondarycontactnumber");

                    String wards = infoObject.getString("wards");
                    String address = infoObject.getString("address");
                    String timing = infoObject.getString("timing");
                    String place = infoObject.getString("place");


                    helpDetails.add(new HelpDetail(title, contactNumber, secondaryContactNumber,
                            wards, address, timing, place));
                }
            }
        } catch (Exception e) {
        }
        return helpDetails;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_help_detail_list);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        noDataView = (TextView) findViewById(R.id.tv_no_data);
        helpEntries = new ArrayList<>();
        // The adapter starts on this empty list; later results are handed to it through setItems
        // instead of being added to this list.
        adapter = new HelpDetailAdapter(this, helpEntries);
        recyclerView.setAdapter(adapter);

        if (getIntent().hasExtra(AppConstants.EXTRA_ID)) {
            categoryId = getIntent().getStringExtra(AppConstants.EXTRA_ID);
        }
        NetworkChecker checker = new NetworkChecker(this);
        if (checker.isConnected()) {
            noDataView.setVisibility(View.GONE);
            ServiceLocator.getInstance().getClient(this).fetchHelpDetails(categoryId, AppConstants.applicationId);
        } else {
            noDataView.setVisibility(View.VISIBLE);
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.network_connectivity_issue), Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow enabled in onCreate simply closes this screen.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(dataReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(dataReceiver, new IntentFilter(AppConstants.ACTION_HELP_DETAILS));
    }
}
