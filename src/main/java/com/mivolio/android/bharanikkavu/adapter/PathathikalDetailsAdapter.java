/*
 * Binds profile records to RecyclerView rows of formatted title and date, using the
 * view_anubantha_sthapanagal_list_layout layout. Tapping a row opens PathathikalDetailsActivity
 * with the record's auth id, and binding the last row reports the list size to the
 * SelectionListener through onLoadMore. The adapter keeps no copy of the data, so what it draws is
 * whatever the caller's list holds at bind time.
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
import com.mivolio.android.bharanikkavu.activity.PathathikalDetailsActivity;
import com.mivolio.android.bharanikkavu.listener.SelectionListener;
import com.mivolio.android.bharanikkavu.model.ProfileRecord;
import com.mivolio.android.bharanikkavu.util.AppConstants;
import com.mivolio.android.bharanikkavu.util.StringFormatter;

import java.util.ArrayList;

public class PathathikalDetailsAdapter extends RecyclerView.Adapter<PathathikalDetailsAdapter.PathathikalDetailsViewHolder> {

    private Context context;
    private ArrayList<ProfileRecord> detailsList;
    /**
     * Receives onLoadMore from bind without a null check, so it must be non-null whenever the list
     * has rows.
     */
    private SelectionListener listener;

    /**
     * The list is held by reference. With no setItems here, changes reach the screen only if the
     * caller mutates this list and calls refresh.
     */
    public PathathikalDetailsAdapter(Context context, ArrayList<ProfileRecord> details, SelectionListener listener) {
        this.context = context;
        this.detailsList = details;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return detailsList.size();
    }

    @Override
    public PathathikalDetailsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return newViewHolder(viewGroup, viewType);
    }

    /**
     * viewType is unused because every row uses one layout. The parent
     * supplies layout params but does not attach the view.
     */
    public PathathikalDetailsViewHolder newViewHolder(ViewGroup viewGroup, int viewType) {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_anubantha_sthapanagal_list_layout, viewGroup, false);
        return new PathathikalDetailsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PathathikalDetailsViewHolder viewHolder, int position) {
        bind(viewHolder, position);
    }

    /**
     * Reads the record at this position from the shared list. With 8 profiles, binding position 7
     * calls onLoadMore(8); the caller can then append rows to the same list and call refresh.
     */
    public void bind(final PathathikalDetailsViewHolder holder, final int position) {
        final ProfileRecord record = detailsList.get(position);

        holder.titleText.setText(StringFormatter.format(record.getTitle()));
        holder.dateText.setText(StringFormatter.format(record.getCreatedDate()));
        // The click handler captures the final record, and bind replaces it every time, so a
        // recycled row opens the profile it now shows.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PathathikalDetailsActivity.class);
                intent.putExtra(AppConstants.EXTRA_ID, record.getAuthId());
                context.startActivity(intent);
            }
        });
        // Notify the listener once the last item is bound
        if (position == detailsList.size() - 1)
            listener.onLoadMore(detailsList.size());
    }

    /**
     * Redraws every row from the held list; because it uses notifyDataSetChanged, RecyclerView
     * rebinds all visible rows and plays no item animations.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    class PathathikalDetailsViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private TextView dateText;
        LinearLayout container;

        public PathathikalDetailsViewHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            dateText = (TextView) view.findViewById(R.id.tv_created_date);
            // The layout must contain tv_title, tv_created_date and a LinearLayout with id
            // mainParentLL, or these casts and later calls fail.
            container = (LinearLayout) view.findViewById(R.id.mainParentLL);
        }
    }
}
