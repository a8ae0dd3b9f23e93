/*
 * Shows help-contact records in a RecyclerView list and lets the user call a record's numbers. The
 * RecyclerView asks onCreateViewHolder for rows, which inflateHolder builds from one layout, and
 * onBindViewHolder, which passes each row to bind to fill in name, numbers, wards, address, timing
 * and place. A tap on a row's phone icon builds a two-entry array of the primary and secondary
 * numbers and hands it to showCallDialog. Picking an entry there starts a phone call to that
 * number. The list can be replaced at any time through setItems, which redraws every row.
 */
package com.mivolio.android.bharanikkavu.adapter;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivolio.android.bharanikkavu.R;
import com.mivolio.android.bharanikkavu.model.HelpDetail;
import com.mivolio.android.bharanikkavu.util.StringFormatter;

import java.util.ArrayList;

public class HelpDetailAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Held by reference, not copied, so changes the caller makes to the same list show up the next
     * time rows are bound or tapped.
     */
    private ArrayList<HelpDetail> items;

    public HelpDetailAdapter(Context context, ArrayList<HelpDetail> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    /**
     * Every row uses the same layout, so viewType is ignored here.
     */
    public DetailHolder inflateHolder(ViewGroup parent, int viewType) {
        //get View Class reference
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_help_detail_layout,parent, false);

        //Create Cell Holder class and return it
        DetailHolder cellHolder = new DetailHolder(view);
        return cellHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The adapter is declared raw, so RecyclerView hands over the base holder type; the cast
        // holds because onCreateViewHolder only ever creates DetailHolder.
        bind((DetailHolder) holder, position);
    }

    /**
     * Each row rewrites every text field and the phone listener, so a reused row keeps nothing
     * from the record it showed before.
     */
    public void bind(final DetailHolder holder, final int position) {
        final HelpDetail helpDetail = items.get(position);

        holder.nameText.setText(StringFormatter.format(helpDetail.getName()));
        holder.phoneText.setText(StringFormatter.format(helpDetail.getContactNumber()));
        holder.secondaryPhoneText.setText(StringFormatter.format(helpDetail.getSecondaryContactNumber()));
        holder.wardsText.setText(StringFormatter.format(helpDetail.getWards()));
        holder.addressText.setText(StringFormatter.format(helpDetail.getAddress()));
        holder.timingText.setText(StringFormatter.format(helpDetail.getTiming()));
        holder.placeText.setText(StringFormatter.format(helpDetail.getPlace()));

        holder.phoneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The numbers are read when the icon is tapped, from the list held at that moment
                // at this row's position. The primary number comes first, so it is entry 0 in the
                // dialog and the secondary is entry 1.
                String[] numbers = {items.get(position).getContactNumber(), items.get(position).getSecondaryContactNumber()};
                showCallDialog(numbers);
            }
        });
    }

    public void setItems(ArrayList<HelpDetail> items) {
        this.items = items;
        // Redraws all rows, since no finer change is known.
        notifyDataSetChanged();
    }

    //Cell holder class, holds UI references
    class DetailHolder extends RecyclerView.ViewHolder {

        /**
         * All seven text views are filled on every bind; the phone numbers are both shown here and
         * offered in the call dialog.
         */
        private TextView nameText, phoneText, secondaryPhoneText, wardsText, addressText, timingText, placeText;
        ImageView phoneIcon;

        public DetailHolder(View itemView) {
            super(itemView);
            //Bind UI components with xml
            nameText = (TextView) itemView.findViewById(R.id.tv_title);
            phoneText = (TextView) itemView.findViewById(R.id.tv_contact_number);
            secondaryPhoneText = (TextView) itemView.findViewById(R.id.tv_secondary_contact_number);
            wardsText = (TextView) itemView.findViewById(R.id.tv_wards);
            addressText = (TextView) itemView.findViewById(R.id.tv_address);
            timingText = (TextView) itemView.findViewById(R.id.tv_timing);
            placeText = (TextView) itemView.findViewById(R.id.tv_place);
            phoneIcon = (ImageView) itemView.findViewById(R.id.iv_phone_number);
        }
    }

    /**
     * Builds the dialog on the adapter's context, so that context has to be able to host a dialog,
     * such as an activity; an application context cannot show one.
     */
    public void showCallDialog(final String[] numbers){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        alertDialogBuilder.setTitle("Call");
        alertDialogBuilder.setItems(numbers, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index of the tapped entry, so it selects the matching element of
                // numbers.
                String phNo = numbers[which].toString();

                Intent intent = new Intent(Intent.ACTION_CALL);
                // For example, picking a number 12345 gives the call intent the data tel:12345.
                intent.setData(Uri.parse("tel:" + phNo));
                // The call is only placed when the permission has already been granted
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    context.startActivity(intent);
                }
            }
        });
        alertDialogBuilder.create().show();
    }
}
