/*
 * Lists institutions in a RecyclerView, with a formatted title and created date per row. A row tap
 * starts AnubanthaSthapanagalDetailActivity with the record's authid as EXTRA_ID. Binding the last
 * position reports the current row count to the SelectionListener, which the host uses as the
 * offset for the next page. The host then supplies a longer list through setInstitutions.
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
import com.mivolio.android.bharanikkavu.activity.AnubanthaSthapanagalDetailActivity;
import com.mivolio.android.bharanikkavu.listener.SelectionListener;
import com.mivolio.android.bharanikkavu.model.ProfileRecord;
import com.mivolio.android.bharanikkavu.util.AppConstants;
import com.mivolio.android.bharanikkavu.util.StringFormatter;

import java.util.ArrayList;

/**
 * RecyclerView adapter over institutions, showing a formatted title and date per row. A tap opens
 * AnubanthaSthapanagalDetailActivity; binding the last row asks the listener for the next page.
 */
public class InstitutionAdapter extends RecyclerView.Adapter<InstitutionAdapter.InstitutionViewHolder> {

    private Context context;
    private ArrayList<ProfileRecord> institutions;
    /**
     * Called from onBindViewHolder and must not be null, since the last-row check calls it with no
     * guard.
     */
    private SelectionListener listener;

    public InstitutionAdapter(Context context, ArrayList<ProfileRecord> list, SelectionListener listener) {
        this.context = context;
        this.institutions = list;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return institutions.size();
    }

    @Override
    public InstitutionViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_anubantha_sthapanagal_list_layout, viewGroup, false);
        return new InstitutionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(InstitutionViewHolder holder, int position) {
        // Final so the click listener can capture this row's record. For example, with 20 rows,
        // binding position 19 calls onLoadMore(20). Scrolling away and back binds position 19
        // again and repeats the call with 20, so the listener has to ignore counts it has already
        // requested.
        final ProfileRecord record = institutions.get(position);

        holder.titleText.setText(StringFormatter.format(record.getTitle()));
        // The created date is shown as the server sent it, only passed through
        // StringFormatter.format.
        holder.dateText.setText(StringFormatter.format(record.getCreatedDate()));
        // Rebound on every bind so recycled rows open the record they currently display.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AnubanthaSthapanagalDetailActivity.class);
                intent.putExtra(AppConstants.EXTRA_ID, record.getAuthId());
                context.startActivity(intent);
            }
        });
        // Notify the listener once the last item is bound
        if (position == institutions.size() - 1)
            listener.onLoadMore(institutions.size());
    }

    /**
     * Caches the row's views once per inflated layout, so binding needs no repeated findViewById
     * calls.
     */
    class InstitutionViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private TextView dateText;
        private LinearLayout container;

        public InstitutionViewHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            dateText = (TextView) view.findViewById(R.id.tv_created_date);
            container = (LinearLayout) view.findViewById(R.id.mainParentLL);
        }
    }

    /**
     * Replaces the list reference and redraws all rows.
     */
    public void setInstitutions(ArrayList<ProfileRecord> list) {
        // A list with the new page appended makes the last position larger, so the next bind of
        // the last row reports a higher count and the next page can be requested.
        this.institutions = list;
        notifyDataSetChanged();
    }
}
