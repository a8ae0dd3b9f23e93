/*
 * Shows members as pages in a ViewPager, each with name, designation and a photo. instantiateItem
 * inflates a fresh page, fills the text from the member at that position, and loads the photo
 * through Picasso into a Target kept on the image view's tag. The page view is both added to the
 * pager and returned as its key, and destroyItem removes it again.
 */
package com.mivolio.android.bharanikkavu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.mivolio.android.bharanikkavu.R;
import com.mivolio.android.bharanikkavu.model.Member;

import java.util.ArrayList;

public class MemberListAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<Member> items;
    /**
     * Created once from the constructor's context and reused for every page.
     */
    private LayoutInflater inflater;

    public MemberListAdapter(Context context, ArrayList<Member> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches only the view instantiateItem returned for the page.
        return view == ((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each call inflates a new view; pages are never reused, so no earlier load has to be
        // cancelled.
        View view = inflater.inflate(R.layout.view_member_list_pager, container, false);
        final ImageView photoView = (ImageView) view.findViewById(R.id.iv_item_five);
        TextView nameText = (TextView) view.findViewById(R.id.tv_name);
        TextView designationText = (TextView) view.findViewById(R.id.tv_designation);

        // Name and designation are set directly from the member, with no formatting step.
        nameText.setText(items.get(position).getName());
        designationText.setText(items.get(position).getDesignation());

        final Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                photoView.setImageBitmap(bitmap);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
        // Keep a strong reference to the target while the image loads
        photoView.setTag(target);

        // A failed load leaves the photo view as inflated, because the failure callback is empty.
        Picasso.with(this.context).load(items.get(position).getImageUrl()).into(target);

        ((ViewPager) container).addView(view);
        return view;
    }

    /**
     * The container is cast to ViewPager, so this adapter expects to be attached to a ViewPager
     * and no other container.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    /**
     * Swaps the member list by reference and tells the pager the count may have changed.
     */
    public void setItems(ArrayList<Member> items) {
        this.items = items;
        notifyDataSetChanged();
    }

}
