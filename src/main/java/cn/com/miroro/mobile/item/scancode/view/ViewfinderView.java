/*
 * Custom view drawn entirely in onDraw. Each pass works out the scan window from the current size,
 * paints the four mask strips around it, strokes its border, draws the scan line and schedules the
 * next pass 80 ms later. The scan line's offset is the only state kept between passes, and
 * drawViewfinder resets it.
 */
package cn.com.miroro.mobile.item.scancode.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Overlay of the camera preview: darkens everything outside a centred square scan window, frames
 * the window and moves a red scan line through it while scanning.
 */
public final class ViewfinderView extends View {
    private static final long ANIMATION_DELAY_MS = 80L;
    private static final int MASK_COLOR = 0x60000000;
    private static final int FRAME_COLOR = 0xFFFFFFFF;
    private static final int LASER_COLOR = 0xFFFF0000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private int laserOffset;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts the scan line again from the top of the window.
     */
    public void drawViewfinder() {
        laserOffset = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // The window's side is 3/5 of the shorter side of the view.
        int side = Math.min(width, height) * 3 / 5;
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        frame.set(left, top, left + side, top + side);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK_COLOR);
        // The top, left, right and bottom strips cover everything outside the window without
        // overlapping.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2f);
        paint.setColor(FRAME_COLOR);
        canvas.drawRect(frame, paint);

        // A zero side, as before layout, skips the animation, so no redraw loop starts.
        if (side > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(LASER_COLOR);
            // The modulo wraps the line back to the top; with side 648 each pass moves it by 648 /
            // 40 = 16 px.
            int y = frame.top + laserOffset % side;
            canvas.drawRect(frame.left + 2, y - 1, frame.right - 2, y + 2, paint);
            laserOffset += Math.max(side / 40, 1);
            // Only the window's area is invalidated for the next pass.
            postInvalidateDelayed(ANIMATION_DELAY_MS, frame.left, frame.top, frame.right, frame.bottom);
        }
    }
}
