/*
 * The constructor does all the view rearranging once. After that, show and hide only change
 * visibility, and setBadgePosition swaps the badge's layout params for new ones built by
 * positionParams.
 */
package cn.com.miroro.mobile.common.widgets;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small text badge drawn over a corner of another view. The target is moved into a FrameLayout
 * that takes its place (same index and layout params) in its parent, and the badge sits in that
 * frame above it. Hidden until show() is called.
 */
public class BadgeView extends TextView {

	public static final int POSITION_TOP_LEFT = 1;
	public static final int POSITION_TOP_RIGHT = 2;
	public static final int POSITION_BOTTOM_LEFT = 3;
	public static final int POSITION_BOTTOM_RIGHT = 4;
	public static final int POSITION_CENTER = 5;

	private int badgePosition = POSITION_TOP_RIGHT;

	public BadgeView(Context context, View target) {
		super(context);
		// Starts hidden whether or not the target could be wrapped.
		setVisibility(GONE);
		// A target without a parent has no place to share with the badge.
		if (target != null && target.getParent() instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) target.getParent();
			// Index and params are read before removal so the frame can go back into the same slot
			// with the same size rules.
			int index = parent.indexOfChild(target);
			ViewGroup.LayoutParams params = target.getLayoutParams();
			parent.removeView(target);
			FrameLayout frame = new FrameLayout(context);
			parent.addView(frame, index, params);
			// MATCH_PARENT makes the target fill the frame, and the frame itself takes the
			// target's old params.
			frame.addView(target, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// Added after the target, so the badge is drawn above it.
			frame.addView(this, positionParams());
		}
	}

	/**
	 * One of the POSITION_ constants; any other value puts the badge in the top right corner.
	 */
	public void setBadgePosition(int position) {
		badgePosition = position;
		// Without a parent, which happens when the target had none, only the stored position
		// changes.
		if (getParent() != null) {
			setLayoutParams(positionParams());
		}
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
	}

	/**
	 * Maps badgePosition to the gravity of a wrap-content child of the frame; for example,
	 * POSITION_BOTTOM_LEFT gives LEFT|BOTTOM.
	 */
	private FrameLayout.LayoutParams positionParams() {
		int gravity;
		switch (badgePosition) {
		case POSITION_TOP_LEFT:
			gravity = Gravity.LEFT | Gravity.TOP;
			break;
		case POSITION_BOTTOM_LEFT:
			gravity = Gravity.LEFT | Gravity.BOTTOM;
			break;
		case POSITION_BOTTOM_RIGHT:
			gravity = Gravity.RIGHT | Gravity.BOTTOM;
			break;
		case POSITION_CENTER:
			gravity = Gravity.CENTER;
			break;
		default:
			gravity = Gravity.RIGHT | Gravity.TOP;
			break;
		}
		return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
	}
}
