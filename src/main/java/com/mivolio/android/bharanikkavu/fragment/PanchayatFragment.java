/*
 * Fetches one panchayat's details and shows them in fixed text fields. onCreateView binds the
 * views and calls loadPanchayat. loadPanchayat either hides the no-data label and asks the shared
 * client for the details, or shows that label and a connectivity snackbar. The answer comes back
 * as a broadcast: receiver, registered in onResume and removed in onPause, passes the JSON text to
 * parsePanchayatDetails and copies each field of the resulting FormRecord into its view. The
 * request is sent in onCreateView, before onResume registers the receiver, so only a reply
 * broadcast after that registration is shown.
 */
package com.mivolio.android.bharanikkavu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivolio.android.bharanikkavu.R;
import com.mivolio.android.bharanikkavu.manager.ServiceLocator;
import com.mivolio.android.bharanikkavu.model.FormRecord;
import com.mivolio.android.bharanikkavu.util.AppConstants;
import com.mivolio.android.bharanikkavu.util.NetworkChecker;

import org.json.JSONObject;

public class PanchayatFragment extends Fragment {

    /**
     * Log tag for the raw responses printed by the receiver.
     */
    private final String tag = "PanchayatFragment";

    /**
     * Bound in onCreateView, which runs before onResume registers the receiver, so the receiver
     * always finds them set.
     */
    private TextView tvName, tvState, tvDistrict, tvWards, tvAddress, tvLatitude, tvLongitude,
    tvTotalPopulation, tvMalePopulation, tvFemalePopulation, tvTotalVoters,
    tvTotalMaleVoters, tvTotalFemaleVoters, noDataView;

    // Receives the panchayat details requested in loadPanchayat()
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the response extra is treated as no data, and the fields keep
            // whatever they showed before.
            if (intent.hasExtra(AppConstants.EXTRA_RESPONSE)) {
                String result = intent.getStringExtra(AppConstants.EXTRA_RESPONSE);
                // Appending an empty string turns a null result into the text "null" for the log.
                Log.i(tag, result + "");
                FormRecord formRecord = parsePanchayatDetails(result);
                // A null name means parsing produced the all-null record (bad status, a missing
                // key or text that is not JSON). The label is shown, but the setText calls below
                // still run and leave every field empty.
                if (formRecord.getName() == null)
                    noDataView.setVisibility(View.VISIBLE);
                tvName.setText(formRecord.getName());
                tvState.setText(formRecord.getState());
                tvDistrict.setText(formRecord.getDistrict());
                tvWards.setText(formRecord.getWards());
                tvAddress.setText(formRecord.getAddress());
                tvLatitude.setText(formRecord.getLatitude());
                tvLongitude.setText(formRecord.getLongitude());
                tvTotalPopulation.setText(formRecord.getTotalPopulation());
                tvMalePopulation.setText(formRecord.getMalePopulation());
                tvFemalePopulation.setText(formRecord.getFemalePopulation());
                tvTotalVoters.setText(formRecord.getTotalVoters());
                tvTotalMaleVoters.setText(formRecord.getTotalMaleVoters());
                tvTotalFemaleVoters.setText(formRecord.getTotalFemaleVoters());
            } else {
                noDataView.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Turns the JSON reply into a FormRecord and never throws. It starts from a record of thirteen
     * nulls and fills it only if status equals "success" in any letter case and every key is
     * present. All thirteen getString calls run before any setter, so one missing key leaves every
     * field null, which the receiver reads as no data. Example:
     * {"status":"Success","dataresult":{all keys}} fills the record, while {"status":"failed"}
     * returns it untouched.
     */
    private FormRecord parsePanchayatDetails(String response) {
        FormRecord formRecord = new FormRecord(null, null, null, null, null, null, null, null,
                null, null, null, null, null);
        try {
            JSONObject jsonObject = new JSONObject(response);
            if(jsonObject.getString("status").equalsIgnoreCase("success")) {
                // Reading dataresult as a string and parsing it again accepts it either as a
                // nested object or as a JSON-encoded string.
                String data = jsonObject.getString("dataresult");
                JSONObject dataObject = new JSONObject(data);
                String name = dataObject.getString("name");
                String state = dataObject.getString("state");
                String district = dataObject.getString("district");
                String wards = dataObject.getString("wards");
                String address = dataObject.getString("address");
                String latitude = dataObject.getString("latitude");
                String longitude = dataObject.getString("longitude");
                String totalPopulation = dataObject.getString("totalpopulation");
                String malePopulation = dataObject.getString("malepopulation");
                String femalePopulation = dataObject.getString("femalepopulation");
                String totalVoters = dataObject.getString("totalvoters");
                String totalMaleVoters = dataObject.getString("totalmalevoters");
                String totalFemaleVoters = dataObject.getString("totalfemalevoters");

                formRecord.setName(name);
                formRecord.setState(state);
                formRecord.setDistrict(district);
                formRecord.setWards(wards);
                formRecord.setAddress(address);
                formRecord.setLatitude(latitude);
                formRecord.setLongitude(longitude);
                formRecord.setTotalPopulation(totalPopulation);
                formRecord.setMalePopulation(malePopulation);
                formRecord.setFemalePopulation(femalePopulation);
                formRecord.setTotalVoters(totalVoters);
                formRecord.setTotalMaleVoters(totalMaleVoters);
                formRecord.setTotalFemaleVoters(totalFemaleVoters);
            }
        } catch (Exception ignored) {}
        return formRecord;
    }

    /**
     * Checks connectivity first so no request is made offline; the result arrives later through
     * receiver, not as a return value.
     */
    private void loadPanchayat() {
        NetworkChecker networkChecker = new NetworkChecker(getContext());
        if (networkChecker.isConnected()) {
            // Hidden before the request; the receiver only ever shows it, so a successful reply
            // leaves it hidden.
            noDataView.setVisibility(View.GONE);
            ServiceLocator.getInstance().getClient(getContext())
                    .requestPanchayat(AppConstants.API_KEY);
        }
        else {
            noDataView.setVisibility(View.VISIBLE);
            // The snackbar is attached to the activity's content view, because this fragment's own
            // view has not been returned yet when this runs from onCreateView.
            Snackbar.make(getActivity().findViewById(android.R.id.content),
                    getString(R.string.network_connectivity_issue), Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View inflatedView = inflater.inflate(R.layout.fragment_panchayat, container, false);

        tvName = (TextView) inflatedView.findViewById(R.id.tv_name);
        tvState = (TextView) inflatedView.findViewById(R.id.tv_state);
        tvDistrict = (TextView) inflatedView.findViewById(R.id.tv_district);
        tvWards = (TextView) inflatedView.findViewById(R.id.tv_wards);
        tvAddress = (TextView) inflatedView.findViewById(R.id.tv_address);
        tvLatitude = (TextView) inflatedView.findViewById(R.id.tv_latitude);
        tvLongitude = (TextView) inflatedView.findViewById(R.id.tv_longitude);
        tvTotalPopulation = (TextView) inflatedView.findViewById(R.id.tv_total_population);
        tvMalePopulation = (TextView) inflatedView.findViewById(R.id.tv_male_population);
        tvFemalePopulation = (TextView) inflatedView.findViewById(R.id.tv_female_population);
        tvTotalVoters = (TextView) inflatedView.findViewById(R.id.tv_total_voters);
        tvTotalMaleVoters = (TextView) inflatedView.findViewById(R.id.tv_total_male_voters);
        tvTotalFemaleVoters = (TextView) inflatedView.findViewById(R.id.tv_total_female_voters);

        noDataView = (TextView) inflatedView.findViewById(R.id.tv_no_data);

        // Called only after every view is bound, since loadPanchayat changes noDataView.
        loadPanchayat();
        return inflatedView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so replies are only heard while the fragment is
        // resumed.
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only broadcasts with the ACTION_PANCHAYATH_DETAILS action reach the receiver.
        getActivity().registerReceiver(receiver, new IntentFilter(AppConstants.ACTION_PANCHAYATH_DETAILS));
    }
}
