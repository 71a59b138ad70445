/*
 * Runs on the decode thread's looper and turns one camera frame into either a ZXing Result or a
 * failure report. Each DECODE message carries the frame bytes and its size. decode rotates the
 * frame when needed, binarizes its luminance and asks the MultiFormatReader, then always posts
 * exactly one answer back to CaptureHandler.
 */
package cn.com.miroro.mobile.item.scancode.decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Map;

/**
 * Reads one preview frame on the decode thread and tells the capture handler whether it held a
 * code.
 */
final class DecodeHandler extends Handler {
    private final CaptureHandler captureHandler;
    /**
     * One reader is reused for every frame; only the decode thread uses it, and its hints are set
     * once in the constructor.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private final boolean portrait;

    DecodeHandler(CaptureHandler captureHandler, Looper looper, Map<DecodeHintType, Object> hints,
            boolean portrait) {
        super(looper);
        this.captureHandler = captureHandler;
        this.portrait = portrait;
        reader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == CaptureHandler.DECODE) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        }
    }

    /**
     * Only the luminance plane at the start of the YUV frame is read. On a portrait screen the
     * landscape frame is turned a quarter clockwise first, so the code reads as the user sees it.
     */
    private void decode(byte[] data, int width, int height) {
        // The width > height test keeps a frame that is already upright from being turned again.
        if (portrait && width > height) {
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // With width 4 and height 2, pixel x 0, y 0 goes to index 0 * 2 + 2 - 1 - 0 =
                    // 1, the right end of the new 2-wide top row, so the old top-left corner
                    // becomes the new top-right.
                    rotated[x * height + height - 1 - y] = data[y * width + x];
                }
            }
            data = rotated;
            int tmp = width;
            width = height;
            height = tmp;
        }
        Result result = null;
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
                    width, height, false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // No code in this frame.
        } catch (IllegalArgumentException e) {
            // A frame smaller than its stated size holds no code either.
        } finally {
            // Reset in finally so no state from decodeWithState carries into the next frame,
            // whether or not this one decoded.
            reader.reset();
        }
        if (result != null) {
            captureHandler.obtainMessage(CaptureHandler.DECODE_SUCCEEDED, result).sendToTarget();
        } else {
            captureHandler.sendEmptyMessage(CaptureHandler.DECODE_FAILED);
        }
    }
}
