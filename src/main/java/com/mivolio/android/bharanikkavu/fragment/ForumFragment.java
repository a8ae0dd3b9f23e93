/*
 * Shows a paged list of forum items and reports the outcome of form-file downloads. The fragment
 * is its own SelectionListener: ForumAdapter calls onLoadMore with a page number, and only pages
 * above currentPage are requested through the ServiceLocator client. One receiver, registered for
 * two actions in onResume, handles both kinds of broadcast. Forum list responses are parsed and
 * appended to items, while download messages are shown in a Snackbar. Page 0 is requested when the
 * view is created.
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
import com.mivolio.android.bharanikkavu.adapter.ForumAdapter;
import com.mivolio.android.bharanikkavu.listener.SelectionListener;
import com.mivolio.android.bharanikkavu.manager.ServiceLocator;
import com.mivolio.android.bharanikkavu.model.ForumItem;
import com.mivolio.android.bharanikkavu.util.AppConstants;
import com.mivolio.android.bharanikkavu.util.NetworkChecker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ForumFragment extends Fragment implements SelectionListener{

    private ArrayList<ForumItem> items;
    ForumAdapter adapter;
    SelectionListener pageListener;
    private TextView emptyView;
    private final String TAG = "ForumFragment";
    /**
     * Highest page requested so far. It moves forward as soon as a request is sent, before any
     * response arrives.
     */
    private int currentPage = 0;
    public ForumFragment() {
        // Required empty public constructor
    }

    /**
     * Example: with currentPage 2, newPage 3 sends a request for page 3 and sets currentPage to 3;
     * a later newPage of 2 or 3 sends nothing. When offline, only a Snackbar appears and
     * currentPage stays as it was, so that page can be asked for again later.
     */
    @Override
    public void onLoadMore(int newPage) {
        NetworkChecker checker = new NetworkChecker(getContext());
        if(checker.isConnected()){
            // only pages beyond the last requested one are fetched
            if(currentPage < newPage){
                ServiceLocator locator = ServiceLocator.getInstance();
                locator.getClient(getContext()).fetchForums(String.valueOf(newPage), AppConstants.API_KEY);
                currentPage = newPage;
            }

        }else{
            Snackbar.make(getActivity().findViewById(android.R.id.content), getString(R.string.network_connectivity_issue), Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Reads each dataresult entry's authid, title, createddate and extension into a ForumItem, in
     * that constructor order. Entries are read only when status equals "success", ignoring case.
     * An exception from bad JSON or a missing key ends the loop, and the items collected so far
     * are returned.
     */
    private ArrayList<ForumItem> parseForums(String response){
        ArrayList<ForumItem> data = new ArrayList<>();
        try{
            JSONObject object = new JSONObject(response);
            if(object.getString("status").equalsIgnoreCase("success")){
                JSONArray dataArray = object.getJSONArray("dataresult");
                for(int i = 0; i < dataArray.length(); i++){
                    JSONObject obj = dataArray.getJSONObject(i);
                    String id = obj.getString("authid");
                    String title = obj.getString("title");
                    String createdDate = obj.getString("createddate");
                    String extension = obj.getString("extension");
                    ForumItem forumItem = new ForumItem(id, title, createdDate, extension);
                    data.add(forumItem);
                }
            }
        }catch (Exception ex){

        }
        return data;
    }

    private BroadcastReceiver dataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both actions share this receiver, so the action decides whether EXTRA_RESPONSE holds
            // a forum list in JSON or a plain message to display.
            String action = intent.getAction();
            if(action.equalsIgnoreCase(AppConstants.ACTION_FORMS)){
                if(intent.hasExtra(AppConstants.EXTRA_RESPONSE)){
                    String data = intent.getStringExtra(AppConstants.EXTRA_RESPONSE);
                    Log.i(TAG, ""+ data);
                    // Appends, so earlier pages stay in the list; nothing here ever clears it.
                    items.addAll(parseForums(data));
                    adapter.setForumItems(items);
                    if(items.size() < 1){
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }

            if(action.equalsIgnoreCase(AppConstants.ACTION_DOWNLOAD_FORM_FILE)){
                if(intent.hasExtra(AppConstants.EXTRA_RESPONSE)){
                    String message = intent.getStringExtra(AppConstants.EXTRA_RESPONSE);
                    // For download results the extra is shown as is, as text ready for display.
                    Snackbar.make(getActivity().findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_forum, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_forum_list);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        emptyView = (TextView) view.findViewById(R.id.tv_no_data);

        // The adapter receives this same list object, which the receiver later grows and passes
        // back through setForumItems.
        items = new ArrayList<>();
        pageListener = this;
        adapter = new ForumAdapter(getContext(), items, pageListener);
        recyclerView.setAdapter(adapter);
        NetworkChecker checker = new NetworkChecker(getContext());
        if(checker.isConnected()){
            emptyView.setVisibility(View.GONE);
            ServiceLocator locator = ServiceLocator.getInstance();
            locator.getClient(getContext()).fetchForums(String.valueOf(currentPage), AppConstants.API_KEY);
        }else{
            emptyView.setVisibility(View.VISIBLE);
            Snackbar.make(getActivity().findViewById(android.R.id.content), getString(R.string.network_connectivity_issue), Snackbar.LENGTH_LONG).show();
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(dataReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // One filter holding both actions lets a single register and unregister pair cover the
        // list and download broadcasts.
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConstants.ACTION_FORMS);
        filter.addAction(AppConstants.ACTION_DOWNLOAD_FORM_FILE);
        getActivity().registerReceiver(dataReceiver, filter);
    }

}
