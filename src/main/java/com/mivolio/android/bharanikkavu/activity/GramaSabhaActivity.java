/*
 * Lists the grama sabha records for the id in the launching intent, one page at a time. Requests
 * go out through the service client, and replies come back as broadcasts. The receiver parses each
 * reply into ServiceRecord rows and appends them to the list shared with the adapter. The adapter
 * calls onLoadMore with a page number, and a request is sent only for a page above currentPage.
 * The receiver is registered in onResume and removed in onPause, so replies broadcast while paused
 * are not received here.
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
import com.mivolio.android.bharanikkavu.adapter.GramaSabhaAdapter;
import com.mivolio.android.bharanikkavu.listener.SelectionListener;
import com.mivolio.android.bharanikkavu.model.ServiceRecord;
import com.mivolio.android.bharanikkavu.manager.ServiceLocator;
import com.mivolio.android.bharanikkavu.util.AppConstants;
import com.mivolio.android.bharanikkavu.util.NetworkChecker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GramaSabhaActivity extends AppCompatActivity implements SelectionListener {
    private final String TAG = "GramaSabha";
    private ArrayList<ServiceRecord> items;
    private GramaSabhaAdapter adapter;
    private SelectionListener loadMoreListener;
    /**
     * Id from the launching intent; no request is sent while it is null or empty.
     */
    private String authId = null;
    /**
     * Last page number passed to onLoadMore while online; it starts at 0, which is the page
     * loadItems requests on start.
     */
    private int currentPage = 0;

    /**
     * Each reply is appended to items, so pages pile up in the order they arrive before the whole
     * list is handed to the adapter.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra(AppConstants.EXTRA_RESPONSE)) {
                String response = intent.getStringExtra(AppConstants.EXTRA_RESPONSE);
                Log.i(TAG, "" + response);
                items.addAll(parseItems(response));
                adapter.setGramaSabhas(items);
            }
        }
    };

    /**
     * Only a status of success, compared ignoring case, yields rows. Each row takes authid, title
     * and createddate, and the remaining three ServiceRecord fields are null. Malformed JSON or a
     * missing key stops parsing and returns the rows built so far.
     */
    private ArrayList<ServiceRecord> parseItems(String response) {
        ArrayList<ServiceRecord> gramaSabhas = new ArrayList<>();
        String authId;
        String title;
        String creationDate;

        try {
            JSONObject responseObj = new JSONObject(response);
            String responseStatus;
            responseStatus = responseObj.getString("status");

            if (responseStatus.equalsIgnoreCase("success")) {
                JSONArray dataResult = responseObj.getJSONArray("dataresult");

                JSONObject obj;
                for (int i = 0; i < dataResult.length(); i++) {
                    obj = dataResult.getJSONObject(i);
                    authId = obj.getString("authid");
                    title = obj.getString("title");
                    creationDate = obj.getString("createddate");

                    gramaSabhas.add(new ServiceRecord(authId, title, creationDate, null, null, null));
                }
            }
        } catch (Exception e) {

        }
        return gramaSabhas;
    }

    /**
     * Requests currentPage, which is 0 when this is called from onCreate.
     */
    private void loadItems() {
        NetworkChecker networkChecker = new NetworkChecker(GramaSabhaActivity.this);
        if (networkChecker.isConnected()) {
            if (!TextUtils.isEmpty(authId)) {
                ServiceLocator.getInstance().getClient(GramaSabhaActivity.this).getGramaSabhaList(authId, String.valueOf(currentPage), AppConstants.API_KEY);
            }
        } else {
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.network_connectivity_issue), Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Sends a request only when page is above currentPage, then stores page on every online call.
     * From currentPage 1, page 2 is fetched and stored, and a repeat call with 2 sends nothing.
     * Offline calls leave currentPage unchanged, so the same page can be asked for again.
     */
    @Override
    public void onLoadMore(int page) {
        NetworkChecker networkChecker = new NetworkChecker(GramaSabhaActivity.this);
        if (networkChecker.isConnected()) {
            //for pagination
            if (page > currentPage) {
                if (!TextUtils.isEmpty(authId)) {
                    ServiceLocator.getInstance().getClient(GramaSabhaActivity.this).getGramaSabhaList(authId, String.valueOf(page), AppConstants.API_KEY);
                }
            }
            currentPage = page;
        } else {
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.network_connectivity_issue), Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grama_sabha);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The first request goes out before the list and adapter exist. Its reply can only be
        // delivered after onResume registers the receiver.
        if (getIntent().hasExtra(AppConstants.EXTRA_ID)) {
            authId = getIntent().getStringExtra(AppConstants.EXTRA_ID);
            loadItems();
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_grama_sabha_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(GramaSabhaActivity.this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        items = new ArrayList<>();
        loadMoreListener = this;

        // The adapter shares the items list that the receiver grows, and it reports scroll-end
        // back through this activity.
        adapter = new GramaSabhaAdapter(GramaSabhaActivity.this, items, loadMoreListener);
        recyclerView.setAdapter(adapter);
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
        registerReceiver(receiver, new IntentFilter(AppConstants.ACTION_GRAMA_SABHA));
    }
}
