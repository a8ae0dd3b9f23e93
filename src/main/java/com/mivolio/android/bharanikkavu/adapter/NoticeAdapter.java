/*
 * Binds notice records to RecyclerView rows that show a thumbnail, a formatted title and a
 * formatted creation date. Each bind cancels the row's previous image load, starts a Picasso load
 * into a new Target, and sets a click handler that opens NoticeDetailActivity with the record's
 * auth id. When the last row is bound, the SelectionListener's onLoadMore receives the current
 * count so the caller can append a page and pass the larger list to setItems.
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
import com.mivolio.android.bharanikkavu.activity.NoticeDetailActivity;
import com.mivolio.android.bharanikkavu.listener.SelectionListener;
import com.mivolio.android.bharanikkavu.model.DocumentRecord;
import com.mivolio.android.bharanikkavu.util.AppConstants;
import com.mivolio.android.bharanikkavu.util.StringFormatter;

import java.util.ArrayList;

public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.NoticeViewHolder> {

    private Context context;
    private ArrayList<DocumentRecord> noticeList;
    /**
     * bind calls onLoadMore on this without a null check, so it must be set whenever there are
     * notices to show.
     */
    private SelectionListener listener;

    public NoticeAdapter(Context context, ArrayList<DocumentRecord> list, SelectionListener listener) {
        this.context = context;
        this.noticeList = list;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return noticeList.size();
    }

    @Override
    public NoticeAdapter.NoticeViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return newViewHolder(viewGroup, viewType);
    }

    /**
     * viewType goes unused because every row has the same layout.
     * Passing the parent with false gives correct layout params without attaching the view.
     */
    public NoticeAdapter.NoticeViewHolder newViewHolder(ViewGroup viewGroup, int viewType) {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_notice_layout, viewGroup, false);
        return new NoticeAdapter.NoticeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NoticeAdapter.NoticeViewHolder viewHolder, int position) {
        bind(viewHolder, position);
    }

    /**
     * Called for every visible position. With 15 notices, binding position 14 calls
     * onLoadMore(15), and binding that row again later repeats the call with the same count unless
     * the list has grown.
     */
    public void bind(final NoticeAdapter.NoticeViewHolder holder, final int position) {
        final DocumentRecord record = noticeList.get(position);
        // Load image, decode it to Bitmap and return Bitmap to callback
        Target target = new Target() {
            // Writes into the holder captured at bind time; the next bind of this row cancels this
            // target before replacing it.
            @Override public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                holder.thumbnail.setImageBitmap(bitmap);
            }

            @Override public void onPrepareLoad(Drawable drawable) { }

            // Kept empty because the thumbnail was already cleared in bind, so a failed load
            // simply leaves it blank.
            @Override public void onBitmapFailed(Drawable drawable) { }
        };
        // Cancel the load of the record this row showed before and clear its image, so a reused
        // row shows no other record's picture while its own loads, fails or is missing.
        Picasso.with(context).cancelRequest((Target) holder.thumbnail.getTag());
        holder.thumbnail.setImageDrawable(null);
        // Storing the target as the tag keeps it strongly reachable, because Picasso keeps only a
        // weak reference, and lets the next bind cancel it.
        holder.thumbnail.setTag(target);
        Picasso.with(context).load(record.getImageUrl()).into(target);
        // Unlike NewsAdapter, the title also goes through StringFormatter here, not just the date.
        holder.titleText.setText(StringFormatter.format(record.getTitle()));
        holder.dateText.setText(StringFormatter.format(record.getCreatedDate()));
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, NoticeDetailActivity.class);
                // The final record captured at bind time decides which notice opens, so a reused
                // row opens its current record.
                intent.putExtra(AppConstants.EXTRA_ID, record.getAuthId());
                context.startActivity(intent);
            }
        });
        // Notify the listener once the last item is bound
        if (position == noticeList.size() - 1)
            listener.onLoadMore(noticeList.size());
    }

    class NoticeViewHolder extends RecyclerView.ViewHolder {

        private ImageView thumbnail;
        private TextView titleText;
        private TextView dateText;
        LinearLayout container;

        public NoticeViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.iv_notice);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            dateText = (TextView) view.findViewById(R.id.tv_created_date);
            container = (LinearLayout) view.findViewById(R.id.mainParentLL);
        }
    }

    public void setItems(ArrayList<DocumentRecord> notices) {
        // Replaces the list reference and redraws all rows; a null list would fail in
        // getItemCount.
        this.noticeList = notices;
        notifyDataSetChanged();
    }
}
