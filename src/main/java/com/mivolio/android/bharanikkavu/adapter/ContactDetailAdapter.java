/*
 * Shows ContactDetail entries as cards with formatted title, phone number, mail and place, and
 * turns the two buttons into a call picker and an email chooser. createHolder inflates
 * view_contact_detail_layout and bindHolder fills a card and wires its buttons; the RecyclerView
 * overrides only delegate to them. The phone button goes through showPhoneDialog, which places the
 * call only when CALL_PHONE is already granted, and the mail button goes through sendEmail.
 * Binding the last card asks the SelectionListener for more entries, and setContactDetails swaps
 * the list and redraws.
 */
package com.mivolio.android.bharanikkavu.adapter;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivolio.android.bharanikkavu.R;
import com.mivolio.android.bharanikkavu.listener.SelectionListener;
import com.mivolio.android.bharanikkavu.model.ContactDetail;
import com.mivolio.android.bharanikkavu.util.StringFormatter;

import java.util.ArrayList;

/**
 * Adapter class to view contact details.
 */
public class ContactDetailAdapter extends RecyclerView.Adapter<ContactDetailAdapter.ContactDetailViewHolder> {

    /**
     * Context.
     */
    private Context context;

    /**
     * Contact detail list.
     */
    private ArrayList<ContactDetail> items;

    /**
     * Selection listener.
     */
    private SelectionListener listener;

    /**
     * Initialization constructor.
     *
     * @param context  Context.
     * @param items    List of contact details.
     * @param listener Selection listener.
     */
    public ContactDetailAdapter(Context context, ArrayList<ContactDetail> items, SelectionListener listener) {
        this.context = context;
        this.items = items;
        // Called from bindHolder without a null check, so it has to be non-null.
        this.listener = listener;
    }

    /**
     * Method to create email Intent.
     *
     * @param mail Mail ID.
     */
    private void sendEmail(String mail) {
        // ACTION_SEND with a text/plain type matches apps that accept plain text, not only mail
        // apps; EXTRA_EMAIL expects an array, hence the one-element array for the single address.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mail});
        // Wrapping in createChooser shows a picker titled Send Email each time rather than going
        // straight to a default app.
        context.startActivity(Intent.createChooser(intent, "Send Email"));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public ContactDetailViewHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView attaches the card itself while parent still
        // supplies layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_contact_detail_layout, parent, false);
        ContactDetailViewHolder holder = new ContactDetailViewHolder(view);
        return holder;
    }

    @Override
    public ContactDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void bindHolder(ContactDetailViewHolder holder, int position) {
        // Final so both click listeners below read the entry bound at this position, not one bound
        // later into the same holder.
        final ContactDetail detail = items.get(position);

        // Each field passes through StringFormatter for display; the button handlers below test
        // the raw getter values instead.
        String title = StringFormatter.format(detail.getTitle());
        holder.title.setText(title);

        String phoneNumber = StringFormatter.format(detail.getPhoneNumber());
        holder.phoneNumber.setText(phoneNumber);

        String mail = StringFormatter.format(detail.getMail());
        holder.mail.setText(mail);

        String place = StringFormatter.format(detail.getPlace());
        holder.place.setText(place);

        holder.phoneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // TextUtils.isEmpty is true for both null and empty, so a missing number makes the
                // tap do nothing.
                if (!TextUtils.isEmpty(detail.getPhoneNumber())) {
                    // Wrapped in a one-element array because showPhoneDialog lists any number of
                    // choices.
                    showPhoneDialog(new String[]{detail.getPhoneNumber()});
                }
            }
        });

        holder.emailButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Same guard as the phone button: a null or empty address leaves the tap without
                // effect.
                if (!TextUtils.isEmpty(detail.getMail())) {
                    sendEmail(detail.getMail());
                }
            }
        });

        // Paging trigger: with 10 entries, binding position 9 calls onLoadMore(10), and it fires
        // again whenever that last position is rebound.
        if (position == items.size() - 1) {
            listener.onLoadMore(items.size());
        }
    }

    @Override
    public void onBindViewHolder(ContactDetailViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    class ContactDetailViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView phoneNumber;
        private TextView mail;
        private TextView place;
        FloatingActionButton phoneButton;
        FloatingActionButton emailButton;
        CardView cardView;

        /**
         * Finding views.
         *
         * @param view Layout view.
         */
        public ContactDetailViewHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.tv_title);
            this.phoneNumber = (TextView) view.findViewById(R.id.tv_phone_number);
            this.mail = (TextView) view.findViewById(R.id.tv_mail);
            this.place = (TextView) view.findViewById(R.id.tv_place);
            this.phoneButton = (FloatingActionButton) view.findViewById(R.id.iv_phone_number);
            this.emailButton = (FloatingActionButton) view.findViewById(R.id.iv_email);
            this.cardView = (CardView) view.findViewById(R.id.card_view_parent);
        }
    }

    /**
     * Add multiple items.
     *
     * @param contactDetails List of contact details.
     */
    public void setContactDetails(ArrayList<ContactDetail> contactDetails) {
        // Replaces the list reference and redraws all cards; nothing is appended, so the caller
        // passes the full list.
        this.items = contactDetails;
        notifyDataSetChanged();
    }

    /**
     * Lists the given numbers in an AppCompat alert dialog titled Call; choosing one dismisses the
     * dialog and builds a tel: URI from it, so 12345 becomes tel:12345. No permission request is
     * made here, so without CALL_PHONE the choice simply has no effect.
     */
    public void showPhoneDialog(final String[] phoneNumbers) {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        builder.setTitle("Call");
        builder.setItems(phoneNumbers,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // item is the index of the tapped entry, matching the order of the same
                        // array handed to setItems.
                        String number = phoneNumbers[item].toString();
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + number));
                        // ACTION_CALL dials directly and needs CALL_PHONE; startActivity would
                        // throw a SecurityException without it, so the intent is only started
                        // after this check passes.
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            context.startActivity(intent);
                        }                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
