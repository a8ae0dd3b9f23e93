/*
 * Shows budget records in a RecyclerView, requested from the service client and answered
 * asynchronously through a broadcast whose EXTRA_RESPONSE holds JSON. onCreateView builds the list
 * and adapter and requests page 0; later page numbers arrive through onLoadMore. The receiver
 * parses each response and adds its rows to the shared list; it is registered only between
 * onResume and onPause, so a response arriving while paused is not received.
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
import com.mivolio.android.bharanikkavu.adapter.BudgetAdapter;
import com.mivolio.android.bharanikkavu.manager.ServiceLocator;
import com.mivolio.android.bharanikkavu.listener.SelectionListener;
import com.mivolio.android.bharanikkavu.model.NoticeRecord;
import com.mivolio.android.bharanikkavu.util.AppConstants;
import com.mivolio.android.bharanikkavu.util.NetworkChecker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Paged list of budgets, fed by ACTION_BUDGET broadcasts and appended page by page.
 */
public class BudgetFragment extends Fragment implements SelectionListener {

    private final String tag = "BudgetFragment";

    /**
     * Hidden when a connected load starts, shown when offline at load or when the list is still
     * empty after a response.
     */
    private TextView emptyView;

    /**
     * The same list instance is handed to the adapter and grows with every response; it is
     * recreated only in onCreateView.
     */
    private ArrayList<NoticeRecord> budgets;
    private BudgetAdapter adapter;
    private SelectionListener pageListener;
    /**
     * Highest page requested so far; 0 matches the request made from onCreateView.
     */
    private int currentPage = 0;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without a response extra are ignored.
            if (intent.hasExtra(AppConstants.EXTRA_RESPONSE)) {
                String response = intent.getStringExtra(AppConstants.EXTRA_RESPONSE);
                Log.i(tag, response + "");
                // Appends rather than replaces: page 0 with 10 rows followed by page 1 with 10
                // rows gives 20 rows.
                budgets.addAll(parseBudgets(response));
                adapter.setBudgets(budgets);
                if (budgets.size() < 1) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Returns an empty list when status is not "success" in any letter case or the JSON cannot be
     * read. A missing field throws inside the loop and the catch returns the rows built so far, so
     * if entry 3 lacks "Year", entries 0 to 2 are kept.
     */
    private ArrayList<NoticeRecord> parseBudgets(String response) {
        ArrayList<NoticeRecord> budgetList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            if (status.equalsIgnoreCase("success")) {
                JSONArray jsonArray = jsonObject.getJSONArray("dataresult");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject infoObject = jsonArray.getJSONObject(i);
                    String id = infoObject.getString("authid");
                    String title = infoObject.getString("title");
                    String date = infoObject.getString("createddate");
                    String year = infoObject.getString("Year");
                    // The last two record fields are not supplied by this response.
                    budgetList.add(new NoticeRecord(id, title, date, year, null, null));
                }
            }
        } catch (Exception ignored) {}
        return budgetList;
    }

    private void loadBudgets() {
        NetworkChecker networkChecker = new NetworkChecker(getContext());
        if (networkChecker.isConnected()) {
            emptyView.setVisibility(View.GONE);
            // Requests currentPage, which is 0 the first time the view is created.
            ServiceLocator.getInstance().getClient(getContext())
                    .fetchBudgets(String.valueOf(currentPage), AppConstants.API_KEY);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            // getActivity() must be non-null here, so this only works while the fragment is
            // attached.
            Snackbar.make(getActivity().findViewById(android.R.id.content), getString(R.string.network_connectivity_issue), Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Forward-only paging: a page is requested only when page is above currentPage, and
     * currentPage takes the new value only when that request is sent, so a page is asked once and
     * a page missed offline is asked when the last row shows again online.
     */
    @Override
    public void onLoadMore(int page) {
        NetworkChecker networkChecker = new NetworkChecker(getContext());
        if (networkChecker.isConnected()) {
            // Only request when paging forward past the last loaded page
            if (currentPage < page) {
                ServiceLocator.getInstance().getClient(getContext())
                        .fetchBudgets(String.valueOf(page), AppConstants.API_KEY);
                currentPage = page;
            }
        } else Snackbar.make(getActivity().findViewById(android.R.id.content), getString(R.string.network_connectivity_issue), Snackbar.LENGTH_LONG).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_budget, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_budget_list);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);
        emptyView = (TextView) view.findViewById(R.id.tv_no_data);

        budgets = new ArrayList<>();

        // The adapter gets this fragment as its SelectionListener; onLoadMore is where page
        // selections are handled.
        pageListener = this;
        adapter = new BudgetAdapter(getContext(), budgets, pageListener);
        recyclerView.setAdapter(adapter);

        loadBudgets();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; the two must stay matched, since unregistering
        // a receiver that is not registered throws.
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().registerReceiver(receiver, new IntentFilter(AppConstants.ACTION_BUDGET));
    }
}
