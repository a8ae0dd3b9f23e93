package com.mivolio.android.bharanikkavu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Target;
import com.squareup.picasso.Picasso;
import com.mivolio.android.bharanikkavu.R;
import com.mivolio.android.bharanikkavu.activity.ContactDetailActivity;
import com.mivolio.android.bharanikkavu.model.Contact;
import com.mivolio.android.bharanikkavu.util.AppConstants;
import com.mivolio.android.bharanikkavu.util.StringFormatter;

import java.util.ArrayList;

/**
 * Adapter class to view contacts.
 */
public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactViewHolder> {

    /**
     * Context.
     */
    private Context context;

    /**
     * Contact list.
     */
    private ArrayList<Contact> contacts;

    /**
     * Initialization constructor.
     * @param context Context.
     * @param contacts List of contacts.
     */
    public ContactAdapter(Context context, ArrayList<Contact> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    @Override
    public int getItemCount() {
        return this.contacts.size();
    }

    /**
     * Inflates with attachToRoot false, because RecyclerView attaches the row itself. The parent
     * still supplies layout params.
     */
    public ContactViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_contact_layout, parent, false);
        ContactViewHolder holder = new ContactViewHolder(view);
        return holder;
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Binds the image, the name and a click handler for the contact at position. The list must
     * hold that index.
     */
    public void bindHolder(final ContactViewHolder holder, int position) {
        final Contact contact = contacts.get(position);

        // Only the override taking a Bitmap touches the view. The ones taking errorDrawable and
        // placeHolderDrawable are empty; the image is cleared below before the load.
        Target target = new Target() {

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                holder.image.setImageBitmap(bitmap);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };

        // Cancel the load of the record this row showed before and clear its image, so a reused
        // row shows no other record's picture while its own loads, fails or is missing.
        Picasso.with(context).cancelRequest((Target) holder.image.getTag());
        holder.image.setImageDrawable(null);
        // The view keeps a reference to the target while the image loads
        holder.image.setTag(target);

        Picasso
                .with(context)
                .load(contact.getImageUrl())
                .into(target);

        String title = StringFormatter.format(contact.getName());
        holder.title.setText(title);
        // Set again on every bind, so tapping a recycled card passes the id of the contact it
        // shows now.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ContactDetailActivity.class);
                intent.putExtra(AppConstants.EXTRA_ID, contact.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    class ContactViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private ImageView image;
        CardView cardView;

        /**
         * Finding views.
         * @param view Layout view.
         */
        public ContactViewHolder(View view) {
            super(view);
            this.image = (ImageView) view.findViewById(R.id.iv_contact);
            this.title = (TextView) view.findViewById(R.id.tv_title);
            this.cardView = (CardView) view.findViewById(R.id.card_view_parent);
        }
    }

    /**
     * Add multiple items.
     * @param contacts List of items.
     */
    public void setContacts(ArrayList<Contact> contacts) {
        // Replaces the reference, then redraws every row. The new list must not be null, because
        // getItemCount reads its size.
        this.contacts = contacts;
        notifyDataSetChanged();
    }

}
