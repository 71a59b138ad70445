/*
 * Wraps the android.hardware.Camera class in a process-wide singleton for the scanner. Calls go in
 * this order: init, openDriver with the preview surface, startPreview, then requestPreviewFrame as
 * often as needed; stopPreview and closeDriver undo them. Each request arms a one-shot callback,
 * and onPreviewFrame sends that single frame to the handler the request recorded.
 */
package cn.com.miroro.mobile.item.scancode.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Opens the back camera, shows its preview on the scan screen's surface and hands single preview
 * frames to a handler. One instance serves the app; init must run before get.
 */
public final class CameraManager implements Camera.PreviewCallback {
    private static CameraManager cameraManager;

    private final Context context;
    private Camera camera;
    private boolean previewing;
    private Handler previewHandler;
    private int previewMessage;

    private CameraManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        // Later calls keep the first context, so isPortrait always reads that context's resources.
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /**
     * Opens the camera once and puts its preview on the surface. A device without a back camera
     * gives IOException; a camera that may not be opened gives RuntimeException.
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        // Calling again while the camera is open does nothing, even with a different holder.
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("No back camera");
            }
            camera.setPreviewDisplay(holder);
            // The sensor is landscape; a portrait screen turns the preview upright.
            if (isPortrait()) {
                camera.setDisplayOrientation(90);
            }
        }
    }

    public void closeDriver() {
        if (camera != null) {
            // The preview is stopped before release, so the pending one-shot callback is cleared
            // while the camera is still valid.
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    /**
     * A frame asked for before this is not delivered.
     */
    public void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
        // Cleared even when no preview ran, so a frame already on its way finds no handler in
        // onPreviewFrame and is dropped.
        previewHandler = null;
    }

    /**
     * The next preview frame goes to handler as message: obj holds the YUV bytes, arg1 and arg2
     * the frame's width and height. Does nothing while no preview runs.
     */
    public void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = message;
            camera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Handler handler = previewHandler;
        if (handler != null) {
            // Cleared before sending, so a second callback for the same request sends nothing.
            previewHandler = null;
            // The size comes from the camera's current parameters, and DecodeHandler reads it as
            // the frame's width and height.
            Camera.Size size = camera.getParameters().getPreviewSize();
            handler.obtainMessage(previewMessage, size.width, size.height, data).sendToTarget();
        }
    }

    public boolean isPortrait() {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
