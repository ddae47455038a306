/*
 * Shows one job offer. On start the fragment registers with the event bus and asks a background
 * service for the offer, and it fills its views when a sticky JobDetailsEvent reaches the main
 * thread. When the offer has a video, it plays inline in a VideoView that is created once and then
 * reused. A sound toggle and a stop button fade in and are hidden again 5 seconds later by a task
 * posted to a handler, while a ringer broadcast receiver and a settings content observer keep the
 * toggle matched to the music stream. Share, apply, report and hashtag taps open other activities,
 * services or dialogs, and each sticky event is removed once it has been handled.
 */
package com.quaratix.android.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.Space;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.VideoView;

import com.flurry.android.FlurryAgent;
import com.greenfrvr.hashtagview.HashtagView;
import com.quaratix.android.QuaratixApplication;
import com.quaratix.android.R;
import com.quaratix.android.model.JobOffer;
import com.quaratix.android.model.controllers.CredentialsDataController;
import com.quaratix.android.model.internal.ClickableHashtag;
import com.quaratix.android.model.request.PutHashtag;
import com.quaratix.android.model.request.PutSuggestions;
import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.network.events.ApplyByVideoEvent;
import com.quaratix.android.network.events.JobDetailsEvent;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.ReportJobOfferEvent;
import com.quaratix.android.network.events.RequestErrorEvent;
import com.quaratix.android.network.services.GetJobOfferByIdService;
import com.quaratix.android.network.services.PostApplyByVideoService;
import com.quaratix.android.network.services.ReportJobOfferService;
import com.quaratix.android.ui.activities.ApplyActivity;
import com.quaratix.android.ui.activities.JobOffersActivity;
import com.quaratix.android.ui.activities.ProfileEditActivity;
import com.quaratix.android.ui.activities.SettingsSuggestActivity;
import com.quaratix.android.ui.activities.WelcomeActivity;
import com.quaratix.android.ui.adapters.JobAdapter;
import com.quaratix.android.utils.HashtagViewUtils;
import com.quaratix.android.utils.MCrypt;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

/**
 * Relies on BaseFragment for showProgress and dismissProgress, which bracket each request this
 * fragment starts.
 */
public class JobDetailsFragment extends BaseFragment {

    private HashtagView hashtagView;
    private ImageView thumbnailView;
    private TextView companyNameView;
    private TextView positionView;
    private TextView locationView;
    private TextView viewsView;
    private TextView dateView;
    private TextView descriptionView;
    private RelativeLayout detailLayout;
    private Button shareButton;
    private Button applyButton;
    private Button playButton;
    private Button stopButton;
    private VideoView videoView;
    private FrameLayout videoPlaceholder;

    private ToggleButton soundSwitch;
    private Space buttonsSpaceSeparator;

    private RelativeLayout mediaControlLayout;
    private RelativeLayout mediaControlStopLayout;
    private RelativeLayout headerLayout;
    private Animation fadeOutAnimation;
    private Animation fadeInAnimation;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives as long as the fragment
     * and not just its view.
     */
    private SettingsContentObserver settingsObserver;

    private Picasso picasso;
    /**
     * Null until the first JobDetailsEvent arrives. The share and apply taps, canApplyByVideo and
     * showSuggestDialog all dereference it, so those paths assume an offer has loaded.
     */
    private JobOffer jobOffer;

    /**
     * First set by requestJobOffer from the intent, then overwritten with the loaded offer's id in
     * onJobEvent. The apply, pending-offer and report paths use it.
     */
    private int offerId;

    private QuaratixApplication application;
    /**
     * Taken from the PARAM_HASHTAG_ID extra in onActivityCreated. A tapped hashtag with this same
     * id goes back instead of opening a new list.
     */
    private String hashtagId = null;

    /**
     * Every path that shows the controls first removes any pending copy of this task and then
     * posts it again with a 5000 ms delay. The latest interaction therefore restarts a single 5
     * second countdown instead of stacking several hides.
     */
    private Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            setControlsVisible(false);
        }
    };

    /**
     * A no-argument Handler binds to the looper of the thread that creates it. hideControlsTask
     * changes views, so it must run on that UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Read by SettingsContentObserver. Only while this is true do volume changes move the sound
     * toggle and reveal the controls.
     */
    private boolean hasVideo = false;
    private String videoUrl;

    /**
     * One listener serves every button and overlay, dispatching on view id. An id without a case
     * throws UnsupportedOperationException, so any new view wired to this listener needs its own
     * case.
     */
    private View.OnClickListener controlsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Tapping the paused overlay and tapping the play button do the same thing:
                // playback resumes, the header and play overlay give way to the stop overlay, and
                // the hide countdown restarts.
                case R.id.media_controll:
                    FlurryAgent.logEvent("video position details");
                    setPlaybackControlsVisible(false);
                    handler.removeCallbacks(hideControlsTask);
                    handler.postDelayed(hideControlsTask, 5000);
                    setControlsVisible(true);
                    videoView.start();
                    break;
                case R.id.play_video:
                    FlurryAgent.logEvent("video position details");
                    setPlaybackControlsVisible(false);
                    handler.removeCallbacks(hideControlsTask);
                    handler.postDelayed(hideControlsTask, 5000);
                    setControlsVisible(true);
                    videoView.start();
                    break;
                // A tap on the playing overlay flips the controls: they are shown if the sound
                // switch is off screen and hidden otherwise. The countdown is reposted in both
                // cases.
                case R.id.media_controll_stop:
                    handler.removeCallbacks(hideControlsTask);
                    handler.postDelayed(hideControlsTask, 5000);
                    if (!soundSwitch.isShown()) {
                        setControlsVisible(true);
                    } else {
                        setControlsVisible(false);
                    }
                    break;
                case R.id.stop_video:
                    // Showing the play overlay first returns the screen to its stopped state
                    // before the video itself is halted.
                    setPlaybackControlsVisible(true);
                    handler.removeCallbacks(hideControlsTask);
                    handler.postDelayed(hideControlsTask, 5000);
                    if (soundSwitch.isShown()) {
                        // Hidden without a fade, and the switch is set GONE instead of INVISIBLE.
                        setSoundButtonsVisible(false, false);
                    }
                    // A playing video is only paused, so play resumes from the same spot.
                    // Otherwise playback is stopped and the position is set back to 0.
                    if (videoView.isPlaying()) {
                        videoView.pause();
                    } else {
                        videoView.stopPlayback();
                        videoView.seekTo(0);
                    }
                    showSuggestDialog();
                    break;
                // The shared text is the company and position as currently shown, joined by " - ",
                // followed by a space and the offer's sharing text. For example, the views "X" and
                // "Y" give "X - Y " followed by that text.
                case R.id.job_share: {
                    FlurryAgent.logEvent("link refer to a friend clicked");
                    Intent sharingIntent = new Intent();
                    sharingIntent.setAction(Intent.ACTION_SEND);

                    String companyName = companyNameView.getText().toString();
                    String companyPosition = positionView.getText().toString();
                    String sharingText = " " + jobOffer.getTextForOfferSharing();

                    sharingIntent.putExtra(Intent.EXTRA_TEXT, companyName + " - " + companyPosition + sharingText);
                    sharingIntent.setType("text/plain");

                    startActivity(sharingIntent);
                    break;
                }
                case R.id.job_apply: {
                    FlurryAgent.logEvent("link position apply clicked");
                    // Without credentials, the offer id is kept as the application's pending
                    // offer id and the task is cleared before the welcome screen opens. A signed-in
                    // tap resets it to 0.
                    if (CredentialsDataController.getInstance().getCredentialsData(getContext())== null) {
                        application.setPendingOfferId(offerId);
                        Intent intent = new Intent(getContext(), WelcomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("SHOW_BEFORE_APPLYING_TOAST", true);
                        startActivity(intent);
                    } else {
                        application.setPendingOfferId(0);
                        // Despite its name, a true result from canApplyByVideo opens the
                        // profile-completion dialog; otherwise the apply screen opens straight
                        // away.
                        if (canApplyByVideo()) {
                                showProfileCompletionDialog();
                        } else {
                            openApplyScreen();
                        }
                    }
                    break;
                }
                default: {
                    throw new UnsupportedOperationException();
                }
            }
        }
    };

    /**
     * Checking the toggle sets the music stream to 60% of its maximum, truncated, and sets the
     * ringer to normal. A maximum of 15 gives 9, and a maximum of 7 gives (int) 4.2 = 4.
     * Unchecking mutes the stream and switches the ringer to vibrate. These changes feed back
     * through the settings observer and ringer receiver, which call setChecked again.
     * CompoundButton only notifies its listener when the state actually changes, so this does not
     * loop.
     */
    private CompoundButton.OnCheckedChangeListener soundToggleListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            if (isChecked) {
                int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                int current = (int) (max * 0.6f);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current, AudioManager.FLAG_SHOW_UI);
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            } else {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
            }
            // Makes the hardware volume keys adjust the music stream while this activity has
            // focus.
            getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
    };

    /**
     * Silent, vibrate and normal all just resync the toggle from the current ringer mode. Any
     * other mode value throws.
     */
    private BroadcastReceiver ringerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int mode = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
            switch (mode) {
                case AudioManager.RINGER_MODE_SILENT:
                    syncSoundToggle();
                    break;
                case AudioManager.RINGER_MODE_VIBRATE:
                    syncSoundToggle();
                    break;
                case AudioManager.RINGER_MODE_NORMAL:
                    syncSoundToggle();
                    break;
                default:
                    throw new UnsupportedOperationException();
            }
        }
    };

    /**
     * The video starts by itself once it is prepared, always from position 0. The controls fade
     * in, the toggle is matched to the ringer, the 5 second hide countdown starts, and the stop
     * overlay replaces the play overlay.
     */
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            mp.seekTo(0);
            mp.start();
            setControlsVisible(true);
            syncSoundToggle();
            handler.removeCallbacks(hideControlsTask);
            handler.postDelayed(hideControlsTask, 5000);
            setPlaybackControlsVisible(false);
        }
    };

    /**
     * At the end of playback the controls are hidden if they are on screen, the play overlay comes
     * back, and the suggestion dialog may be shown.
     */
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (soundSwitch.isShown()) {
                setControlsVisible(false);
            }

            setPlaybackControlsVisible(true);
            showSuggestDialog();
        }
    };

    Animation.AnimationListener animationListener = new Animation.AnimationListener(){
        @Override
        public void onAnimationStart(Animation animation) {

        }
        @Override
        public void onAnimationEnd(Animation animation) {

        }
        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * Only the first call builds the VideoView and adds it to the placeholder; later calls just
     * point the existing view at a new URI. Preparation is asynchronous and its callback is
     * delivered later on the main thread, so setting the listeners after setVideoURI still catches
     * it.
     */
    private void playVideo(String url) {
        Uri video = Uri.parse(url);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                                                       FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        // The video view is created once and reused for later offers
        if (videoView == null) {
            videoView = new VideoView(getContext());
            videoView.setLayoutParams(params);
            videoView.setZOrderMediaOverlay(true);

            MediaController mediaController = new MediaController(getContext());
            mediaController.setEnabled(false);
            mediaController.setMediaPlayer(videoView);

            videoView.bringToFront();
            videoView.setDrawingCacheEnabled(true);
            videoView.setActivated(true);
            videoView.setEnabled(true);

            videoPlaceholder.addView(videoView);
        }
        videoView.setVideoURI(video);
        videoView.requestFocus();
        videoView.setOnPreparedListener(preparedListener);
        videoView.setOnCompletionListener(completionListener);
    }

    /**
     * True gives the stopped state, with the header and play overlay visible and the stop overlay
     * gone. False gives the playing state. Either way exactly one of the two overlays is visible.
     */
    private void setPlaybackControlsVisible(boolean visible) {
        if (visible) {
            headerLayout.setVisibility(View.VISIBLE);

            mediaControlLayout.setVisibility(View.VISIBLE);
            mediaControlStopLayout.setVisibility(View.GONE);
        } else {
            headerLayout.setVisibility(View.GONE);

            mediaControlLayout.setVisibility(View.GONE);
            mediaControlStopLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Differs from setControlsVisible only when hiding: the switch becomes GONE and its animation
     * is cleared, so it also gives up its layout space. The fade-out runs only when isAnimated is
     * true.
     */
    private void setSoundButtonsVisible(boolean visible, boolean isAnimated) {
        if (visible) {
            soundSwitch.startAnimation(fadeInAnimation);
            stopButton.startAnimation(fadeInAnimation);

            soundSwitch.setVisibility(View.VISIBLE);
            stopButton.setVisibility(View.VISIBLE);
        } else {
            if (isAnimated) {
                soundSwitch.startAnimation(fadeOutAnimation);
                stopButton.startAnimation(fadeOutAnimation);
            }

            soundSwitch.clearAnimation();
            soundSwitch.setVisibility(View.GONE);
            stopButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * True only when getIsProfileComplete and getApplyByVideo both return 0 and this offer is not
     * the one stored as the remind-later offer id by "remind later". Once stored, the profile
     * dialog is not offered again for that offer.
     */
    private boolean canApplyByVideo() {
        return jobOffer.getIsProfileComplete() == 0
                && jobOffer.getApplyByVideo() == 0
                && (jobOffer.getId() != application.getRemindLaterOfferId());
    }

    /**
     * Hidden controls become INVISIBLE, so the layout keeps their space. Both views share the fade
     * animations loaded once in onCreate.
     */
    private void setControlsVisible(boolean visible) {
        if (visible) {
            soundSwitch.startAnimation(fadeInAnimation);
            stopButton.startAnimation(fadeInAnimation);

            soundSwitch.setVisibility(View.VISIBLE);
            stopButton.setVisibility(View.VISIBLE);
        } else {
            soundSwitch.startAnimation(fadeOutAnimation);
            stopButton.startAnimation(fadeOutAnimation);

            soundSwitch.setVisibility(View.INVISIBLE);
            stopButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The company and position are read from the views, so this assumes onJobEvent has already
     * filled them. The SHOW_APPLYING_TOAST flag of the hosting activity's intent is passed on,
     * defaulting to false.
     */
    private void openApplyScreen(){
        Intent intent = ApplyActivity.createApplyIntent(
                getContext(), offerId,
                companyNameView.getText().toString(),
                positionView.getText().toString(), jobOffer);
        // An offer reopened after the sign-in that its Apply asked for tells the apply screen so.
        intent.putExtra("SHOW_APPLYING_TOAST", getActivity().getIntent().getBooleanExtra("SHOW_APPLYING_TOAST", false));
        getContext().startActivity(intent);
    }

    /**
     * Public and static, so it can be used without an instance. Silent and vibrate both count as
     * not normal.
     */
    public static boolean isRingerNormal(Context context) {
        return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }

    /**
     * Runs on every onStart, so returning to the screen reloads the offer. The progress dialog
     * stays up until one of the event handlers dismisses it.
     */
    private void requestJobOffer() {
        showProgress(getString(R.string.progress_dialog_loading_text));

        String accessToken;
        String inviteToken = null;

        // Signed-in users send their stored token. Otherwise an encrypted value is sent, and if
        // encryption throws, the token extra is null.
        if(CredentialsDataController.getInstance().getCredentialsData(getContext()) == null) {
            MCrypt crypt = new MCrypt();
            try {
                accessToken = crypt.encrypt("");
            }catch (Exception e){
                e.printStackTrace();
                accessToken = null;
            }
        }else{
            accessToken = MCrypt.getAccessToken(getContext());
        }
        // A VIEW intent, such as an opened link, carries the offer id and invite token in its URI.
        // Any other intent carries the id as the PARAM_ID int extra, which defaults to -1 and
        // leaves the invite token null.
        Intent intent = getActivity().getIntent();

        // Opened from a link: offer id and invite token come from the URI
        if(Intent.ACTION_VIEW.equals(intent.getAction())){
            Uri data = getActivity().getIntent().getData();
            String offerIdParameter = data.getQueryParameter("offer_id");
            inviteToken = data.getQueryParameter("invite-token");

            // A missing or non-numeric offer_id asks for offer -1, which the server refuses.
            try {
                offerId =  Integer.valueOf(offerIdParameter);
            } catch (NumberFormatException e) {
                offerId = -1;
            }
        }else {
            offerId = intent.getIntExtra("PARAM_ID", -1);
        }

        // The offer id goes to the service as a string under the USER_ID key.
        String offerIdText = String.valueOf(offerId);

        Intent serviceIntent = new Intent(getActivity(), GetJobOfferByIdService.class);
        serviceIntent.putExtra("ACCESS_TOKEN", accessToken);
        serviceIntent.putExtra("USER_ID", offerIdText);
        serviceIntent.putExtra("INVITE_TOKEN", inviteToken);
        getActivity().startService(serviceIntent);
    }

    /**
     * Yes starts ReportJobOfferService for the captured offer id, and its result comes back as a
     * ReportJobOfferEvent. The access token is read when the dialog is built, not when Yes is
     * tapped.
     */
    private void showReportDialog() {
        final String accessToken = MCrypt.getAccessToken(getContext());
        // The shown offer's id, whether it came as PARAM_ID or from a link.
        final int reportedOfferId = offerId;

        final AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
        dialog.setTitle(getString(R.string.report_dialog_title));
        dialog.setMessage(getString(R.string.report_dialog_message));

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent serviceIntent = new Intent(getContext(), ReportJobOfferService.class);
                serviceIntent.putExtra("ACCESS_TOKEN_PARAM", accessToken);
                serviceIntent.putExtra("JOB_OFFER_PARAM", reportedOfferId);
                getActivity().startService(serviceIntent);

                dialog.dismiss();
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.dialog_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The observer is registered with notifyForDescendants set to true on the system settings URI,
     * so a change to any settings row, volume included, reaches onChange. Both fade animations are
     * loaded once here and shared by the sound switch and the stop button.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (QuaratixApplication) getActivity().getApplication();
        setHasOptionsMenu(true);

        settingsObserver = new SettingsContentObserver(getContext(), new Handler());
        getContext().getContentResolver().registerContentObserver(
                android.provider.Settings.System.CONTENT_URI, true,
                settingsObserver);
        picasso = Picasso.with(getContext());

        fadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        fadeInAnimation.setAnimationListener(animationListener);
        fadeOutAnimation.setAnimationListener(animationListener);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_detail_jobs_fragment, menu);
    }

    /**
     * Opened only from the signed-in branch of the apply tap, which is why the credentials are
     * dereferenced directly. The dialog cannot be cancelled, so it closes only through one of its
     * buttons, and a button missing from the layout is simply left unwired.
     */
    private void showProfileCompletionDialog(){
        final AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
        LayoutInflater inflater = getActivity().getLayoutInflater();

        final String accessToken = MCrypt.getAccessToken(getContext());
        final String userId = CredentialsDataController.getInstance().getCredentialsData(getContext()).getUserId();

        View dialogView = inflater.inflate(R.layout.dialogue_profile_complition, null);
        dialog.setView(dialogView);
        dialog.setCancelable(false);
        dialog.setTitle(getString(R.string.dialog_complete_profile_title));
        dialog.setMessage(getString(R.string.dialog_complete_profile_message));

        Button completeProfile = (Button) dialogView.findViewById(R.id.dlg_complete);
        Button applyVideo = (Button) dialogView.findViewById(R.id.dlg_apply);
        Button remindLater = (Button) dialogView.findViewById(R.id.dlg_remind);

        if(completeProfile != null) {
            completeProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ProfileEditActivity.class);
                    getActivity().startActivity(intent);
                    dialog.dismiss();
                }
            });
        }

        // Starts PostApplyByVideoService behind a progress dialog. Its ApplyByVideoEvent later
        // dismisses the progress and opens the apply screen.
        if(applyVideo != null) {
            applyVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProgress(getString(R.string.progress_dialog_loading_text));
                    Intent serviceIntent = new Intent(getContext(), PostApplyByVideoService.class);
                    serviceIntent.putExtra("ACCESS_TOKEN_PARAM", accessToken);
                    serviceIntent.putExtra("JOB_OFFER_PARAM", userId);
                    getActivity().startService(serviceIntent);
                    dialog.dismiss();
                }
            });
        }

        // Storing this offer's id makes canApplyByVideo return false for it afterwards, so the
        // next apply tap on it goes straight to the apply screen.
        if(remindLater != null) {
            remindLater.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    application.setRemindLaterOfferId(jobOffer.getId());
                    openApplyScreen();
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_job_details, container, false);
        detailLayout = (RelativeLayout) view.findViewById(R.id.ui_job_detail);
        mediaControlLayout = (RelativeLayout) view.findViewById(R.id.media_controll);
        mediaControlStopLayout = (RelativeLayout) view.findViewById(R.id.media_controll_stop);
        mediaControlLayout.setOnClickListener(controlsClickListener);
        mediaControlStopLayout.setOnClickListener(controlsClickListener);
        headerLayout = (RelativeLayout) view.findViewById(R.id.header_view);

        videoPlaceholder = (FrameLayout) view.findViewById(R.id.job_offer_video_placeholder);
        companyNameView = (TextView) view.findViewById(R.id.job_company_name);
        positionView = (TextView) view.findViewById(R.id.job_company_position);
        locationView = (TextView) view.findViewById(R.id.job_location);
        viewsView = (TextView) view.findViewById(R.id.job_views);
        dateView = (TextView) view.findViewById(R.id.job_date);
        descriptionView = (TextView) view.findViewById(R.id.job_description);
        thumbnailView = (ImageView) view.findViewById(R.id.job_offer_image_placeholder);
        hashtagView = (HashtagView) view.findViewById(R.id.hashtags);
        shareButton = (Button) view.findViewById(R.id.job_share);
        shareButton.setOnClickListener(controlsClickListener);
        applyButton = (Button) view.findViewById(R.id.job_apply);
        playButton = (Button) view.findViewById(R.id.play_video);
        stopButton = (Button) view.findViewById(R.id.stop_video);

        soundSwitch = (ToggleButton) view.findViewById(R.id.sound_switch_tgl);

        buttonsSpaceSeparator = (Space) view.findViewById(R.id.buttons_space_separator);

        shareButton.setOnClickListener(controlsClickListener);
        applyButton.setOnClickListener(controlsClickListener);
        playButton.setOnClickListener(controlsClickListener);
        stopButton.setOnClickListener(controlsClickListener);

        soundSwitch.setOnCheckedChangeListener(soundToggleListener);

        // Guests never reach this listener, because onJobEvent removes the listeners when there
        // are no credentials.
        hashtagView.addOnTagClickListener(new HashtagView.TagsClickListener() {
            @Override
            public void onItemClicked(Object o) {
                ClickableHashtag hashtag = (ClickableHashtag) o;

                // Clicking the hashtag this screen was opened from goes back to its list
                if (!hashtag.getId().equals(hashtagId)) {
                    // The hashtag id must parse as an int, or Integer.parseInt throws. The first
                    // character of the tag name is dropped before it is passed on as the list's
                    // name.
                    Intent intent = JobOffersActivity.createJobOffersIntent(
                            getContext(),
                            Integer.parseInt(hashtag.getId()),
                            hashtag.getName().substring(1),
                            null);
                    startActivity(intent);
                } else {
                    getActivity().onBackPressed();
                }
            }
        });

        return view;
    }

    /**
     * The title comes from PARAM_NAME and may be null. When it is, onJobEvent later uses the
     * company name as the title.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Intent intent = getActivity().getIntent();

        final String title = intent.getStringExtra("PARAM_NAME");
        hashtagId = intent.getStringExtra("PARAM_HASHTAG_ID");

        getActivity().setTitle(title);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getContext().getContentResolver().unregisterContentObserver(settingsObserver);
    }

    /**
     * The event is sticky, so a response posted while the fragment was unregistered is delivered
     * as soon as onStart registers again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onJobEvent(JobDetailsEvent event) {
        JobOffer offer = event.getJobOffer();
        List list = HashtagViewUtils.toHashtagList(offer.getJobOfferHashtagsArray());
        hashtagView.setData(list, HashtagViewUtils.hashtagTransform);

        if (CredentialsDataController.getInstance().getCredentialsData(getContext()) == null) {
            hashtagView.removeListeners();
        }

        jobOffer = offer;

        if(getActivity().getTitle() == null) {
            getActivity().setTitle(jobOffer.getCompany());
        }

        // Any nonzero applied flag hides the apply button together with its spacer.
        if(jobOffer.getCurrentUserApplied() != 0){
            applyButton.setVisibility(View.GONE);
            buttonsSpaceSeparator.setVisibility(View.GONE);
        }

        offerId = offer.getId();
        companyNameView.setText(offer.getCompany());
        positionView.setText(offer.getTitle());
        locationView.setText(offer.getJobOfferLocation());
        // The view count and the suffix string are concatenated with no separator added.
        viewsView.setText(String.format("%s%s", offer.getViews(), getContext().getString(R.string.job_views_text)));
        // Submission date comes in seconds; appended zeros make it milliseconds
        dateView.setText(JobAdapter.formatDate(offer.getDateSubmitted() + "000", "dd/MM/yy"));
        descriptionView.setText(offer.getDescription());

        if (offer.getThumbnail() != null) {
            picasso.load(offer.getThumbnail())
                   .into(thumbnailView);
        }

        // A non-empty video URL replaces the thumbnail with the video area. INVISIBLE keeps the
        // thumbnail's space in the layout. Playback then begins once preparation completes.
        if (offer.getVideo() != null && !(offer.getVideo().isEmpty())) {
            thumbnailView.setVisibility(View.INVISIBLE);
            videoPlaceholder.setVisibility(View.VISIBLE);

            videoUrl = offer.getVideo();
            playVideo(offer.getVideo());
            // A null receiver was dropped for an offer without video, and nothing is registered
            // then.
            if (ringerReceiver != null) {
                IntentFilter ringFilter = new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION);
                getContext().registerReceiver(ringerReceiver, ringFilter);
            }
            hasVideo = true;
        } else {
            // Without a video there is no completion callback to trigger the suggestion dialog, so
            // it is offered right away.
            hasVideo = false;
            ringerReceiver = null;
            showSuggestDialog();
        }

        // Private offers lose the share button and its spacer.
        if(jobOffer.isPrivateOffer()){
            shareButton.setVisibility(View.GONE);
            buttonsSpaceSeparator.setVisibility(View.GONE);
        }

        dismissProgress();
        detailLayout.setVisibility(View.VISIBLE);
        // Removing the sticky event keeps it from being delivered again on the next register in
        // onStart.
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Every network failure ends the same way: the progress dialog goes away, and a no-connection
     * dialog with only OK is shown.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onNetworkErrorEvent(NetworkErrorMessageEvent event) {
        dismissProgress();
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
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Up and report are consumed here by returning true, and every other item goes to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                break;
            case R.id.action_report :
                showReportDialog();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // and that case is ignored. The receiver is kept, so the next fill registers it again.
        if (ringerReceiver != null) {
            try {
                getActivity().unregisterReceiver(ringerReceiver);
            } catch (IllegalArgumentException e) {

            }
        }
    }

    /**
     * Confirms the report with a plain OK dialog, then drops the sticky event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onReportJobOfferEvent(ReportJobOfferEvent event){
        dismissProgress();
        AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
        dialog.setTitle(getString(R.string.report_dialog_completed_title));
        dialog.setMessage(getString(R.string.report_dialog_completed_message));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Reached after the apply-by-video request succeeds, and continues to the apply screen.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onApplyByVideoEvent(ApplyByVideoEvent event){
        dismissProgress();
        openApplyScreen();
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Every request error shows the same generic message, and the positive button only closes the
     * dialog.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onRequestErrorEvent(RequestErrorEvent event){
        dismissProgress();
        List<ApiError> errors = event.getErrors();
        if(errors != null && !errors.isEmpty()){
            for (ApiError serverError : errors) {
                if (serverError.getCode() != null) {
                    int code = serverError.getCode();
                }
            }
        }

        final AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
        dialog.setMessage(getString(R.string.error_something_wrong));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.dialog_sign_in_retry_btn), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dlg, int which) {
                dlg.dismiss();
            }
        });
        dialog.show();
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public void onResume() {
        super.onResume();
        FlurryAgent.logEvent("screen position details");
    }

    /**
     * Registering before the request lets the bus deliver both sticky responses already waiting
     * and those posted later.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        requestJobOffer();
    }

    /**
     * While unregistered, responses stay sticky until the next onStart. The video is paused but
     * not released, so it can be resumed later.
     */
    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);

        if (videoView != null) {
            videoView.pause();
        }

        super.onStop();
    }

    /**
     * Checks the toggle when the ringer is normal and unchecks it for silent or vibrate. It does
     * nothing when the switch has not been bound yet.
     */
    private void syncSoundToggle() {
        if (isRingerNormal(getContext())) {
            if (soundSwitch != null) {
                soundSwitch.setChecked(true);
            }
        } else {
            if (soundSwitch != null) {
                soundSwitch.setChecked(false);
            }
        }
    }

    /**
     * Shown only when the offer reports that this is its first view. Yes builds a PutSuggestions
     * with an "add" hashtag action, the offer's hashtag keys and its place id, then opens the
     * settings-suggest screen with them.
     */
    private void showSuggestDialog(){
        if(jobOffer.isFirstView()) {
            final AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
            dialog.setTitle(getString(R.string.suggest_dialog_title));
            dialog.setMessage(getString(R.string.suggest_dialog_message));
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {
                public List<String> hashtags;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PutSuggestions putSuggestions = new PutSuggestions();
                    PutHashtag putHashtag = new PutHashtag();
                    putHashtag.setAction("add");
                    hashtags = HashtagViewUtils.getKeyList(jobOffer.getJobOfferHashtagsArray());
                    putHashtag.setHashtags(hashtags);
                    putSuggestions.setHashtags(putHashtag);
                    putSuggestions.setLocationId(jobOffer.getPlaceId());

                    Intent intent = SettingsSuggestActivity.createIntent(getContext(), putSuggestions);
                    getActivity().startActivity(intent);
                    dialog.dismiss();
                }
            });
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.dialog_no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Non-static, so it reads and updates the fragment's switch, handler and hasVideo directly.
     * lastVolume holds the music volume seen at the last change that moved it, starting with the
     * volume at construction.
     */
    public class SettingsContentObserver extends ContentObserver {
        Context context;

        int lastVolume;

        public SettingsContentObserver(Context context, Handler handler) {
            super(handler);
            this.context = context;
            AudioManager audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);

            lastVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        /**
         * When the music volume changes while a video is shown, the toggle is checked exactly when
         * the volume is nonzero. The controls are revealed if hidden and the hide countdown
         * restarts. For example, with lastVolume 5 and a current volume of 3, delta is 2 and the
         * baseline becomes 3. A settings change that leaves the volume unchanged gives a delta of
         * 0 and only resyncs the toggle.
         */
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

            AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);

            int delta = lastVolume - currentVolume;

            // Volume changes while a video is shown update the toggle and reveal the controls
            if (hasVideo) {
                if (currentVolume == 0) {
                    soundSwitch.setChecked(false);
                }else {
                    soundSwitch.setChecked(true);
                }

                if (delta > 0) {
                    if (!soundSwitch.isShown()) {
                        setControlsVisible(true);
                        handler.removeCallbacks(hideControlsTask);
                        handler.postDelayed(hideControlsTask, 5000);
                    }
                    lastVolume = currentVolume;
                } else if (delta < 0) {
                    if (!soundSwitch.isShown()) {
                        setControlsVisible(true);
                        handler.removeCallbacks(hideControlsTask);
                        handler.postDelayed(hideControlsTask, 5000);
                    }
                    lastVolume = currentVolume;
                }
            }
        }
    }

}
