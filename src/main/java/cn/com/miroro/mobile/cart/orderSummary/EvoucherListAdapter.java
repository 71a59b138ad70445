/*
 * List adapter over evouchers that holds the voucher list, an amount and the selected voucher id,
 * and binds each row through a recycled EvoucherItemHolder. The constructor and both setters turn
 * a null list into an empty one and a null amount into 0.00, and the setters call
 * notifyDataSetChanged so the list redraws.
 */
package cn.com.miroro.mobile.cart.orderSummary;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.miroro.mobile.common.entity.EvoucherEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class EvoucherListAdapter extends BaseAdapter {

	private List<EvoucherEntity> vouchers;
	/**
	 * This is the amount each row compares against its voucher threshold in
	 * EvoucherItemHolder.bind.
	 */
	private BigDecimal couponAmount;
	/**
	 * May be null, in which case EvoucherItemHolder can check only the first row.
	 */
	private String selectedVoucherId;
	private Context context;

	public EvoucherListAdapter(Context context, BigDecimal couponAmount, List<EvoucherEntity> vouchers, String selectedVoucherId) {
		this.context = context;
		if (couponAmount == null) {
			this.couponAmount = new BigDecimal("0.00");
		} else {
			this.couponAmount = couponAmount;
		}
		if (vouchers == null) {
			this.vouchers= new ArrayList<EvoucherEntity>();
		} else {
			this.vouchers= vouchers;
		}
		this.selectedVoucherId = selectedVoucherId;
	}

	@Override
	public int getCount() {
		return vouchers.size();
	}

	@Override
	public Object getItem(int position) {
		return vouchers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EvoucherItemHolder holder;
		// With no recycled view a new holder is inflated and stored as the view's tag; a recycled
		// view hands its holder back from the tag, so that tag must always be an
		// EvoucherItemHolder.
		if(convertView == null){
			holder = new EvoucherItemHolder(context);
			convertView = holder.getRootView();
			convertView.setTag(holder);
		} else {
			holder = (EvoucherItemHolder) convertView.getTag();
		}
		holder.bind(vouchers.get(position), selectedVoucherId, position, couponAmount);
		return convertView;
	}
	
	/**
	 * Replaces the list and selection but keeps the current amount.
	 */
	public void setVouchers(List<EvoucherEntity> vouchers, String selectedVoucherId) {
		if (vouchers == null) {
			this.vouchers= new ArrayList<EvoucherEntity>();
		} else {
			// The caller's list is kept by reference, so later changes to it show up on the next
			// redraw.
			this.vouchers= vouchers;
		}
		this.selectedVoucherId = selectedVoucherId;
		notifyDataSetChanged();
	}
	
	/**
	 * Like setVouchers but also replaces the amount, turning null into 0.00 so the row threshold
	 * checks never receive null.
	 */
	public void setVouchersAndCoupon(List<EvoucherEntity> vouchers, BigDecimal couponAmount, String selectedVoucherId) {
		if (vouchers == null) {
			this.vouchers= new ArrayList<EvoucherEntity>();
		} else {
			this.vouchers= vouchers;
		}
		if (couponAmount == null) {
			this.couponAmount = new BigDecimal("0.00");
		} else {
			this.couponAmount = couponAmount;
		}
		this.selectedVoucherId = selectedVoucherId;
		notifyDataSetChanged();
	}

}
