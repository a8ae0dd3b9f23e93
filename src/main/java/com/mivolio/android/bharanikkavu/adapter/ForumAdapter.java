/*
 * Lists ForumItem entries with formatted title and created date, each row carrying a download
 * icon. createHolder and bindHolder do the inflating and binding behind the RecyclerView
 * overrides. Tapping the icon checks connectivity: when connected it shows a Downloading toast and
 * asks the client from ServiceLocator to download the file by the item's id, a name built from
 * title and extension, and the API key; when not, it shows a Snackbar with the connectivity
 * message. Binding the last row asks the SelectionListener for more items, and setForumItems swaps
 * the list and redraws.
 */
package com.mivolio.android.bharanikkavu.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivolio.android.bharanikkavu.R;
import com.mivolio.android.bharanikkavu.listener.SelectionListener;
import com.mivolio.android.bharanikkavu.manager.ServiceLocator;
import com.mivolio.android.bharanikkavu.model.ForumItem;
import com.mivolio.android.bharanikkavu.util.AppConstants;
import com.mivolio.android.bharanikkavu.util.NetworkChecker;
import com.mivolio.android.bharanikkavu.util.StringFormatter;

import java.util.ArrayList;

/**
 * Adapter class to view forum items.
 */
public class ForumAdapter extends RecyclerView.Adapter<ForumAdapter.ForumViewHolder> {

    /**
     * Context.
     */
    private Context context;

    /**
     * List of forum items.
     */
    private ArrayList<ForumItem> forumItems;
    /**
     * Notified when the last row is bound; used without a null check, so it has to be supplied.
     */
    private SelectionListener listener;

    /**
     * Initialization constructor.
     * @param context Context.
     * @param forumItems List of forum items.
     * @param listener Selection listener.
     */
    public ForumAdapter(Context context, ArrayList<ForumItem> forumItems, SelectionListener listener) {
        this.context = context;
        this.forumItems = forumItems;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Counts whichever list is current, so a list swapped in by setForumItems counts at once.
        return this.forumItems.size();
    }

    public ForumViewHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false: the RecyclerView attaches the row itself, while parent still
        // supplies layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_forum_layout, parent, false);
        ForumViewHolder holder = new ForumViewHolder(view);
        return holder;
    }

    @Override
    public ForumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void bindHolder(final ForumViewHolder holder, int position) {
        // Final so the download handler below uses the item bound at this position.
        final ForumItem forumItem = forumItems.get(position);

        String title = StringFormatter.format(forumItem.getTitle());
        holder.title.setText(title);

        String createdDate = StringFormatter.format(forumItem.getCreatedDate());
        holder.createdDate.setText(createdDate);

        // Only the download icon gets a click handler here; it is reset on every bind so a
        // recycled row downloads its current item.
        holder.downloadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new checker is built on each tap, so connectivity is tested when the icon is
                // clicked, not when the row was bound.
                NetworkChecker checker = new NetworkChecker(context);
                if (checker.isConnected()) {
                    Toast.makeText(context.getApplicationContext(), "Downloading", Toast.LENGTH_SHORT).show();
                    // The file name joins the raw title and extension with a dot: title Form 1 and
                    // extension pdf give Form 1.pdf. The formatted title shown in the row is not
                    // used here.
                    ServiceLocator.getInstance().getClient(context).downloadFormFile(forumItem.getId(), forumItem.getTitle() + "." + forumItem.getExtension(), AppConstants.API_KEY);
                } else {
                    // The Snackbar anchors to the activity's content view, so context has to be an
                    // Activity here; any other Context makes this cast throw ClassCastException.
                    Snackbar.make(((Activity) context).findViewById(android.R.id.content), context.getString(R.string.network_connectivity_issue), Snackbar.LENGTH_LONG).show();
                }
            }
        });

        // Paging trigger: with 25 items, binding position 24 calls onLoadMore(25), again each time
        // that position is rebound.
        if (position == forumItems.size() - 1) {
            listener.onLoadMore(forumItems.size());
        }
    }

    @Override
    public void onBindViewHolder(ForumViewHolder holder, int position) {
        bindHolder(holder, position);
    }


    class ForumViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView createdDate;
        private ImageView downloadIcon;
        LinearLayout parentLayout;

        /**
         * Finding views.
         * @param view Layout view.
         */
        public ForumViewHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.tv_title);
            this.createdDate = (TextView) view.findViewById(R.id.tv_created_date);
            this.downloadIcon = (ImageView) view.findViewById(R.id.iv_download);
            this.parentLayout = (LinearLayout) view.findViewById(R.id.mainParentLL);
        }
    }

    /**
     * Add multiple forum items.
     * @param forumItems List of forum items.
     */
    public void setForumItems(ArrayList<ForumItem> forumItems) {
        // Replaces the list reference and redraws every row; nothing is appended, so the caller
        // passes the full list.
        this.forumItems = forumItems;
        notifyDataSetChanged();
    }
}
