/*
 * Shows one image full screen. onCreate inflates the layout and wires the cancel button. If the
 * starting intent carries a "CONTENT_PARAM" string, Picasso loads that URL into the image view;
 * without it the view stays empty.
 */
package com.quaratix.android.ui.activities.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.quaratix.android.R;
import com.squareup.picasso.Picasso;

/**
 * Activity class for displaying large image preview
 */
public class FullscreenPreviewActivity extends AppCompatActivity {

  private Picasso picasso;
  private ImageView previewImage;
  private Button cancelButton;
  private String imageUrl;

  /**
   * Clicks from the cancel button go back through onBackPressed. A click from any other view id
   * throws UnsupportedOperationException, so this listener may only be attached to that button.
   */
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

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_fullscreen_preview);

    picasso = Picasso.with(this);

    previewImage = (ImageView) findViewById(R.id.fullscreen_image);
    cancelButton = (Button) findViewById(R.id.fullscreen_cancel_btn);
    cancelButton.setOnClickListener(cancelClickListener);

    Intent intent = getIntent();
    if(intent.hasExtra("CONTENT_PARAM")) {
      imageUrl = intent.getStringExtra("CONTENT_PARAM");
      picasso.load(imageUrl).into(previewImage);
    }
  }
}
