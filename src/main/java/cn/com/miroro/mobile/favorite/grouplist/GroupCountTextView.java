/*
 * Text view for a group's item count. It has 12 dp side padding and white text, and the caller
 * sets its background as a rounded rectangle of a chosen color.
 */
package cn.com.miroro.mobile.favorite.grouplist;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

import cn.com.miroro.mobile.R;

public class GroupCountTextView extends TextView{

	public GroupCountTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setPadding(dpToPx(12), 0, dpToPx(12), 0);
		setTextColor(context.getResources().getColor(R.color.n_text_white));
	}

	public GroupCountTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPadding(dpToPx(12), 0, dpToPx(12), 0);
		setTextColor(context.getResources().getColor(R.color.n_text_white));
	}
	
	public void setDefaultBackGround(int color){
		int dpValue=dpToPx(12);
		// Eight values give the x and y radius of each corner, all 12 dp, so every corner is
		// rounded the same.
		float[] outerR = new float[] { dpValue, dpValue, dpValue, dpValue, dpValue, dpValue, dpValue, dpValue };
		RoundRectShape rr = new RoundRectShape(outerR, null, null);
		ShapeDrawable drawable = new ShapeDrawable(rr);
		drawable.getPaint().setColor(color);
		setBackgroundDrawable(drawable);
	}
	
	private int dpToPx(int dp) {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		// Scales density-independent pixels for the current screen and truncates; at density 2.0,
		// 12 dp becomes 24 px.
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
		return px;
	}
}
