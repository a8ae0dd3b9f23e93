/*
 * Lists institution categories in a RecyclerView. Each row shows a formatted title, and a tap
 * starts AnubanthaSthapanagalListActivity with the category's authid as EXTRA_ID. The adapter
 * holds the caller's list by reference and does no paging.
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
import com.mivolio.android.bharanikkavu.activity.AnubanthaSthapanagalListActivity;
import com.mivolio.android.bharanikkavu.model.ProfileRecord;
import com.mivolio.android.bharanikkavu.util.AppConstants;
import com.mivolio.android.bharanikkavu.util.StringFormatter;

import java.util.ArrayList;

/**
 * RecyclerView adapter over the institution categories. Each row shows a title, and a tap opens
 * AnubanthaSthapanagalListActivity with the category's id.
 */
public class EstablishmentAdapter extends RecyclerView.Adapter<EstablishmentAdapter.EstablishmentViewHolder> {

    /**
     * Used to start the list activity from a row tap, so it must be able to start activities.
     */
    private Context context;
    /**
     * Held by reference; changes the caller makes become visible only after a notify call such as
     * the one in setEstablishments.
     */
    private ArrayList<ProfileRecord> establishments;

    public EstablishmentAdapter(Context context, ArrayList<ProfileRecord> list) {
        this.context = context;
        this.establishments = list;
    }

    @Override
    public int getItemCount() {
        return establishments.size();
    }

    @Override
    public EstablishmentViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Reuses the samithi category row layout, which provides tv_title and mainParentLL.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_samithi_category_layout, viewGroup, false);
        return new EstablishmentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EstablishmentViewHolder holder, int position) {
        // Final so the click listener created below can capture the record bound at this position.
        final ProfileRecord record = establishments.get(position);
        holder.titleText.setText(StringFormatter.format(record.getTitle()));
        // A new listener is set on every bind, so a recycled row always opens the record it
        // currently shows.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AnubanthaSthapanagalListActivity.class);
                intent.putExtra(AppConstants.EXTRA_ID, record.getAuthId());
                context.startActivity(intent);
            }
        });
    }

    class EstablishmentViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private LinearLayout container;

        public EstablishmentViewHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            container = (LinearLayout) view.findViewById(R.id.mainParentLL);
        }
    }

    /**
     * Replaces the list reference and redraws all rows.
     */
    public void setEstablishments(ArrayList<ProfileRecord> list) {
        // Any list instance works here, including the same one after it has been mutated;
        // notifyDataSetChanged redraws every row without animating individual changes.
        this.establishments = list;
        notifyDataSetChanged();
    }
}
