/*
 * Shows MemberRecord titles in a RecyclerView, one inflated row per record, with each title passed
 * through StringFormatter before display. The adapter reads the list reference it was given.
 * updateList swaps that reference and calls notifyDataSetChanged, so the row count and bound
 * titles come from the new list.
 */
package com.mivolio.android.bharanikkavu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivolio.android.bharanikkavu.R;
import com.mivolio.android.bharanikkavu.model.MemberRecord;
import com.mivolio.android.bharanikkavu.util.StringFormatter;

import java.util.ArrayList;

/**
 * RecyclerView adapter over the Thadesham categories. Each row shows a title; a row has no tap
 * action.
 */
public class ThadeshamAdapter extends RecyclerView.Adapter<ThadeshamAdapter.ThadeshamViewHolder> {

    private Context context;
    /**
     * Read directly by getItemCount and onBindViewHolder, so it must be non-null and must not
     * change size without a notify call.
     */
    private ArrayList<MemberRecord> thadeshamList;

    public ThadeshamAdapter(Context context, ArrayList<MemberRecord> list) {
        this.context = context;
        this.thadeshamList = list;
    }

    @Override
    public int getItemCount() {
        return thadeshamList.size();
    }

    @Override
    public ThadeshamViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_samithi_category_layout, viewGroup, false);
        return new ThadeshamViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ThadeshamViewHolder holder, int position) {
        MemberRecord record = thadeshamList.get(position);
        // Only the title is bound; the record's other values do not appear in this row.
        holder.titleText.setText(StringFormatter.format(record.getTitle()));
    }

    class ThadeshamViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;

        public ThadeshamViewHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.tv_title);
        }
    }

    /**
     * Replaces the list reference and redraws all rows.
     */
    public void updateList(ArrayList<MemberRecord> list) {
        this.thadeshamList = list;
        notifyDataSetChanged();
    }
}
