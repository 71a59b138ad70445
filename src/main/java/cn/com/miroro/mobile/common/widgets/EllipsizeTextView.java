/*
 * Measures normally first. When the laid-out text has more lines than maxLines, it searches for
 * the longest prefix that still fits with the ellipsis, sets that prefix as the text and measures
 * again.
 */
package cn.com.miroro.mobile.common.widgets;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that cuts text running past android:maxLines and ends it with "…", keeping the spans
 * of the part that stays (the plain TextView only does this for a single line).
 */
public class EllipsizeTextView extends TextView {

	private static final String ELLIPSIS = "\u2026";

	public EllipsizeTextView(Context context) {
		super(context);
	}

	public EllipsizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EllipsizeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		Layout layout = getLayout();
		int maxLines = getMaxLines();
		int width = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
		// With no layout yet, no line limit, no width, or text already within the limit, the first
		// measure stands.
		if (layout == null || maxLines <= 0 || width <= 0 || layout.getLineCount() <= maxLines) {
			return;
		}
		CharSequence text = getText();
		// Drops characters from the end of the last allowed line until the text and the
		// ellipsis fit in maxLines.
		int cut = layout.getLineEnd(maxLines - 1);
		SpannableStringBuilder shown;
		do {
			shown = new SpannableStringBuilder(text.subSequence(0, cut)).append(ELLIPSIS);
			cut--;
		} while (cut > 0 && new StaticLayout(shown, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
				getLineSpacingMultiplier(), getLineSpacingExtra(), false).getLineCount() > maxLines);
		// The shortened text replaces the full one, so getText returns the cut version afterwards.
		setText(shown);
		// Measures again so the size matches the shortened text.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
