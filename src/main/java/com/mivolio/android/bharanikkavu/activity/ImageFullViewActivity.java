/*
 * Shows a single image at full size by loading the URL passed in the launching intent with Picasso
 * into the layout's image view. Nothing is loaded when the intent lacks the URL extra, and without
 * a connection only a snackbar is shown.
 */
package com.mivolio.android.bharanikkavu.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.mivolio.android.bharanikkavu.R;
import com.mivolio.android.bharanikkavu.util.AppConstants;
import com.mivolio.android.bharanikkavu.util.NetworkChecker;

public class ImageFullViewActivity extends AppCompatActivity {

    /**
     * Loads through a custom Target rather than straight into the view, copying the bitmap into
     * the view on success; a failed load or the placeholder phase changes nothing, so the view
     * keeps whatever the layout gave it.
     */
    private void loadImage(ImageView imageView, String imageURL) {
        Target target = new Target() {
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
        // Picasso holds its Target only weakly, so the tag set above is what keeps this target
        // reachable until the bitmap arrives; without it the callback could be lost and the image
        // never shown.
        Picasso.with(this).load(imageURL).into(target);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_full_view);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ImageView imageView = (ImageView) findViewById(R.id.iv_full_view);
        if (getIntent().hasExtra(AppConstants.EXTRA_IMAGE_URL)) {
            String imageURL = getIntent().getStringExtra(AppConstants.EXTRA_IMAGE_URL);
            NetworkChecker checker = new NetworkChecker(this);
            if (checker.isConnected()) {
                loadImage(imageView, imageURL);
            } else {
                Snackbar.make(findViewById(android.R.id.content), getString(R.string.network_connectivity_issue), Snackbar.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow simply finishes this activity.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
