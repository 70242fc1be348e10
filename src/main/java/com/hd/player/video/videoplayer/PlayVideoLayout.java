/*
 * Plays the video file whose path arrives in the "Path" intent extra inside the layout's
 * VideoView, with a MediaController attached.
 */
package com.hd.player.video.videoplayer;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays the "Path" extra with the standard media controls.
 */
public class PlayVideoLayout extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_video_layout);

        VideoView videoView = findViewById(R.id.videoView);
        MediaController mediaController = new MediaController(this);
        // Anchoring the controller to the VideoView makes its play, pause and seek bar appear over
        // the video.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoPath(getIntent().getStringExtra("Path"));
        // VideoView holds start until the file is prepared, so it is safe to call right after
        // setVideoPath.
        videoView.start();
    }
}
