/*
 * Backs an AdapterView such as a ListView with WardItem rows, each labelled "ward " plus the ward
 * number. getView reuses a convertView when one is given, keeping the found views in a
 * WardViewHolder stored as the row's tag, and otherwise inflates view_ward_layout. Each row has
 * two tap targets: the row layout opens GunabokthamActivity and the title opens
 * GramaSabhaActivity, both passing the ward's id under AppConstants.EXTRA_ID. setWards replaces
 * the list and redraws.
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
import com.mivolio.android.bharanikkavu.activity.GramaSabhaActivity;
import com.mivolio.android.bharanikkavu.activity.GunabokthamActivity;
import com.mivolio.android.bharanikkavu.model.WardItem;
import com.mivolio.android.bharanikkavu.util.AppConstants;

import java.util.ArrayList;

/**
 * Adapter class to view wards.
 */
public class WardAdapter2 extends BaseAdapter {

    /**
     * Context.
     */
    private Context context;

    /**
     * Layout inflater.
     */
    private LayoutInflater inflater;

    /**
     * List of wards.
     */
    private ArrayList<WardItem> wards;

    /**
     * Initialization constructor.
     * @param context Context.
     * @param wards List of wards.
     */
    public WardAdapter2(Context context, ArrayList<WardItem> wards) {
        this.context = context;
        this.wards = wards;
        // Fetched once here and reused by every getView call that has to inflate a row.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Set the list of wards & refresh.
     * @param wards List of wards.
     */
    public void setWards(ArrayList<WardItem> wards) {
        // Replaces the list reference and redraws; the click handlers read from this field, so
        // they see the new list too.
        this.wards = wards;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Row count comes straight from the current list.
        return wards.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        WardViewHolder holder;
        View rowView = convertView;
        // A null convertView means no recycled row is available, so one is inflated and its views
        // kept in a holder set as the tag; a recycled row brings its holder back through getTag,
        // so findViewById runs once per row view.
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.view_ward_layout, parent, false);
            holder= new WardViewHolder(rowView);
            rowView.setTag(holder);
        } else {
            holder = (WardViewHolder) rowView.getTag();
        }

        // Built by concatenation: a ward number of 7 shows as ward 7.
        String wardNumber = "ward " + wards.get(position).getWardNumber();
        holder.wardNumber.setText(wardNumber);
        // Both listeners are reset on every getView so a recycled row acts on its new position;
        // position is read from wards at click time, so after setWards a tap uses the item now at
        // that index.
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GunabokthamActivity.class);
                intent.putExtra(AppConstants.EXTRA_ID, wards.get(position).getId());
                context.startActivity(intent);
            }
        });
        // The "Grama Sabha" label opens that ward's grama sabha list instead.
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GramaSabhaActivity.class);
                intent.putExtra(AppConstants.EXTRA_ID, wards.get(position).getId());
                context.startActivity(intent);
            }
        });

        return rowView;
    }

    class WardViewHolder {
        TextView wardNumber;
        TextView title;
        LinearLayout parentLayout;

        /**
         * Finding views
         * @param view Layout view
         */
        public WardViewHolder(View view) {
            this.wardNumber = (TextView) view.findViewById(R.id.tv_ward_number);
            this.title = (TextView) view.findViewById(R.id.tv_title);
            this.parentLayout = (LinearLayout) view.findViewById(R.id.mainParentLL);
        }
    }
}
