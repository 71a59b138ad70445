/*
 * Holder for one voucher row: the constructor inflates item_my_evoucher and caches its three text
 * views and outer layout, and bindEvoucher fills them from an EvoucherEntity. Binding also resets
 * the outer layout's margins on each call, because the same view is reused at different positions.
 */
package cn.com.miroro.mobile.account.myEvoucher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.entity.EvoucherEntity;
import cn.com.miroro.mobile.common.util.DensityUtil;

public class EvoucherItemView {
	private Context context;
	private View rootView;
	private TextView discountText;
	private TextView validPeriodText;
	private TextView descriptionText;
	private RelativeLayout outsideLayout;

	public EvoucherItemView(Context context) {
		this.context = context;
		// Inflated with no parent, so bindEvoucher sets the outer layout's params itself.
		rootView = LayoutInflater.from(context).inflate(
				R.layout.item_my_evoucher, null);

		discountText = (TextView) rootView
				.findViewById(R.id.tv_discount_item_my_evoucher);
		validPeriodText = (TextView) rootView
				.findViewById(R.id.tv_enddate_item_my_evoucher);
		descriptionText = (TextView) rootView
				.findViewById(R.id.tv_description_item_my_evoucher);
		outsideLayout = (RelativeLayout) rootView
				.findViewById(R.id.outside_linearlayout);

	}

	public View getRootView() {
		return rootView;
	}

	public void bindEvoucher(EvoucherEntity entity, int position) {
		// The discount drops its fraction through intValue, e.g. 12.50 shows as "12".
		discountText
				.setText(new StringBuilder(entity.getDiscount().intValue()
						+ "").toString());
		validPeriodText.setText(entity.getValidPeriod());
		// A missing description, or the text "null" in any case and with spaces around it, shows
		// as blank.
		if (entity.getDescription() == null
				|| entity.getDescription().trim().equalsIgnoreCase("null")) {
			descriptionText.setText("");
		} else {
			descriptionText.setText(entity.getDescription());
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);

		// Every row keeps 8dp left and right margins; only position 0 with a usage flag other than
		// "2" also gets a 14dp top margin. E.g. at position 0 flag "4" gives 8,14,8,0 dp, while
		// flag "2" gives 8,0,8,0.
		if (position == 0) {

			if ("2".equals(entity.getUsageFlag())) {
				params.setMargins(DensityUtil.dipToPx(context, 8.0F), 0,
						DensityUtil.dipToPx(context, 8.0F), 0);
			} else {
				params.setMargins(DensityUtil.dipToPx(context, 8.0F),
						DensityUtil.dipToPx(context, 14.0F),
						DensityUtil.dipToPx(context, 8.0F), 0);
			}
		} else {
			params.setMargins(DensityUtil.dipToPx(context, 8.0F), 0,
					DensityUtil.dipToPx(context, 8.0F), 0);
		}
		outsideLayout.setLayoutParams(params);

	}

}
