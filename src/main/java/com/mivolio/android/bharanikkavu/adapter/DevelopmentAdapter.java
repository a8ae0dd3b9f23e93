/*
 * Lists EventRecord entries in a RecyclerView, each row showing a formatted title and created date
 * from view_development_list_layout. createHolder and bindHolder do the inflating and binding
 * behind the RecyclerView overrides. Tapping a row starts DevelopmentDetailActivity with the
 * record's auth id under AppConstants.EXTRA_ID, and binding the last row asks the
 * SelectionListener to load more. setDevelopments swaps the list reference and redraws.
 */
package com.mivolio.android.bharanikkavu.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivolio.android.bharanikkavu.R;
import com.mivolio.android.bharanikkavu.activity.DevelopmentDetailActivity;
import com.mivolio.android.bharanikkavu.listener.SelectionListener;
import com.mivolio.android.bharanikkavu.model.EventRecord;
import com.mivolio.android.bharanikkavu.util.AppConstants;
import com.mivolio.android.bharanikkavu.util.StringFormatter;

import java.util.ArrayList;

/**
 * Adapter class to view development items.
 */
public class DevelopmentAdapter extends RecyclerView.Adapter<DevelopmentAdapter.DevelopmentViewHolder> {

    /**
     * Context.
     */
    private Context context;

    /**
     * List of development items.
     */
    private ArrayList<EventRecord> developments;
    /**
     * Notified whenever the last row is bound; bindHolder calls it without a null check, so it has
     * to be supplied.
     */
    private SelectionListener listener;

    /**
     * Initialization constructor.
     * @param context Context.
     * @param developments List of development items.
     * @param listener Selection listener.
     */
    public DevelopmentAdapter(Context context, ArrayList<EventRecord> developments, SelectionListener listener) {
        this.context = context;
        this.developments = developments;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Counts whichever list is current, so a list swapped in by setDevelopments is reflected
        // at once.
        return this.developments.size();
    }

    public DevelopmentViewHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false: the RecyclerView attaches the row itself, while parent still
        // supplies layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_development_list_layout, parent, false);
        DevelopmentViewHolder holder = new DevelopmentViewHolder(view);
        return holder;
    }

    @Override
    public DevelopmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void bindHolder(final DevelopmentViewHolder holder, int position) {
        // Final so the click listener captures the record bound at this position.
        final EventRecord record = developments.get(position);

        String title = StringFormatter.format(record.getTitle());
        holder.title.setText(title);

        String createdDate = StringFormatter.format(record.getCreatedDate());
        holder.createdDate.setText(createdDate);

        // Replaced on each bind so a recycled holder opens the record it now shows rather than an
        // earlier one.
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DevelopmentDetailActivity.class);
                intent.putExtra(AppConstants.EXTRA_ID, record.getAuthId());
                context.startActivity(intent);
            }
        });

        // Paging trigger: with 15 items, binding position 14 calls onLoadMore(15); it fires each
        // time that last position is bound.
        if (position == developments.size() - 1) {
            listener.onLoadMore(developments.size());
        }
    }

    @Override
    public void onBindViewHolder(DevelopmentViewHolder holder, int position) {
        bindHolder(holder, position);
    }


    class DevelopmentViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView createdDate;
        LinearLayout parentLayout;

        /**
         * Finding views.
         * @param view Layout view.
         */
        public DevelopmentViewHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.tv_title);
            this.createdDate = (TextView) view.findViewById(R.id.tv_created_date);
            this.parentLayout = (LinearLayout) view.findViewById(R.id.mainParentLL);
        }
    }

    /**
     * Add multiple development items.
     * @param developments List of development items.
     */
    public void setDevelopments(ArrayList<EventRecord> developments) {
        // The old list is not merged with the new one; the reference is replaced and all rows
        // redrawn, so the caller supplies every item to show.
        this.developments = developments;
        notifyDataSetChanged();
    }
}
