/*
 * Shows a vertical list of contacts fetched from the server. onCreateView builds the RecyclerView
 * with an empty adapter and, when the device is online, asks the ServiceLocator client to fetch
 * contacts. The answer comes back later as an ACTION_PHONE_NUMBERS broadcast carrying JSON text in
 * EXTRA_RESPONSE. dataReceiver only receives while the fragment is between onResume and onPause;
 * it parses the text with parseContacts and hands the new list to ContactAdapter. The request and
 * its result are joined only through that broadcast action and extra.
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
import com.mivolio.android.bharanikkavu.adapter.ContactAdapter;
import com.mivolio.android.bharanikkavu.manager.ServiceLocator;
import com.mivolio.android.bharanikkavu.model.Contact;
import com.mivolio.android.bharanikkavu.util.AppConstants;
import com.mivolio.android.bharanikkavu.util.NetworkChecker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactFragment extends Fragment {

    /**
     * Current contents of the list; each response replaces it as a whole rather than appending to
     * it.
     */
    private ArrayList<Contact> items;
    private ContactAdapter adapter;
    private TextView emptyView;
    private final String TAG = "ContactFragment";
    public ContactFragment() {
        // Required empty public constructor
    }

    /**
     * Returns contacts only when the top-level status equals "success", ignoring case. Each
     * dataresult entry must carry authid, title and image, which become the contact's id, name and
     * image in that order. Any exception, such as unparsable JSON or a missing key, ends parsing
     * and returns the entries read before it, so a malformed response gives a partial or empty
     * list.
     */
    private ArrayList<Contact> parseContacts(String response){
        ArrayList<Contact> data = new ArrayList<>();
        try{
            JSONObject object = new JSONObject(response);
            if(object.getString("status").equalsIgnoreCase("success")){
                JSONArray dataArray = object.getJSONArray("dataresult");
                for(int i = 0; i < dataArray.length(); i++){
                    JSONObject obj = dataArray.getJSONObject(i);
                    String id = obj.getString("authid");
                    String name = obj.getString("title");
                    String image = obj.getString("image");
                    Contact contact = new Contact(id,name,image);
                    data.add(contact);
                }
            }
        }catch (Exception ex){

        }
        return data;
    }

    /**
     * Registered in onResume and removed in onPause, so responses broadcast while the fragment is
     * paused never reach the list.
     */
    private BroadcastReceiver dataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if(intent.hasExtra(AppConstants.EXTRA_RESPONSE)){
                String data = intent.getStringExtra(AppConstants.EXTRA_RESPONSE);
                Log.i(TAG, ""+ data);
                items = parseContacts(data);
                adapter.setContacts(items);
                // The empty view is only ever made visible here; onCreateView hid it before the
                // request was sent.
                if(items.size() < 1){
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_contact, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_contact_list);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        emptyView = (TextView) view.findViewById(R.id.tv_no_data);

        items = new ArrayList<>();
        // The adapter starts with an empty list; data only arrives later through the receiver.
        adapter = new ContactAdapter(getContext(), items);
        recyclerView.setAdapter(adapter);
        NetworkChecker checker = new NetworkChecker(getContext());
        // When offline no request is made, so the visible empty view and a Snackbar on the
        // activity's content view are the only result.
        if(checker.isConnected()){
            emptyView.setVisibility(View.GONE);
            ServiceLocator locator = ServiceLocator.getInstance();
            locator.getClient(getContext()).fetchContacts(AppConstants.API_KEY);
        }else{
            emptyView.setVisibility(View.VISIBLE);
            Snackbar.make(getActivity().findViewById(android.R.id.content), getString(R.string.network_connectivity_issue), Snackbar.LENGTH_LONG).show();
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        getActivity().unregisterReceiver(dataReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().registerReceiver(dataReceiver, new IntentFilter(AppConstants.ACTION_PHONE_NUMBERS));
    }

}
