/*
 * Shows information records as a paged list in a RecyclerView. When the view is created, it
 * requests the page in currentPage. After that, the adapter calls onLoadMore, which requests a
 * page only if it is higher than the last one asked for. Each reply arrives as an
 * ACTION_INFORMATION broadcast while the fragment is resumed. It is parsed and appended to one
 * growing list, which is handed back to the adapter.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivolio.android.bharanikkavu.R;
import com.mivolio.android.bharanikkavu.adapter.InformationAdapter;
import com.mivolio.android.bharanikkavu.listener.SelectionListener;
import com.mivolio.android.bharanikkavu.manager.ServiceLocator;
import com.mivolio.android.bharanikkavu.model.ScheduleRecord;
import com.mivolio.android.bharanikkavu.util.AppConstants;
import com.mivolio.android.bharanikkavu.util.NetworkChecker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
* Fragment used for displaying information documents.
* <p>A {@link BroadcastReceiver} is attached to the fragment to receive data from the server. Incoming
* data are displayed as list items in a {@link RecyclerView}</p>
*/

public class InformationFragment extends Fragment implements SelectionListener{


    private final String tag="InformationFragment";

    // Variable to store reference to the current page
    private int currentPage=0;
    // UI components
    private TextView noDataView;
    private InformationAdapter adapter;
    /**
     * Collects the items of every page received so far, and is shared with the adapter.
     */
    private ArrayList<ScheduleRecord> items;
    /**
     * Set to this fragment, so the adapter's onLoadMore calls come back here.
     */
    private SelectionListener listener;

    // Custom broadcast receiver to handle broadcasted data reply from the server
    private BroadcastReceiver receiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra(AppConstants.EXTRA_RESPONSE)) {
                String result=intent.getStringExtra(AppConstants.EXTRA_RESPONSE);
                Log.i(tag,""+result);
                // Each reply is appended, so pages build up in arrival order. A reply received
                // twice is added twice.
                items.addAll(parseItems(result));
                adapter.setItems(items);
                // The no-data text appears only when no items exist at all, so an empty later page
                // does not hide earlier ones.
                if (items.size()<1) {
                    noDataView.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    // Helper method to extract relevant items from the response received from the server

    private ArrayList<ScheduleRecord> parseItems(String result) {
        // Failure gives an empty list, never null. Items parsed before an exception are kept.
        ArrayList<ScheduleRecord> items=new ArrayList<>();
        try {
            JSONObject root=new JSONObject(result);
            if (root.getString("status").equalsIgnoreCase("success")) {
                JSONArray dataArray=root.getJSONArray("dataresult");
                for (int i=0; i<dataArray.length(); i++) {
                    JSONObject object=dataArray.getJSONObject(i);
                    String authId=object.getString("authid");
                    String title=object.getString("title");
                    String date=object.getString("createddate");
                    String image=object.getString("image");
                    // The last field of each record is always null here.
                    items.add(new ScheduleRecord(authId, title, date, image, null));
                }
            }
        } catch (Exception e) {

        }
        return items;
    }

    // Make a new request to the server requesting the items of the given page

    private void loadPage(int page) {
        Log.i(tag,""+page);
        if (new NetworkChecker(getContext()).isConnected()) {
            // If the requested page number is greater than the last requested one, fetch new data from the server
            if (page>currentPage) {
                // currentPage is updated when the request is sent, not when the answer arrives.
                // For example, if currentPage is 0, onLoadMore(1) requests page 1 and sets
                // currentPage to 1. A second onLoadMore(1), or onLoadMore(0), is then ignored.
                ServiceLocator.getInstance().getClient(getContext()).getInformation(String.valueOf(page), AppConstants.API_KEY);
                currentPage=page;
            }
        } else {
            // When offline, currentPage is unchanged, so the same page can be requested again
            // later.
            Snackbar.make(getActivity().findViewById(android.R.id.content),
                    getString(R.string.network_connectivity_issue), Snackbar.LENGTH_LONG).show();
        }
    }

    //  Callback from the adapter; loads the given page

    @Override
    public void onLoadMore(int page) {
        loadPage(page);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_information, container, false);
        // Bind UI components
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.recycler_information_list);
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setItemAnimator(new DefaultItemAnimator());
     
        // Initialize components
        noDataView= (TextView) view.findViewById(R.id.tv_no_data);
        items=new ArrayList<>();
        listener=this;
        // The adapter gets the same list object that the receiver later appends to.
        adapter=new InformationAdapter(getContext(),items,listener);
        rv.setAdapter(adapter);

        // Fetch data from the server
        if (new NetworkChecker(getContext()).isConnected()) {
            noDataView.setVisibility(View.GONE);
            // currentPage is not reset here, so a recreated view asks for the last page reached,
            // while items starts empty again.
            ServiceLocator.getInstance().getClient(getContext()).getInformation(String.valueOf(currentPage), AppConstants.API_KEY);
        } else {
            // When offline, no first page is requested, and the no-data view and a snackbar are
            // shown.
            noDataView.setVisibility(View.VISIBLE);
            Snackbar.make(getActivity().findViewById(android.R.id.content),
                    getString(R.string.network_connectivity_issue), Snackbar.LENGTH_LONG).show();
        }

        return view;
    }

    // Unregister the current {@link BroadcastReceiver} when the fragment is paused

    @Override
    public void onPause() {
        super.onPause();
        // This undoes the registration made in onResume, so replies are handled only while the
        // fragment is resumed.
        getActivity().unregisterReceiver(receiver);
    }

    // Register the custom {@link BroadcastReceiver} when the fragment is resumed

    @Override
    public void onResume() {
        super.onResume();
        // The filter matches only ACTION_INFORMATION broadcasts.
        getActivity().registerReceiver(receiver, new IntentFilter(AppConstants.ACTION_INFORMATION));
    }
}
