/*
 * Lists help subcategories in a RecyclerView, one card per item showing its name. Rows come from
 * inflateHolder and are filled by bind. A tap on a card opens the detail screen for that
 * subcategory. setItems swaps the list and redraws every row.
 */
package com.mivolio.android.bharanikkavu.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivolio.android.bharanikkavu.R;
import com.mivolio.android.bharanikkavu.activity.HelpDetailActivity;
import com.mivolio.android.bharanikkavu.model.HelpSubcategory;
import com.mivolio.android.bharanikkavu.util.AppConstants;
import com.mivolio.android.bharanikkavu.util.StringFormatter;

import java.util.ArrayList;

public class HelpSubcategoryAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Held by reference, so the caller's later edits to the same list appear on the next bind.
     */
    private ArrayList<HelpSubcategory> items;

    public HelpSubcategoryAdapter(Context context, ArrayList<HelpSubcategory> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    /**
     * One layout serves every row, so viewType is not used.
     */
    public SubcategoryHolder inflateHolder(ViewGroup parent, int viewType) {
        //get View Class reference
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_help_subcategory_layout,parent, false);

        //Create Cell Holder class and return it
        SubcategoryHolder cellHolder = new SubcategoryHolder(view);
        return cellHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The raw adapter type hands over the base holder; the cast holds because only
        // SubcategoryHolder is ever created.
        bind((SubcategoryHolder) holder, position);
    }

    public void bind(SubcategoryHolder holder, int position) {
        final HelpSubcategory subcategory = items.get(position);

        holder.titleText.setText(StringFormatter.format(subcategory.getName()));

        // Only the subcategory id is passed on; unlike the category list, no name goes with it.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HelpDetailActivity.class);
                intent.putExtra(AppConstants.EXTRA_ID, subcategory.getId());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setItems(ArrayList<HelpSubcategory> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    //Cell holder class, holds UI references
    class SubcategoryHolder extends RecyclerView.ViewHolder {

        /**
         * Filled once per inflated row and reused across binds.
         */
        private TextView titleText;
        CardView cardView;

        public SubcategoryHolder(View itemView) {
            super(itemView);
            //Bind UI components with xml
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            cardView = (CardView) itemView.findViewById(R.id.card_view_parent);
        }
    }
}
