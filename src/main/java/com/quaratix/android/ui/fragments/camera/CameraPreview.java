/*
 * A SurfaceView that shows a live camera preview and ties the camera to the surface lifecycle. The
 * constructor registers the view as its own holder callback, so surfaceCreated attaches and starts
 * the preview. surfaceChanged goes through restartPreview, which stops the current camera, swaps
 * in the given camera and info, sets the display orientation and starts again. surfaceDestroyed
 * releases the camera. The camera and cameraInfo fields are shared by all of these paths.
 * Separately, setAspectRatio stores a ratio that onMeasure uses to size the view.
 */
package com.quaratix.android.ui.fragments.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.crashlytics.android.Crashlytics;

import java.io.IOException;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private Camera                camera;
    private SurfaceHolder         surfaceHolder;
    private final Context          context;
    private Camera.CameraInfo      cameraInfo;
    /**
     * Fixed at construction; it is expected to be one of the Surface.ROTATION_* constants used by
     * calculateDisplayOrientation.
     */
    private int                   displayRotation;

    /**
     * A zero in either aspect field means no ratio, and onMeasure then takes the full available
     * size.
     */
    private int aspectWidth;
    private int aspectHeight;

    /**
     * Read from the camera parameters after each restart; the shown code only logs them.
     */
    private int previewHeight;
    private int previewWidth;

    public CameraPreview(Context context, Camera camera, Camera.CameraInfo cameraInfo, int displayRotation) {
        super(context);
        this.context = context;
        this.camera = camera;
        this.cameraInfo = cameraInfo;
        this.displayRotation = displayRotation;

        this.surfaceHolder = getHolder();
        // Without this registration, none of the surface callbacks below would fire.
        this.surfaceHolder.addCallback(this);
    }

    /**
     * Maps the display rotation to degrees. A rotation outside the four constants keeps degrees at
     * 0. Example: a front camera with orientation 270 at ROTATION_90 gives (270+90)%360=0, then
     * (360-0)%360=0. A back camera with orientation 90 at ROTATION_90 gives (90-90+360)%360=0.
     */
    public static int calculateDisplayOrientation(Camera.CameraInfo cameraInfo, int displayRotation) {
        int degrees = 0;
        int result;
        switch (displayRotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (cameraInfo.orientation + degrees) % 360;
            result = (360 - result) % 360; // compensate the mirror
        } else { // back-facing
            // Adding 360 before the modulo keeps the result non-negative when degrees exceeds the
            // sensor orientation.
            result = (cameraInfo.orientation - degrees + 360) % 360;
        }
        Crashlytics.log(" Result of orientation" + result);
        return result;
    }

    public void setAspectRatio(int width, int height) {
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        aspectWidth = width;
        aspectHeight = height;
        Log.d("CameraPreview", "Set aspect ratio " + aspectHeight + " " + aspectWidth);
        Crashlytics.log("Set aspect ratio" + aspectHeight + " " + aspectWidth);
        requestLayout();
    }

    /**
     * Stops the current camera's preview before switching to newCamera. Does nothing while the
     * holder has no surface.
     */
    public void restartPreview(Camera newCamera, Camera.CameraInfo cameraInfo) {
        // Nothing can be drawn without a surface, so the camera swap is also skipped here.
        if (surfaceHolder.getSurface() == null) {
            // preview surface does not exist
            return;
        }

        // stop preview before making changes
        try {
            // The old camera may already be stopped or released, so any failure here is ignored
            // and the switch goes on.
            camera.setPreviewCallback(null);
            camera.stopPreview();
        } catch (Exception e) {
            // ignore: tried to stop a non-existent preview
        }
        setCamera(newCamera);
        this.cameraInfo = cameraInfo;
        int angle = calculateDisplayOrientation(this.cameraInfo, displayRotation);
        Log.d("CameraPreview", "Set display orientation " + angle);
        Crashlytics.log("Set display orientation " + angle);
        this.camera.setDisplayOrientation(angle);

        try {
            surfaceHolder.addCallback(this);
            this.camera.setPreviewDisplay(surfaceHolder);
            this.camera.startPreview();
        } catch (Exception e) {
            Crashlytics.logException(e);
            Log.d(VIEW_LOG_TAG, "Error starting camera preview: " + e.getMessage());
        }
        // The preview size is read from whatever camera is current after the swap.
        previewHeight = camera.getParameters().getPreviewSize().height;
        previewWidth = camera.getParameters().getPreviewSize().width;
        Crashlytics.log(previewHeight + " " + previewWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if (aspectWidth == 0 || aspectHeight == 0) {
            setMeasuredDimension(width, height);
        } else {
            // The integer division truncates. Example with a 4:3 ratio: width 1080 and height 600
            // give 600*4/3=800, and 1080>=800, so the view is measured 1080x810. When the test
            // fails, the size from super.onMeasure stays.
            if (width >= height * aspectWidth / aspectHeight) {
                setMeasuredDimension(width, width * aspectHeight / aspectWidth);
            }
        }
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
        // Restarts the current camera so that the orientation and preview are redone for the new
        // surface size.
        restartPreview(camera, cameraInfo);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The Surface has been created, now tell the camera where to draw the preview.
        try {
            if (this.camera != null) {
                this.camera.setPreviewDisplay(surfaceHolder);
                this.camera.startPreview();
                Log.d("CameraPreview", "Camera preview started.");
            }
        } catch (IOException e) {
            Crashlytics.logException(e);
            Log.d("CameraPreview", "Error setting camera preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Once released, the camera must be replaced through setCamera or restartPreview before
        // the preview can run again.
        this.camera.setPreviewCallback(null);
        this.camera.release();
    }

}
