package com.mivolio.android.bharanikkavu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.mivolio.android.bharanikkavu.R;
import com.mivolio.android.bharanikkavu.activity.HelpSubcategoryActivity;
import com.mivolio.android.bharanikkavu.model.HelpCategory;
import com.mivolio.android.bharanikkavu.util.AppConstants;
import com.mivolio.android.bharanikkavu.util.StringFormatter;

import java.util.ArrayList;

/**
 * Shows help categories as cards. Tapping a card opens the subcategory screen for that category.
 */
public class HelpCategoryAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<HelpCategory> items;

    /**
     * The list is kept by reference, not copied. Later changes by the caller appear only after a
     * notify call.
     */
    public HelpCategoryAdapter(Context context, ArrayList<HelpCategory> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list throws here; an empty list shows no cards.
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public CategoryHolder inflateHolder(ViewGroup parent, int viewType) {
        //get View Class reference
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_help_layout, parent, false);

        //Create Cell Holder class and return it
        CategoryHolder cellHolder = new CategoryHolder(view);
        return cellHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates CategoryHolder instances.
        bind((CategoryHolder) holder, position);
    }

    public void bind(final CategoryHolder holder, int position) {

        final HelpCategory category = items.get(position);

        // The failure and prepare callbacks do nothing, so a failed load leaves the image view,
        // cleared below, empty.
        final Target target = new Target() {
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
        Picasso.with(context).cancelRequest((Target) holder.image.getTag());
        holder.image.setImageDrawable(null);
        // Keep a strong reference to the target while the image loads
        holder.image.setTag(target);
        // Rebinding a recycled holder replaces the tag with the new target for the new position.
        Picasso.with(context).load(category.getImageUrl()).into(target);
        holder.title.setText(StringFormatter.format(category.getName()));

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HelpSubcategoryActivity.class);
                // The raw name is sent here, not the formatted text shown in the title.
                intent.putExtra(AppConstants.EXTRA_ID, category.getId());
                intent.putExtra(AppConstants.EXTRA_NAME, category.getName());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Replaces the whole list and redraws every row. No per-item change events are sent.
     */
    public void setItems(ArrayList<HelpCategory> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    //Cell holder class, holds UI references
    class CategoryHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private TextView title;
        CardView cardView;

        public CategoryHolder(View itemView) {
            super(itemView);

            //Bind UI components with xml
            image = (ImageView) itemView.findViewById(R.id.iv_contact);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            cardView = (CardView) itemView.findViewById(R.id.card_view_parent);
        }
    }
}
