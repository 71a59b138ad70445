/*
 * Inflates one voucher row and binds an EvoucherEntity to it: discount as a whole number, validity
 * text, description, a check mark for the applied voucher and a notice when the amount is below
 * the voucher threshold. EvoucherListAdapter creates one holder per new row, keeps it in the row's
 * tag and calls bind for each position.
 */
package cn.com.miroro.mobile.cart.orderSummary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.entity.EvoucherEntity;

import java.math.BigDecimal;

public class EvoucherItemHolder {
	// view related variables
	private View rootView;
	private TextView discountText;
	private TextView validPeriodText;
	private TextView descriptionText;
	private TextView noMeetConditionText;
	private ImageView checkedIcon;

	public EvoucherItemHolder(Context context) {
		rootView = LayoutInflater.from(context).inflate(R.layout.item_my_available_evoucher, null);

		discountText = (TextView) rootView.findViewById(R.id.tv_discount_item_my_available_evoucher);
		validPeriodText = (TextView) rootView.findViewById(R.id.tv_enddate_item_my_available_evoucher);
		descriptionText = (TextView) rootView.findViewById(R.id.tv_description_item_my_available_evoucher);
		noMeetConditionText = (TextView) rootView.findViewById(R.id.tv_no_meet_condition_item_my_available_evoucher);
		checkedIcon = (ImageView) rootView.findViewById(R.id.iv_checked_item_my_available_evoucher);
	}

	public View getRootView() {
		return rootView;
	}

	public void bind(EvoucherEntity evoucherEntity, String selectedVoucherId, int position, BigDecimal totalAmount) {
		// intValue drops the fraction, e.g. a discount of 10.50 shows as "10".
		discountText.setText(new StringBuilder().append(evoucherEntity.getDiscount().intValue()).toString());
		validPeriodText.setText(evoucherEntity.getValidPeriod());
		// A null description, or the literal text "null" in any case with surrounding spaces
		// ignored, shows as an empty line.
		if (null == evoucherEntity.getDescription() || evoucherEntity.getDescription().trim().equalsIgnoreCase("null")) {
			descriptionText.setText("");
		} else {
			descriptionText.setText(evoucherEntity.getDescription());
		}
		
		boolean isMeetCondition = false;
		// The threshold counts as met when the amount is equal or greater, e.g. 100.00 against a
		// threshold of 100.00 meets it while 99.99 does not.
		if (totalAmount.compareTo(evoucherEntity.getThreshold()) >= 0) {
			isMeetCondition = true;
		} else {
			isMeetCondition = false;
		}
		boolean isApply = evoucherEntity.isSelected();
		// With no selected id only the row at position 0 can be checked; otherwise only the row
		// whose voucherId equals the selected id. In both cases the entity must also be marked
		// selected and meet the threshold.
		if (selectedVoucherId == null) {
			if (position == 0 && isMeetCondition == true && isApply) {
				checkedIcon.setVisibility(View.VISIBLE);
			} else {
				checkedIcon.setVisibility(View.INVISIBLE);
			}
		} else {
			if (selectedVoucherId.equals(evoucherEntity.getVoucherId()) && isMeetCondition == true && isApply) {
				checkedIcon.setVisibility(View.VISIBLE);
			} else {
				checkedIcon.setVisibility(View.INVISIBLE);
			}
		}
		// The notice uses GONE so a qualifying row gives up its space, while the check mark above
		// uses INVISIBLE and keeps its slot.
		if (isMeetCondition == false) {
			noMeetConditionText.setVisibility(View.VISIBLE);
		} else {
			noMeetConditionText.setVisibility(View.GONE);
		}
	}
}
