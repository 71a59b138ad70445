/*
 * Converts dp to px with the display density and applies the results to views: paddings, whole
 * layout sizes, and separator heights with a background colour. dipToPx rounds the unrounded toPx
 * value. The two separator setters share styleSeparator and differ only in height.
 */
package cn.com.miroro.mobile.common.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * dp/px conversion and the separator views that item rows draw between each other.
 */
public class DensityUtil {

	/** Height of a spacer band between sections, in dp. */
	private static final float SPACER_HEIGHT_DP = 10.0F;

	/** Height of a divider line between rows, in dp. */
	private static final float DIVIDER_HEIGHT_DP = 1.0F;

	/**
	 * dp to px, rounded: 8 dp at density 3.0 gives 24, 0.5 dp at density 1.5 gives 1.
	 */
	public static int dipToPx(Context context, float dp) {
		// Adding 0.5 before the int cast rounds half up for positive values. A negative result
		// rounds toward zero instead, e.g. -1.2 gives 0.
		return (int) (toPx(context, dp) + 0.5F);
	}

	/**
	 * dp to px without rounding, for sizes kept as float such as text sizes.
	 */
	public static float toPx(Context context, float dp) {
		return dp * context.getResources().getDisplayMetrics().density;
	}

	public static void setPaddingDp(Context context, View view, float left, float top, float right, float bottom) {
		view.setPadding(dipToPx(context, left), dipToPx(context, top), dipToPx(context, right), dipToPx(context, bottom));
	}

	/**
	 * Sets the view's layout size in px and lays it out again. A view not yet in a layout keeps its
	 * size.
	 */
	public static void resizeView(View view, int height, int width) {
		// The arguments come in height first, then width, both already in px.
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params != null) {
			params.height = height;
			params.width = width;
			view.setLayoutParams(params);
		}
	}

	/**
	 * Turns the view into a spacer band between sections: 10 dp high in the given colour.
	 */
	public static void setSpacerColor(Context context, View view, int colorRes) {
		styleSeparator(context, view, colorRes, SPACER_HEIGHT_DP);
	}

	/**
	 * Turns the view into a divider line between rows: 1 dp high in the given colour.
	 */
	public static void setDividerColor(Context context, View view, int colorRes) {
		styleSeparator(context, view, colorRes, DIVIDER_HEIGHT_DP);
	}

	private static void styleSeparator(Context context, View view, int colorRes, float heightDp) {
		// The colour is applied even when the view has no layout params; only the height change is
		// skipped then.
		view.setBackgroundColor(context.getResources().getColor(colorRes));
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params != null) {
			// Width stays as the layout gave it, and only the height follows the dp size: 10 dp at
			// density 2.0 gives 20 px.
			params.height = dipToPx(context, heightDp);
			view.setLayoutParams(params);
		}
	}
}
