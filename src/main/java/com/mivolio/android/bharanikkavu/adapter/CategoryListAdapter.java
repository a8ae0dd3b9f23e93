/*
 * Supplies category rows to a ListView-style widget through BaseAdapter, reading titles from the
 * list given at construction. getView reuses recycled row views through a holder kept in the
 * view's tag, fills in the title and sets a click handler that opens PathathikalListActivity with
 * the category's id under AppConstants.EXTRA_ID. The caller's list is held by reference, so the
 * count and rows follow whatever that list holds when the widget next asks.
 */
package com.mivolio.android.bharanikkavu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivolio.android.bharanikkavu.R;
import com.mivolio.android.bharanikkavu.activity.PathathikalListActivity;
import com.mivolio.android.bharanikkavu.model.PathathikalCategory;
import com.mivolio.android.bharanikkavu.util.AppConstants;

import java.util.ArrayList;
import java.util.List;

public class CategoryListAdapter extends BaseAdapter {
    Context context;
    private List<PathathikalCategory> categories = null;
    /**
     * Separate copy of the categories taken in the constructor; later changes to the caller's list
     * do not reach it.
     */
    private ArrayList<PathathikalCategory> snapshot;
    LayoutInflater inflater;

    public CategoryListAdapter(Context context, List<PathathikalCategory> categories) {
        this.context = context;
        this.categories = categories;
        inflater = LayoutInflater.from(this.context);
        this.snapshot = new ArrayList<PathathikalCategory>();
        this.snapshot.addAll(categories);
    }

    public PathathikalCategory getItemAt(int position) {
        return categories.get(position);
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int pos) {
        // The position doubles as the id, so an id names a row only while the list order stays the
        // same.
        return pos;
    }


    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final CategoryViewHolder holder;
        // A null view means no recycled row is available, so one is inflated and its child views
        // are looked up once and cached in the tag; otherwise the cached holder is reused.
        if (view == null) {
            holder = new CategoryViewHolder();
            view = inflater.inflate(R.layout.view_samithi_category_layout, null);
            holder.titleText = (TextView) view.findViewById(R.id.tv_title);
            holder.container = (LinearLayout) view.findViewById(R.id.mainParentLL);
            view.setTag(holder);
        } else {
            holder = (CategoryViewHolder) view
                    .getTag();
        }
        holder.titleText.setText((categories.get(position)).getTitle());
        // The listener is replaced on every call so that a recycled row opens the category at its
        // current position, not the one it showed before.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PathathikalListActivity.class);
                intent.putExtra(AppConstants.EXTRA_ID, (categories.get(position)).getId());
                context.startActivity(intent);
            }
        });
        return view;
    }

    public class CategoryViewHolder {
        TextView titleText;
        LinearLayout container;
    }
}
