/*
 * TextView that draws one string itself on the TextView's paint. The position is chosen by an
 * alignment code, and the colour changes while the view is pressed. Setters store the size,
 * colour, text or alignment and then invalidate. Each draw recomputes the position from the size
 * cached in onLayout.
 */
package cn.com.miroro.mobile.common.widgets.tabview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.util.DensityUtil;

public class CouponTabView extends TextView {

	private Paint textPaint;

	private String text;
	private Paint.FontMetrics fontMetrics;

	private float textSize;
	private int textColor;
	private int textAlign;
	private int viewWidth;
	private int viewHeight;

	private float textX;
	private float textY;

	public CouponTabView(Context context) {
		super(context);
		initPaint();
	}

	public CouponTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	// 初始化paint
	private void initPaint() {
		// getPaint returns the TextView's own paint, so changes here also affect it. With CENTER
		// alignment, the x passed to drawText is the middle of the text, which is why the edge
		// cases offset by half the text width.
		textPaint = getPaint();
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textAlign = 4352;
		textColor = Color.BLACK;
	}

	protected void onLayout(boolean changed, int left, int top,
			int right, int bottom) {
		viewWidth = getWidth();
		viewHeight = getHeight();
		super.onLayout(changed, left, top, right, bottom);
	}

	/**
	 * setText must run before the first draw, because text goes straight to drawText.
	 */
	protected void onDraw(Canvas canvas) {
		updateTextPosition();
		// 绘制文字
		canvas.drawText(text, textX, textY, textPaint);
		super.onDraw(canvas);
	}

	private void updateTextPosition() {
		textPaint.setTextSize(textSize);

		if (isPressed()) {
			textPaint.setColor(getResources().getColor(
					R.color.tab_textfocus_color));
		} else {
			textPaint.setColor(textColor);
		}

		// FontMetrics对象
		fontMetrics = textPaint.getFontMetrics();
		// 计算文字的宽度
		float textWidth = textPaint.measureText(text);
		// 计算偏移量
		float ypos = viewHeight / 2
				- fontMetrics.descent
				+ (fontMetrics.descent - fontMetrics.ascent) / 2.0f;

		// ypos centres the box from ascent to descent: height 100, ascent -20 and descent 5 give a
		// baseline of 50 - 5 + 12.5 = 57.5, spanning 37.5 to 62.5. A code with no case keeps the
		// previous position.
		switch (textAlign) {
		case 4352:
			// 居中
			textX = viewWidth / 2.0f;
			textY = ypos;
			break;

		case 69632:
			// 置顶
			textX = viewWidth / 2;
			textY = -fontMetrics.ascent;
			break;

		case 1052672:
			// 置底
			textX = viewWidth / 2;
			textY = viewHeight - fontMetrics.bottom;
			break;

		case 1048577:
			// 置左下角
			textX = textWidth / 2.0f;
			textY = viewHeight - fontMetrics.bottom;
			break;

		case 65537:
			// 置左上角
			textX = textWidth / 2.0f;
			textY = -fontMetrics.ascent;
			break;

		case 257:
			// 置左
			textX = textWidth / 2.0f;
			textY = ypos;
			break;

		case 1048592:
			// 置右下角
			textX = viewWidth - textWidth / 2.0f;
			textY = viewHeight - fontMetrics.bottom;
			break;

		case 65552:
			// 置右上角
			textX = viewWidth - textWidth / 2.0f;
			textY = -fontMetrics.ascent;
			break;

		case 272:
			// 置右
			textX = viewWidth - textWidth / 2.0f;
			textY = ypos;
			break;
		}
	}

	// 设置绘制文本内容
	public void setText(String text) {
		// Overloads rather than overrides TextView's final setText(CharSequence), so only the
		// string drawn here changes.
		this.text = text;
		invalidate();
	}

	// 设置绘制文本字体大小
	public void setTextSize(float textSize) {
		// Overrides TextView.setTextSize(float) without calling it; the value converted by
		// DensityUtil.toPx reaches the paint only at draw time.
		this.textSize = DensityUtil.toPx(getContext(), textSize);
		invalidate();
	}

	// 设置绘制文本位置
	public void setTextAlign(int gravity) {
		this.textAlign = gravity;
		invalidate();
	}

	// 设置绘制文本颜色
	public void setTextColor(int textColor) {
		this.textColor = textColor;
		invalidate();
	}

	// 设置绘制文本字体大小和颜色
	public void setTextSizeAndColor(float textSize, int textColor) {
		this.textColor = textColor;
		this.textSize = DensityUtil.toPx(getContext(), textSize);
		invalidate();
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// Redraws on state changes so the pressed colour appears.
		invalidate();
	}

	@Override
	public CharSequence getText() {
		return text;
	}
}
