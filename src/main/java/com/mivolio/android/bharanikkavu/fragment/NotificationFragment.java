/*
 * Fetches notifications page by page through the service client and shows them in a RecyclerView.
 * onCreateView builds the list and adapter and requests page 0 directly; later pages arrive
 * through onLoadMore, which goes through loadPage. Responses come back as broadcasts with the JSON
 * in EXTRA_RESPONSE; the receiver, registered only between onResume and onPause, parses each one
 * and adds its rows to the shared list.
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
import com.mivolio.android.bharanikkavu.adapter.NotificationAdapter;
import com.mivolio.android.bharanikkavu.manager.ServiceLocator;
import com.mivolio.android.bharanikkavu.listener.SelectionListener;
import com.mivolio.android.bharanikkavu.model.NotificationItem;
import com.mivolio.android.bharanikkavu.util.AppConstants;
import com.mivolio.android.bharanikkavu.util.NetworkChecker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Paged list of notifications. Each page arrives as an ACTION_ALL_NOTIFICATIONS broadcast and is
 * appended to the list.
 */
public class NotificationFragment extends Fragment implements SelectionListener {

    /**
     * Hidden when the first connected request goes out, shown when offline at creation or when the
     * list is still empty after a response.
     */
    private TextView emptyView;

    /**
     * Shared with the adapter and grown by every response; recreated only in onCreateView.
     */
    private ArrayList<NotificationItem> notifications;
    private NotificationAdapter adapter;
    private SelectionListener pageListener;
    /**
     * Highest page requested so far; 0 matches the request sent from onCreateView.
     */
    private int currentPage = 0;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without the response extra are ignored.
            if (intent.hasExtra(AppConstants.EXTRA_RESPONSE)) {
                String response = intent.getStringExtra(AppConstants.EXTRA_RESPONSE);
                // Appends: page 0 with 10 items then page 1 with 10 gives 20 rows; a response that
                // fails to parse adds nothing.
                notifications.addAll(parseNotifications(response));
                adapter.setNotifications(notifications);
                // Only shows the empty view; it is hidden only when onCreateView starts a
                // connected request.
                if (notifications.size() < 1) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Returns an empty list when status is not "success" in any letter case or the JSON cannot be
     * read; if an entry lacks "title" or "message", the entries before it are still returned.
     */
    private ArrayList<NotificationItem> parseNotifications(String response) {
        ArrayList<NotificationItem> notificationItems = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            if (status.equalsIgnoreCase("success")) {
                JSONArray jsonArray = jsonObject.getJSONArray("dataresult");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject infoObject = jsonArray.getJSONObject(i);
                    String title = infoObject.getString("title");
                    String message = infoObject.getString("message");
                    notificationItems.add(new NotificationItem(title, message));
                }
            }
        } catch (Exception ignored) {}
        return notificationItems;
    }

    /**
     * Requests a page only when moving forward, and currentPage takes the new value only when that
     * request is sent. Example: at page 2, selecting 1 and then 2 requests nothing. Selecting 3
     * while offline means a later online selection of 3 requests it.
     */
    private void loadPage(int position) {
        NetworkChecker networkChecker = new NetworkChecker(getContext());
        if (networkChecker.isConnected()) {
            // Only request when paging forward past the last loaded page
            if (currentPage < position) {
                ServiceLocator.getInstance().getClient(getContext())
                        .fetchNotifications(String.valueOf(position), AppConstants.API_KEY);
                currentPage = position;
            }
        } else Snackbar.make(getActivity().findViewById(android.R.id.content), getString(R.string.network_connectivity_issue), Snackbar.LENGTH_LONG).show();
    }

    /**
     * Entry point for page numbers from the SelectionListener side; all the paging rules live in
     * loadPage.
     */
    @Override
    public void onLoadMore(int page) {
        loadPage(page);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_notification, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_notification_list);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);
        emptyView = (TextView) view.findViewById(R.id.tv_no_data);

        notifications = new ArrayList<>();

        // The adapter gets this fragment as its SelectionListener; onLoadMore is where page
        // selections are handled.
        pageListener = this;
        adapter = new NotificationAdapter(getContext(), notifications, pageListener);
        recyclerView.setAdapter(adapter);

        // Sends page currentPage directly instead of through loadPage, whose currentPage <
        // position check would skip page 0, since 0 < 0 is false.
        NetworkChecker networkChecker = new NetworkChecker(getContext());
        if (networkChecker.isConnected()) {
            emptyView.setVisibility(View.GONE);
            ServiceLocator.getInstance().getClient(getContext())
                    .fetchNotifications(String.valueOf(currentPage), AppConstants.API_KEY);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            Snackbar.make(getActivity().findViewById(android.R.id.content), getString(R.string.network_connectivity_issue), Snackbar.LENGTH_LONG).show();
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Must stay paired with the registration in onResume; unregistering a receiver that is not
        // registered throws.
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().registerReceiver(receiver, new IntentFilter(AppConstants.ACTION_ALL_NOTIFICATIONS));
    }
}
