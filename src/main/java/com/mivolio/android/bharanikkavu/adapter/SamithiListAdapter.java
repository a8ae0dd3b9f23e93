/*
 * Lists link records in a RecyclerView and, on tap, shows a dialog whose fields are filled from a
 * details request made off the main thread. A tap first checks connectivity: with a connection it
 * opens the dialog for the record's auth id, otherwise it shows a Snackbar. The dialog's call and
 * email buttons get handlers only after the response parses with status success. The construction
 * context is cast to Activity for the dialog, Snackbar, call and email, so it must be an Activity.
 * Binding the last row asks the SelectionListener for more through onLoadMore.
 */
package com.mivolio.android.bharanikkavu.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivolio.android.bharanikkavu.R;
import com.mivolio.android.bharanikkavu.listener.SelectionListener;
import com.mivolio.android.bharanikkavu.manager.ServiceLocator;
import com.mivolio.android.bharanikkavu.model.LinkRecord;
import com.mivolio.android.bharanikkavu.util.AppConstants;
import com.mivolio.android.bharanikkavu.util.NetworkChecker;

import java.util.ArrayList;

import org.json.JSONObject;

public class SamithiListAdapter extends RecyclerView.Adapter<SamithiListAdapter.SamithiViewHolder> {

    /**
     * Must be an Activity, since row taps and the call and email handlers cast it to one.
     */
    private Context context;
    private ArrayList<LinkRecord> itemList;
    private SelectionListener listener;


    public SamithiListAdapter(Context context, ArrayList<LinkRecord> list, SelectionListener listener) {
        this.context = context;
        this.itemList = list;
        this.listener = listener;
    }

    /**
     * The call starts only when CALL_PHONE is already granted. Otherwise
     * nothing happens, and no permission is requested here.
     */
    private void callPhone(Activity activity, String phone) {
        // ACTION_CALL places the call directly instead of opening the dialer, which is why it
        // needs the CALL_PHONE check below.
        Intent dialIntent = new Intent(Intent.ACTION_CALL);
        dialIntent.setData(Uri.parse("tel:" + phone));

        int permissionCheck = ActivityCompat.checkSelfPermission(
                activity, Manifest.permission.CALL_PHONE);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            activity.startActivity(dialIntent);
        }
    }

    /**
     * Opens a chooser titled Send Email over apps that handle ACTION_SEND for text/plain;
     * EXTRA_EMAIL expects a String array, so the single address is wrapped in one.
     */
    private void sendEmail(Activity activity, String email) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
        activity.startActivity(Intent.createChooser(i, "Send Email"));
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public SamithiListAdapter.SamithiViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return newViewHolder(viewGroup, viewType);
    }

    public SamithiListAdapter.SamithiViewHolder newViewHolder(ViewGroup viewGroup, int viewType) {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_samithi_list_layout, viewGroup, false);
        return new SamithiListAdapter.SamithiViewHolder(view);
    }

    /**
     * Builds the dialog, starts loadDetails at once, and shows the dialog with empty fields until
     * the response fills them. Back and outside touches are disabled, so only the close button
     * dismisses it.
     */
    public void showDetailDialog(final Activity activity, final String id) {

        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dailog_samithikal_detail);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Copies the window's current attributes so that only width, height and gravity change
        // when they are applied after show.
        params.copyFrom(dialog.getWindow().getAttributes());

        params.width = WindowManager.LayoutParams.FILL_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Below Lollipop the dialog window has a title divider, found by its resource name and
        // made transparent so it does not show against the transparent background.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            int dividerId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
            dialog.findViewById(dividerId).setBackgroundColor(activity.getResources().getColor(R.color.transparent));
        }
        ImageView close = (ImageView) dialog.findViewById(R.id.closeBT);
        final TextView nameText = (TextView) dialog.findViewById(R.id.nameTV);
        final TextView createdDateText = (TextView) dialog.findViewById(R.id.createdDateTV);
        final TextView phoneText = (TextView) dialog.findViewById(R.id.phoneTV);
        final TextView emailText = (TextView) dialog.findViewById(R.id.emailTV);
        final TextView descriptionText = (TextView) dialog.findViewById(R.id.descriptionTV);
        FloatingActionButton phoneFAB = (FloatingActionButton) dialog.findViewById(R.id.iv_phone_number);
        FloatingActionButton emailFAB = (FloatingActionButton) dialog.findViewById(R.id.iv_email);
        // The views and buttons go to the task so it can fill them later; the API key and id
        // become its two string params.
        loadDetails(AppConstants.API_KEY, id, nameText, createdDateText, phoneText, emailText, descriptionText,
                phoneFAB, emailFAB);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();

        // Applied after show so the full width and centred gravity take effect on the window as
        // shown.
        dialog.getWindow().setAttributes(params);

    }

    @Override
    public void onBindViewHolder(SamithiListAdapter.SamithiViewHolder viewHolder, int position) {
        bind(viewHolder, position);
    }

    /**
     * With 30 records, binding position 29 calls onLoadMore(30); binding that row again repeats
     * the call with the same count.
     */
    public void bind(final SamithiListAdapter.SamithiViewHolder holder, final int position) {
        final LinkRecord record = itemList.get(position);
        holder.titleText.setText(record.getTitle());

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked at tap time, not at bind time, so a row bound while
                // offline works once the network returns.
                NetworkChecker networkChecker = new NetworkChecker(context);
                if (networkChecker.isConnected()) {
                    showDetailDialog((Activity) context, record.getAuthId());
                } else {
                    Snackbar.make(((Activity) context).findViewById(android.R.id.content), context.getString(R.string.network_connectivity_issue), Snackbar.LENGTH_LONG).show();
                }
            }
        });
        // Notify the listener once the last item is bound
        if (position == itemList.size() - 1)
            listener.onLoadMore(itemList.size());
    }
    /**
     * Fetches the details off the main thread and fills the given views with the result. applicationId
     * and id are passed to execute in that order and read back as params[0] and params[1].
     */
    public void loadDetails(String applicationId, String id, final TextView nameText,
                            final TextView createdDateText, final TextView phoneText,
                            final TextView emailText, final TextView descriptionText, final FloatingActionButton callButton, final FloatingActionButton emailButton) {
        class SamithiDetailTask extends AsyncTask<String, Void, String> {
            /**
             * Runs on the background thread. If the helper throws, responseString stays null and
             * null is what onPostExecute receives.
             */
            protected String fetchDetails(String... params) {
                String responseString = null;
                try {
                    responseString = ServiceLocator.getInstance().getHelper(context).getSamithikalDetails(params[0], params[1]);
                } catch (Exception e) {

                }
                return responseString;
            }

            /**
             * Runs on the main thread through onPostExecute, so it may touch the views. A null or
             * malformed result, or a missing key, ends in the catch block, and a status other than
             * success skips the fill; either way the fields stay empty and the buttons get no
             * handlers.
             */
            protected void parseDetails(String result) {
                super.onPostExecute(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                        // dataresult is read as a string and parsed again, which works whether the
                        // server sends a nested object or a JSON-encoded string.
                        String dataResult = jsonObject.getString("dataresult");
                        JSONObject infoObject = new JSONObject(dataResult);
                        infoObject.getString("authid");
                        final String title = infoObject.getString("title");
                        String createdDate = infoObject.getString("createddate");
                        String description = infoObject.getString("description");
                        final String phone = infoObject.getString("phonenumber");
                        final String email = infoObject.getString("email");

                        nameText.setText(title);
                        createdDateText.setText(createdDate);
                        phoneText.setText(phone);
                        emailText.setText(email);
                        descriptionText.setText(description);
                        // phone and email are final locals, so these buttons act on the values
                        // shown in this dialog.
                        callButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                callPhone((Activity)context, phone);
                            }
                        });
                        emailButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                sendEmail((Activity)context, email);
                            }
                        });
                    }
                } catch (Exception e) {

                }
            }

            @Override
            protected String doInBackground(String... params) {
                return fetchDetails(params);
            }

            @Override
            protected void onPostExecute(String result) {
                parseDetails(result);

            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
        }
        // A new task instance is created on each call because an AsyncTask can run only once;
        // applicationId and id arrive as params[0] and params[1].
        new SamithiDetailTask().execute(applicationId, id);
    }

    class SamithiViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private LinearLayout container;

        public SamithiViewHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            // Taps are taken on clickLL here, not on the mainParentLL the other row layouts use.
            container = (LinearLayout) view.findViewById(R.id.clickLL);
        }
    }

    public void setItems(ArrayList<LinkRecord> list) {
        // Replaces the list and redraws every row; the list must be non-null, since getItemCount
        // reads its size.
        this.itemList = list;
        notifyDataSetChanged();
    }
}
