/*
 * Binds link records to RecyclerView rows that show only a title. Tapping a row opens
 * SamithiListActivity with the record's auth id under AppConstants.EXTRA_ID. Unlike the paged
 * adapters beside it, it takes no SelectionListener and never asks for more data; updateList swaps
 * the whole list and redraws every row.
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
import com.mivolio.android.bharanikkavu.activity.SamithiListActivity;
import com.mivolio.android.bharanikkavu.model.LinkRecord;
import com.mivolio.android.bharanikkavu.util.AppConstants;

import java.util.ArrayList;

public class SamithiCategoryAdapter extends RecyclerView.Adapter<SamithiCategoryAdapter.SamithiCategoryViewHolder> {

    private Context context;
    /**
     * Held by reference; getItemCount and bind read it directly, so it must be non-null.
     */
    private ArrayList<LinkRecord> categoryList;


    public SamithiCategoryAdapter(Context context, ArrayList<LinkRecord> list) {
        this.context = context;
        this.categoryList = list;
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    @Override
    public SamithiCategoryAdapter.SamithiCategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return newViewHolder(viewGroup, viewType);
    }

    /**
     * viewType goes unused, since every row shares one layout.
     * attachToRoot false leaves attaching to RecyclerView.
     */
    public SamithiCategoryAdapter.SamithiCategoryViewHolder newViewHolder(ViewGroup viewGroup, int viewType) {
        // Uses view_samithi_category_layout, the same layout CategoryListAdapter inflates, so the
        // layout must keep tv_title and mainParentLL for both adapters.
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_samithi_category_layout, viewGroup, false);
        return new SamithiCategoryAdapter.SamithiCategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SamithiCategoryAdapter.SamithiCategoryViewHolder viewHolder, int position) {
        bind(viewHolder, position);
    }

    /**
     * The title is shown without StringFormatter. record is captured as final, and every bind
     * replaces the listener, so a tap opens the record the row shows now, even after reuse.
     */
    public void bind(final SamithiCategoryAdapter.SamithiCategoryViewHolder holder, final int position) {
        final LinkRecord record = categoryList.get(position);
        holder.titleText.setText(record.getTitle());
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SamithiListActivity.class);
                intent.putExtra(AppConstants.EXTRA_ID, record.getAuthId());
                context.startActivity(intent);
            }
        });
    }

    class SamithiCategoryViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private LinearLayout container;

        public SamithiCategoryViewHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            container = (LinearLayout) view.findViewById(R.id.mainParentLL);
        }
    }

    public void updateList(ArrayList<LinkRecord> categories) {
        // Replaces the list and redraws all rows; with an empty list the view shows nothing, and a
        // null list would fail in getItemCount.
        this.categoryList = categories;
        notifyDataSetChanged();
    }
}
