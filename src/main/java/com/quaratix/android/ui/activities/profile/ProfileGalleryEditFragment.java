/*
 * Edits one gallery item that the host activity receives under "CONTENT_EXTRA": it shows the
 * item's thumbnail and title, saves a new title, deletes the item after confirmation, or opens a
 * full-screen preview. Saving and deleting show a progress dialog and start a background service
 * with the access token. The outcome comes back as a sticky EventBus event, handled on the main
 * thread while the fragment is between onStart and onStop. A success event carrying a profile
 * closes this screen and reopens the gallery screen with the profile's current item list, while
 * error events close the progress dialog and report the problem.
 */
package com.quaratix.android.ui.activities.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.model.response.profile.ProfileGallery;
import com.quaratix.android.network.events.DeleteDocumentEvent;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.RequestErrorEvent;
import com.quaratix.android.network.events.UpdateDocumentEvent;
import com.quaratix.android.network.services.DeleteContentService;
import com.quaratix.android.network.services.UpdateContentService;
import com.quaratix.android.ui.fragments.BaseFragment;
import com.quaratix.android.utils.MCrypt;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class ProfileGalleryEditFragment extends BaseFragment {

	CircularImageView contentIcon;
	AppCompatImageView playVideoIcon;
	EditText titleEdit;
	Button saveButton;
	Button viewMediaButton;
	Button deleteButton;

	private Picasso mPicasso;
	/**
	 * The item being edited, read once in onCreate; its id is what save and delete send, and its
	 * type decides between the video and image paths.
	 */
	private ProfileGallery gallery;

	/**
	 * One listener serves all four clickable views and switches on view id; the thumbnail and the
	 * view-media button share a case, so both open the same preview.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.content_edit_save_btn:
					String title = titleEdit.getText().toString();
					// An empty title is refused in place with an error on the field, and no
					// request is sent.
					if (!TextUtils.isEmpty(title)) {
						saveTitle(title);
					} else {
						titleEdit.setError(getString(R.string.photo_error_wrong_title));
					}
					break;
				case R.id.content_edit_delete_file_btn:
					showDeleteDialog();
					break;
				case R.id.content_edit_icon:
				case R.id.content_edit_view_media_btn:
					// Only the exact type "video" opens the video player; any other type,
					// including "pic", is treated as an image.
					if (gallery.getType().equals("video")) {
						openVideoPreview(gallery);
					} else {
						openImagePreview(gallery);
					}
					break;
			}
		}
	};

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Needed so onOptionsItemSelected receives the toolbar's home button.
		setHasOptionsMenu(true);

		mPicasso = Picasso.with(getContext());

		Intent intent = getActivity().getIntent();
		if (intent != null) {
			// Stays null if the extra is absent; onCreateView then leaves the views unfilled.
			gallery = intent.getParcelableExtra("CONTENT_EXTRA");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_profile_gallery_edit, container, false);

		contentIcon = (CircularImageView) view.findViewById(R.id.content_edit_icon);
		playVideoIcon = (AppCompatImageView) view.findViewById(R.id.profile_play_video_icon);
		titleEdit = (EditText) view.findViewById(R.id.content_edit_title_edittext);
		saveButton = (Button) view.findViewById(R.id.content_edit_save_btn);
		viewMediaButton = (Button) view.findViewById(R.id.content_edit_view_media_btn);
		deleteButton = (Button) view.findViewById(R.id.content_edit_delete_file_btn);

		saveButton.setOnClickListener(clickListener);
		viewMediaButton.setOnClickListener(clickListener);
		deleteButton.setOnClickListener(clickListener);
		contentIcon.setOnClickListener(clickListener);

		if (gallery != null) {
			mPicasso.load(gallery.getThumbnail()).into(contentIcon);
			titleEdit.setText(gallery.getTitle());
			// Uses the same type test as the click listener, so the play badge and the button
			// label match the preview that a tap will open.
			if (gallery.getType().equals("video")) {
				playVideoIcon.setVisibility(View.VISIBLE);
				viewMediaButton.setText(R.string.gallery_edit_view_vid);
			} else {
				playVideoIcon.setVisibility(View.GONE);
				viewMediaButton.setText(R.string.gallery_edit_view_pic);
			}
		}

		return view;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				getActivity().onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Events only reach the fragment while it is started; sticky events posted while it was
		// stopped are delivered on the next register.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
	public void onNetworkErrorEvent(NetworkErrorMessageEvent event) {
		hideProgressDialog();
		AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
		dialog.setTitle(getString(R.string.error_no_internet_connection_title));
		dialog.setMessage(getString(R.string.error_no_internet_connection));
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();
		// Removing the sticky event keeps the same dialog from appearing again each time the
		// fragment re-registers.
		EventBus.getDefault().removeStickyEvent(event);
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
	public void onRequestErrorEvent(RequestErrorEvent event) {
		hideProgressDialog();
		List<ApiError> errors = event.getErrors();
		// Only the first error is handed to handleApiError; a null or empty list just closes the
		// progress dialog.
		if (errors != null && !errors.isEmpty()) {
			ApiError apiError = errors.get(0);
			handleApiError(apiError);
		}

		EventBus.getDefault().removeStickyEvent(event);
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
	public void onContentDeletedEvent(DeleteDocumentEvent event) {
		hideProgressDialog();
		// Removed before navigating, so a later register does not receive the same result again.
		EventBus.getDefault().removeStickyEvent(event);
		// Without a profile nothing happens beyond closing the progress dialog, and the user stays
		// on this screen.
		if (event.getProfile() != null) {
			Intent intent = new Intent(getContext(), ProfileGalleryActivity.class);
			// The cast needs getGallery to return an ArrayList; another List type would throw
			// ClassCastException here.
			intent.putParcelableArrayListExtra("CONTENT_PROFILE_DOCS", (ArrayList<ProfileGallery>) event.getProfile().getGallery());
			getActivity().finish();
			getActivity().startActivity(intent);
		}
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
	public void onContentUpdatedEvent(UpdateDocumentEvent event) {
		hideProgressDialog();
		EventBus.getDefault().removeStickyEvent(event);
		handleUpdatedDocument(event);
	}

	/**
	 * Deletion only starts from the dialog's positive button; the negative button just dismisses
	 * it.
	 */
	private void showDeleteDialog() {
		AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
		dialog.setTitle(getString(R.string.dialog_delete));
		dialog.setMessage(getString(R.string.delete_entry_dialog_title));
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.dialog_delete), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteContent();
			}
		});
		dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel_button), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * The service receives the token, the item id, the new title and the fixed content type
	 * "media"; its reply arrives as UpdateDocumentEvent or as an error event.
	 */
	private void saveTitle(@NonNull String title) {
		showProgressDialog(getString(R.string.progress_dialog_loading_text));
		String token = MCrypt.getAccessToken(getContext());
		Intent intent = new Intent(getActivity(), UpdateContentService.class);
		intent.putExtra("ACCESS_TOKEN", token);
		intent.putExtra("CONTENT_ID_PARAM", gallery.getId());
		intent.putExtra("CONTENT_TITLE_PARAM", title);
		intent.putExtra("CONTENT_TYPE_PARAM", "media");
		getActivity().startService(intent);
	}

	/**
	 * Unlike saveTitle, no content type is sent; the reply arrives as DeleteDocumentEvent or as an
	 * error event.
	 */
	private void deleteContent() {
		showProgressDialog(getString(R.string.progress_dialog_loading_text));
		String token = MCrypt.getAccessToken(getContext());
		Intent intent = new Intent(getActivity(), DeleteContentService.class);
		intent.putExtra("CONTENT_ID_PARAM", gallery.getId());
		intent.putExtra("ACCESS_TOKEN", token);
		getActivity().startService(intent);
	}

	private void openImagePreview(ProfileGallery content) {
		Intent intent = new Intent(getContext(), FullscreenPreviewActivity.class);
		// Both previews receive the item's value, not its thumbnail, under the same
		// "CONTENT_PARAM" key.
		intent.putExtra("CONTENT_PARAM", content.getValue());
		getActivity().startActivity(intent);
	}

	private void openVideoPreview(ProfileGallery content) {
		Intent intent = new Intent(getContext(), FullscreenVideoPreviewActivity.class);
		intent.putExtra("CONTENT_PARAM", content.getValue());
		getActivity().startActivity(intent);
	}

	/**
	 * Mirrors the deletion handler: this screen is finished and the gallery screen is started with
	 * the list from the response.
	 */
	private void handleUpdatedDocument(UpdateDocumentEvent event) {
		if (event.getProfile() != null) {
			Intent intent = new Intent(getContext(), ProfileGalleryActivity.class);
			intent.putParcelableArrayListExtra("CONTENT_PROFILE_DOCS", (ArrayList<ProfileGallery>) event.getProfile().getGallery());
			getActivity().finish();
			getActivity().startActivity(intent);
		}
	}
}
