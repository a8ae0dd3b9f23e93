/*
 * Lists notices in a vertical list that loads more pages on demand. Page 0 is fetched when the
 * view is built, and later pages are fetched when the adapter calls onLoadMore through the
 * SelectionListener handed to it. Each response arrives as a noticeboard broadcast. The receiver
 * parses it into DocumentRecords and appends them to the list the adapter also holds. The page
 * counter keeps page requests moving forward only, and the receiver is active only while the
 * fragment is resumed.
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
import com.mivolio.android.bharanikkavu.adapter.NoticeAdapter;
import com.mivolio.android.bharanikkavu.listener.SelectionListener;
import com.mivolio.android.bharanikkavu.manager.ServiceLocator;
import com.mivolio.android.bharanikkavu.model.DocumentRecord;
import com.mivolio.android.bharanikkavu.util.AppConstants;
import com.mivolio.android.bharanikkavu.util.NetworkChecker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoticeFragment extends Fragment implements SelectionListener {
    private final String tag = "NoticeFragment";

    private ArrayList<DocumentRecord> notices;
    private NoticeAdapter adapter;
    private SelectionListener pageListener;
    private TextView noDataView;

    /**
     * Highest notice page requested so far. Its starting value 0 matches the page fetched in
     * onCreateView.
     */
    private int page = 0;

    /**
     * Adds the parsed notices to the end of the list, so later pages follow earlier ones.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra(AppConstants.EXTRA_RESPONSE)) {
                String json = intent.getStringExtra(AppConstants.EXTRA_RESPONSE);
                Log.i(tag,"" + json);
                notices.addAll(parseNotices(json));
                adapter.setItems(notices);

                // Shows the empty view only when the combined list has no items. Nothing here sets
                // it back to gone.
                if (notices.size() < 1) {
                    noDataView.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * The entries are parsed only when "status" matches "success", ignoring case. A missing key in
     * any entry throws, and the loop stops there, but the notices collected before it are kept.
     * The last argument is always null.
     */
    private ArrayList<DocumentRecord> parseNotices(String json){
        ArrayList<DocumentRecord> noticeList=new ArrayList<>();

        try{
            JSONObject jsonObject=new JSONObject(json);
            if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                JSONArray dataArray = jsonObject.getJSONArray("dataresult");
                for (int cnt = 0; cnt < dataArray.length(); cnt++) {
                    JSONObject obj = dataArray.getJSONObject(cnt);
                    String id = obj.getString("authid");
                    String title = obj.getString("title");
                    String date = obj.getString("createddate");
                    String img = obj.getString("image");
                    noticeList.add(new DocumentRecord(id, title, date, img, null));
                }
            }
        }catch (Exception e){

        }
        return noticeList;
    }

    /**
     * For example, with page at 2, loadPage(3) fetches page 3 and sets page to 3, while
     * loadPage(2) or a repeated loadPage(3) sends nothing.
     */
    private void loadPage(int page) {
        Log.i(tag, "" + page);
        if(new NetworkChecker(getContext()).isConnected()){
            // only request when moving forward to a page not loaded yet
            if (this.page < page) {
                ServiceLocator.getInstance().getClient(getContext()).fetchNotices(String.valueOf(page), AppConstants.API_KEY);
                this.page = page;
            }
        }else{
            // Offline calls leave page untouched, so a later call for the same page still fetches
            // it.
            Snackbar.make(getActivity().findViewById(android.R.id.content),getString(R.string.network_connectivity_issue),Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Called by the adapter when it wants the next page.
     */
    @Override
    public void onLoadMore(int page) {
        loadPage(page);
    }

    public NoticeFragment(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_notice, container, false);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_notice_list);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        noDataView = (TextView) rootView.findViewById(R.id.tv_no_data);

        // Passing this fragment to the adapter as its SelectionListener connects the adapter's
        // load-more requests to onLoadMore.
        pageListener= this;
        notices = new ArrayList<>();
        adapter = new NoticeAdapter(getContext(), notices, pageListener);
        recyclerView.setAdapter(adapter);

        // The initial page 0 is fetched here because loadPage only accepts pages above the current
        // counter.
        if(new NetworkChecker(getContext()).isConnected()){
            noDataView.setVisibility(View.GONE);
            ServiceLocator.getInstance().getClient(getContext())
                    .fetchNotices(String.valueOf(page), AppConstants.API_KEY);
        }else{
            noDataView.setVisibility(View.VISIBLE);
            Snackbar.make(
                    getActivity().findViewById(android.R.id.content),getString(R.string.network_connectivity_issue),Snackbar.LENGTH_LONG)
                    .show();
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Matched by the unregister in onPause, so responses are received only while the fragment
        // is resumed.
        getActivity().registerReceiver(receiver, new IntentFilter(AppConstants.ACTION_NOTICEBOARD));
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(receiver);
    }

}
