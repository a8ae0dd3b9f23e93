/*
 * Requests a list of id/title entries through the shared client and shows them in a RecyclerView
 * as MemberRecord items. onCreateView creates the list and the adapter, then sends the request, or
 * shows the no-data label and a snackbar when offline. The reply arrives as a broadcast to
 * receiver while the fragment is resumed. The receiver parses the JSON, appends the items to
 * thadeshamList and passes the list to the adapter.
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
import com.mivolio.android.bharanikkavu.adapter.ThadeshamAdapter;
import com.mivolio.android.bharanikkavu.manager.ServiceLocator;
import com.mivolio.android.bharanikkavu.model.MemberRecord;
import com.mivolio.android.bharanikkavu.util.AppConstants;
import com.mivolio.android.bharanikkavu.util.NetworkChecker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThadeshamFragment extends Fragment {

    private final String tag = "ThadeshamFragment";

    /**
     * Shared with adapter; created in onCreateView and only appended to afterwards.
     */
    private ArrayList<MemberRecord> thadeshamList;
    private ThadeshamAdapter adapter;
    private TextView noDataView;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra(AppConstants.EXTRA_RESPONSE)) {
                String result = intent.getStringExtra(AppConstants.EXTRA_RESPONSE);
                // Appends, so each reply adds after the items already held; a broadcast without
                // the response extra is ignored entirely.
                thadeshamList.addAll(parseThadesham(result));
                adapter.updateList(thadeshamList);
                // The label is shown only when the list is still empty after the append.
                if (thadeshamList.size() < 1) noDataView.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Returns the elements read before any failure, and an empty list unless status is "success"
     * in any letter case. Each MemberRecord gets authid and title, with its other three values
     * null. Example: {"status":"success","dataresult":[{"authid":"1","title":"A"}]} gives one
     * record, while a status of "failed" gives none.
     */
    private ArrayList<MemberRecord> parseThadesham(String response) {
        ArrayList<MemberRecord> thadesham = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            if(jsonObject.getString("status").equalsIgnoreCase("success")) {
                JSONArray dataArray = jsonObject.getJSONArray("dataresult");
                for (int i = 0; i < dataArray.length(); i++) {
                    String authId, title;
                    JSONObject dataObject = dataArray.getJSONObject(i);
                    authId = dataObject.getString("authid");
                    title = dataObject.getString("title");
                    thadesham.add(new MemberRecord(authId, title, null, null, null));
                }
            }
        } catch (Exception ignored) {}
        return thadesham;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View inflatedView = inflater.inflate(R.layout.fragment_thadesham, container, false);
        RecyclerView recyclerView = (RecyclerView) inflatedView.findViewById(R.id.recycler_thadesham);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        noDataView = (TextView) inflatedView.findViewById(R.id.tv_no_data);

        thadeshamList = new ArrayList<>();
        // The adapter is built over the same list object the receiver appends to.
        adapter = new ThadeshamAdapter(getActivity(), thadeshamList);
        recyclerView.setAdapter(adapter);

        NetworkChecker networkChecker = new NetworkChecker(getContext());
        if (networkChecker.isConnected()) {
            // Hidden before sending; only the receiver can show it again.
            noDataView.setVisibility(View.GONE);
            ServiceLocator.getInstance().getClient(getContext())
                    .requestThadesham(AppConstants.API_KEY);
        }
        else {
            noDataView.setVisibility(View.VISIBLE);
            Snackbar.make(getActivity().findViewById(android.R.id.content),
                    getString(R.string.network_connectivity_issue), Snackbar.LENGTH_LONG).show();
        }

        return inflatedView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume; broadcasts arriving while paused are not received.
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The request from onCreateView is sent before this registration, so only a reply
        // broadcast after it is seen.
        getActivity().registerReceiver(receiver, new IntentFilter(AppConstants.ACTION_THADESHAM_CATEGORY_LIST));
    }
}
