/*
 * Plays a full-screen video from the HomeSlide passed in the intent, using standard
 * MediaController playback controls. Playback starts immediately when the slide has a non-empty
 * address.
 */
package com.mivolio.android.bharanikkavu.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.VideoView;

import com.mivolio.android.bharanikkavu.R;
import com.mivolio.android.bharanikkavu.model.HomeSlide;
import com.mivolio.android.bharanikkavu.util.AppConstants;

/**
 * Plays the video of the home slide passed as EXTRA_SLIDE. The slide's content address is the
 * video's address.
 */
public class SliderVideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slider_video);

        VideoView videoView = (VideoView) findViewById(R.id.video_view);
        MediaController mediaController = new MediaController(this);
        // Anchoring places the playback controls over the video view.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);

        HomeSlide slide = (HomeSlide) getIntent().getSerializableExtra(AppConstants.EXTRA_SLIDE);
        // A missing slide or an empty address leaves the VideoView idle, with no error shown.
        if (slide != null && !TextUtils.isEmpty(slide.getImageUrl())) {
            videoView.setVideoURI(Uri.parse(slide.getImageUrl()));
            videoView.start();
        }
    }
}
