/*
 * Feeds a ViewPager with home slides, each either a video or an image. instantiateItem inflates a
 * new page and picks bindVideoSlide or bindImageSlide by the slide's video flag; both load a
 * picture through Picasso into the page's image view and attach a tap handler to the whole slide.
 * The video branch shows the play icon, loads the thumbnail and opens the video screen with the
 * slide itself; the image branch hides the icon, loads the full image and opens the full-view
 * screen with its URL. The title is set the same way for both.
 */
package com.mivolio.android.bharanikkavu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.mivolio.android.bharanikkavu.R;
import com.mivolio.android.bharanikkavu.activity.ImageFullViewActivity;
import com.mivolio.android.bharanikkavu.activity.SliderVideoActivity;
import com.mivolio.android.bharanikkavu.model.HomeSlide;
import com.mivolio.android.bharanikkavu.util.AppConstants;

import java.util.ArrayList;

public class HomeSliderAdapter extends PagerAdapter {
    private final String tag = "HomeSliderAdapter";
    private Context context;

    public HomeSliderAdapter(Context context, ArrayList<HomeSlide> slides){
        this.context = context;
        this.slides = slides;
    }

    /**
     * Replaced by setSlides and read by getCount and instantiateItem.
     */
    private ArrayList<HomeSlide> slides;

    @Override
    public int getCount() {
        return slides.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page's root view, so identity is the match.
        return view == o;
    }

    /**
     * The tap listener goes on the parent layout, so any touch on the slide, not only the
     * thumbnail, opens the video.
     */
    private void bindVideoSlide(final HomeSlide slide, final ImageView imageView, ImageView youtubeIcon, final RelativeLayout rlParent){
        youtubeIcon.setVisibility(View.VISIBLE);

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

        // The thumbnail URL, not the image URL, is loaded for video slides.
        Picasso.with(context).load(slide.getThumbnailUrl()).into(target);

        rlParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SliderVideoActivity.class);
                // The whole slide object is put in the intent, which needs HomeSlide to fit one of
                // the Intent.putExtra overloads, such as Parcelable or Serializable.
                intent.putExtra(AppConstants.EXTRA_SLIDE, slide);
                context.startActivity(intent);
            }
        });
    }

    /**
     * The play icon is set to GONE so it takes no space on image slides.
     */
    private void bindImageSlide(final HomeSlide slide, final ImageView imageView, ImageView youtubeIcon, RelativeLayout rlParent){
        youtubeIcon.setVisibility(View.GONE);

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

        // An image slide shows the same URL that the full-view screen later receives.
        Picasso.with(context).load(slide.getImageUrl()).into(target);

        rlParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ImageFullViewActivity.class);
                // Only the URL is sent, so the full-view screen loads the picture again itself.
                intent.putExtra(AppConstants.EXTRA_IMAGE_URL, slide.getImageUrl());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final HomeSlide slide = slides.get(position);

        final ViewGroup rootView = (ViewGroup)LayoutInflater.from(context)
                .inflate(R.layout.view_home_slider, container, false);
        final RelativeLayout rlParent = (RelativeLayout)rootView.findViewById(R.id.relative_slider_parent);
        final ImageView imageView = (ImageView)rootView.findViewById(R.id.iv_slider);
        final ImageView youtubeIcon = (ImageView)rootView.findViewById(R.id.iv_youtube);
        final TextView title = (TextView)rootView.findViewById(R.id.tv_title);

        // Exactly one of the two binders runs, so the icon's visibility and the click target are
        // always set for each page.
        if(slide.isVideo())
            bindVideoSlide(slide, imageView, youtubeIcon, rlParent);
        else
            bindImageSlide(slide, imageView, youtubeIcon, rlParent);

        // Set directly from the slide, without passing through StringFormatter as other adapters
        // do.
        title.setText(slide.getTitle());

        // Added by hand because it was inflated unattached; the same view is returned as the page
        // key.
        container.addView(rootView);
        return rootView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Takes off the root view that instantiateItem added and returned.
        container.removeView((View) object);
    }

    /**
     * Replaces the slide list by reference and tells the pager the count may have changed.
     */
    public void setSlides(ArrayList<HomeSlide> slides){
        this.slides = slides;
        notifyDataSetChanged();
    }
}
