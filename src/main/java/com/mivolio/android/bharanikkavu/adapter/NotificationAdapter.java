/*
 * Adapts a list of NotificationItem objects to RecyclerView rows. onCreateViewHolder inflates a
 * row and caches its two text views. onBindViewHolder fills them through StringFormatter, and when
 * the bound position is the last index it reports the current list size to the SelectionListener.
 * The adapter keeps the caller's list reference, so after the list changes, setNotifications must
 * be called or the caller must notify; otherwise getItemCount and binding disagree with what is on
 * screen.
 */
package com.mivolio.android.bharanikkavu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivolio.android.bharanikkavu.R;
import com.mivolio.android.bharanikkavu.listener.SelectionListener;
import com.mivolio.android.bharanikkavu.model.NotificationItem;
import com.mivolio.android.bharanikkavu.util.StringFormatter;

import java.util.ArrayList;

/**
 * RecyclerView adapter over notifications, showing the title and message per row. Binding the
 * last row asks the listener for the next page; a row has no tap action.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

    private Context context;
    /**
     * The list this adapter reads from; getItemCount and onBindViewHolder both use it directly, so
     * it must not be null.
     */
    private ArrayList<NotificationItem> notifications;
    private SelectionListener listener;

    public NotificationAdapter(Context context, ArrayList<NotificationItem> list, SelectionListener listener) {
        this.context = context;
        this.notifications = list;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows, so onBindViewHolder and its load-more call never run
        // until items arrive.
        return notifications.size();
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_notification_layout, parent, false);
        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        NotificationItem item = notifications.get(position);
        holder.title.setText(StringFormatter.format(item.getTitle()));
        holder.message.setText(StringFormatter.format(item.getMessage()));

        // The check runs on every bind of the last index, so a redraw or scrolling back to the
        // bottom reports the same size again; with 10 items, binding position 9 calls
        // onLoadMore(10).
        if (position == notifications.size() - 1) {
            listener.onLoadMore(notifications.size());
        }
    }

    class NotificationViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView message;

        public NotificationViewHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.tv_title);
            this.message = (TextView) view.findViewById(R.id.tv_description);
        }
    }

    /**
     * Replaces the list reference and redraws all rows.
     */
    public void setNotifications(ArrayList<NotificationItem> list) {
        this.notifications = list;
        notifyDataSetChanged();
    }
}
