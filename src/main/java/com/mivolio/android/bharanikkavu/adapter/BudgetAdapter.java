/*
 * Feeds a RecyclerView with NoticeRecord rows, each showing a formatted title and created date
 * from view_budget_layout. The RecyclerView overrides only delegate to createHolder and
 * bindHolder, which do the inflating and filling. Tapping a row starts BudgetDetailActivity with
 * the record's auth id under AppConstants.EXTRA_ID, and binding the last row asks the
 * SelectionListener for more data. setBudgets swaps in a new list reference and redraws every row.
 */
package com.mivolio.android.bharanikkavu.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivolio.android.bharanikkavu.R;
import com.mivolio.android.bharanikkavu.activity.BudgetDetailActivity;
import com.mivolio.android.bharanikkavu.listener.SelectionListener;
import com.mivolio.android.bharanikkavu.model.NoticeRecord;
import com.mivolio.android.bharanikkavu.util.AppConstants;
import com.mivolio.android.bharanikkavu.util.StringFormatter;

import java.util.ArrayList;

/**
 * Adapter class to view budgets.
 */
public class BudgetAdapter extends RecyclerView.Adapter<BudgetAdapter.BudgetViewHolder> {

    /**
     * Context.
     */
    private Context context;

    /**
     * Budget list.
     */
    private ArrayList<NoticeRecord> budgets;
    /**
     * Told to load more whenever the last row is bound; bindHolder calls it without a null check,
     * so one has to be supplied.
     */
    private SelectionListener listener;

    /**
     * Initialization constructor.
     * @param context Context.
     * @param budgets List of budgets.
     * @param listener Selection listener.
     */
    public BudgetAdapter(Context context, ArrayList<NoticeRecord> budgets, SelectionListener listener) {
        this.context = context;
        this.budgets = budgets;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Reads the size of whatever list is current, so a list swapped in by setBudgets counts at
        // once.
        return this.budgets.size();
    }

    public BudgetViewHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView adds the row itself, while parent still
        // supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_budget_layout, parent, false);
        BudgetViewHolder holder = new BudgetViewHolder(view);
        return holder;
    }

    @Override
    public BudgetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void bindHolder(final BudgetViewHolder holder, int position) {
        // Final so the click listener below captures the record bound at this position now.
        final NoticeRecord record = budgets.get(position);

        String title = StringFormatter.format(record.getTitle());
        holder.title.setText(title);

        String createdDate = StringFormatter.format(record.getCreatedDate());
        holder.date.setText(createdDate);

        // Set again on every bind, so a recycled holder opens the record it currently shows, not
        // the one it showed before.
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BudgetDetailActivity.class);
                intent.putExtra(AppConstants.EXTRA_ID, record.getAuthId());
                context.startActivity(intent);
            }
        });

        // Reaching the last row is the paging trigger: with 20 records, binding position 19 calls
        // onLoadMore(20). It fires each time that last position is bound.
        if (position == budgets.size() - 1) {
            listener.onLoadMore(budgets.size());
        }
    }

    @Override
    public void onBindViewHolder(BudgetViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    class BudgetViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView date;
        private ImageView icon;
        LinearLayout parentLayout;

        /**
         * Finding views.
         * @param view Layout view.
         */
        public BudgetViewHolder(View view) {
            super(view);
            this.icon = (ImageView) view.findViewById(R.id.iv_notice);
            this.title = (TextView) view.findViewById(R.id.tv_title);
            this.date = (TextView) view.findViewById(R.id.tv_created_date);
            this.parentLayout = (LinearLayout) view.findViewById(R.id.mainParentLL);
        }
    }

    /**
     * Add multiple items.
     * @param budgets List of items.
     */
    public void setBudgets(ArrayList<NoticeRecord> budgets) {
        // Nothing is merged: the list reference is replaced and every row redrawn, so after paging
        // the caller must pass old and new records together.
        this.budgets = budgets;
        notifyDataSetChanged();
    }
}
