/*
 * Shows staff members one per page in a ViewPager and opens a detail screen for the page on view
 * when the floating button is tapped. onCreateView builds the pager over an empty list and calls
 * loadStaff, which asks the shared client for the list or shows the no-data label and a snackbar
 * when offline. The reply comes back as a broadcast to receiver, registered in onResume and
 * removed in onPause. The receiver parses the reply into StaffMember objects and replaces
 * staffList. onPageSelected keeps currentPage in step with the pager so onClick can pick the
 * matching member.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivolio.android.bharanikkavu.R;
import com.mivolio.android.bharanikkavu.adapter.StaffPagerAdapter;
import com.mivolio.android.bharanikkavu.activity.StaffDetailActivity;
import com.mivolio.android.bharanikkavu.manager.ServiceLocator;
import com.mivolio.android.bharanikkavu.model.StaffMember;
import com.mivolio.android.bharanikkavu.util.AppConstants;
import com.mivolio.android.bharanikkavu.util.NetworkChecker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StaffListFragment extends Fragment
        implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private final String tag = "StaffListFragment";

    /**
     * Replaced as a whole by each reply; the adapter gets the new list through updateList.
     */
    private ArrayList<StaffMember> staffList;
    private StaffPagerAdapter pagerAdapter;
    private FloatingActionButton fab;
    /**
     * Index into staffList of the page shown; starts at 0 and is only changed by onPageSelected.
     */
    private int currentPage = 0;
    private TextView noDataView;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra(AppConstants.EXTRA_RESPONSE)) {
                String result = intent.getStringExtra(AppConstants.EXTRA_RESPONSE);
                Log.i(tag, result + "");
                // Replaces rather than appends, so the pager shows exactly the members of the
                // latest reply.
                staffList = parseStaffList(result);
                pagerAdapter.updateList(staffList);
                // An empty or unparsable reply leaves the pager empty and shows the label.
                if (staffList.size() < 1) noDataView.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Never throws, and returns an empty list unless status is "success" in any letter case. Each
     * element needs authid, name, contactnumber, email, designation and image. An element missing
     * one stops parsing there, so earlier members are kept and later ones dropped. Example: three
     * elements whose second lacks email return a list holding only the first.
     */
    private ArrayList<StaffMember> parseStaffList(String response) {
        ArrayList<StaffMember> staff = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            if(jsonObject.getString("status").equalsIgnoreCase("success")) {
                JSONArray dataArray = jsonObject.getJSONArray("dataresult");
                for (int i = 0; i < dataArray.length(); i++) {
                    String authId, name, contactNumber, email, designation, imageUrl;
                    JSONObject dataObject = dataArray.getJSONObject(i);
                    authId = dataObject.getString("authid");
                    name = dataObject.getString("name");
                    contactNumber = dataObject.getString("contactnumber");
                    email = dataObject.getString("email");
                    designation = dataObject.getString("designation");
                    imageUrl = dataObject.getString("image");
                    staff.add(new StaffMember(authId, name, contactNumber, email,
                            designation, imageUrl));
                }
            }
        } catch (Exception ignored) {}
        return staff;
    }

    /**
     * The network check keeps an offline device from sending the request; the reply is handled by
     * receiver, not returned.
     */
    private void loadStaff() {
        NetworkChecker networkChecker = new NetworkChecker(getContext());
        if (networkChecker.isConnected()) {
            noDataView.setVisibility(View.GONE);
            ServiceLocator.getInstance().getClient(getContext())
                    .requestStaffList(AppConstants.API_KEY);
        }
        else {
            noDataView.setVisibility(View.VISIBLE);
            Snackbar.make(getActivity().findViewById(android.R.id.content),
                    getString(R.string.network_connectivity_issue), Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View inflatedView = inflater.inflate(R.layout.fragment_staff_list, container, false);

        fab = (FloatingActionButton) inflatedView.findViewById(R.id.fab);
        noDataView = (TextView) inflatedView.findViewById(R.id.tv_no_data);

        staffList = new ArrayList<>();
        ViewPager viewPager = (ViewPager) inflatedView.findViewById(R.id.view_pager_staff);
        pagerAdapter = new StaffPagerAdapter(getContext(), staffList);
        viewPager.setAdapter(pagerAdapter);
        // Registers this fragment so onPageSelected keeps currentPage current.
        viewPager.addOnPageChangeListener(this);

        fab.setOnClickListener(this);

        // Runs after noDataView is bound, since loadStaff changes its visibility.
        loadStaff();
        return inflatedView;
    }

    /**
     * The member travels as an intent extra, so StaffMember must be Parcelable or Serializable for
     * putExtra to accept it.
     */
    private void openActivity(StaffMember staffMember, Class openClass) {
        Intent intent = new Intent(getContext(), openClass);
        intent.putExtra(AppConstants.EXTRA_STAFF_MEMBER, staffMember);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab:
                try {
                    // With no members loaded, get(0) throws IndexOutOfBoundsException; the catch
                    // only prints it and nothing opens.
                    openActivity(staffList.get(currentPage), StaffDetailActivity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().registerReceiver(receiver, new IntentFilter(AppConstants.ACTION_STAFF_LIST));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only page selection matters here; the scroll callbacks are left empty.
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
