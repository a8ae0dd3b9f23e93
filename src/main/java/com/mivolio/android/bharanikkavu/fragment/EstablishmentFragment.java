/*
 * Requests the establishment list once, without paging, when the view is created, and shows it in
 * a RecyclerView. The service client answers through a broadcast whose EXTRA_RESPONSE holds JSON;
 * the receiver, registered only between onResume and onPause, parses it and swaps the result into
 * the adapter. Unlike the paged lists, each response replaces the rows instead of adding to them.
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
import com.mivolio.android.bharanikkavu.adapter.EstablishmentAdapter;
import com.mivolio.android.bharanikkavu.manager.ServiceLocator;
import com.mivolio.android.bharanikkavu.model.ProfileRecord;
import com.mivolio.android.bharanikkavu.util.AppConstants;
import com.mivolio.android.bharanikkavu.util.NetworkChecker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Single unpaged list of establishments, refreshed by the ACTION_ANUBANTHASTHAPANAM_CATEGORY_LIST broadcast.
 */
public class EstablishmentFragment extends Fragment {

    private final String tag = "AnubanthaSthapanagal";

    private ArrayList<ProfileRecord> establishments;
    private EstablishmentAdapter adapter;
    /**
     * Hidden when a connected load starts, shown when offline or when a response yields no rows.
     */
    private TextView emptyView;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra(AppConstants.EXTRA_RESPONSE)) {
                String response = intent.getStringExtra(AppConstants.EXTRA_RESPONSE);
                Log.i(tag, response + "");
                // Replaces the list: a response with 5 rows after one with 8 leaves 5, and the
                // adapter is given the new list object.
                establishments = parseEstablishments(response);
                adapter.setEstablishments(establishments);
                // Only shows the empty view; a later response with rows does not hide it.
                if (establishments.size() < 1) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Returns an empty list when status is not "success" in any letter case or the JSON cannot be
     * read; a missing field ends the loop and the rows parsed before it are returned.
     */
    private ArrayList<ProfileRecord> parseEstablishments(String response) {
        ArrayList<ProfileRecord> establishmentList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            if (status.equalsIgnoreCase("success")) {
                JSONArray jsonArray = jsonObject.getJSONArray("dataresult");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject infoObject = jsonArray.getJSONObject(i);
                    String id = infoObject.getString("authid");
                    String title = infoObject.getString("title");
                    // Only the id and title are filled; the other four record fields are null.
                    establishmentList.add(new ProfileRecord(id, title, null, null, null, null));
                }
            }
        } catch (Exception ignored) {}
        return establishmentList;
    }

    /**
     * Sends a single request with only the API key; there is no page argument.
     */
    private void loadEstablishments() {
        NetworkChecker networkChecker = new NetworkChecker(getContext());
        if (networkChecker.isConnected()) {
            emptyView.setVisibility(View.GONE);
            ServiceLocator.getInstance().getClient(getContext())
                    .fetchEstablishments(AppConstants.API_KEY);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            Snackbar.make(getActivity().findViewById(android.R.id.content), getString(R.string.network_connectivity_issue), Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_anubantha_sthapanagal, container, false);
        emptyView = (TextView) view.findViewById(R.id.tv_no_data);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_anubantha_sthapanagal);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);

        establishments = new ArrayList<>();
        adapter = new EstablishmentAdapter(getContext(), establishments);
        recyclerView.setAdapter(adapter);

        loadEstablishments();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered after onCreateView has built the adapter and empty view that the receiver
        // uses; onPause removes it, so a response while paused is lost.
        getActivity().registerReceiver(receiver, new IntentFilter(AppConstants.ACTION_ANUBANTHASTHAPANAM_CATEGORY_LIST));
    }
}
