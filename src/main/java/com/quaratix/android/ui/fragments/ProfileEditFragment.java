/*
 * Shows the signed-in user's profile and starts the background services that change it. Each
 * request goes through startService, which raises a progress dialog. The service answers with a
 * sticky EventBus event, and its handler redraws from the profile the event carries, or reloads
 * when it carries none. Files reach the services through startActivityForResult: request codes 120
 * to 124 and 130 route pickers, the camera and the two bottom dialogs into onActivityResult, and
 * picked content is copied to the cache before upload. Events are received only between onStart
 * and onStop.
 */
package com.quaratix.android.ui.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quaratix.android.R;
import com.quaratix.android.model.Photo;
import com.quaratix.android.model.Profile;
import com.quaratix.android.model.controllers.CredentialsDataController;
import com.quaratix.android.model.enums.ProfileContactValues;
import com.quaratix.android.model.enums.ProfileSocialNetwork;
import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.network.events.DeleteAccountEvent;
import com.quaratix.android.network.events.DeleteResumeEvent;
import com.quaratix.android.network.events.GetProfileEvent;
import com.quaratix.android.network.events.LogoutEvent;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.PhotoUploadEvent;
import com.quaratix.android.network.events.ProfileMediaRemovedEvent;
import com.quaratix.android.network.events.ProfileShareLinkEvent;
import com.quaratix.android.network.events.RequestErrorEvent;
import com.quaratix.android.network.events.RequestUploadVideoErrorEvent;
import com.quaratix.android.network.events.ResumeUploadEvent;
import com.quaratix.android.network.events.SocialNetworkAddedEvent;
import com.quaratix.android.network.events.SocialNetworkRemovedEvent;
import com.quaratix.android.network.events.UserVideoUploadEvent;
import com.quaratix.android.network.services.AddSocialNetworkService;
import com.quaratix.android.network.services.DeleteAccountService;
import com.quaratix.android.network.services.DeleteProfileMediaService;
import com.quaratix.android.network.services.DeleteResumeService;
import com.quaratix.android.network.services.GetProfileService;
import com.quaratix.android.network.services.GetProfileShareLinkService;
import com.quaratix.android.network.services.LogoutService;
import com.quaratix.android.network.services.RemoveSocialNetworkService;
import com.quaratix.android.network.services.UploadPhotoService;
import com.quaratix.android.network.services.UploadProfileVideoService;
import com.quaratix.android.network.services.UploadResumeService;
import com.quaratix.android.ui.activities.HomeScreenActivity;
import com.quaratix.android.ui.activities.profile.LocationActivity;
import com.quaratix.android.ui.activities.profile.ProfileBioActivity;
import com.quaratix.android.ui.activities.profile.ProfileContactsActivity;
import com.quaratix.android.ui.activities.profile.ProfileContentActivity;
import com.quaratix.android.ui.activities.profile.ProfileContentFragment;
import com.quaratix.android.ui.activities.profile.ProfileRecommendationActivity;
import com.quaratix.android.ui.activities.profile.ProfileGalleryActivity;
import com.quaratix.android.ui.activities.profile.ProfileSkillActivity;
import com.quaratix.android.ui.adapters.profile.UserProfileAdapter;
import com.quaratix.android.ui.dialogs.MediaChooserBottomDialog;
import com.quaratix.android.ui.dialogs.SocialNetworkBottomDialog;
import com.quaratix.android.ui.interfaces.IProfileEditable;
import com.quaratix.android.utils.MCrypt;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The user's profile: the header (picture, name, e-mail, CV) and the sections, each edited here
 * or on its own screen. It is loaded anew whenever the screen starts, so what another screen saved
 * shows on return.
 */
public class ProfileEditFragment extends BaseFragment {

    /**
     * Order matters: the social dialog returns the chosen row as its result code, and
     * onActivityResult uses that code as an index here, so 2 edits ProfileSocialNetwork.INSTAGRAM.
     */
    private static final String[] SOCIAL_NETWORKS = {ProfileSocialNetwork.FACEBOOK, ProfileSocialNetwork.TWITTER,
            ProfileSocialNetwork.INSTAGRAM, ProfileSocialNetwork.LINKEDIN};

    /**
     * Created in onCreateView and filled by showProfile; it draws the header rows and sends their
     * edit actions to editable.
     */
    private UserProfileAdapter adapter;
    /**
     * Null until the first profile event arrives; sectionClickListener ignores taps until then.
     */
    private Profile profile;
    /**
     * The inflated layout, kept so showProfile can find the section text views after onCreateView
     * has returned.
     */
    private View view;

    /**
     * The header: its picture chooses a new one, its resume button uploads a CV or, when one is
     * added, deletes it.
     */
    private IProfileEditable editable = new IProfileEditable() {
        @Override
        public void onEditStart() {
            MediaChooserBottomDialog dialog = new MediaChooserBottomDialog();
            // Request code 120 makes the chooser's answer arrive in onActivityResult, where result
            // code 0 means the gallery and 1 means the camera.
            dialog.setTargetFragment(ProfileEditFragment.this, 120);
            dialog.show(getFragmentManager(), "MEDIA_CHOOSER_DIALOG");
        }

        @Override
        public void onEditSave() {
            // Only PDF files are offered; the pick comes back with request 124 and is uploaded as
            // the CV.
            pick("application/pdf", 124);
        }

        @Override
        public void onEditCancel() {
            confirm(getString(R.string.delete_entry_dialog_title), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // This service takes the token under ACCESS_TOKEN_PARAM, and its answer,
                    // DeleteResumeEvent, leads to a fresh load of the profile.
                    startService(new Intent(getContext(), DeleteResumeService.class).putExtra("ACCESS_TOKEN_PARAM", token()));
                }
            });
        }
    };

    /**
     * Handles taps on the eleven section views registered in onCreateView. Sections that have
     * their own screens get the current values as extras; the others act here.
     */
    private View.OnClickListener sectionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Until the profile is loaded there is nothing to edit.
            if (profile == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.profile_bio:
                    startActivity(new Intent(getContext(), ProfileBioActivity.class).putExtra("CONTENT_PROFILE_BIO", profile.getBio()));
                    break;
                case R.id.profile_contacts:
                    Map<String, String> contacts = profile.getContacts();
                    // Contacts missing from the map are sent as null extras.
                    startActivity(new Intent(getContext(), ProfileContactsActivity.class)
                            .putExtra("CONTACTS_PHONE_PARAM", contacts.get(ProfileContactValues.PHONE))
                            .putExtra("CONTACTS_EMAIL_PARAM", contacts.get(ProfileContactValues.EMAIL))
                            .putExtra("CONTACTS_SKYPE_PARAM", contacts.get(ProfileContactValues.SKYPE)));
                    break;
                case R.id.profile_residence:
                    startActivity(new Intent(getContext(), LocationActivity.class));
                    break;
                case R.id.profile_skills:
                    // The raw cast needs getSkills to return an ArrayList of Parcelable items; any
                    // other List type throws ClassCastException here.
                    startActivity(new Intent(getContext(), ProfileSkillActivity.class)
                            .putParcelableArrayListExtra("CONTENT_PROFILE_SKILLS", (ArrayList) profile.getSkills()));
                    break;
                case R.id.profile_gallery:
                    startActivity(new Intent(getContext(), ProfileGalleryActivity.class)
                            .putParcelableArrayListExtra("CONTENT_PROFILE_DOCS", (ArrayList) profile.getGallery()));
                    break;
                case R.id.profile_video:
                    // One video per profile: with none, the tap picks a file under request 123;
                    // with one, it offers to delete it, and ProfileMediaRemovedEvent redraws the
                    // section.
                    if (profile.getVideo() == null) {
                        pick("video/*", 123);
                    } else {
                        confirm(getString(R.string.delete_entry_dialog_title), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startService(new Intent(getContext(), DeleteProfileMediaService.class).putExtra("ACCESS_TOKEN", token()));
                            }
                        });
                    }
                    break;
                case R.id.profile_social:
                    // Code 130 is given both to the dialog and as its target request code, so the
                    // chosen row returns through onActivityResult.
                    SocialNetworkBottomDialog dialog = SocialNetworkBottomDialog.newInstance(130, SOCIAL_NETWORKS, R.array.social_network_images);
                    dialog.setTargetFragment(ProfileEditFragment.this, 130);
                    dialog.show(getFragmentManager(), "SOCIAL_NETWORK_DIALOG");
                    break;
                case R.id.profile_share:
                    // The link comes back in ProfileShareLinkEvent and is handed to the system
                    // share sheet.
                    startService(new Intent(getContext(), GetProfileShareLinkService.class).putExtra("ACCESS_TOKEN", token()));
                    break;
                case R.id.profile_docs:
                    startActivity(ProfileContentActivity.createIntent(getContext(), profile));
                    break;
                case R.id.profile_recommendations:
                    startActivity(ProfileRecommendationActivity.createIntent(getContext(), profile));
                    break;
                case R.id.profile_delete_account:
                    confirm(getString(R.string.delete_account_dialog_message), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Deleting the account needs the user id as well as the token.
                            startService(new Intent(getContext(), DeleteAccountService.class).putExtra("ACCESS_TOKEN", token())
                                    .putExtra("USER_ID", CredentialsDataController.getInstance().getCredentialsData(getContext()).getUserId()));
                        }
                    });
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_profile_edit, container, false);
        // The header is a RecyclerView driven by UserProfileAdapter; the sections below it are
        // plain views in the layout.
        RecyclerView header = (RecyclerView) view.findViewById(R.id.profile_header);
        header.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new UserProfileAdapter(getContext(), Picasso.with(getContext()), editable);
        header.setAdapter(adapter);
        // Each id must exist in fragment_profile_edit, or findViewById returns null and the next
        // call throws; an id also needs a case in sectionClickListener to do anything.
        for (int id : new int[]{R.id.profile_bio, R.id.profile_contacts, R.id.profile_residence, R.id.profile_skills,
                R.id.profile_gallery, R.id.profile_video, R.id.profile_social, R.id.profile_share, R.id.profile_docs,
                R.id.profile_recommendations, R.id.profile_delete_account}) {
            view.findViewById(id).setOnClickListener(sectionClickListener);
        }
        return view;
    }

    /**
     * Read afresh for each request from the stored credentials; it is null when nobody is signed
     * in.
     */
    private String token() {
        return MCrypt.getAccessToken(getContext());
    }

    private void startService(Intent intent) {
        // Every request sent through this helper raises the progress dialog first, and the handler
        // of the matching event hides it.
        showProgressDialog(getString(R.string.progress_dialog_loading_text));
        getActivity().startService(intent);
    }

    private void loadProfile() {
        // Called on start and after CV changes; the answer arrives as GetProfileEvent.
        startService(new Intent(getContext(), GetProfileService.class).putExtra("ACCESS_TOKEN", token())
                .putExtra("USER_ID", CredentialsDataController.getInstance().getCredentialsData(getContext()).getUserId()));
    }

    /**
     * yes runs only on the positive button; the negative button just closes the dialog.
     */
    private void confirm(String message, DialogInterface.OnClickListener yes) {
        new AlertDialog.Builder(getContext())
                .setMessage(message)
                .setPositiveButton(R.string.dialog_yes, yes)
                .setNegativeButton(R.string.dialog_no, null)
                .show();
    }

    private void pick(String type, int requestCode) {
        // CATEGORY_OPENABLE limits the picker to content that can be opened as a stream, which
        // copyToCache needs.
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType(type).addCategory(Intent.CATEGORY_OPENABLE), requestCode);
    }

    /**
     * The camera writes the photo to this file of the cache, which FileProvider shares.
     */
    private File cameraFile() {
        return new File(getContext().getCacheDir(), "profile_photo.jpg");
    }

    /**
     * The upload services read a local path, so a picked file is copied into the cache first,
     * under the provider's display name, else the URI's last segment.
     */
    private String copyToCache(Uri uri) throws IOException {
        // getLastPathSegment is decoded, so a segment such as "primary:Download/cv.pdf" gives the
        // fallback name "cv.pdf" through getName.
        String name = new File(uri.getLastPathSegment()).getName();
        // Try-with-resources closes the cursor, and a null cursor from the resolver is allowed and
        // keeps the fallback name.
        try (Cursor cursor = getContext().getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = ProfileContentFragment.toLocalFileName(cursor.getString(0), name);
            }
        }
        // A file with the same name in the cache is overwritten.
        File file = new File(getContext().getCacheDir(), name);
        ProfileContentFragment.copyStreamToFile(getContext().getContentResolver().openInputStream(uri), file);
        return file.getPath();
    }

    private void upload(Class<?> service, String param, String path) {
        // A Photo carries the local path and the token for all three uploads; only the extra key
        // differs per service.
        Photo file = new Photo();
        file.setData(path);
        file.setAccessToken(token());
        startService(new Intent(getContext(), service).putExtra(param, file));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branch order matters: the chooser (120) and the social dialog (130) report a choice in
        // resultCode instead of RESULT_OK, so they are tested before any RESULT_OK check.
        if (requestCode == 120 && resultCode == 0) {
            pick("image/*", 121);
        } else if (requestCode == 120 && resultCode == 1) {
            // The authority must match the FileProvider declared for the app, or getUriForFile
            // throws. The camera writes to this URI, so the later result needs no data.
            Uri uri = FileProvider.getUriForFile(getContext(), "com.quaratix.quaratix.provider", cameraFile());
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri), 122);
        } else if (requestCode == 130) {
            editSocialNetwork(SOCIAL_NETWORKS[resultCode]);
        } else if (requestCode == 122 && resultCode == Activity.RESULT_OK) {
            upload(UploadPhotoService.class, "PHOTO_PARAM", cameraFile().getPath());
        } else if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            try {
                String path = copyToCache(data.getData());
                if (requestCode == 121) {
                    upload(UploadPhotoService.class, "PHOTO_PARAM", path);
                } else if (requestCode == 123) {
                    upload(UploadProfileVideoService.class, "CONTENT_FILE_PARAM", path);
                } else if (requestCode == 124) {
                    // The CV upload takes the same PHOTO_PARAM key as the photo upload.
                    upload(UploadResumeService.class, "PHOTO_PARAM", path);
                }
            } catch (IOException e) {
                showErrorMessage(getString(R.string.error_something_wrong));
            }
        }
    }

    /**
     * Asks for the network's link; an empty link removes the network.
     */
    private void editSocialNetwork(final String network) {
        final EditText input = new EditText(getContext());
        // Filled with the current link; when the profile has none for this network the field
        // starts empty.
        input.setText(profile.getSocial().get(network));
        new AlertDialog.Builder(getContext())
                .setTitle(network)
                .setView(input)
                .setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String link = input.getText().toString().trim();
                        // The link is trimmed first, so a link of only spaces also counts as empty
                        // and removes the network.
                        Class<?> service = link.isEmpty() ? RemoveSocialNetworkService.class : AddSocialNetworkService.class;
                        startService(new Intent(getContext(), service).putExtra("ACCESS_TOKEN", token())
                                .putExtra("CONTENT_TYPE_PARAM", network).putExtra("SOCIAL_DATA_PARAM", link));
                    }
                })
                .setNegativeButton(R.string.cancel_button, null)
                .show();
    }

    /**
     * "key: value" lines of the entries that have a value.
     */
    private static String lines(Map<String, String> values) {
        StringBuilder text = new StringBuilder();
        // Example: a map of phone=123 and skype="" gives "phone: 123". Entries follow the map's
        // own iteration order.
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (!TextUtils.isEmpty(entry.getValue())) {
                text.append(entry.getKey()).append(": ").append(entry.getValue()).append('\n');
            }
        }
        // trim drops the final newline; with no values the result is an empty string.
        return text.toString().trim();
    }

    /**
     * Every event that carries a profile ends here, so this also closes the progress dialog its
     * request raised.
     */
    private void showProfile(Profile profile) {
        hideProgressDialog();
        this.profile = profile;
        // The adapter redraws the header, and the lines below fill the section summaries from the
        // same profile.
        adapter.setProfile(profile);
        ((TextView) view.findViewById(R.id.profile_cv_text)).setText(profile.getCv());
        ((TextView) view.findViewById(R.id.profile_bio_text)).setText(profile.getBio());
        ((TextView) view.findViewById(R.id.profile_contacts_text)).setText(lines(profile.getContacts()));
        ((TextView) view.findViewById(R.id.profile_residence_text)).setText(profile.getResidence());
        ((TextView) view.findViewById(R.id.profile_video_text)).setText(profile.getVideo());
        ((TextView) view.findViewById(R.id.profile_social_text)).setText(lines(profile.getSocial()));
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onProfileEvent(GetProfileEvent event) {
        // Removing the sticky event keeps it from being delivered again the next time onStart
        // registers.
        EventBus.getDefault().removeStickyEvent(event);
        showProfile(event.getUserProfileData().getUserProfileData());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onPhotoUploadEvent(PhotoUploadEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        // An upload answer already carries the updated profile, so no reload is needed.
        showProfile(event.getUserProfileData().getUserProfileData());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onVideoUploadEvent(UserVideoUploadEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        showProfile(event.getProfileData().getUserProfileData());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onVideoRemovedEvent(ProfileMediaRemovedEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        showProfile(event.getUserProfileData().getUserProfileData());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onSocialNetworkAddedEvent(SocialNetworkAddedEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        // Adding and removing a network both return the new profile, so both redraw the same way.
        showProfile(event.getProfileData().getUserProfileData());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onSocialNetworkRemovedEvent(SocialNetworkRemovedEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        showProfile(event.getProfileData().getUserProfileData());
    }

    /**
     * The CV answers carry no profile, so it is loaded again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onResumeUploadEvent(ResumeUploadEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        // loadProfile raises the progress dialog again, replacing the one from the CV request.
        loadProfile();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onResumeDeletedEvent(DeleteResumeEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        loadProfile();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onShareLinkEvent(ProfileShareLinkEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        // Hidden here because no profile arrives to pass through showProfile.
        hideProgressDialog();
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, event.getShareLink().getLink());
        // A null title leaves the chooser with its default heading.
        startActivity(Intent.createChooser(share, null));
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onDeleteAccountEvent(DeleteAccountEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        // Calls the activity directly instead of the local helper, so no new progress dialog
        // appears; the one from the delete request stays up until onLogoutEvent hides it.
        getActivity().startService(new Intent(getContext(), LogoutService.class)
                .putExtra("ACCESS_TOKEN_PARAM", token()).putExtra("IS_FROM_DELETE_PARAM", true));
    }

    /**
     * The home screen signs out: the event stays for it, and it is brought back on top, over any
     * screen opened from it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onLogoutEvent(LogoutEvent event) {
        hideProgressDialog();
        startActivity(new Intent(getContext(), HomeScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onVideoUploadErrorEvent(RequestUploadVideoErrorEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        // Both error events carry a list of ApiError and are shown the same way.
        showErrors(event.getErrors());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onRequestErrorEvent(RequestErrorEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        showErrors(event.getErrors());
    }

    private void showErrors(List<ApiError> errors) {
        hideProgressDialog();
        // An empty list still gets a message; otherwise only the first error is shown and the rest
        // are dropped.
        if (errors.isEmpty()) {
            showErrorMessage(getString(R.string.error_something_wrong));
        } else {
            showApiError(errors.get(0));
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onNetworkErrorEvent(NetworkErrorMessageEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        hideProgressDialog();
        // The same message is shown whichever request was pending.
        showErrorMessage(getString(R.string.error_no_internet_connection));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering delivers any sticky answer posted while the fragment was stopped, before the
        // new load is requested.
        EventBus.getDefault().register(this);
        loadProfile();
    }

    @Override
    public void onStop() {
        // From here until the next onStart, answers wait as sticky events.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
