/*
 * Lists ComplaintRecord entries in a RecyclerView, each row showing a formatted title and created
 * date from view_gunaboktham_layout. createHolder and bindHolder do the inflating and binding
 * behind the RecyclerView overrides. Tapping a row starts GunabokthamDetailActivity with the
 * record's auth id under AppConstants.EXTRA_ID, and binding the last row asks the
 * SelectionListener to load more. setGunabokthams swaps the list reference and redraws.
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
import com.mivolio.android.bharanikkavu.activity.GunabokthamDetailActivity;
import com.mivolio.android.bharanikkavu.listener.SelectionListener;
import com.mivolio.android.bharanikkavu.model.ComplaintRecord;
import com.mivolio.android.bharanikkavu.util.AppConstants;
import com.mivolio.android.bharanikkavu.util.StringFormatter;

import java.util.ArrayList;

/**
 * Adapter class to view gunaboktham items.
 */
public class GunabokthamAdapter extends RecyclerView.Adapter<GunabokthamAdapter.GunabokthamViewHolder> {

    /**
     * Context.
     */
    private Context context;

    /**
     * Gunaboktham list.
     */
    private ArrayList<ComplaintRecord> gunabokthams;
    /**
     * Notified whenever the last row is bound; bindHolder calls it without a null check, so it has
     * to be supplied.
     */
    private SelectionListener listener;

    /**
     * Initialization constructor.
     * @param context Context.
     * @param gunabokthams List of gunaboktham items.
     * @param listener Selection listener.
     */
    public GunabokthamAdapter(Context context, ArrayList<ComplaintRecord> gunabokthams, SelectionListener listener) {
        this.context = context;
        this.gunabokthams = gunabokthams;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Counts whichever list is current, so a list swapped in by setGunabokthams counts at
        // once.
        return this.gunabokthams.size();
    }

    public GunabokthamViewHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false: the RecyclerView attaches the row itself, while parent still
        // supplies layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_gunaboktham_layout, parent, false);
        GunabokthamViewHolder holder = new GunabokthamViewHolder(view);
        return holder;
    }

    @Override
    public GunabokthamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void bindHolder(final GunabokthamViewHolder holder, int position) {
        // Final so the click listener captures the record bound at this position.
        final ComplaintRecord record = gunabokthams.get(position);

        String title = StringFormatter.format(record.getTitle());
        holder.title.setText(title);

        String createdDate = StringFormatter.format(record.getCreatedDate());
        holder.createdDate.setText(createdDate);

        // Replaced on each bind, so a recycled holder opens the record it now shows and not an
        // earlier one.
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GunabokthamDetailActivity.class);
                intent.putExtra(AppConstants.EXTRA_ID, record.getAuthId());
                context.startActivity(intent);
            }
        });

        // Paging trigger: with 30 records, binding position 29 calls onLoadMore(30); it fires each
        // time that last position is bound.
        if (position == gunabokthams.size() - 1) {
            listener.onLoadMore(gunabokthams.size());
        }
    }

    @Override
    public void onBindViewHolder(GunabokthamViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    class GunabokthamViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView createdDate;
        LinearLayout parentLayout;

        /**
         * Finding views.
         * @param view Layout view.
         */
        public GunabokthamViewHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.tv_title);
            this.createdDate = (TextView) view.findViewById(R.id.tv_created_date);
            this.parentLayout = (LinearLayout) view.findViewById(R.id.mainParentLL);
        }
    }

    /**
     * Add multiple gunaboktham items.
     * @param gunabokthams List of gunaboktham items.
     */
    public void setGunabokthams(ArrayList<ComplaintRecord> gunabokthams) {
        // The reference is replaced and every row redrawn, with no merging, so the caller passes
        // the full list.
        this.gunabokthams = gunabokthams;
        notifyDataSetChanged();
    }
}
