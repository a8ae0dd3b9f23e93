/*
 * Feeds a ViewPager with one page per advertisement. Each page is inflated fresh in
 * instantiateItem, its image is fetched through Picasso by loadImage, and a tap opens the ad's
 * link when it has one. instantiateItem returns the page view itself, which is why
 * isViewFromObject compares by identity and destroyItem removes that same object.
 */
package com.mivolio.android.bharanikkavu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.mivolio.android.bharanikkavu.R;
import com.mivolio.android.bharanikkavu.model.Advertisement;
import com.mivolio.android.bharanikkavu.util.StringFormatter;

import java.util.ArrayList;

public class HomeAdSliderAdapter extends PagerAdapter {
    private final String tag = "HomeAdSliderAdapter";
    private ArrayList<Advertisement> ads;
    private Context context;

    public HomeAdSliderAdapter(Context context, ArrayList<Advertisement> ads){
        this.context = context;
        this.ads = ads;
    }

    /**
     * The Target only sets the bitmap; a failed load leaves the image view as inflated.
     */
    private void loadImage(String url, final ImageView imageView){

        final Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                imageView.setImageBitmap(bitmap);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
        // Keep a strong reference to the target while the image loads
        imageView.setTag(target);

        Picasso.with(context).load(url).into(target);
    }

    @Override
    public int getCount() {
        return ads.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // True only for the view returned by instantiateItem, since that view is the page's key
        // object.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The ad is captured here so the tap listener later opens the link of this page's ad.
        final Advertisement ad = ads.get(position);
        final String url = ad.getImageUrl();

        // Inflated without attaching, then added to the container by hand below so it can be
        // returned as the page key.
        final ViewGroup rootView = (ViewGroup)LayoutInflater.from(context)
                .inflate(R.layout.view_home_ad_slider, container, false);
        final ImageView imageView = (ImageView) rootView.findViewById(R.id.iv_ad_slider);
        loadImage(url, imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TextUtils.isEmpty is true for both null and "", so a tap on an ad without a link
                // does nothing. The link is that of the ad whose image this page shows.
                if(!TextUtils.isEmpty(ad.getLink())){
                    StringFormatter.openLink(context, ad.getLink());
                }
            }
        });
        container.addView(rootView);
        return rootView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the root view from instantiateItem, so removing it takes the whole page
        // off the pager.
        container.removeView((View) object);
    }

    /**
     * Replaces the ad list by reference and tells the pager the count may have changed.
     */
    public void setAds(ArrayList<Advertisement> ads){
        this.ads = ads;
        notifyDataSetChanged();
    }
}
