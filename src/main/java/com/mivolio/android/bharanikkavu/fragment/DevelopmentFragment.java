/*
 * Shows a paged list of development records that grows as the user scrolls. The fragment passes
 * itself to DevelopmentAdapter as a SelectionListener, so the adapter's onLoadMore calls reach
 * loadPage, which requests only pages above currentPage through the ServiceLocator client. Each
 * response arrives as an ACTION_DEVELOPMENT broadcast. dataReceiver parses it and appends the
 * records to items, then hands the grown list back to the adapter. Page 0 is requested from
 * onCreateView through loadData.
 */
package com.mivolio.android.bharanikkavu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivolio.android.bharanikkavu.R;
import com.mivolio.android.bharanikkavu.adapter.DevelopmentAdapter;
import com.mivolio.android.bharanikkavu.listener.SelectionListener;
import com.mivolio.android.bharanikkavu.manager.ServiceLocator;
import com.mivolio.android.bharanikkavu.model.EventRecord;
import com.mivolio.android.bharanikkavu.util.AppConstants;
import com.mivolio.android.bharanikkavu.util.NetworkChecker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DevelopmentFragment extends Fragment implements SelectionListener{

    private ArrayList<EventRecord> items;
    private DevelopmentAdapter adapter;
    private TextView emptyView;
    private SelectionListener pageListener;
    /**
     * Highest page number requested so far, starting at 0 for loadData's request. It advances when
     * a request is sent, not when its response arrives.
     */
    private int currentPage = 0;
    /**
     * Builds one EventRecord per dataresult entry from authid, title, createddate and Year,
     * leaving the last four constructor arguments null. Nothing is added unless status equals
     * "success", ignoring case. Any exception ends parsing, and the records read up to that point
     * are returned.
     */
    private ArrayList<EventRecord> parseDevelopments(String response){
        ArrayList<EventRecord> data = new ArrayList<>();
        try{
            JSONObject object = new JSONObject(response);
            if(object.getString("status").equalsIgnoreCase("success")){
                JSONArray dataArray = object.getJSONArray("dataresult");
                for(int i = 0; i < dataArray.length(); i++){
                    JSONObject obj = dataArray.getJSONObject(i);
                    String id = obj.getString("authid");
                    String title = obj.getString("title");
                    String createdDate = obj.getString("createddate");
                    String year = obj.getString("Year");
                    EventRecord record = new EventRecord(id,title,createdDate,year,null,null,null,null);
                    data.add(record);
                }
            }
        }catch (Exception ex){

        }
        return data;
    }

    private BroadcastReceiver dataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if(intent.hasExtra(AppConstants.EXTRA_RESPONSE)){
                String data = intent.getStringExtra(AppConstants.EXTRA_RESPONSE);
                // Appends rather than replaces, so each page adds to the pages before it; with
                // pages 0 and 1 of ten records each, items holds twenty.
                items.addAll(parseDevelopments(data));
                adapter.setDevelopments(items);
                // Only true when every response so far has produced no records at all.
                if(items.size() < 1){
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

        }
    };

    /**
     * Requests the page held in currentPage, which is 0 when called from onCreateView.
     */
    private void loadData(){
        NetworkChecker checker = new NetworkChecker(getContext());
        if(checker.isConnected()){
            emptyView.setVisibility(View.GONE);
            ServiceLocator locator = ServiceLocator.getInstance();
            locator.getClient(getContext()).fetchDevelopments(String.valueOf(currentPage), AppConstants.API_KEY);
        }else{
            emptyView.setVisibility(View.VISIBLE);
            Snackbar.make(getActivity().findViewById(android.R.id.content), getString(R.string.network_connectivity_issue), Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Example: with currentPage 0, onLoadMore(1) sends a request for page 1 and sets currentPage
     * to 1. A second onLoadMore(1), or an onLoadMore(0), then sends nothing.
     */
    private void loadPage(int selectedPage){
        NetworkChecker checker = new NetworkChecker(getContext());
        if(checker.isConnected()){
            // only pages beyond the last requested one are fetched
            if(selectedPage > currentPage){
                ServiceLocator locator = ServiceLocator.getInstance();
                locator.getClient(getContext()).fetchDevelopments(String.valueOf(selectedPage), AppConstants.API_KEY);
                currentPage = selectedPage;
            }

        }else{
            // When offline, currentPage is left unchanged, so the same page can be requested again
            // once the device is connected.
            Snackbar.make(getActivity().findViewById(android.R.id.content), getString(R.string.network_connectivity_issue), Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void onLoadMore(int page) {
        loadPage(page);
    }

    public DevelopmentFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_development_list, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_development_list);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        emptyView = (TextView) view.findViewById(R.id.tv_no_data);

        items = new ArrayList<>();
        // The adapter gets this fragment as its listener, so its scroll-triggered load requests
        // come back into onLoadMore.
        pageListener = this;
        adapter = new DevelopmentAdapter(getContext(), items, pageListener);
        recyclerView.setAdapter(adapter);
        loadData();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; the receiver is only active while the fragment
        // is resumed.
        getActivity().unregisterReceiver(dataReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().registerReceiver(dataReceiver, new IntentFilter(AppConstants.ACTION_DEVELOPMENT));
    }

}
