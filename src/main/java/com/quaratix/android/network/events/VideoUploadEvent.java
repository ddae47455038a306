/*
 * Pairs a VideoResponse with an integer progress value, so one event type can report upload state;
 * neither value is validated or range-checked.
 */
package com.quaratix.android.network.events;

import com.quaratix.android.model.VideoResponse;

/**
 * Video was uploaded
 */
public class VideoUploadEvent {

    private VideoResponse videoResponse;
    private int progress;

    public VideoUploadEvent(VideoResponse videoResponse, int progress) {
        this.videoResponse = videoResponse;
        this.progress = progress;
    }

    public VideoResponse getVideoResponse() {
        return videoResponse;
    }

    public int getProgress() {
        return progress;
    }
}
