/*
 * Lists the profile's gallery items in a grid and starts the ways of adding one. Items come from
 * the host activity's intent under "CONTENT_PROFILE_DOCS"; tapping an item opens the edit screen,
 * and the add cell opens a bottom dialog of actions. The chosen action comes back through
 * onActivityResult and launches a gallery pick, a photo capture, a video picker or a video
 * recording, whose results return through the same method. Each path checks the file, writes its
 * path and type into the shared gallery object and opens the add screen with it. The camera paths
 * depend on tempFile and tempUri being set before the camera starts.
 */
package com.quaratix.android.ui.activities.profile;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaratix.android.R;
import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.model.response.profile.ProfileGallery;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.RequestErrorEvent;
import com.quaratix.android.ui.adapters.decorators.SpacesItemDecoration;
import com.quaratix.android.ui.adapters.profile.GridGalleryAdapter;
import com.quaratix.android.ui.dialogs.SocialNetworkBottomDialog;
import com.quaratix.android.ui.fragments.BaseFragment;
import com.quaratix.android.ui.interfaces.ProfileContentAddMedia;
import com.quaratix.android.utils.ValidationUtils;
import com.quaratix.android.utils.VideoFilter;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.PicassoEngine;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ProfileGalleryFragment extends BaseFragment {

	private RecyclerView recyclerView;
	private GridGalleryAdapter galleryAdapter;
	private GridLayoutManager layoutManager;

	/**
	 * The list last read from the intent; null when the extra is missing, in which case the
	 * adapter keeps its empty list.
	 */
	private List<ProfileGallery> docs;
	/**
	 * One object reused for every addition: each result overwrites its value and type before it is
	 * sent to the add screen.
	 */
	private ProfileGallery gallery;

	/**
	 * The file the camera writes into and the URI handed to the camera, set by capturePhoto or
	 * captureVideo and read when the result arrives. Only tempFile is kept in the saved state; the
	 * result cases rebuild it from tempUri when it is null.
	 */
	private File tempFile;
	private Uri tempUri;

	/**
	 * Callbacks given to the adapter: the add cell opens the action dialog, and any other item
	 * opens the edit screen with that item under "CONTENT_EXTRA", the key the edit fragment reads.
	 */
	private ProfileContentAddMedia addMediaListener = new ProfileContentAddMedia() {
		@Override
		public void onAddMediaClick() {
			showAddMediaDialog();
		}

		@Override
		public void onMediaSelected(ProfileGallery media) {
			Intent intent = new Intent(getContext(), ProfileGalleryEditActivity.class);
			intent.putExtra("CONTENT_EXTRA", media);
			getActivity().startActivity(intent);
		}
	};

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getActivity().getIntent();
		gallery = new ProfileGallery();
		gallery.setType("pic");
		if (intent != null) {
			docs = intent.getParcelableArrayListExtra("CONTENT_PROFILE_DOCS");
		}
		// The camera's file, kept in case this process ended while the camera was in front.
		if (savedInstanceState != null) {
			tempFile = (File) savedInstanceState.getSerializable("TEMP_FILE");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("TEMP_FILE", tempFile);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_profile_content, container, false);
		recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
		// The column count comes from a resource, so it can differ per configuration; the same
		// value feeds the spacing decoration below.
		layoutManager = new GridLayoutManager(getContext(), getContext().getResources().getInteger(R.integer.grid_item_span_count));
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(SpacesItemDecoration.create(getResources().getDimensionPixelSize(R.dimen.grid_item_content_spacing),
				getResources().getDimensionPixelSize(R.dimen.grid_item_content_spacing),
				getResources().getInteger(R.integer.grid_item_span_count)));
		recyclerView.setHasFixedSize(true);

		// The adapter starts empty and is filled from docs only after it is attached.
		List<ProfileGallery> galleryItems = new ArrayList<>();
		galleryAdapter = new GridGalleryAdapter(galleryItems, getContext(), addMediaListener);
		recyclerView.setAdapter(galleryAdapter);
		// The info cell fills a whole row, and every other item takes one cell.
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				return galleryAdapter.isInfoPosition(position) ? layoutManager.getSpanCount() : 1;
			}
		});

		if (docs != null) {
			galleryAdapter.setGalleryItems(docs);
		}
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reload the gallery items from the activity's intent
		if (getActivity().getIntent() != null) {
			// On first show this repeats what onCreateView did, so the list is set twice; on later
			// returns it takes the list from the intent as it then stands.
			docs = getActivity().getIntent().getParcelableArrayListExtra("CONTENT_PROFILE_DOCS");
			if (docs != null) {
				galleryAdapter.setGalleryItems(docs);
			}
		}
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
		// Cleared so the dialog is not shown again when the fragment re-registers in onStart.
		EventBus.getDefault().removeStickyEvent(event);
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
	public void onRequestErrorEvent(RequestErrorEvent event) {
		hideProgressDialog();
		List<ApiError> errors = event.getErrors();
		if (errors != null && !errors.isEmpty()) {
			for (ApiError error : errors) {
				if (error.getStatus() != null) {
					int statusCode = error.getStatus();
				}
			}

			AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
			// Only the first error's message is shown; a null or empty list shows nothing beyond
			// closing the progress dialog.
			dialog.setMessage(errors.get(0).getMessage());
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok_button), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}

		EventBus.getDefault().removeStickyEvent(event);
	}

	private void showAddMediaDialog() {
		// The tag check keeps a second tap from stacking another dialog while one is already
		// showing.
		if (getFragmentManager().findFragmentByTag("SELECT_CONTENT_ACTION_DIALOG") == null) {
			SocialNetworkBottomDialog bottomDialog = SocialNetworkBottomDialog.newInstance(
					1001, getResources().getStringArray(R.array.dialog_my_gallery), R.array.dialog_my_gallery_images);
			// Request code 1001 is the one onActivityResult matches to learn which action was
			// chosen.
			bottomDialog.setTargetFragment(this, 1001);
			bottomDialog.show(getFragmentManager(), "SELECT_CONTENT_ACTION_DIALOG");
		}
	}

	private void openAddActivity(ProfileGallery media) {
		Intent intent = new Intent(getContext(), ProfileGalleryAddActivity.class);
		intent.putExtra("CONTENT_EXTRA", media);
		getActivity().startActivity(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 1001: {
				// Here the result code carries the chosen action: 0 picks an image from the
				// gallery, 1 takes a photo, 2 opens the video picker and 3 records a video; any
				// other code does nothing.
				switch (resultCode) {
					case 0: {
						Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(galleryIntent, 11011);
						break;
					}
					case 1: {
						capturePhoto();
						break;
					}
					case 2: {
						openVideoPicker();
						break;
					}
					case 3: {
						captureVideo();
						break;
					}
				}
				break;
			}
			case 11011: {
				// There is no result-code check here; the case does its work only when data is
				// present.
				if (data != null) {
					Uri selectedImage = data.getData();
					String[] filePath = {MediaStore.Images.Media.DATA};
					// The picked item's content URI is turned into a file path by reading the
					// MediaStore DATA column of the first row.
					Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePath, null, null, null);
					cursor.moveToFirst();
					int columnIndex = cursor.getColumnIndex(filePath[0]);
					String picturePath = cursor.getString(columnIndex);
					cursor.close();
					// A provider with no file behind the picture, such as a cloud one, gives no path.
					if (picturePath == null) {
						showErrorDialog(getString(R.string.error_something_wrong));
						break;
					}
					File picture = new File(picturePath);
					// Picked and captured images must pass the 10 MB check; recorded videos get a
					// 200 MB one.
					if (ValidationUtils.isFileUnder10Mb(picture)) {
						gallery.setValue(picturePath);
						gallery.setType("pic");
						openAddActivity(gallery);
					} else {
						showErrorDialog(getString(R.string.error_filesize_limit_image));
					}
				}
				break;
			}
			case 10101: {
				if (resultCode == Activity.RESULT_OK) {
					// Covers a lost tempFile while the URI is still held; the URI's path is taken
					// as the file path.
					if (tempFile == null && tempUri != null) {
						tempFile = new File(tempUri.getPath());
					}

					// A zero length means nothing was written, as with a missing file, and the
					// result is dropped with no message.
					if (tempFile.length() != 0) {
						if (ValidationUtils.isFileUnder10Mb(tempFile)) {
							gallery.setValue(tempFile.getAbsolutePath());
							gallery.setType("pic");
							openAddActivity(gallery);
						} else {
							showErrorDialog(getString(R.string.error_filesize_limit_image));
						}
					}
				}
				break;
			}
			case 10111: {
				if (resultCode == Activity.RESULT_OK) {
					if (tempFile == null && tempUri != null) {
						tempFile = new File(tempUri.getPath());
					}

					if (tempFile.length() != 0) {
						if (ValidationUtils.isFileUnder200Mb(tempFile)) {
							gallery.setType("video");
							gallery.setValue(tempFile.getAbsolutePath());
							openAddActivity(gallery);
						} else {
							showErrorDialog(getString(R.string.error_filesize_limit_video));
						}
					}
				}
				break;
			}
			case 12011: {
				if (resultCode == Activity.RESULT_OK) {
					List<String> selectedPaths = Matisse.obtainPathResult(data);
					// Only the first path is used, which matches the picker's limit of one
					// selection.
					if (!selectedPaths.isEmpty()) {
						gallery.setType("video");
						gallery.setValue(selectedPaths.get(0));
						openAddActivity(gallery);
					}
				}
				break;
			}
		}
	}

	private void capturePhoto() {
		Intent takePictureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		// If no app can handle the capture intent, nothing happens and no message is shown.
		if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
			try {
				tempFile = createImageFile();
			} catch (IOException ex) {
				// Error occurred while creating the File
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				tempUri = FileProvider.getUriForFile(getContext(), "com.quaratix.quaratix.provider", tempFile);
			} else {
				tempUri = Uri.fromFile(tempFile);
			}
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
			takePictureIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
			startActivityForResult(takePictureIntent, 10101);
		}
	}

	private void captureVideo() {
		Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		if (takeVideoIntent.resolveActivity(getActivity().getPackageManager()) != null) {
			tempFile = createVideoFile();
			// Without its folder there is nowhere to record to.
			if (tempFile == null) {
				showErrorDialog(getString(R.string.error_something_wrong));
				return;
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				tempUri = FileProvider.getUriForFile(getContext(), "com.quaratix.quaratix.provider", tempFile);
			} else {
				tempUri = Uri.fromFile(tempFile);
			}
			// The duration extra is in seconds, so recordings stop at 80 seconds.
			takeVideoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 80);
			takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
			startActivityForResult(takeVideoIntent, 10111);
		}
	}

	private File createImageFile() throws IOException {
		// Locale.ENGLISH keeps the timestamp the same whatever the device language. Only a path is
		// built here; the camera creates the file.
		String timeStamp = new SimpleDateFormat(getActivity().getString(R.string.image_timestamp_format), Locale.ENGLISH).format(new Date());
		String imageFileName = getActivity().getString(R.string.file_image_name_format) + timeStamp + getActivity().getString(R.string.file_image_underscore);
		File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		return new File(storageDir, imageFileName + getActivity().getString(R.string.image_file_format));
	}

	private static File createVideoFile() {
		// Static because it needs no fragment state; it uses a "Quaratix" folder under the public
		// Pictures directory.
		File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Quaratix");

		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
			Log.d("Quaratix", "failed to create directory");
			return null;
		}

		// The name is fixed, so every recording goes to the same path as the one before.
		return new File(mediaStorageDir.getPath() + File.separator + "VID_GALLERY.mp4");
	}

	private void openVideoPicker() {
		// Limits the picker to MP4 and MPEG, one item and portrait orientation, with a capture
		// option inside the picker; its result comes back under request code 12011.
		Matisse.from(this)
				.choose(MimeType.of(MimeType.MP4, MimeType.MPEG), false)
				.countable(false)
				.addFilter(new VideoFilter(80000, 200 * 1024 * 1024))
				.maxSelectable(1)
				.capture(true)
				.restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
				.thumbnailScale(0.85f)
				.imageEngine(new PicassoEngine())
				.forResult(12011);
	}
}
