/*
 * Plays a video full screen from the URL passed as "CONTENT_PARAM". onCreate finds the container,
 * anchor and cancel button, then calls playVideo. playVideo builds the VideoView and its
 * MediaController and sets the URI. The prepared listener anchors the controller and starts
 * playback. The cancel button, the back key inside the controller and onBackPressed all end in
 * finish(), and onStop pauses playback.
 */
package com.quaratix.android.ui.activities.profile;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.quaratix.android.R;

public class FullscreenVideoPreviewActivity extends AppCompatActivity {
  private VideoView videoView;
  private FrameLayout videoContainer;
  private FrameLayout controllerAnchor;
  private MediaController mediaController;
  private Button cancelButton;
  private String videoUrl;

  private void playVideo(String path) {
    Uri uri = Uri.parse(path);

    FrameLayout.LayoutParams params =
        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    params.gravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;

    // The view and controller are built only on the first call. A later call reuses them and only
    // swaps the URI, so the container never holds two players.
    if (videoView == null) {
      videoView = new VideoView(this);
      videoView.setLayoutParams(params);

      videoView.setZOrderMediaOverlay(true);
      mediaController = new MediaController(this) {
        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
          // Back is swallowed on ACTION_DOWN and handled on ACTION_UP by calling the activity's
          // onBackPressed, which finishes it. Every other key keeps the controller's default
          // handling.
          if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
              return true;
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
              ((Activity)getContext()).onBackPressed();
              return true;
            }
          }
          return super.dispatchKeyEvent(event);
        }
      };

      mediaController.setMediaPlayer(videoView);
      videoView.setMediaController(mediaController);

      videoView.bringToFront();
      videoView.setDrawingCacheEnabled(true);
      videoView.setActivated(true);
      videoView.setEnabled(true);
      videoContainer.addView(videoView);
    }

    videoView.setVideoURI(uri);
    videoView.requestFocus(0);
    // Playback does not start here. It waits for onPrepared, which anchors the controller and
    // starts playback.
    videoView.setOnPreparedListener(preparedListener);
  }

  @Override
  public void onBackPressed() {
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_fullscreen_video_preview);

    videoContainer = (FrameLayout) findViewById(R.id.fullscreen_video_view);
    controllerAnchor = (FrameLayout) findViewById(R.id.controller_anchor);
    cancelButton = (Button) findViewById(R.id.fullscreen_cancel_btn);
    cancelButton.setOnClickListener(cancelClickListener);

    Intent intent = getIntent();
    if (intent.hasExtra("CONTENT_PARAM")) {
      videoUrl = intent.getStringExtra("CONTENT_PARAM");
      playVideo(videoUrl);
    }
  }

  @Override
  public void onStop() {
    // videoView is still null when the intent had no "CONTENT_PARAM", because playVideo never ran.
    if (videoView != null) {
      videoView.pause();
    }
    super.onStop();
  }

  private View.OnClickListener cancelClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      switch (v.getId()) {
        case R.id.fullscreen_cancel_btn:
          onBackPressed();
          break;
        default:
          throw new UnsupportedOperationException();
      }
    }
  };

  private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
    @Override
    public void onPrepared(MediaPlayer mp) {
      // The controller is placed over the controllerAnchor frame. seekTo(0) makes each prepared
      // video start from its beginning.
      mediaController.setAnchorView(controllerAnchor);
      mp.seekTo(0);
      mp.start();
    }
  };
}
