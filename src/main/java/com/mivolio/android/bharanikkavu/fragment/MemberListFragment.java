/*
 * Shows members one per page in a swipeable pager, with a floating button that opens the detail
 * screen for the member currently on screen. On view creation it checks connectivity and asks the
 * shared client to fetch members. The response comes back later as a broadcast, which the receiver
 * turns into Member objects and hands to the adapter. The receiver exists only between onResume
 * and onPause, so a response broadcast outside that window is not seen here. The list, the adapter
 * and the selected page index are shared by the receiver, the pager callbacks and the click
 * handler.
 */
package com.mivolio.android.bharanikkavu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivolio.android.bharanikkavu.R;
import com.mivolio.android.bharanikkavu.activity.MemberDetailActivity;
import com.mivolio.android.bharanikkavu.adapter.MemberListAdapter;
import com.mivolio.android.bharanikkavu.manager.ServiceLocator;
import com.mivolio.android.bharanikkavu.model.Member;
import com.mivolio.android.bharanikkavu.util.AppConstants;
import com.mivolio.android.bharanikkavu.util.NetworkChecker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MemberListFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private final String tag = "MemberListFragment";

    private TextView noDataView;
    private FloatingActionButton fab;

    /**
     * Index of the page the ViewPager last reported as selected. It starts at 0, so pressing the
     * button before any swipe targets the first member.
     */
    private int page = 0;

    /**
     * Handles the members-list broadcast. Intents without the response extra are ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra(AppConstants.EXTRA_RESPONSE)) {
                String json = intent.getStringExtra(AppConstants.EXTRA_RESPONSE);
                // Replaces the list instead of appending, so each response shows only its own
                // members, and onClick then reads from this new list.
                members = parseMembers(json);
                adapter.setItems(members);

                // Only ever makes the empty view visible. A non-empty result does not hide it
                // here; loadMembers hides it before fetching.
                if (members.size() < 1) {
                    noDataView.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Reads the "dataresult" array only when "status" equals "success", ignoring case. Every
     * listed key must be present in each entry, or getString throws.
     */
    private ArrayList<Member> parseMembers(String json){
        ArrayList<Member> memberList=new ArrayList<>();

        try{
            JSONObject jsonObject=new JSONObject(json);
            if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                JSONArray dataArray = jsonObject.getJSONArray("dataresult");
                for (int cnt = 0; cnt < dataArray.length(); cnt++) {
                    JSONObject obj = dataArray.getJSONObject(cnt);
                    String id = obj.getString("authid");
                    String name = obj.getString("name");
                    String contactNumber = obj.getString("contactnumber");
                    String email = obj.getString("email");
                    String designation = obj.getString("designation");
                    String wards = obj.getString("wards");
                    String address = obj.getString("address");
                    String year = obj.getString("year");
                    String img = obj.getString("image");
                    memberList.add(new Member(id, name, contactNumber, email, designation, wards, address, year, img));
                }
            }
        }catch (Exception e){

        }
        // If a lookup throws partway through, the entries added before it are still returned. Text
        // that is not JSON, or a status other than success, gives an empty list.
        return memberList;
    }

    private ArrayList<Member> members;
    private MemberListAdapter adapter;

    public MemberListFragment(){}

    /**
     * When offline no request is made. The empty view and a long Snackbar are shown instead.
     */
    private void loadMembers(){
        if(new NetworkChecker(getContext()).isConnected()){
            noDataView.setVisibility(View.GONE);
            ServiceLocator.getInstance().getClient(getContext()).fetchMembers(AppConstants.API_KEY);
        }else{
            noDataView.setVisibility(View.VISIBLE);
            Snackbar.make(
                    getActivity().findViewById(android.R.id.content),getString(R.string.network_connectivity_issue), Snackbar.LENGTH_LONG)
                    .show();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_member_list, container, false);
        fab=(FloatingActionButton) rootView.findViewById(R.id.fab);
        noDataView = (TextView) rootView.findViewById(R.id.tv_no_data);
        // The same list object goes to the adapter, so the adapter starts out empty until the
        // first response arrives.
        members=new ArrayList<>();
        ViewPager pager = (ViewPager) rootView.findViewById(R.id.view_pager_member);
        adapter=new MemberListAdapter(getContext(),members);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(this);
        fab.setOnClickListener(this);
        // Runs after noDataView is assigned, because loadMembers changes its visibility.
        loadMembers();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause. Unregistering a receiver that was never
        // registered throws, so these two calls must stay matched.
        getActivity().registerReceiver(receiver, new IntentFilter(AppConstants.ACTION_MEMBERS_LIST));
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onPageSelected(int position) {
        page = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Puts the member into the intent under EXTRA_MEMBER, so the started activity can read it from
     * there.
     */
    private void openActivity(Member member, Class clazz){
        Intent intent=new Intent(getContext(),clazz);
        intent.putExtra(AppConstants.EXTRA_MEMBER,member);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.fab:
                try{
                    // Before any data arrives the list is empty, and get(0) throws
                    // IndexOutOfBoundsException. The catch prints the stack trace and opens no
                    // activity.
                    openActivity(members.get(page),MemberDetailActivity.class);
                }catch(Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }
}
