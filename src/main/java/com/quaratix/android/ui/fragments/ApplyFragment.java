/*
 * Records four video answers with the device camera, one for each interview question picked in a
 * toggle group, then uploads them in order and submits a job application built from the results.
 * onResume opens the camera and shows the selected question. Start and stop taps drive a
 * MediaRecorder through prepareRecorder and releaseRecorder, and updateVideoState switches the
 * screen between live preview and playback. A clip counts as recorded only while its file exists
 * and lasts at least 10 seconds, and the apply button is enabled only when all four qualify.
 * Uploading is a chain of EventBus events: each VideoUploadEvent stores one response and starts
 * the next upload, and the fourth starts ApplyJobService. onPause releases the recorder and
 * camera, so every camera-dependent step needs onResume to have run first.
 */
package com.quaratix.android.ui.fragments;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;
import com.quaratix.android.R;
import com.quaratix.android.model.JobOffer;
import com.quaratix.android.model.Photo;
import com.quaratix.android.model.VideoResponse;
import com.quaratix.android.model.controllers.CredentialsDataController;
import com.quaratix.android.model.request.JobApplication;
import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.network.events.JobApplyEvent;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.RequestErrorEvent;
import com.quaratix.android.network.events.VideoUploadEvent;
import com.quaratix.android.network.services.ApplyJobService;
import com.quaratix.android.network.services.UploadVideoService;
import com.quaratix.android.ui.fragments.camera.CameraPreview;
import com.quaratix.android.ui.view.FullScreenVideoView;
import com.quaratix.android.ui.view.ToggleGroup;
import com.quaratix.android.utils.FileUtils;
import com.quaratix.android.utils.MCrypt;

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
import java.util.concurrent.TimeUnit;

/**
 * The class relies on android.hardware.Camera, ProgressDialog and Resources.getDrawable(int), all
 * deprecated, so the warnings are silenced for the whole class.
 */
@SuppressWarnings("deprecation")
public class ApplyFragment extends Fragment {

    private final static String TAG = ApplyFragment.class.getSimpleName();
    private static final int MEDIA_TYPE_IMAGE = 1;
    private static final int MEDIA_TYPE_VIDEO = 2;
    /**
     * Static, so it is shared by every instance and outlives the fragment. A start tap sets it and
     * a stop tap clears it. updateVideoState reads it to choose between the "interrupted" and "too
     * short" messages.
     */
    private static boolean recordingInProgress = false;
    /**
     * Static index of the camera to open. findFrontCamera sets it to the first front-facing
     * camera, and onResume resets it to 0 when none is found. prepareRecorder also uses it to look
     * up the CamcorderProfile.
     */
    private static int cameraId = 0;
    /**
     * Filled in onResume only when the camera opens. It is passed with the camera to
     * restartPreview so the preview can match the camera's orientation.
     */
    private Camera.CameraInfo cameraInfo;
    /**
     * Opened in onResume and released and nulled in onPause. It stays null if openCamera fails.
     */
    private Camera camera;
    // UI elements
    private Toolbar toolbar;
    private Button applyButton;
    private ImageView placeholderView;
    // Camera view elements
    private Button startButton, stopButton;
    private ToggleGroup toggleGroup;
    private TextView questionText;
    private ProgressBar videoProgressBar;
    /**
     * One output file per question. Each is null until its question is first recorded. A slot
     * counts as recorded only while its file exists on disk, so deleteVideo removes the file but
     * keeps the reference.
     */
    private File videoFile1, videoFile2, videoFile3, videoFile4;
    private JobOffer jobOffer;
    /**
     * Selected question, 1 to 4. It picks which videoFile slot prepareRecorder writes and which
     * one showQuestionVideo and deleteVideo act on.
     */
    private int currentQuestion = 1;
    private String companyName, jobTitle;
    private CameraPreview cameraPreview;
    private FrameLayout cameraContainer;
    private FullScreenVideoView videoView;
    private FrameLayout videoContainer;
    private MediaController mediaController;
    /**
     * True between a successful start tap and a stop, a max-duration stop or onPause. It drives
     * the visibility of the recording controls and whether the toggle group accepts taps.
     */
    private boolean isRecordingActive = false;
    private CountDownTimer progressTimer;
    private ProgressDialog uploadDialog;
    private IBackPressed backPressedListener;
    private int jobId;
    private Button deleteButton;
    /**
     * Server responses for the four uploads, filled one per VideoUploadEvent. The fourth event
     * reads all four to build the application.
     */
    private VideoResponse answerResponse1, answerResponse2, answerResponse3, answerResponse4;
    /**
     * Set by the upload dialog's cancel button and cleared when the user confirms a new upload.
     * onVideoUpload checks it on every event to break the chain.
     */
    private boolean uploadCancelled;
    private int containerHeight, containerWidth;
    /**
     * Camera preview size read in onResume. It sets the aspect ratio of both the preview and the
     * playback view, and the frame size of the recorded video.
     */
    private int previewHeight;
    private int previewWidth;
    private MediaRecorder mediaRecorder;
    private boolean frontCameraFound = false;
    /**
     * Shows a toast when a recorded clip cannot be played. Returning false marks the error as
     * unhandled, so the media player goes on to call its completion listener.
     */
    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Toast.makeText(getContext(), R.string.error_recorded_video, Toast.LENGTH_SHORT).show();
            return false;
        }
    };
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
        }
    };
    /**
     * Uploads begin only once the progress dialog is on screen, so every upload event finds a
     * dialog to advance. The chain always starts with question 1.
     */
    private DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            uploadVideo(videoFile1, 1);
        }
    };
    /**
     * Runs each time a clip is loaded. It seeks to the start and shows the controls. It also fills
     * the progress bar with the clip length in whole seconds: a 34,500 ms clip gives 34, which is
     * past 10, so the bar also gets its "long enough" drawable.
     */
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            mp.seekTo(0);
            mediaController.show();
            int duration = (int) TimeUnit.MILLISECONDS.toSeconds(videoView.getDuration());
            updateProgress(duration);
        }
    };
    /**
     * Maps the checked toggle to its question number and text, then shows that question's camera
     * or playback state. Any other id throws. The listener is detached while recording, so the
     * question cannot change mid-recording.
     */
    private ToggleGroup.OnCheckedChangeListener checkedChangeListener = new ToggleGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(@NonNull ToggleGroup group, @IdRes int checkedId) {
            switch (checkedId) {
                case R.id.question_1:
                    questionText.setText(jobOffer.getQuestion1());
                    currentQuestion = 1;
                    showQuestionVideo(currentQuestion);
                    break;
                case R.id.question_2:
                    questionText.setText(jobOffer.getQuestion2());
                    currentQuestion = 2;
                    showQuestionVideo(currentQuestion);
                    break;
                case R.id.question_3:
                    questionText.setText(jobOffer.getQuestion3());
                    currentQuestion = 3;
                    showQuestionVideo(currentQuestion);
                    break;
                case R.id.question_4:
                    questionText.setText(jobOffer.getQuestion4());
                    currentQuestion = 4;
                    showQuestionVideo(currentQuestion);
                    break;
                default:
                    throw new UnsupportedOperationException();
            }
        }
    };
    /**
     * Called when the 60,000 ms limit set in prepareRecorder is reached. It stops and releases the
     * recorder, returns the controls and toggle group to the idle state, and shows the finished
     * clip for the current question.
     */
    private MediaRecorder.OnInfoListener recorderInfoListener = new MediaRecorder.OnInfoListener() {
        @Override
        public void onInfo(MediaRecorder mr, int what, int extra) {
            if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                Log.v("VIDEOCAPTURE", "Maximum Duration Reached");
                mr.stop();
                releaseRecorder();
                Toast.makeText(getContext(), R.string.job_apply_video_20s, Toast.LENGTH_LONG).show();
                isRecordingActive = false;
                setRecordingControls(isRecordingActive);
                setToggleGroupEnabled(isRecordingActive);
                showQuestionVideo(currentQuestion);
                if (areAllVideosRecorded()) {
                    applyButton.setEnabled(true);
                } else {
                    applyButton.setEnabled(false);
                }
            }
        }
    };

    /**
     * Reads the job offer that supplies the question texts, and turns on options-menu callbacks so
     * the toolbar's home button reaches onOptionsItemSelected.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        Intent intent = getActivity().getIntent();
        if (intent != null) {
            jobOffer = intent.getParcelableExtra("PARAM_JOB_OFFER");
        }

        // Sets the window's pixel format to RGB_565 for the surfaces drawn in it.
        getActivity().getWindow().setFormat(PixelFormat.RGB_565);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_apply_job, container, false);

        // This toolbar becomes the activity's action bar in onActivityCreated. Its navigation icon
        // is a close cross, and a home tap is handled in onOptionsItemSelected.
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_clear_white_24dp);
        toolbar.setSubtitleTextColor(Color.WHITE);

        placeholderView = (ImageView) view.findViewById(R.id.video_preview_placeholder);
        applyButton = (Button) view.findViewById(R.id.job_apply_btn);
        deleteButton = (Button) view.findViewById(R.id.job_apply_delete_video);

        // The apply, delete, start and stop buttons all share clickListener, which dispatches on
        // the view id.
        applyButton.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);

        questionText = (TextView) view.findViewById(R.id.camera_question_text);
        videoProgressBar = (ProgressBar) view.findViewById(R.id.video_progressbar);
        // The bar's maximum is 60, one step per second of the recorder's 60-second limit.
        initProgressBar();

        toggleGroup = (ToggleGroup) view.findViewById(R.id.toggle_group);
        toggleGroup.setOnCheckedChangeListener(checkedChangeListener);
        // Question one starts out selected. onResume checks for this id to set the question text
        // and currentQuestion.
        toggleGroup.check(R.id.question_1);

        // Must run before onResume, which uses cameraPreview and the start and stop buttons
        // created here.
        initCameraViews(view);

        return view;
    }

    /**
     * Installs the toolbar as the action bar and fills in its title and subtitle from the
     * launching intent.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getActivity().getIntent();
        if (intent != null) {
            companyName = intent.getStringExtra("PARAM_COMPANY_NAME");
            jobTitle = intent.getStringExtra("PARAM_JOB_TITLE");
            // jobId falls back to -1 when the extra is missing. It becomes the job offer id in the
            // submitted application.
            jobId = intent.getIntExtra("PARAM_JOB_ID", -1);
        }

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(companyName);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(jobTitle);

        // The toast appears only when the extra is present and true.
        if (intent.hasExtra("SHOW_APPLYING_TOAST")) {
            if (intent.getBooleanExtra("SHOW_APPLYING_TOAST", false)) {
                Toast.makeText(getContext(), R.string.log_in_user_toast_message, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The host activity must implement IBackPressed. Otherwise attaching fails at once with a
     * ClassCastException that names the activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            backPressedListener = (IBackPressed) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement IBackPressed");
        }
    }

    @Override
    public void onStop() {
        // Unregistering in onStop means upload and error events are not handled while the fragment
        // is stopped.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The subscribers are sticky, so registering here delivers any event of those types posted
        // while the fragment was stopped. Each handler removes its event so it is not delivered
        // twice.
        EventBus.getDefault().register(this);
    }

    /**
     * Deletes the chosen question's file and restores that toggle's "not captured" background.
     * updateVideoState then sees no file and returns the screen to live preview with the apply
     * button disabled. It is also reached from updateVideoState when a clip is too short.
     */
    private void deleteVideo(int currentQuestion) {
        switch (currentQuestion) {
            case 1:
                FileUtils.delete(videoFile1);
                toggleGroup.getChildAt(0).setBackground(getContext().getResources().getDrawable(R.drawable.btn_toggle_bg_1));
                updateVideoState(videoFile1);
                break;
            case 2:
                FileUtils.delete(videoFile2);
                toggleGroup.getChildAt(1).setBackground(getContext().getResources().getDrawable(R.drawable.btn_toggle_bg_2));
                updateVideoState(videoFile2);
                break;
            case 3:
                FileUtils.delete(videoFile3);
                toggleGroup.getChildAt(2).setBackground(getContext().getResources().getDrawable(R.drawable.btn_toggle_bg_3));
                updateVideoState(videoFile3);
                break;
            case 4:
                FileUtils.delete(videoFile4);
                toggleGroup.getChildAt(3).setBackground(getContext().getResources().getDrawable(R.drawable.btn_toggle_bg_4));
                updateVideoState(videoFile4);
                break;
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Deletes a directory, named by a string resource, under the public Pictures folder. It runs
     * only after the application has been submitted.
     */
    private void deletePhotosDir() {
        FileUtils.delete(new File(Environment.getExternalStoragePublicDirectory((Environment.DIRECTORY_PICTURES)), getString(R.string.quaratix_photos_dir)));
    }

    /**
     * Shows the slot for the given question, then enables the apply button only if all four clips
     * exist.
     */
    private void showQuestionVideo(int currentQuestion) {
        switch (currentQuestion) {
            case 1:
                updateVideoState(videoFile1);
                break;
            case 2:
                updateVideoState(videoFile2);
                break;
            case 3:
                updateVideoState(videoFile3);
                break;
            case 4:
                updateVideoState(videoFile4);
                break;
            default:
                throw new UnsupportedOperationException();
        }

        if (areAllVideosRecorded()) {
            applyButton.setEnabled(true);
        } else {
            applyButton.setEnabled(false);
        }
    }

    /**
     * Handles two cases. With no file, it shows the live camera with the start button and a
     * disabled delete button. With a file, it checks the length first, then stops the preview,
     * hides the camera and the recording controls, loads the clip into the player and marks the
     * toggle as captured.
     */
    private void updateVideoState(File videoFile) {
        if (videoFile == null || !videoFile.exists()) {
            videoContainer.setVisibility(View.GONE);
            cameraContainer.setVisibility(View.VISIBLE);
            // Hands the current camera and its info to the preview and restarts it, so the preview
            // works again after a clip was shown or after onResume reopened the camera.
            cameraPreview.restartPreview(camera, cameraInfo);
            placeholderView.setVisibility(View.VISIBLE);
            if (videoView != null) {
                videoView.setVisibility(View.GONE);
            }
            resetProgressBar();
            setRecordingControls(false);
            deleteButton.setEnabled(false);
        } else {

            // For example, a 9.8-second clip truncates to 9 seconds and is deleted. deleteVideo
            // then calls back into this method, which now finds no file and shows the live camera.
            if (!isVideoLongEnough(videoFile)) {
                // This is still true when the fragment was paused mid-recording, because onPause
                // does not clear it. A short clip left by a pause therefore gets the "interrupted"
                // message.
                if (recordingInProgress) {
                    Toast.makeText(getContext(), R.string.job_apply_video_interrupted, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getContext(), R.string.job_apply_video_short, Toast.LENGTH_LONG).show();
                }
                deleteVideo(currentQuestion);
                return;
            }

            // The live preview is stopped so that the playback view can replace it. The camera
            // must be open at this point.
            camera.stopPreview();
            cameraContainer.setVisibility(View.GONE);
            questionText.setVisibility(View.GONE);
            startButton.setVisibility(View.GONE);
            stopButton.setVisibility(View.GONE);
            deleteButton.setEnabled(true);

            setupVideoPlayer(videoFile);
            placeholderView.setVisibility(View.GONE);
            videoContainer.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.VISIBLE);

            // Values outside 1 to 4 leave every toggle background unchanged.
            switch (currentQuestion) {
                case 1:
                    toggleGroup.getChildAt(0).setBackground(getContext().getResources().getDrawable(R.drawable.btn_toggle_bg_captured1t));
                    break;
                case 2:
                    toggleGroup.getChildAt(1).setBackground(getContext().getResources().getDrawable(R.drawable.btn_toggle_bg_captured2));
                    break;
                case 3:
                    toggleGroup.getChildAt(2).setBackground(getContext().getResources().getDrawable(R.drawable.btn_toggle_bg_captured3));
                    break;
                case 4:
                    toggleGroup.getChildAt(3).setBackground(getContext().getResources().getDrawable(R.drawable.btn_toggle_bg_captured4));
                    break;
            }
        }

        if (areAllVideosRecorded()) {
            applyButton.setEnabled(true);
        } else {
            applyButton.setEnabled(false);
        }
    }

    /**
     * The toolbar's home button (the close cross) goes through the activity's normal back
     * handling. Every other item falls back to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * Counts a question only while its file exists on disk, not merely while the reference is set.
     * A deleted clip keeps its reference but fails this check.
     */
    private boolean areAllVideosRecorded() {
        return ((videoFile1 != null && videoFile1.exists()) &&
                (videoFile2 != null && videoFile2.exists()) &&
                (videoFile3 != null && videoFile3.exists()) &&
                (videoFile4 != null && videoFile4.exists()));
    }

    /**
     * Creates the playback view and its media controller once and adds it to the video container.
     * Later calls reuse it, swapping only the clip URI and re-attaching the three listeners.
     */
    private void setupVideoPlayer(File videoFile) {
        Uri videoPath = Uri.parse(videoFile.getAbsolutePath());

        FrameLayout.LayoutParams videoViewParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        videoViewParams.gravity = Gravity.TOP;

        if (videoView == null) {
            videoView = new FullScreenVideoView(getContext());
            videoView.setLayoutParams(videoViewParams);
            // Places the playback surface above the camera preview surface, which initCameraViews
            // sets not to be an overlay.
            videoView.setZOrderMediaOverlay(true);
            mediaController = new MediaController(getContext());
            mediaController.setEnabled(true);
            mediaController.setMediaPlayer(videoView);
            videoView.setMediaController(mediaController);
            videoView.bringToFront();
            videoView.setDrawingCacheEnabled(true);
            videoView.setActivated(true);
            videoView.setEnabled(true);
            videoContainer.addView(videoView);
            // Height is passed first, in the same order as for cameraPreview in onResume, so
            // playback keeps the preview's proportions.
            videoView.setAspectRatio(previewHeight, previewWidth);
        }

        videoView.setVideoURI(videoPath);
        videoView.setOnCompletionListener(completionListener);
        videoView.setOnPreparedListener(preparedListener);
        videoView.setOnErrorListener(errorListener);
    }

    /**
     * Opens the file only to read its duration, then releases the player at once.
     * MediaPlayer.create returns null when the file cannot be opened, and such a file is treated
     * as too short. Durations are truncated to whole seconds: 9,999 ms gives 9 and fails, 10,000
     * ms gives 10 and passes.
     */
    private boolean isVideoLongEnough(File videoFile) {
        boolean result = false;
        Uri videoPath = Uri.parse(videoFile.getAbsolutePath());
        // Videos shorter than 10 seconds are rejected
        MediaPlayer mediaPlayer = MediaPlayer.create(getContext(), videoPath);
        if (mediaPlayer != null) {
            int durationInSeconds = (int) TimeUnit.MILLISECONDS.toSeconds(mediaPlayer.getDuration());
            mediaPlayer.release();
            if (durationInSeconds >= 10) {
                result = true;
            }
        }

        return result;
    }

    /**
     * While recording, only the stop button is shown. When idle, the start button, the question
     * text and the placeholder are shown.
     */
    private void setRecordingControls(boolean isRecording) {

        if (isRecording) {
            startButton.setVisibility(View.GONE);
            questionText.setVisibility(View.GONE);
            stopButton.setVisibility(View.VISIBLE);
        } else {
            startButton.setVisibility(View.VISIBLE);
            questionText.setVisibility(View.VISIBLE);
            placeholderView.setVisibility(View.VISIBLE);
            stopButton.setVisibility(View.GONE);
        }
    }

    /**
     * While recording, every toggle is made unclickable and the listener is detached, so a switch
     * of question cannot redirect the recording. When recording ends, the listener is reattached
     * before the toggles become clickable again.
     */
    private void setToggleGroupEnabled(boolean isRecording) {
        if (isRecording) {
            for (int i = 0; i < toggleGroup.getChildCount(); i++) {
                ToggleButton toggleButton = (ToggleButton) toggleGroup.getChildAt(i);
                toggleButton.setClickable(false);
            }
            toggleGroup.setOnCheckedChangeListener(null);
        } else {
            toggleGroup.setOnCheckedChangeListener(checkedChangeListener);
            for (int i = 0; i < toggleGroup.getChildCount(); i++) {
                ToggleButton toggleButton = (ToggleButton) toggleGroup.getChildAt(i);
                toggleButton.setClickable(true);
            }
        }
    }

    /**
     * Progress is in seconds. The drawable changes once the clip reaches the 10-second minimum
     * that isVideoLongEnough enforces.
     */
    private void updateProgress(int progress) {
        videoProgressBar.setProgress(progress);
        if (progress >= 10) {
            videoProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_background_after));
        }
    }

    /**
     * Advances the bar by one step per second while recording. The counter belongs to each new
     * timer, so every recording starts again from 0. onFinish fills the bar up to 60, its maximum.
     */
    private void startProgressTimer() {
        progressTimer = new CountDownTimer(60100, 1000) {
            int progress = 0;

            public void onTick(long millisUntilFinished) {
                Log.v("Log_tag", "Tick of Progress" + progress + millisUntilFinished);
                videoProgressBar.setProgress(progress);
                // The drawable changes only after progress passes 10, which marks that the
                // recording has reached the minimum length.
                if (progress > 10) {
                    videoProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_background_after));
                }
                progress++;

            }

            public void onFinish() {
                Log.v("Log_tag", "End of Progress" + progress);
                videoProgressBar.setProgress(progress);
                while (progress < 60) {
                    progress++;
                    videoProgressBar.setProgress(progress);
                }
            }
        };

        progressTimer.start();
    }

    /**
     * Resets the bar even when no timer has been started yet.
     */
    private void cancelProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        resetProgressBar();
    }

    private void initProgressBar() {
        videoProgressBar.setMax(60);
        videoProgressBar.setProgress(0);
    }

    /**
     * Restores both the value and the base drawable, undoing the colour change made at 10 seconds.
     */
    private void resetProgressBar() {
        videoProgressBar.setProgress(0);
        videoProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_background));
    }

    /**
     * On first creation camera is still null. onResume opens it and passes it to cameraPreview
     * through restartPreview. The preview is kept non-overlay so the playback view can sit above
     * it.
     */
    private void initCameraViews(View view) {
        int displayRotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
        cameraPreview = new CameraPreview(getContext(), camera, null, displayRotation);
        cameraPreview.setZOrderMediaOverlay(false);
        cameraPreview.setZOrderOnTop(false);
        cameraContainer = (FrameLayout) view.findViewById(R.id.camera_preview);
        videoContainer = (FrameLayout) view.findViewById(R.id.video_preview);
        cameraContainer.addView(cameraPreview);
        containerHeight = cameraContainer.getMeasuredHeight();
        containerWidth = cameraContainer.getMeasuredWidth();
        startButton = (Button) view.findViewById(R.id.camera_start_record);
        stopButton = (Button) view.findViewById(R.id.camera_stop_record);
        startButton.setOnClickListener(clickListener);
        stopButton.setOnClickListener(clickListener);
    }

    /**
     * Returns the index of the first front-facing camera, or -1 if there is none. On success it
     * also stores the index in the static cameraId and sets frontCameraFound. With none found,
     * cameraId is left unchanged for onResume to reset.
     */
    private int findFrontCamera() {
        int cameraId = -1;
        //Search for the front facing camera
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                ApplyFragment.cameraId = cameraId;
                this.frontCameraFound = true;
                break;
            }
        }
        return cameraId;
    }

    /**
     * MediaRecorder requires this order. The camera is unlocked before setCamera, the sources are
     * set before setProfile, and the output file, limit and preview surface are set before
     * prepare. Returns false after releasing the recorder if prepare throws.
     */
    private boolean prepareRecorder(int currentQuestion) {
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setOnInfoListener(recorderInfoListener);

        camera.unlock();
        mediaRecorder.setCamera(camera);

        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

        // Starts from the low-quality profile of the selected camera, then overrides it: 3GPP
        // container, H.264 video, mono 8 kHz audio, frame size from the camera preview, 30 fps and
        // 500,000 bit/s.
        CamcorderProfile camcorderProfile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_LOW);

        camcorderProfile.fileFormat = MediaRecorder.OutputFormat.THREE_GPP;
        camcorderProfile.videoCodec = MediaRecorder.VideoEncoder.H264;
        camcorderProfile.audioCodec = MediaRecorder.AudioEncoder.DEFAULT;
        camcorderProfile.audioChannels = 1;
        camcorderProfile.audioSampleRate = 8000;
        camcorderProfile.videoFrameHeight = previewHeight;
        camcorderProfile.videoFrameWidth = previewWidth;
        camcorderProfile.videoFrameRate = 30;

        camcorderProfile.videoBitRate = 500000;

        mediaRecorder.setProfile(camcorderProfile);

        File newFile;
        switch (currentQuestion) {
            case 1:
                // The file name depends only on the question number, so recording a question again
                // overwrites its earlier clip.
                videoFile1 = createOutputFile(MEDIA_TYPE_VIDEO, currentQuestion);
                newFile = videoFile1;
                break;
            case 2:
                videoFile2 = createOutputFile(MEDIA_TYPE_VIDEO, currentQuestion);
                newFile = videoFile2;
                break;
            case 3:
                videoFile3 = createOutputFile(MEDIA_TYPE_VIDEO, currentQuestion);
                newFile = videoFile3;
                break;
            case 4:
                videoFile4 = createOutputFile(MEDIA_TYPE_VIDEO, currentQuestion);
                newFile = videoFile4;
                break;
            default:
                // Any value outside 1 to 4 records into question 1's slot.
                videoFile1 = createOutputFile(MEDIA_TYPE_VIDEO, 1);
                newFile = videoFile1;
                break;
        }

        assert newFile != null;
        Log.d(TAG, "Current media file" + newFile);
        Crashlytics.log("Current media file" + newFile);

        mediaRecorder.setOutputFile(newFile.toString());
        // When this limit is reached, recorderInfoListener is called with
        // MEDIA_RECORDER_INFO_MAX_DURATION_REACHED.
        mediaRecorder.setMaxDuration(60000);
        // Tags the file so that players rotate it by 270 degrees.
        mediaRecorder.setOrientationHint(270);
        // The recorder draws its preview on the same surface as cameraPreview.
        mediaRecorder.setPreviewDisplay(cameraPreview.getHolder().getSurface());

        boolean isPrepared;

        try {
            mediaRecorder.prepare();
            isPrepared = true;
        } catch (IllegalStateException e) {
            Crashlytics.logException(e);
            Log.e(TAG, "prepareMediaRecorder: ", e);
            releaseRecorder();
            isPrepared = false;
        } catch (IOException e) {
            Crashlytics.logException(e);
            Log.e(TAG, "IOException: ", e);
            releaseRecorder();
            isPrepared = false;
        }

        return isPrepared;
    }

    /**
     * Resets and releases the recorder, then reconnects the camera, which prepareRecorder had
     * unlocked for the recorder. Without the reconnect this process could not use the camera
     * again. A reconnect failure is only printed.
     */
    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.reset();   // clear recorder configuration
            mediaRecorder.release(); // release the recorder object
            mediaRecorder = null;
            try {
                camera.reconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops the preview, detaches the preview's surface callback and the frame callback, then
     * releases the camera. Nulling the field makes onResume open a fresh one.
     */
    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            cameraPreview.getHolder().removeCallback(cameraPreview);
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    /**
     * Opens a progress dialog with four steps, one per video. Its show listener starts the first
     * upload. Cancel sets uploadCancelled, cancels the upload notification, stops both services
     * and closes the dialog. A tap outside does not close it.
     */
    private void startUpload() {
        FlurryAgent.logEvent("sending application");
        uploadDialog = new ProgressDialog(getContext());
        uploadDialog.setOnShowListener(showListener);
        uploadDialog.setTitle(getString(R.string.apply_upload_dialog_title));
        uploadDialog.setMessage(getString(R.string.apply_upload_dialog_message));
        uploadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        uploadDialog.setMax(4);
        uploadDialog.setCanceledOnTouchOutside(false);
        uploadDialog.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dialog_progressbar_background));

        uploadDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel_button),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        uploadCancelled = true;
                        cancelUploadNotification();
                        getActivity().stopService(new Intent(getContext(), ApplyJobService.class));
                        getActivity().stopService(new Intent(getContext(), UploadVideoService.class));
                        dialog.dismiss();
                    }
                });

        uploadDialog.show();
    }

    /**
     * Packs the clip's path and the stored access token into a Photo and starts UploadVideoService
     * with it. The video number is sent as an extra, and onVideoUpload relies on that number to
     * continue the chain.
     */
    private void uploadVideo(File videoFile, int videoNumber) {
        Photo photo = new Photo();
        photo.setAccessToken(MCrypt.getAccessToken(getContext()));
        photo.setData(videoFile.getAbsolutePath());
        Intent intent = new Intent(getActivity(), UploadVideoService.class);
        intent.putExtra("PHOTO_PARAM", photo);
        intent.putExtra("VIDEO_NUMBER_PARAM", videoNumber);
        getActivity().startService(intent);
    }

    /**
     * Cancels the notification with id 62. cancel removes only a notification posted under that
     * same id.
     */
    private void cancelUploadNotification() {
        NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(62);
    }

    /**
     * Asks the user to confirm before sending. Yes clears any earlier cancellation and starts the
     * upload chain, and every confirm uploads all four clips from the first one.
     */
    private void showConfirmDialog() {
        FlurryAgent.logEvent("screen apply are you ready");
        AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
        dialog.setTitle(getString(R.string.apply_dialog_title));
        dialog.setMessage(getString(R.string.apply_dialog_message));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                uploadCancelled = false;
                startUpload();
                dialog.dismiss();
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel_button), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Event n records response n, sets the dialog to n of 4 and uploads clip n+1. For example,
     * event 2 stores answerResponse2 and starts videoFile3 as number 3. Event 4 builds the
     * application and starts ApplyJobService. A cancellation stops the chain at whichever event
     * comes next.
     */
    @Subscribe(threadMode = ThreadMode.MainThread, sticky = true)
    public void onVideoUpload(VideoUploadEvent event) {

        switch (event.getProgress()) {
            case 1:
                FlurryAgent.logEvent("screen apply position");
                uploadDialog.setProgress(1);
                answerResponse1 = event.getVideoResponse();
                if (uploadCancelled) {
                    cancelUploadNotification();
                    getActivity().stopService(new Intent(getContext(), UploadVideoService.class));
                    return;
                }
                uploadVideo(videoFile2, 2);
                EventBus.getDefault().removeStickyEvent(event);
                break;
            case 2:
                FlurryAgent.logEvent("screen apply position");
                uploadDialog.setProgress(2);
                answerResponse2 = event.getVideoResponse();
                if (uploadCancelled) {
                    cancelUploadNotification();
                    getActivity().stopService(new Intent(getContext(), UploadVideoService.class));
                    return;
                }
                uploadVideo(videoFile3, 3);
                EventBus.getDefault().removeStickyEvent(event);
                break;
            case 3:
                FlurryAgent.logEvent("screen apply position");
                uploadDialog.setProgress(3);
                answerResponse3 = event.getVideoResponse();
                if (uploadCancelled) {
                    cancelUploadNotification();
                    getActivity().stopService(new Intent(getContext(), UploadVideoService.class));
                    return;
                }
                uploadVideo(videoFile4, 4);
                EventBus.getDefault().removeStickyEvent(event);
                break;
            case 4:
                FlurryAgent.logEvent("screen apply position");
                uploadDialog.setProgress(4);
                cancelUploadNotification();
                answerResponse4 = event.getVideoResponse();
                if (uploadCancelled) {
                    getActivity().stopService(new Intent(getContext(), ApplyJobService.class));
                    EventBus.getDefault().removeStickyEvent(event);
                    return;
                }

                // Each answer is sent as the file URL and thumbnail URL the server returned for
                // that clip.
                JobApplication jobApplication = new JobApplication();

                String token = MCrypt.getAccessToken(getContext());
                String userId = CredentialsDataController.getInstance().getCredentialsData(getContext()).getUserId();
                jobApplication.setAccessToken(token);
                jobApplication.setJobOfferId(jobId);
                // The stored user id must be a decimal integer string, or Integer.parseInt throws
                // NumberFormatException.
                jobApplication.setUserId(Integer.parseInt(userId));
                jobApplication.setAnswer1(answerResponse1.getFileUrl());
                jobApplication.setThumbnailAnswer1(answerResponse1.getThumbnailUrl());
                jobApplication.setAnswer2(answerResponse2.getFileUrl());
                jobApplication.setThumbnailAnswer2(answerResponse2.getThumbnailUrl());
                jobApplication.setAnswer3(answerResponse3.getFileUrl());
                jobApplication.setThumbnailAnswer3(answerResponse3.getThumbnailUrl());
                jobApplication.setAnswer4(answerResponse4.getFileUrl());
                jobApplication.setThumbnailAnswer4(answerResponse4.getThumbnailUrl());

                Intent intent = new Intent(getContext(), ApplyJobService.class);
                intent.putExtra("JOB_ID", String.valueOf(jobId));
                intent.putExtra("USER_ID", userId);
                intent.putExtra("APPLY_BODY", jobApplication);
                getActivity().startService(intent);
                break;
            default:
                throw new UnsupportedOperationException();
        }
        // Removes the sticky event so that registering again in onStart does not replay a step
        // that was already handled.
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * The application was accepted. It closes the dialog, deletes the photos directory and
     * finishes the activity. The upload dialog is expected to exist by then.
     */
    @Subscribe(threadMode = ThreadMode.MainThread, sticky = true)
    public void onJobFullApplyEvent(JobApplyEvent event) {

        uploadDialog.dismiss();
        EventBus.getDefault().removeStickyEvent(event);
        deletePhotosDir();
        getActivity().finish();
    }

    /**
     * Closes any open upload dialog and shows a retry dialog. Only the last error's message is
     * shown, and it is an empty string when there are no errors. Retry opens the confirm dialog
     * again only if all four clips still exist, and otherwise disables the apply button.
     */
    @Subscribe(threadMode = ThreadMode.MainThread, sticky = true)
    public void onRequestErrorEvent(RequestErrorEvent event) {
        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.dismiss();
        }

        List<ApiError> errors = event.getErrors();
        String message = "";
        if (errors != null && !errors.isEmpty()) {
            for (ApiError error : errors) {
                message = error.getMessage();
            }
        }

        AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
        dialog.setTitle(getString(R.string.dialog_retry_upload_title));
        dialog.setMessage(String.format(getString(R.string.dialog_retry_upload_message), message));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.dialog_sign_in_retry_btn), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (areAllVideosRecorded()) {
                    showConfirmDialog();
                } else {
                    applyButton.setEnabled(false);
                }
                dialog.dismiss();
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel_button), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();

        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Turns a network failure into a RequestErrorEvent that carries a single "no internet
     * connection" message, so onRequestErrorEvent shows the same retry dialog. The incoming event
     * is removed first so it is not replayed.
     */
    @Subscribe(threadMode = ThreadMode.MainThread, sticky = true)
    public void onNetworkErrorEvent(NetworkErrorMessageEvent event) {
        EventBus.getDefault().removeStickyEvent(event);

        List<ApiError> errors = new ArrayList<>();
        ApiError error = new ApiError();
        error.setMessage(getString(R.string.error_no_internet_connection));
        errors.add(error);

        EventBus.getDefault().postSticky(new RequestErrorEvent(errors));
    }

    /**
     * The host activity must implement this, as enforced in onAttach.
     */
    public interface IBackPressed {

        void goBack();
    }

    /**
     * Restores the question text, resets the toggle group's clickability from isRecordingActive,
     * picks a front camera if one exists and opens it. Everything after the open depends on the
     * camera, so a failed open leaves the screen without a preview.
     */
    @Override
    public void onResume() {
        super.onResume();

        FlurryAgent.logEvent("screen apply");
        // Only question one's text is reset here. The other questions get their text from
        // checkedChangeListener.
        if (toggleGroup.getCheckedRadioButtonId() == R.id.question_1) {
            questionText.setText(jobOffer.getQuestion1());
            currentQuestion = 1;
        }
        setToggleGroupEnabled(isRecordingActive);


        if (findFrontCamera() < 0) {
            cameraId = 0;
        }

        cameraInfo = null;
        camera = openCamera(cameraId);
        if (camera != null) {
            cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, cameraInfo);
            // For a 640x480 preview, previewHeight is 480 and previewWidth is 640, and they are
            // passed to setAspectRatio in that order.
            previewHeight = camera.getParameters().getPreviewSize().height;
            previewWidth = camera.getParameters().getPreviewSize().width;

            cameraPreview.setAspectRatio(previewHeight, previewWidth);

            cameraPreview.restartPreview(camera, cameraInfo);

            // Runs after the preview restarts, so a question that already has a clip switches
            // straight to playback.
            showQuestionVideo(currentQuestion);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The recorder and the camera are released on pause so the camera is free for other
        // apps; onResume reopens it.
        if (mediaRecorder != null) {
            // The recorder is released without a stop. Whatever it has written stays on disk, and
            // on resume updateVideoState checks its length.
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        isRecordingActive = false;
        placeholderView.setVisibility(View.VISIBLE);
        stopButton.setVisibility(View.GONE);
        cancelProgressTimer();
        releaseCamera();
    }

    /**
     * Dispatches all four buttons by view id, and any other id throws.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.camera_start_record:
                    // The start button is disabled while the recorder is being prepared, so a
                    // second tap cannot start a second recorder.
                    recordingInProgress = true;
                    startButton.setEnabled(false);
                    placeholderView.setVisibility(View.GONE);
                    // initialize video camera
                    if (!prepareRecorder(currentQuestion)) {
                        // inform user
                        Toast.makeText(getContext(), "Fail in prepareMediaRecorder()!\n - Ended -", Toast.LENGTH_LONG).show();
                        // Nothing records, so the screen goes back to its state before the tap.
                        recordingInProgress = false;
                        // With no recorder prepared, the start button and placeholder return to
                        // their state before the tap.
                        startButton.setEnabled(true);
                        placeholderView.setVisibility(View.VISIBLE);
                        break;
                    }
                    try {
                        mediaRecorder.start();
                    } catch (Exception e) {
                        Log.e(TAG, "Exception in thread", e);
                    }

                    // The timer starts with the recorder, so the bar counts seconds of recording.
                    startProgressTimer();

                    // inform the user that recording has started
                    isRecordingActive = true;
                    startButton.setEnabled(true);

                    setRecordingControls(isRecordingActive);
                    setToggleGroupEnabled(isRecordingActive);
                    break;
                case R.id.camera_stop_record:

                    // MediaRecorder.stop throws a RuntimeException when no valid data was
                    // recorded. The exception is logged, and the resulting clip is then judged by
                    // its length in showQuestionVideo.
                    if (mediaRecorder != null) {
                        try {
                            mediaRecorder.stop();
                        } catch (Exception ex) {
                            Log.e(TAG, "failed to stop recording, ignore for now", ex);
                        }
                    }

                    recordingInProgress = false;
                    // Releasing the recorder reconnects the camera, which must happen before
                    // showQuestionVideo restarts or stops its preview.
                    releaseRecorder();

                    // inform the user that recording has stopped
                    isRecordingActive = false;
                    setRecordingControls(isRecordingActive);
                    setToggleGroupEnabled(isRecordingActive);

                    cancelProgressTimer();

                    // A clip shorter than 10 seconds is deleted here with a toast. A long enough
                    // clip switches the screen to playback.
                    showQuestionVideo(currentQuestion);

                    if (areAllVideosRecorded()) {
                        applyButton.setEnabled(true);
                    } else {
                        applyButton.setEnabled(false);
                    }
                    startButton.setEnabled(true);
                    break;
                case R.id.job_apply_delete_video:
                    FlurryAgent.logEvent("button delete and start again clicked");
                    // Deletes only the selected question's clip and returns that slot to the live
                    // camera.
                    deleteVideo(currentQuestion);
                    break;
                case R.id.job_apply_btn:
                    FlurryAgent.logEvent("apply position");
                    // Nothing is uploaded until the user confirms in the dialog.
                    showConfirmDialog();
                    break;
                default:
                    throw new UnsupportedOperationException();
            }
        }
    };

    /**
     * Returns null instead of throwing when the camera cannot be opened, for example when the id
     * is invalid or another app holds the camera. Callers must check for null.
     */
    public static Camera openCamera(int id) {
        Camera result = null;
        try {
            result = Camera.open(id);
        } catch (Exception e) {
            Log.d(TAG, "Camera " + id + " is not available: " + e.getMessage());
        }
        return result;
    }

    /**
     * Builds output paths in a "Quaratix" directory under the public Pictures folder, creating it
     * when missing, and returns null if creation fails. Video names are fixed per question, as
     * VID_<question>.mp4. Image names carry a yyyyMMdd_HHmmss timestamp. Any other type yields
     * null.
     */
    private static File createOutputFile(int type, int currentQuestion) {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Quaratix");
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("Quaratix", "failed to create directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        File mediaFile = null;
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() +
                    File.separator + "IMG_" + timeStamp + ".jpg");
        } else if (type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() +
                    File.separator + "VID_" + currentQuestion + ".mp4");
        }

        return mediaFile;
    }
}
