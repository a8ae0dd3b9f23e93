/*
 * Lists the institutions under one parent id, page by page. onCreate keeps the EXTRA_ID extra as
 * parentId and calls reload, which requests page offset. It then builds the RecyclerView with an
 * InstitutionAdapter that reports further pages through onLoadMore. The receiver is registered for
 * ACTION_ANUBANTHASTHAPANAM_LIST in onResume and unregistered in onPause. It appends each parsed
 * page to the shared institutions list and passes that list back to the adapter.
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
import com.mivolio.android.bharanikkavu.adapter.InstitutionAdapter;
import com.mivolio.android.bharanikkavu.listener.SelectionListener;
import com.mivolio.android.bharanikkavu.manager.ServiceLocator;
import com.mivolio.android.bharanikkavu.model.ProfileRecord;
import com.mivolio.android.bharanikkavu.util.AppConstants;
import com.mivolio.android.bharanikkavu.util.NetworkChecker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnubanthaSthapanagalListActivity extends AppCompatActivity implements SelectionListener {

    private final String screenName = "AnubanthaSthapanagal";

    private InstitutionAdapter adapter;
    private ArrayList<ProfileRecord> institutions;

    private SelectionListener loadMoreListener;
    /**
     * Last page number requested. It starts at 0, the page reload asks for, and it gates loadMore.
     */
    private int offset = 0;
    /**
     * Stays null without EXTRA_ID; a null or empty value blocks every request.
     */
    private String parentId = null;

    /**
     * Appends rather than replaces, so a page delivered twice shows its rows twice. A response
     * that parses to nothing adds nothing but still refreshes the adapter.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.hasExtra(AppConstants.EXTRA_RESPONSE)){
                String response = intent.getStringExtra(AppConstants.EXTRA_RESPONSE);

                institutions.addAll(parseInstitutions(response));
                // The list passed is the same object the adapter was built with in onCreate.
                adapter.setInstitutions(institutions);
            }
        }
    };

    /**
     * Only authid, title and createddate are read; the other three fields stay null. An exception
     * stops the loop but keeps records already added: if the third item lacks title, the first two
     * are returned. A non-success status gives an empty list.
     */
    private ArrayList<ProfileRecord> parseInstitutions(String response){
        ArrayList<ProfileRecord> records = new ArrayList<>();

        try{
            JSONObject responseObject = new JSONObject(response);
            String status = responseObject.getString("status");
            if(status.equalsIgnoreCase("success")){
                JSONArray dataresult = responseObject.getJSONArray("dataresult");

                for(int i=0;i < dataresult.length();i++){
                    JSONObject dataObject = dataresult.getJSONObject(i);

                    String authid = dataObject.getString("authid");
                    String title = dataObject.getString("title");
                    String createddate = dataObject.getString("createddate");

                    ProfileRecord record = new ProfileRecord(authid,title,createddate, null,null,null);
                    records.add(record);
                }
            }
        }catch (Exception e){

        }

        return records;
    }

    /**
     * With offset 2, a request for page 2 is skipped and offset stays 2; page 3 is fetched and
     * offset becomes 3. offset takes the new value even when nothing is requested, so after page 3
     * a call for page 1 sets it to 1, and page 2 then passes the check again. When offline, offset
     * is left unchanged so the same page can be asked for again.
     */
    private void loadMore(int currentPage){
        NetworkChecker checker = new NetworkChecker(this);
        if(checker.isConnected()) {
            // Only request pages beyond the last one already requested
            if((currentPage > offset) && !TextUtils.isEmpty(parentId)){
                ServiceLocator.getInstance().getClient(this).fetchInstitutionList(parentId, String.valueOf(currentPage), AppConstants.API_KEY);
            }

            offset = currentPage;
        }else{
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.network_connectivity_issue), Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Requests page offset for parentId. It is called only from onCreate, where offset is still 0.
     */
    private void reload(){
        NetworkChecker checker = new NetworkChecker(this);
        if(checker.isConnected()) {
            if(!TextUtils.isEmpty(parentId)){
                ServiceLocator.getInstance().getClient(this).fetchInstitutionList(parentId, String.valueOf(offset), AppConstants.API_KEY);
            }
        }else{
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.network_connectivity_issue), Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Called by the adapter, which was given this activity as its listener.
     */
    @Override
    public void onLoadMore(int currentPage) {
        loadMore(currentPage);
    }

    /**
     * reload runs before institutions and the adapter exist. This works because the receiver that
     * uses them is registered only in onResume, after both are created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anubantha_sthapanagal_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if(getIntent().hasExtra(AppConstants.EXTRA_ID)){
            parentId = getIntent().getStringExtra(AppConstants.EXTRA_ID);

            reload();
        }

        RecyclerView anubanthaRecyclerView = (RecyclerView) findViewById(R.id.recycler_anubantha_sthapanagal_list);
        // Tells the RecyclerView that its size does not depend on the adapter's contents, so item
        // changes skip a full relayout.
        anubanthaRecyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        anubanthaRecyclerView.setLayoutManager(layoutManager);
        anubanthaRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Shared by reference with the adapter and grown by the receiver.
        institutions = new ArrayList<>();

        // The activity itself is the adapter's listener, so page requests come back through
        // onLoadMore.
        loadMoreListener = this;
        adapter = new InstitutionAdapter(this, institutions, loadMoreListener);
        anubanthaRecyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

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
     * Broadcasts sent while paused are missed, along with any page they carry.
     */
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(receiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only ACTION_ANUBANTHASTHAPANAM_LIST broadcasts reach the receiver.
        registerReceiver(receiver, new IntentFilter(AppConstants.ACTION_ANUBANTHASTHAPANAM_LIST));
    }

}
