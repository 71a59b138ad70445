/*
 * Builds its two children in code rather than from a layout: a title TextView that takes the spare
 * width and a wrap-content ImageView after it, both centred vertically. XML attributes are read
 * once in the constructor. After that, only the two setters change the title and the image
 * visibility.
 */
package cn.com.miroro.mobile.common.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.miroro.mobile.AttrIds;

/**
 * A row with a title on the left and an arrow or check image on the right. The title comes from
 * textValue and the image from arrowImgBackgroud.
 */
public class TextArrowView extends LinearLayout {

	private TextView titleView;
	private ImageView checkedImageView;

	public TextArrowView(Context context) {
		// With null attrs the styled lookup finds no values, so the row starts with no text and no
		// image.
		this(context, null);
	}

	public TextArrowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		titleView = new TextView(context);
		// Width 0 with weight 1 gives the title whatever space the image leaves, so the image
		// keeps its own width at the right edge.
		addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		checkedImageView = new ImageView(context);
		addView(checkedImageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		TypedArray array = context.obtainStyledAttributes(attrs, AttrIds.TextArrowView);
		CharSequence text = array.getText(AttrIds.TextArrowView_textValue);
		if (text != null) {
			titleView.setText(text);
		}
		Drawable arrow = array.getDrawable(AttrIds.TextArrowView_arrowImgBackgroud);
		if (arrow != null) {
			// The drawable is set as the background rather than the image source; a missing
			// attribute leaves the image view empty.
			checkedImageView.setBackgroundDrawable(arrow);
		}
		array.recycle();
	}

	public void setTitleText(String text) {
		titleView.setText(text);
	}

	/**
	 * Takes View.VISIBLE, INVISIBLE or GONE.
	 */
	public void setCheckedImageViewVisible(int visibility) {
		checkedImageView.setVisibility(visibility);
	}
}
