/*
 * Lets the user give a picked photo or video a title and upload it. The ProfileGallery item comes
 * from the activity intent's CONTENT_EXTRA in onCreate, and its value is used both to build the
 * preview and as the upload data. Saving requires a non-empty title. It then starts
 * UploadGalleryVideoService for type "video" or UploadMediaContentService for anything else, with
 * a progress dialog shown. Outcomes come back as sticky EventBus events, received between onStart
 * and onStop. On success this screen closes and ProfileGalleryActivity opens with the returned
 * gallery, while errors hide the progress and show a dialog.
 */
package com.quaratix.android.ui.activities.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.quaratix.android.R;
import com.quaratix.android.model.Photo;
import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.model.response.profile.ProfileGallery;
import com.quaratix.android.network.events.ContentUploadEvent;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.RequestErrorEvent;
import com.quaratix.android.network.services.UploadGalleryVideoService;
import com.quaratix.android.network.services.UploadMediaContentService;
import com.quaratix.android.ui.fragments.BaseFragment;
import com.quaratix.android.utils.MCrypt;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProfileGalleryAddFragment extends BaseFragment {

    private Picasso picasso;
    private EditText titleEdit;
    /**
     * Set in onCreate from the intent. Its type decides both the preview style and which upload
     * service is started.
     */
    private ProfileGallery gallery;
    private CircularImageView iconView;
    private AppCompatImageView playVideoIcon;
    private Button saveButton;

    /**
     * Only the save button is handled; the switch ignores any other view id.
     */
    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.content_edit_save_btn: {
                    String title = titleEdit.getText().toString();
                    if (!TextUtils.isEmpty(title)) {
                        // The type comparison is exact and case-sensitive, so any type other than
                        // "video", including "image", goes through uploadMedia.
                        if (gallery.getType().equals("video")) {
                            uploadGalleryVideo(title);
                        } else {
                            uploadMedia(title);
                        }
                    } else {
                        // With an empty title nothing is uploaded and no progress dialog is shown.
                        titleEdit.setError(getString(R.string.photo_error_wrong_title));
                    }
                    break;
                }
            }
        }
    };

    /**
     * gallery.getValue() is a local file path. The access token travels both inside Photo
     * and as its own extra.
     */
    private void uploadMedia(@NonNull String title) {
        showProgressDialog(getString(R.string.progress_dialog_loading_text));
        String accessToken = MCrypt.getAccessToken(getContext());
        Photo fileContent = new Photo();
        fileContent.setAccessToken(accessToken);
        fileContent.setData(gallery.getValue());
        Intent intent = new Intent(getActivity(), UploadMediaContentService.class);
        intent.putExtra("CONTENT_TITLE_PARAM", title);
        intent.putExtra("CONTENT_FILE_PARAM", fileContent);
        intent.putExtra("ACCESS_TOKEN", accessToken);
        intent.putExtra("CONTENT_TYPE_PARAM", "media");
        getActivity().startService(intent);
    }

    /**
     * Matches uploadMedia except for the target service and the missing CONTENT_TYPE_PARAM extra.
     */
    private void uploadGalleryVideo(@NonNull String title) {
        showProgressDialog(getString(R.string.progress_dialog_loading_text));
        String accessToken = MCrypt.getAccessToken(getContext());
        Photo fileContent = new Photo();
        fileContent.setAccessToken(accessToken);
        fileContent.setData(gallery.getValue());
        Intent intent = new Intent(getActivity(), UploadGalleryVideoService.class);
        intent.putExtra("CONTENT_TITLE_PARAM", title);
        intent.putExtra("CONTENT_FILE_PARAM", fileContent);
        intent.putExtra("ACCESS_TOKEN", accessToken);
        getActivity().startService(intent);
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onContentUploadedEvent(ContentUploadEvent event) {
        hideProgressDialog();
        // The event is removed before navigating, so a later register cannot deliver it a second
        // time.
        EventBus.getDefault().removeStickyEvent(event);
        // When the event carries no profile, the progress dialog is hidden but the user stays on
        // this screen.
        if (event.getProfile() != null) {
            Intent intent = new Intent(getContext(), ProfileGalleryActivity.class);
            // The raw ArrayList cast requires getGallery to return an ArrayList at runtime; any
            // other List type throws ClassCastException. The key matches the one
            // ProfileContentFragment reads its list from.
            intent.putParcelableArrayListExtra("CONTENT_PROFILE_DOCS", (ArrayList) event.getProfile().getGallery());
            // Finishing before starting removes this add screen from the back stack, so back from
            // the gallery does not return here.
            getActivity().finish();
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the up arrow reaches onOptionsItemSelected.
        setHasOptionsMenu(true);
        picasso = Picasso.with(getContext());
        Intent data = getActivity().getIntent();
        if (data != null) {
            gallery = data.getParcelableExtra("CONTENT_EXTRA");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_gallery_add, container, false);
        playVideoIcon = (AppCompatImageView) view.findViewById(R.id.profile_play_video_icon);
        iconView = (CircularImageView) view.findViewById(R.id.content_edit_icon);
        titleEdit = (EditText) view.findViewById(R.id.content_edit_title_edittext);
        saveButton = (Button) view.findViewById(R.id.content_edit_save_btn);
        saveButton.setOnClickListener(saveClickListener);
        if (gallery != null) {
            File file = new File(gallery.getValue());
            if (gallery.getType().equals("video")) {
                playVideoIcon.setVisibility(View.VISIBLE);
                // The thumbnail is built synchronously from the local path. createVideoThumbnail
                // returns null when it cannot decode the video, and the icon is then left without
                // an image.
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(gallery.getValue(), MediaStore.Images.Thumbnails.MINI_KIND);
                iconView.setImageBitmap(bitmap);
            } else {
                playVideoIcon.setVisibility(View.GONE);
                // Picasso loads the image file asynchronously into the circular icon.
                picasso.load(file).into(iconView);
            }
        }
        return view;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onNetworkErrorEvent(NetworkErrorMessageEvent event) {
        hideProgressDialog();
        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
        alertDialog.setTitle(getString(R.string.error_no_internet_connection_title));
        alertDialog.setMessage(getString(R.string.error_no_internet_connection));
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up behaves exactly like back, returning to whatever screen is below.
                getActivity().onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onRequestErrorEvent(RequestErrorEvent event) {
        hideProgressDialog();
        List<ApiError> errors = event.getErrors();
        if (errors != null && !errors.isEmpty()) {
            // Only the first error is shown, through BaseFragment's showApiError.
            showApiError(errors.get(0));
        }
        EventBus.getDefault().removeStickyEvent(event);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop; the sticky upload and error events wait until this
        // runs.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
