/*
 * Shows ward items in a grid, loaded once when the view is created. loadData asks the
 * ServiceLocator client for the ward list when the device is online. The response arrives as an
 * ACTION_WARD_LIST broadcast. dataReceiver, registered only while the fragment is resumed, parses
 * the JSON into WardItem objects and replaces the adapter's list with them.
 */
package com.mivolio.android.bharanikkavu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.mivolio.android.bharanikkavu.R;
import com.mivolio.android.bharanikkavu.adapter.WardAdapter2;
import com.mivolio.android.bharanikkavu.manager.ServiceLocator;
import com.mivolio.android.bharanikkavu.model.WardItem;
import com.mivolio.android.bharanikkavu.util.AppConstants;
import com.mivolio.android.bharanikkavu.util.NetworkChecker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WardFragment extends Fragment {

    private ArrayList<WardItem> wards;
    private WardAdapter2 adapter;
    private TextView emptyView;
    private final String TAG = "WardFragment";

    public WardFragment() {
        // Required empty public constructor
    }

    /**
     * Each dataresult entry gives an id from authid and a ward number from title. Nothing is read
     * unless status equals "success", ignoring case. An exception stops parsing and returns the
     * items read so far.
     */
    private ArrayList<WardItem> parseWards(String response){
        ArrayList<WardItem> data = new ArrayList<>();
        try{
            JSONObject object = new JSONObject(response);
            if(object.getString("status").equalsIgnoreCase("success")){
                JSONArray dataArray = object.getJSONArray("dataresult");
                for(int i = 0; i < dataArray.length(); i++){
                    JSONObject obj = dataArray.getJSONObject(i);
                    String id = obj.getString("authid");
                    String wardNumber = obj.getString("title");
                    WardItem item = new WardItem(id, wardNumber);
                    data.add(item);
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
                Log.i(TAG, ""+ data);
                // Replaces the previous list rather than appending to it.
                wards = parseWards(data);
                adapter.setWards(wards);
                // Shown only when the parsed list is empty; loadData is the only place that hides
                // it.
                if(wards.size() < 1){
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

        }
    };

    /**
     * Uses emptyView, so it must run after the view lookup in onCreateView.
     */
    private void loadData(){
        NetworkChecker checker = new NetworkChecker(getContext());
        if(checker.isConnected()){
            emptyView.setVisibility(View.GONE);
            ServiceLocator locator = ServiceLocator.getInstance();
            locator.getClient(getContext()).fetchWards(AppConstants.API_KEY);
        }else{
            emptyView.setVisibility(View.VISIBLE);
            Snackbar.make(getActivity().findViewById(android.R.id.content), getString(R.string.network_connectivity_issue), Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_gunaboktham, container, false);
        GridView grid = (GridView) view.findViewById(R.id.grid_ward_list);
        emptyView = (TextView) view.findViewById(R.id.tv_no_data);
        wards = new ArrayList<>();
        adapter = new WardAdapter2(getContext(), wards);
        // The grid starts empty; results arrive only through the receiver.
        grid.setAdapter(adapter);
        loadData();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; unregistering without a matching registration
        // throws.
        getActivity().unregisterReceiver(dataReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().registerReceiver(dataReceiver, new IntentFilter(AppConstants.ACTION_WARD_LIST));
    }

}
