/*
 * Runs the barcode scanning screen. Once a preview surface exists the camera is opened and a
 * capture handler drives decoding, and each decoded code is trimmed, checked and handed to a
 * search task run through the dialog manager. The camera and handler are released in onPause and
 * rebuilt on resume, with hasSurface deciding whether setup happens at once or in surfaceCreated.
 */
package cn.com.miroro.mobile.item.scancode;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.baseClass.BaseActivity;
import cn.com.miroro.mobile.common.dialog.AlertDialogHelper;
import cn.com.miroro.mobile.common.dialog.DialogManager;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.item.scancode.camera.CameraManager;
import cn.com.miroro.mobile.item.scancode.decoding.CaptureHandler;
import cn.com.miroro.mobile.item.scancode.decoding.InactivityTimer;
import cn.com.miroro.mobile.item.scancode.view.ViewfinderView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Vector;

/**
 * Desc : 扫描界面
 */
public class ScanCodeActivity extends BaseActivity implements SurfaceHolder.Callback {
    private CaptureHandler captureHandler;
    private ViewfinderView viewfinderView;
    /**
     * True between surfaceCreated and surfaceDestroyed, and it tells onResume whether the camera
     * can be opened immediately.
     */
    private boolean        hasSurface;
    private Vector<BarcodeFormat> decodeFormats;
    private String         characterSet;
    private InactivityTimer inactivityTimer;
    private ImageView      cancelButton;

    /**
     * Shared with the search task and its result handler, which use it to show and dismiss the
     * loading indicator and error views. It is destroyed in onDestroy.
     */
    DialogManager          taskRunner;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scancode);
        // 初始化 CameraManager
        CameraManager.init(getApplication());
        viewfinderView = (ViewfinderView) findViewById(R.id.scanCodeViewfinderView);
        cancelButton = (ImageView) findViewById(R.id.scanCodeCancelBackImageView);
        cancelButton.setOnClickListener(this);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        this.taskRunner = new DialogManager(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // On first resume the surface does not exist yet, so setup waits for surfaceCreated. If
        // the surface survived a pause, the camera is reopened here.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
        }
        decodeFormats = null;
        characterSet = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The handler is nulled so that initCamera builds a new one on the next resume instead of
        // keeping one that has quit.
        if (captureHandler != null) {
            captureHandler.quit();
            captureHandler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        this.taskRunner.destroy();
        super.onDestroy();
    }

    /**
     * Called with each decoded result. It notifies the inactivity timer, then beeps and vibrates
     * before looking at the text.
     */
    public void handleDecode(Result rawResult, Bitmap barcode) {
        inactivityTimer.onActivity();
        playBeepAndVibrate();
        String resultString = rawResult.getText();
        BarcodeFormat type = rawResult.getBarcodeFormat();
        // EAN-13 and UPC-A codes end in a check digit, which is dropped, so a 13-digit EAN such as
        // 6901234567892 becomes the 12-character 690123456789 used for lookup.
        if (type.equals(BarcodeFormat.EAN_13) || type.equals(BarcodeFormat.UPC_A)) {
            resultString = resultString.substring(0, resultString.length() - 1);
        }
        // Empty text or more than 13 characters gets a toast and no search, and other formats keep
        // their full text under the same limit.
        if (TextUtils.isEmpty(resultString) || resultString.length() > 13) {
            CommonUtils.showLongToast(this, getResources().getString(R.string.scan_failed));
        } else {
            searchItem(resultString);
        }
    }

    /**
     * A new requester and task are built for each scan. The dialog manager executes the task,
     * which shows loading and starts the query.
     */
    private void searchItem(String barCode) {
        ItemSearchRequester requester = new ItemSearchRequester(this);
        ScanSearchTask task = new ScanSearchTask(this, requester, barCode);
        this.taskRunner.execute(task);
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            new AlertDialogHelper(this, getString(R.string.search_scancode_warning),
                    getString(R.string.scan_permission_close), null, getString(R.string.ok),
                    new ScanActivityCloseListener(this)).show();
            return;
        }
        // A capture handler is created only if none exists, so repeated calls do not replace a
        // running one.
        if (captureHandler == null) {
            captureHandler = new CaptureHandler(this, decodeFormats, characterSet);
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void surfaceCreated(SurfaceHolder holder) {
        // The flag keeps a second surfaceCreated from opening the camera again for the same
        // surface.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getCaptureHandler() {
        return captureHandler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    private void playBeepSound() {
        // A fresh player is made for each beep and released either when playback completes or when
        // setup fails, so players do not pile up.
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        try {
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            Logger.logException(e);
            mediaPlayer.release();
        }
    }

    private void playBeepAndVibrate() {
        playBeepSound();
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

	@Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.scanCodeCancelBackImageView:
            finish();
            break;
        default:
            break;
        }
    }
}
