/*
 * Builds one ViewPager page per StaffMember. Each page shows the member's name and designation and
 * loads the photo with Picasso into a Target. The inflated view is added to the ViewPager and also
 * returned as the page key; isViewFromObject matches that key by identity and destroyItem removes
 * it. updateList swaps the backing list and notifies the pager.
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
import com.mivolio.android.bharanikkavu.model.StaffMember;

import java.util.ArrayList;

public class StaffPagerAdapter extends PagerAdapter {

    /**
     * Held by reference, so getCount follows the list's current size.
     */
    private ArrayList<StaffMember> staffList;
    private LayoutInflater inflater;
    private Context context;

    public StaffPagerAdapter(Context context, ArrayList<StaffMember> staffList) {
        this.context  = context;
        this.staffList = staffList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return staffList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching, because the view is added to the container explicitly below.
        View view = inflater.inflate(R.layout.view_staff_list_pager, container, false);
        final ImageView photoView = (ImageView) view.findViewById(R.id.iv_item_five);
        final TextView nameText = (TextView) view.findViewById(R.id.tv_name);
        final TextView designationText = (TextView) view.findViewById(R.id.tv_designation);

        nameText.setText(staffList.get(position).getName());
        designationText.setText(staffList.get(position).getDesignation());

        Target target = new Target() {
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
        // Keep a strong reference to the target so it is not collected before the image loads
        photoView.setTag(target);
        // If the load fails, onBitmapFailed does nothing and the photo keeps the layout's image.
        Picasso.with(context).load(staffList.get(position).getImageUrl()).into(target);
        ((ViewPager) container).addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    /**
     * getItemPosition is not overridden, so PagerAdapter's default leaves pages already
     * instantiated with their old content. Only the page count and pages created afterwards use
     * the new list.
     */
    public void updateList(ArrayList<StaffMember> staffList){
        this.staffList = staffList;
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity check against the view that instantiateItem returned as the key.
        return view == (View) object;
    }
}
