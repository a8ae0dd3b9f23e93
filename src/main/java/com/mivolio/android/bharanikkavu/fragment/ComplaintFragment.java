/*
 * Gives the complaint or suggestion form as a screen inside HomeActivity rather than a dialog.
 * onCreateView captures the host activity, binds the views and wires the spinner and the submit
 * and upload views to this object, and onItemSelected records the type and shows the upload view
 * only for complaints. submit requires name, subject and description; sendComplaint then checks
 * connectivity, hands the fields and the file in HomeActivity's static resultFile and
 * resultFilePath to the client, and switches the drawer to home. The file picker runs on the host
 * activity, which receives the picked file under REQUEST_PICK_FILE.
 */
package com.mivolio.android.bharanikkavu.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.nbsp.materialfilepicker.MaterialFilePicker;
import com.mivolio.android.bharanikkavu.R;
import com.mivolio.android.bharanikkavu.activity.HomeActivity;
import com.mivolio.android.bharanikkavu.manager.ServiceLocator;
import com.mivolio.android.bharanikkavu.util.AppConstants;
import com.mivolio.android.bharanikkavu.util.NetworkChecker;

public class ComplaintFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private final String tag = "ComplaintSuggestion";
    /**
     * Host activity captured in onCreateView and null before it; openFilePicker casts it to
     * Activity, and sendComplaint casts getActivity() to HomeActivity.
     */
    private Context activity;

    private EditText nameInput;
    private EditText emailInput;
    private EditText phoneInput;
    private EditText placeInput;
    private EditText subjectInput;
    private TextView uploadButton;
    private EditText suggestionInput;
    private Spinner typeSpinner;

    // "1" marks a complaint, "2" a suggestion
    private String complaintType = "";

    /**
     * Checks name, then subject, then description, and flags only the first empty one per click;
     * phone, place and email are optional and not checked. Example: name and subject both empty
     * marks only the name field.
     */
    private void submit() {
        String name = nameInput.getText().toString();
        String email = emailInput.getText().toString();
        String phone = phoneInput.getText().toString();
        String place = placeInput.getText().toString();
        String subject = subjectInput.getText().toString();
        String suggestion = suggestionInput.getText().toString();

        if (name.length() == 0) nameInput.setError("Please enter your name.");
        else if (subject.length() == 0) subjectInput.setError("Please enter subject.");
        else if (suggestion.length() == 0) suggestionInput.setError("Please enter description about complaint/suggestion.");
        else sendComplaint(name, phone, place, email, suggestion, complaintType, subject, AppConstants.API_KEY);
    }

    /**
     * Leaves the screen for home as soon as the request is handed to the client, without waiting
     * for its outcome; offline it stays and keeps the input.
     */
    private void sendComplaint(String name, String phone, String place, String email, String suggestion, String type, String subject, String appKey) {
        NetworkChecker networkChecker = new NetworkChecker(activity);
        if (networkChecker.isConnected()) {
            ServiceLocator.getInstance().getClient(activity)
                    .submitComplaint(name, phone, place, email, suggestion, type, subject, HomeActivity.resultFile, HomeActivity.resultFilePath, appKey);
            ((HomeActivity) getActivity()).navigateTo(R.id.drawer_item_home);
        } else Snackbar.make(getActivity().findViewById(android.R.id.content), activity.getString(R.string.network_connectivity_issue), Snackbar.LENGTH_LONG).show();
    }

    private void openFilePicker() {
        new MaterialFilePicker()
                .withActivity((Activity) activity)
                .withRequestCode(HomeActivity.REQUEST_PICK_FILE)
                .withHiddenFiles(true)
                .withTitle("Select file")
                .start();
    }

    @Override
    public void onClick(View view) {
        // Only submit and upload are handled; this screen has no close view.
        switch (view.getId()) {
            case R.id.bt_submit_complaint:
                submit();
                break;
            case R.id.bt_upload_complaint:
                // Without READ_EXTERNAL_STORAGE already granted the click does nothing; no
                // permission is requested here.
                int permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
                if (permission == PackageManager.PERMISSION_GRANTED) {
                    openFilePicker();
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_complaint__latest, container, false);
        // Captured before any use below, since the spinner adapter and the string lookups read it.
        activity = getActivity();
        nameInput = (EditText) view.findViewById(R.id.et_name);
        emailInput = (EditText) view.findViewById(R.id.et_email);
        phoneInput = (EditText) view.findViewById(R.id.et_phone_number);
        placeInput = (EditText) view.findViewById(R.id.et_place);
        subjectInput = (EditText) view.findViewById(R.id.et_subject);
        typeSpinner = (Spinner) view.findViewById(R.id.spinner_suggestion_complaint);
        suggestionInput = (EditText) view.findViewById(R.id.et_suggestion_complaint);
        uploadButton = (TextView) view.findViewById(R.id.bt_upload_complaint);

        // Position 0 of this array is treated as suggestion and position 1 as complaint in
        // onItemSelected.
        String[] types = activity.getResources().getStringArray(R.array.spinner_suggestion_complaint);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, types);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(adapter);
        typeSpinner.setOnItemSelectedListener(this);
        uploadButton.setOnClickListener(this);

        TextView submitButton = (TextView) view.findViewById(R.id.bt_submit_complaint);
        submitButton.setOnClickListener(this);
        return view;
    }

    /**
     * Sets the hint and the type code for the chosen entry; positions other than 0 and 1 change
     * nothing.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                uploadButton.setVisibility(View.GONE);
                suggestionInput.setHint(activity.getString(R.string.dialog_complaint_hint_suggestion));
                complaintType = "2";
                break;
            case 1:
                uploadButton.setVisibility(View.VISIBLE);
                suggestionInput.setHint(activity.getString(R.string.dialog_complaint_hint_complaint));
                complaintType = "1";
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // With no selection the form is sent as a suggestion.
        complaintType = "2";
    }
}
