/*
 * Binds news records to RecyclerView rows that show a thumbnail, a title and a formatted creation
 * date. Each bind starts an asynchronous Picasso image load into a per-row Target, sets a click
 * handler that opens NewsDetailActivity with the record's auth id, and asks the SelectionListener
 * for more data when the last row is bound. setItems swaps in a new list and redraws every row,
 * and from then on getItemCount and bind read that list.
 */
package com.mivolio.android.bharanikkavu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Target;
import com.squareup.picasso.Picasso;
import com.mivolio.android.bharanikkavu.R;
import com.mivolio.android.bharanikkavu.activity.NewsDetailActivity;
import com.mivolio.android.bharanikkavu.listener.SelectionListener;
import com.mivolio.android.bharanikkavu.model.ReportRecord;
import com.mivolio.android.bharanikkavu.util.AppConstants;
import com.mivolio.android.bharanikkavu.util.StringFormatter;

import java.util.ArrayList;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {

    private Context context;
    private ArrayList<ReportRecord> newsList;
    /**
     * bind calls onLoadMore on this without a null check, so it must be non-null whenever the list
     * has rows.
     */
    private SelectionListener listener;

    public NewsAdapter(Context context, ArrayList<ReportRecord> list, SelectionListener listener) {
        this.context = context;
        this.newsList = list;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }

    @Override
    public NewsAdapter.NewsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return newViewHolder(viewGroup, viewType);
    }

    /**
     * viewType is unused because every row shares one layout. attachToRoot false takes layout
     * params from the parent and leaves attaching to RecyclerView.
     */
    public NewsAdapter.NewsViewHolder newViewHolder(ViewGroup viewGroup, int viewType) {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_news_layout, viewGroup, false);
        return new NewsAdapter.NewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NewsAdapter.NewsViewHolder viewHolder, int position) {
        bind(viewHolder, position);
    }

    /**
     * Runs for each position RecyclerView shows. With 20 records, binding position 19 calls
     * onLoadMore(20), and this happens again each time that row is bound, for example after
     * scrolling away and back.
     */
    public void bind(final NewsAdapter.NewsViewHolder holder, final int position) {
        final ReportRecord record = newsList.get(position);
        // Load image, decode it to Bitmap and return Bitmap to callback
        Target target = new Target() {
            // Sets the bitmap on the holder this row had at bind time; a later bind of the same
            // row cancels this target first, so a late result does not land on the wrong record.
            @Override public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                holder.thumbnail.setImageBitmap(bitmap);
            }

            @Override public void onPrepareLoad(Drawable drawable) { }

            // Left empty because bind already cleared the image, so a pending or failed load
            // leaves the thumbnail blank.
            @Override public void onBitmapFailed(Drawable drawable) { }
        };
        // Cancel the load of the record this row showed before and clear its image, so a reused
        // row shows no other record's picture while its own loads, fails or is missing.
        Picasso.with(context).cancelRequest((Target) holder.thumbnail.getTag());
        holder.thumbnail.setImageDrawable(null);
        // The tag keeps the target reachable, since Picasso holds targets only weakly, and it lets
        // the next bind of this row find the target so it can be cancelled.
        holder.thumbnail.setTag(target);
        Picasso.with(context).load(record.getImageUrl()).into(target);
        holder.titleText.setText(record.getTitle());
        // The date goes through StringFormatter before display, while the title is shown as
        // received.
        holder.dateText.setText(StringFormatter.format(record.getCreatedDate()));
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, NewsDetailActivity.class);
                // record is the final local captured at bind time, so a tap opens the record this
                // row showed when it was last bound.
                intent.putExtra(AppConstants.EXTRA_ID, record.getAuthId());
                context.startActivity(intent);
            }
        });
        // Notify the listener once the last item is bound
        if (position == newsList.size() - 1)
            listener.onLoadMore(newsList.size());
    }

    class NewsViewHolder extends RecyclerView.ViewHolder {


        private ImageView thumbnail;
        private TextView titleText;
        private TextView dateText;
        private LinearLayout container;

        public NewsViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.iv_news);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            dateText = (TextView) view.findViewById(R.id.tv_created_date);
            container = (LinearLayout) view.findViewById(R.id.mainParentLL);
        }
    }

    public void setItems(ArrayList<ReportRecord> newsList) {
        // The new list replaces the old reference outright and every row is redrawn; it must be
        // non-null, since getItemCount reads its size.
        this.newsList = newsList;
        notifyDataSetChanged();
    }
}
