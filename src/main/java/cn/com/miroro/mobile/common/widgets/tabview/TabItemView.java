/*
 * Builds a single tab: a relative layout centring a CouponTabView label sized to its title. The
 * selected and normal size and colour styles come from the indicator.
 */
package cn.com.miroro.mobile.common.widgets.tabview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.com.miroro.mobile.common.util.DensityUtil;

/**
 * 选项卡条目
 */
class TabItemView extends RelativeLayout {
	private CouponTabView label;
	final TabIndicator indicator;
	/**
	 * Page index, set by TabIndicator.addTab and read on click.
	 */
	int index;

	public TabItemView(TabIndicator indicator, Context context, CharSequence text) {
		super(context);
		this.indicator = indicator;
		setGravity(Gravity.CENTER);
		LayoutParams params = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(null);
		setLayoutParams(params);

		label = new CouponTabView(getContext());
		label.setText(text.toString());
		label.setTextAlign(4352);
		label.setTextColor(indicator.normalColor);
		label.setId(1);

		label.setLayoutParams(params);

		// The two-argument setTextSize sets the shared paint to 18 sp before measuring, so the
		// width below allows for the larger selected size. The one-argument call then stores 15 as
		// the normal drawing size.
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		int labelWidth = (int) label.getPaint().measureText(text.toString()) + DensityUtil.dipToPx(context, 10);
		LayoutParams lps = new LayoutParams(labelWidth, DensityUtil.dipToPx(context, 48));
		label.setLayoutParams(lps);
		label.setTextSize(15f);

		addView(label);
	}

	/**
	 * 18 and 15 match the ends of the indicator's scroll blend, so a finished scroll and a
	 * selection change show the same sizes.
	 */
	public void updateSelected(boolean selected) {
		if(selected) {
			label.setTextSizeAndColor(18.0f, indicator.selectedColor);
		} else {
			label.setTextSizeAndColor(15f, indicator.normalColor);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public int getIndex() {
		return this.index;
	}

	public void setTextStyle(float textSize, int textColor) {
		label.setTextSizeAndColor(textSize, textColor);
	}
}
