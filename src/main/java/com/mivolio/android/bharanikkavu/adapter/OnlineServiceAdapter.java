/*
 * Binds project records to RecyclerView rows that show a formatted title and date, with no image.
 * Tapping a row opens OnlineServiceDetailActivity with the record's auth id under
 * AppConstants.EXTRA_ID. Binding the last row passes the item count to the SelectionListener's
 * onLoadMore so the caller can fetch the next page. setItems replaces the list and redraws every
 * row.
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
import com.mivolio.android.bharanikkavu.activity.OnlineServiceDetailActivity;
import com.mivolio.android.bharanikkavu.listener.SelectionListener;
import com.mivolio.android.bharanikkavu.model.ProjectRecord;
import com.mivolio.android.bharanikkavu.util.AppConstants;
import com.mivolio.android.bharanikkavu.util.StringFormatter;

import java.util.ArrayList;

public class OnlineServiceAdapter extends RecyclerView.Adapter<OnlineServiceAdapter.OnlineServiceViewHolder> {

    private Context context;
    private ArrayList<ProjectRecord> serviceList;
    /**
     * bind calls this without a null check whenever the last row is bound, so it must be non-null
     * while the list has items.
     */
    private SelectionListener listener;

    public OnlineServiceAdapter(Context context, ArrayList<ProjectRecord> list, SelectionListener listener) {
        this.context = context;
        this.serviceList = list;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return serviceList.size();
    }

    @Override
    public OnlineServiceViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return newViewHolder(viewGroup, viewType);
    }

    /**
     * viewType is unused, because one layout serves all rows.
     * attachToRoot false lets RecyclerView attach the view.
     */
    public OnlineServiceViewHolder newViewHolder(ViewGroup viewGroup, int viewType) {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_online_service_layout, viewGroup, false);
        return new OnlineServiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OnlineServiceViewHolder viewHolder, int position) {
        bind(viewHolder, position);
    }

    /**
     * Fills one row from the record at this position. With 10 records, binding position 9 calls
     * onLoadMore(10); binding it again after a scroll repeats the call with the same count.
     */
    public void bind(final OnlineServiceViewHolder holder, final int position) {
        final ProjectRecord record = serviceList.get(position);

        holder.titleText.setText(StringFormatter.format(record.getTitle()));
        holder.dateText.setText(StringFormatter.format(record.getCreatedDate()));
        // Each bind replaces the listener, and it captures the final record, so a reused row opens
        // the record it shows now.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, OnlineServiceDetailActivity.class);
                intent.putExtra(AppConstants.EXTRA_ID, record.getAuthId());
                context.startActivity(intent);
            }
        });
        // Notify the listener once the last item is bound
        if (position == serviceList.size() - 1)
            listener.onLoadMore(serviceList.size());
    }

    class OnlineServiceViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private TextView dateText;
        LinearLayout container;

        public OnlineServiceViewHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            dateText = (TextView) view.findViewById(R.id.tv_created_date);
            container = (LinearLayout) view.findViewById(R.id.mainParentLL);
        }
    }

    public void setItems(ArrayList<ProjectRecord> services) {
        // Swaps in the new list by reference and rebinds every visible row; the list must be
        // non-null, since getItemCount reads its size.
        this.serviceList = services;
        notifyDataSetChanged();
    }
}
