/*
 * Presents a non-cancelable form for sending a complaint or suggestion and submits it through the
 * service client. onCreate wires the type spinner and the submit, close and upload views to this
 * object as listener, and onItemSelected then records the type and shows the upload view only for
 * complaints. submit validates the inputs; sendComplaint then checks connectivity, hands the
 * fields plus the file held in HomeActivity's static resultFile and resultFilePath to the client,
 * and dismisses. The upload view starts a file picker on the host activity with
 * HomeActivity.REQUEST_PICK_FILE, so the picked file comes back to that activity, not to this
 * dialog.
 */
package com.mivolio.android.bharanikkavu.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.nbsp.materialfilepicker.MaterialFilePicker;
import com.mivolio.android.bharanikkavu.R;
import com.mivolio.android.bharanikkavu.activity.HomeActivity;
import com.mivolio.android.bharanikkavu.manager.ServiceLocator;
import com.mivolio.android.bharanikkavu.util.AppConstants;
import com.mivolio.android.bharanikkavu.util.NetworkChecker;

public class ComplaintDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Used for strings, the network check and the file picker; openFilePicker casts it to
     * Activity, so the dialog has to be built with an Activity context.
     */
    private Context context;
    private final String tag = "ComplaintSuggestion";

    private EditText nameInput;
    private EditText emailInput;
    private EditText phoneInput;
    private EditText placeInput;
    private EditText subjectInput;
    private Spinner typeSpinner;
    private EditText suggestionInput;
    private TextView uploadButton;

    // "1" marks a complaint, "2" a suggestion
    private String complaintType = "";

    public ComplaintDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Accepts the form when the email is empty or well formed and at least one of name, phone,
     * place or subject is filled; the description is not checked. Example: name, phone, place and
     * subject all empty shows mandatory_fields whatever the email is, while only a phone filled
     * and an empty email goes on to send.
     */
    private void submit() {
        String name = nameInput.getText().toString();
        String email = emailInput.getText().toString();
        String phone = phoneInput.getText().toString();
        String place = placeInput.getText().toString();
        String subject = subjectInput.getText().toString();
        String suggestion = suggestionInput.getText().toString();

        if (TextUtils.isEmpty(email) || isValidEmail(email)) {
            if (TextUtils.isEmpty(name) && TextUtils.isEmpty(phone) &&
                    TextUtils.isEmpty(place) && TextUtils.isEmpty(subject)) {
                Snackbar.make(findViewById(android.R.id.content), context.getString(R.string.mandatory_fields), Snackbar.LENGTH_LONG).show();
            } else {
                // complaintType is still "" here if the spinner has not yet reported a selection.
                sendComplaint(name, phone, place, email, suggestion, complaintType, subject, AppConstants.API_KEY);
            }
        } else Snackbar.make(findViewById(android.R.id.content), context.getString(R.string.mandatory_fields), Snackbar.LENGTH_LONG).show();
    }

    /**
     * The dialog closes as soon as the request is handed to the client, so it never sees the
     * outcome; offline it stays open with its input kept and shows a network message.
     */
    private void sendComplaint(String name, String phone, String place, String email, String suggestion, String type, String subject, String appKey) {
        NetworkChecker networkChecker = new NetworkChecker(context);
        if (networkChecker.isConnected()) {
            ServiceLocator.getInstance().getClient(context)
                    .submitComplaint(name, phone, place, email, suggestion, type, subject, HomeActivity.resultFile, HomeActivity.resultFilePath, appKey);
            dismiss();
        } else {
            Snackbar.make(findViewById(android.R.id.content), context.getString(R.string.network_connectivity_issue), Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Null or empty gives false; otherwise the whole text must match Patterns.EMAIL_ADDRESS.
     */
    private static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    private void openFilePicker() {
        new MaterialFilePicker()
                .withActivity((Activity) context)
                .withRequestCode(HomeActivity.REQUEST_PICK_FILE)
                .withHiddenFiles(true)
                .withTitle("Select file")
                .start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_submit_complaint:
                submit();
                break;
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.bt_upload_complaint:
                // Without READ_EXTERNAL_STORAGE already granted the click does nothing; no
                // permission is requested here.
                int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
                if (permission == PackageManager.PERMISSION_GRANTED) {
                    openFilePicker();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since a window feature cannot be requested once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_dialog_complaint);
        // Back press and outside touches do not close the dialog; only the close icon or a
        // connected send dismisses it.
        setCancelable(false);

        nameInput = (EditText) findViewById(R.id.et_name);
        emailInput = (EditText) findViewById(R.id.et_email);
        phoneInput = (EditText) findViewById(R.id.et_phone_number);
        placeInput = (EditText) findViewById(R.id.et_place);
        subjectInput = (EditText) findViewById(R.id.et_subject);
        typeSpinner = (Spinner) findViewById(R.id.spinner_suggestion_complaint);
        suggestionInput = (EditText) findViewById(R.id.et_suggestion_complaint);
        uploadButton = (TextView) findViewById(R.id.bt_upload_complaint);

        // Position 0 of this array is treated as suggestion and position 1 as complaint in
        // onItemSelected.
        String[] types = context.getResources().getStringArray(R.array.spinner_suggestion_complaint);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, types);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(adapter);
        typeSpinner.setOnItemSelectedListener(this);
        uploadButton.setOnClickListener(this);

        TextView submitButton = (TextView) findViewById(R.id.bt_submit_complaint);
        submitButton.setOnClickListener(this);
        ImageView closeButton = (ImageView) findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
    }

    /**
     * Sets the hint and the type code for the chosen entry; any position other than 0 or 1 leaves
     * everything unchanged.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                uploadButton.setVisibility(View.GONE);
                suggestionInput.setHint(context.getString(R.string.dialog_complaint_hint_suggestion));
                complaintType = "2";
                break;
            case 1:
                uploadButton.setVisibility(View.VISIBLE);
                suggestionInput.setHint(context.getString(R.string.dialog_complaint_hint_complaint));
                complaintType = "1";
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        complaintType = "2";
    }
}
