/*
 * Lists ServiceRecord entries in a RecyclerView, each row showing a formatted title and created
 * date from view_grama_sabha_layout. createHolder and bindHolder do the inflating and binding
 * behind the RecyclerView overrides. Tapping a row starts GramaSabhaDetailActivity with the
 * record's auth id under AppConstants.EXTRA_ID, and binding the last row asks the
 * SelectionListener to load more. setGramaSabhas swaps the list reference and redraws every row.
 */
package com.mivolio.android.bharanikkavu.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivolio.android.bharanikkavu.R;
import com.mivolio.android.bharanikkavu.activity.GramaSabhaDetailActivity;
import com.mivolio.android.bharanikkavu.listener.SelectionListener;
import com.mivolio.android.bharanikkavu.model.ServiceRecord;
import com.mivolio.android.bharanikkavu.util.AppConstants;
import com.mivolio.android.bharanikkavu.util.StringFormatter;

import java.util.ArrayList;

/**
 * Adapter class to view grama sabha items.
 */
public class GramaSabhaAdapter extends RecyclerView.Adapter<GramaSabhaAdapter.GramaSabhaViewHolder> {

    /**
     * Context.
     */
    private Context context;

    /**
     * Grama sabha list.
     */
    private ArrayList<ServiceRecord> gramaSabhas;
    /**
     * Notified whenever the last row is bound; bindHolder calls it without a null check, so it has
     * to be supplied.
     */
    private SelectionListener listener;

    /**
     * Initialization constructor.
     * @param context Context.
     * @param gramaSabhas List of grama sabhas.
     * @param listener Selection listener.
     */
    public GramaSabhaAdapter(Context context, ArrayList<ServiceRecord> gramaSabhas, SelectionListener listener) {
        this.context = context;
        this.gramaSabhas = gramaSabhas;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Counts whichever list is current, so a list swapped in by setGramaSabhas counts at once.
        return this.gramaSabhas.size();
    }

    public GramaSabhaViewHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false: the RecyclerView attaches the row itself, while parent still
        // supplies layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_grama_sabha_layout, parent, false);
        GramaSabhaViewHolder holder = new GramaSabhaViewHolder(view);
        return holder;
    }

    @Override
    public GramaSabhaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void bindHolder(final GramaSabhaViewHolder holder, int position) {
        // Final so the click listener captures the record bound at this position.
        final ServiceRecord record = gramaSabhas.get(position);

        String title = StringFormatter.format(record.getTitle());
        holder.title.setText(title);

        String createdDate = StringFormatter.format(record.getCreatedDate());
        holder.createdDate.setText(createdDate);

        // Replaced on each bind, so a recycled holder opens the record it now shows rather than
        // the one it showed before.
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GramaSabhaDetailActivity.class);
                intent.putExtra(AppConstants.EXTRA_ID, record.getAuthId());
                context.startActivity(intent);
            }
        });

        // Paging trigger: with 12 records, binding position 11 calls onLoadMore(12), and again
        // whenever that last position is rebound.
        if (position == gramaSabhas.size() - 1) {
            listener.onLoadMore(gramaSabhas.size());
        }
    }

    @Override
    public void onBindViewHolder(GramaSabhaViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    class GramaSabhaViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView createdDate;
        private ImageView image;
        LinearLayout parentLayout;

        /**
         * Finding views.
         * @param view Layout view.
         */
        public GramaSabhaViewHolder(View view) {
            super(view);
            this.image = (ImageView) view.findViewById(R.id.iv_notice);
            this.title = (TextView) view.findViewById(R.id.tv_title);
            this.createdDate = (TextView) view.findViewById(R.id.tv_created_date);
            this.parentLayout = (LinearLayout) view.findViewById(R.id.mainParentLL);
        }
    }

    /**
     * Add multiple grama sabhas.
     * @param gramaSabhas List of grama sabhas.
     */
    public void setGramaSabhas(ArrayList<ServiceRecord> gramaSabhas) {
        // Nothing is merged; the reference is replaced and all rows redrawn, so the caller
        // supplies every record to show.
        this.gramaSabhas = gramaSabhas;
        notifyDataSetChanged();
    }
}
