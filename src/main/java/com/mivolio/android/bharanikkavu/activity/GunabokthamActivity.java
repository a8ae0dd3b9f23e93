/*
 * Lists Gunaboktham records page by page for the id passed in the launching intent. Each page is
 * requested through the service client. The reply comes back as an ACTION_GUNABOKTHAM_LIST
 * broadcast, and its records are appended to the items list that the adapter shows. The adapter
 * receives this activity as its SelectionListener, and onLoadMore asks for a further page only
 * when its index is past the last one recorded. The receiver is active only between onResume and
 * onPause.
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
import android.view.Menu;
import android.view.MenuItem;

import com.mivolio.android.bharanikkavu.R;
import com.mivolio.android.bharanikkavu.adapter.GunabokthamAdapter;
import com.mivolio.android.bharanikkavu.listener.SelectionListener;
import com.mivolio.android.bharanikkavu.model.ComplaintRecord;
import com.mivolio.android.bharanikkavu.manager.ServiceLocator;
import com.mivolio.android.bharanikkavu.util.AppConstants;
import com.mivolio.android.bharanikkavu.util.NetworkChecker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GunabokthamActivity extends AppCompatActivity implements SelectionListener {

    private ArrayList<ComplaintRecord> items;
    private GunabokthamAdapter adapter;
    private SelectionListener listener;

    private final String tag = "GunabokthamActivity";
    /**
     * Index of the last page requested. It starts at 0, the first page sent by loadItems.
     */
    private int pageOffset = 0;
    private String authId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gunaboktham);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if(getIntent().hasExtra(AppConstants.EXTRA_ID)) {
            authId = getIntent().getStringExtra(AppConstants.EXTRA_ID);
            // Called before items and adapter are created. The reply is handled only by the
            // receiver registered later in onResume, by which time both exist.
            loadItems();
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_gunaboktham_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A single list is kept for the screen's life, and every page is appended to it.
        items = new ArrayList<ComplaintRecord>();
        listener = this;
        // The adapter receives this activity as its SelectionListener, whose onLoadMore fetches
        // further pages.
        adapter = new GunabokthamAdapter(this, items,listener);
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(receiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(receiver, new IntentFilter(AppConstants.ACTION_GUNABOKTHAM_LIST));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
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

    /**
     * A receiver object to execute methods after successful/failure of service execution
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.hasExtra(AppConstants.EXTRA_RESPONSE)) {
                String dataResult = intent.getStringExtra(AppConstants.EXTRA_RESPONSE);
                // Pages accumulate: a reply of 10 records after an earlier one of 10 leaves 20 in
                // items, and the adapter is handed the same list again.
                items.addAll(parseList(dataResult));
                adapter.setGunabokthams(items);

            }
        }
    };

    /**
     * Returns an empty list when the status is not success or the text does not parse. If one
     * array element lacks a key, the records built before it are kept and the rest are dropped.
     */
    private ArrayList<ComplaintRecord> parseList(String dataResult) {
        ArrayList<ComplaintRecord> records = new ArrayList<ComplaintRecord>();
        try {
            JSONObject responseObject = new JSONObject(dataResult);
            String status = responseObject.getString("status");
            if (status.equalsIgnoreCase("success")) {
                JSONArray jsonArray = responseObject.getJSONArray("dataresult");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String sAuthId = jsonObject.getString("authid");
                    String sTitle = jsonObject.getString("title");
                    String sCreatedDate = jsonObject.getString("createddate");
                    // List entries carry only the id, title and creation date; the other three
                    // fields stay null.
                    records.add(new ComplaintRecord(sAuthId,sTitle,sCreatedDate,null,null,null));
                }
            }

        }catch(Exception ex) {

        }
        return records;
    }

    private void loadItems() {
        if (new NetworkChecker(this).isConnected()) {
            // An empty or missing id skips the request without showing any message.
            if(!TextUtils.isEmpty(authId)) {
                ServiceLocator.getInstance().getClient(this).getGunabokthamList(authId, String.valueOf(pageOffset), AppConstants.API_KEY);
            }
        } else {
            Snackbar.make(findViewById(android.R.id.content),
                    getString(R.string.network_connectivity_issue),
                    Snackbar.LENGTH_LONG).show();
        }
    }
    @Override
    public void onLoadMore(int pageIndex) {
        if (new NetworkChecker(this).isConnected()) {
            // Only a later page is requested. From pageOffset 0, onLoadMore(1) sends page "1"; a
            // second onLoadMore(1) then sends nothing.
            if (pageIndex > pageOffset) {
                if(!TextUtils.isEmpty(authId)) {
                    ServiceLocator.getInstance().getClient(this).getGunabokthamList(authId, String.valueOf(pageIndex), AppConstants.API_KEY);
                }
            }
            // Updated whenever the device is online, even if no request was sent. Offline calls
            // leave it unchanged, so the same index can be requested again later.
            pageOffset = pageIndex;
        } else {
            Snackbar.make(findViewById(android.R.id.content),
                    getString(R.string.network_connectivity_issue),
                    Snackbar.LENGTH_LONG).show();
        }
    }
}
