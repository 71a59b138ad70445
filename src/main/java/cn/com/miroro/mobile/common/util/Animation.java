/*
 * Slides one View along X or Y with an ObjectAnimator, starting from the view's current
 * translation so a new call continues from wherever the view is. Only one animator is held, and
 * starting a new slide cancels a running one first.
 */
package cn.com.miroro.mobile.common.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 动画效果
 * 
 * 
 */

public class Animation {

	/**
	 * 动画方向
	 */
	public enum Orientation {
		vertical, horizontal
	}

	private View target;
	private Animator animator;

	public Animation(View view) {
		setTarget(view);
	}

	public void setTarget(View view) {
		target = view;
	}

	/**
	 * 位移动画
	 *  @param orientation 方向
	 *  @param destination 位移量
	 *  @param duration 持续时间
	 */
	public void animate(Orientation orientation,float destination, long duration) {
		// Cancelling first stops two animators from driving the same translation property at once.
		if(isAnimating()) {
			animator.cancel();
		}
		
		// Any value other than vertical, including null, takes the horizontal branch.
		if (orientation == Orientation.vertical)
			animator = ObjectAnimator.ofFloat(target, "translationY", new float[] {
					target.getTranslationY(), destination });
		else
			animator = ObjectAnimator.ofFloat(target, "translationX", new float[] {
					target.getTranslationX(), destination });
		animator.setDuration(duration);
		animator.start();
	}

	private boolean isAnimating() {
		return animator != null && animator.isRunning();
	}
}
