/*
 * Splits barcode scanning between the main thread and a separate decode thread. The constructor
 * builds ZXing hints, starts the thread and the preview, and asks for the first frame. From then
 * on, each frame goes to DecodeHandler, which answers here with DECODE_SUCCEEDED or DECODE_FAILED.
 * While scanning is true, a failure loops back into another frame request; a success clears the
 * flag and passes the result to the activity. CameraManager.init and openDriver must have run
 * before construction.
 */
package cn.com.miroro.mobile.item.scancode.decoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import cn.com.miroro.mobile.item.scancode.ScanCodeActivity;
import cn.com.miroro.mobile.item.scancode.camera.CameraManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Runs a scan on the main thread: asks the camera for a frame, lets the decode thread read it and
 * hands the first code found to ScanCodeActivity. A frame without a code asks for the next one.
 * Scanning starts with the handler and ends at the first code or at quit.
 */
public final class CaptureHandler extends Handler {
    /**
     * CameraManager sends DECODE to DecodeHandler together with a frame; the other two codes come
     * back from DecodeHandler to this handler.
     */
    static final int DECODE = 1;
    static final int DECODE_SUCCEEDED = 2;
    static final int DECODE_FAILED = 3;

    private final ScanCodeActivity activity;
    private final HandlerThread decodeThread;
    private final DecodeHandler decodeHandler;
    /**
     * Read only on the main thread; once a success or quit clears it, a late failure report asks
     * for no new frame.
     */
    private boolean scanning;

    /**
     * Without formats, the product codes (UPC, EAN), Code 39, Code 128, ITF and QR codes are read.
     */
    public CaptureHandler(ScanCodeActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        // Uses the main looper, so handleMessage and the activity callbacks run on the UI thread
        // whichever thread builds this.
        super(Looper.getMainLooper());
        this.activity = activity;
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector<BarcodeFormat>();
            decodeFormats.add(BarcodeFormat.UPC_A);
            decodeFormats.add(BarcodeFormat.UPC_E);
            decodeFormats.add(BarcodeFormat.EAN_13);
            decodeFormats.add(BarcodeFormat.EAN_8);
            decodeFormats.add(BarcodeFormat.CODE_39);
            decodeFormats.add(BarcodeFormat.CODE_128);
            decodeFormats.add(BarcodeFormat.ITF);
            decodeFormats.add(BarcodeFormat.QR_CODE);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new DecodeHandler(this, decodeThread.getLooper(), hints,
                CameraManager.get().isPortrait());
        // Set before the first request, so the very first failure already loops.
        scanning = true;
        CameraManager.get().startPreview();
        requestFrame();
    }

    private void requestFrame() {
        CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
        // The viewfinder is redrawn with each request, which starts its scan line again.
        activity.drawViewfinder();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        case DECODE_SUCCEEDED:
            scanning = false;
            activity.handleDecode((Result) message.obj, null);
            break;
        case DECODE_FAILED:
            if (scanning) {
                requestFrame();
            }
            break;
        default:
            break;
        }
    }

    /**
     * Stops the preview and the decode thread; results still on their way are dropped.
     */
    public void quit() {
        scanning = false;
        CameraManager.get().stopPreview();
        // quit stops the decode looper, and join then waits up to 500 ms so a frame already being
        // decoded can post its answer before the queue is cleared below.
        decodeThread.quit();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see that the thread was
            // interrupted.
            Thread.currentThread().interrupt();
        }
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }
}
