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

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.mivolio.android.bharanikkavu.R;
import com.mivolio.android.bharanikkavu.activity.InformationDetailActivity;
import com.mivolio.android.bharanikkavu.listener.SelectionListener;
import com.mivolio.android.bharanikkavu.model.ScheduleRecord;
import com.mivolio.android.bharanikkavu.util.AppConstants;
import com.mivolio.android.bharanikkavu.util.StringFormatter;

import java.util.ArrayList;

/**
 * Lists schedule records as notices. Each row shows the title, the created date and the image, and
 * a tap sends the auth id to the detail screen.
 */
public class InformationAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<ScheduleRecord> items;
    private SelectionListener listener;

    /**
     * listener must be non-null whenever the list has items, because binding the last row calls
     * it.
     */
    public InformationAdapter(Context context, ArrayList<ScheduleRecord> items, SelectionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public InformationHolder inflateHolder(ViewGroup parent, int viewType) {
        //get View Class reference
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_information_layout, parent, false);

        //Create Cell Holder class and return it
        InformationHolder cellHolder = new InformationHolder(view);
        return cellHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bind((InformationHolder) holder, position);
    }

    public void bind(final InformationHolder holder, final int position) {
        final ScheduleRecord record = items.get(position);

        // The failure and prepare callbacks do nothing, so a failed load leaves the image view,
        // cleared below, empty.
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                holder.image.setImageBitmap(bitmap);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
        // Cancel the load of the record this row showed before and clear its image, so a reused
        // row shows no other record's picture while its own loads, fails or is missing.
        Picasso.with(this.context).cancelRequest((Target) holder.image.getTag());
        holder.image.setImageDrawable(null);
        // Keep a strong reference to the target while the image loads
        holder.image.setTag(target);
        Picasso.with(this.context).load(record.getImageUrl()).into(target);

        holder.title.setText(StringFormatter.format(record.getTitle()));
        holder.createdDate.setText(StringFormatter.format(record.getCreatedDate()));

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, InformationDetailActivity.class);
                // Only the auth id is sent. The formatted title and date are not.
                intent.putExtra(AppConstants.EXTRA_ID, record.getAuthId());
                context.startActivity(intent);
            }
        });
        // Notify the listener once the last item has been bound
        if (position == items.size() - 1)
            listener.onLoadMore(items.size());
    }

    /**
     * Replacing the list redraws all rows, so the last-row callback fires again once that row is
     * bound.
     */
    public void setItems(ArrayList<ScheduleRecord> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    //Cell holder class, holds UI references
    class InformationHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView title;
        private TextView createdDate;
        LinearLayout layout;

        public InformationHolder(View itemView) {
            super(itemView);
            //Bind UI components with xml
            image = (ImageView) itemView.findViewById(R.id.iv_notice);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            createdDate = (TextView) itemView.findViewById(R.id.tv_created_date);
            layout = (LinearLayout) itemView.findViewById(R.id.mainParentLL);
        }
    }
}
