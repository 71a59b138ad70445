/*
 * Inflates one delivery-address row, caches its child views and three text colors, and fills them
 * from an AddressEntity on each bind. The adapter builds a holder once per new row and calls bind
 * on every getView, so bind sets every view it touches for both outcomes. The position that bind
 * stores is what the edit icon's click sends when it opens the address manager for a result in the
 * host Activity.
 */
package cn.com.miroro.mobile.cart.deliveryMethodOption;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.account.address.AddressEntity;
import cn.com.miroro.mobile.account.address.AddressManagerActivity;
import cn.com.miroro.mobile.common.MaskTransformationMethod;
import cn.com.miroro.mobile.common.util.StringUtil;

public class AddressItemHolder {
	private View itemView;
	private TextView addressText;
	private TextView nameText;
	private TextView phoneText;
	private TextView idCardText;
	private ImageView markIcon;
	private TextView outOfRangeText;
	private LinearLayout defaultLayout;
	private ImageView editIcon;

	private int assistDarkColor;
	private int assistLightColor;
	private int blackColor;
	
	/**
	 * Fixed at construction; '1' hides the ID card line and the edit icon for every bind.
	 */
	private char checkouttype;
	/**
	 * Rewritten by each bind, so a recycled row's edit click carries the row it shows now, not the
	 * one it was inflated for.
	 */
	int position;

	public AddressItemHolder(final Context context, final int index,
			char checkouttype) {
		this.itemView = LayoutInflater.from(context).inflate(
				R.layout.item_delivery_method_address, null);

		this.assistDarkColor = context.getResources().getColor(
				R.color.n_text_assist_dark);
		this.assistLightColor = context.getResources().getColor(
				R.color.n_text_assist_light);
		this.blackColor = context.getResources().getColor(
				R.color.n_text_black);

		addressText = (TextView) itemView
				.findViewById(R.id.item_delivery_address);
		nameText = (TextView) itemView.findViewById(R.id.item_delivery_name);
		phoneText = (TextView) itemView.findViewById(R.id.item_delivery_phone);
		idCardText = (TextView) itemView.findViewById(R.id.item_delivery_idcard);
		markIcon = (ImageView) itemView.findViewById(R.id.item_delivery_mark);
		outOfRangeText = (TextView) itemView
				.findViewById(R.id.item_delivery_out_of_range);
		defaultLayout = (LinearLayout) itemView
				.findViewById(R.id.item_delivery_show_default_address);
		editIcon = (ImageView) itemView.findViewById(R.id.item_delivery_edit);
		this.checkouttype = checkouttype;
		
		// The context must be an Activity, because the click casts it to start the address manager
		// with request code 3, and the result returns to that Activity.
		editIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.setClass(context, AddressManagerActivity.class);
				data.putExtra("manageType", 2);
				data.putExtra("chekoutType", '2');
				data.putExtra("index", position);
				((Activity)context).startActivityForResult(data, 3);
			}
		});
	}

	public View getItemView() {
		return itemView;
	}

	public void bind(AddressEntity address, int mode, int position) {
		this.position = position;
		// mode is compared with the char '2' (value 50), so callers pass the char code as an int.
		if (mode == '2') {
			addressText.setText(address.getFullAddressWithoutRoad());
		} else {
			addressText.setText(address.getFullAddress());
		}
		nameText.setText(address.getDeliveryName());
		phoneText.setText(address.getDeliveryPhone());
		
		//手机号中间四位做掩码显示
		String orignalPhone = address.getDeliveryPhone();
		// Numbers shorter than 7 characters get no mask; for "13812345678" the substring is
		// "1234", the fourth to seventh characters, handed to MaskTransformationMethod with offset
		// 3.
		if(!TextUtils.isEmpty(orignalPhone) && orignalPhone.length() >= 7) {
			String maskedPhone = orignalPhone.substring(3, 7);
			phoneText.setTransformationMethod(new MaskTransformationMethod(3, maskedPhone));
		}

		if (address.isDefaultChoosed()) {
			defaultLayout.setVisibility(View.VISIBLE);
		} else {
			defaultLayout.setVisibility(View.GONE);
		}
		// Mode '2' hides the default marker even for a default address, overriding the choice just
		// made.
		if(mode == '2') {
			defaultLayout.setVisibility(View.GONE);
		}
		
		if (address.isChoosed()) {
			markIcon.setVisibility(View.VISIBLE);
		} else {
			markIcon.setVisibility(View.INVISIBLE);
		}
		if ('1' == checkouttype) {
			idCardText.setVisibility(View.GONE);
			editIcon.setVisibility(View.GONE);
		} else {
			//处理身份证显示
			if (TextUtils.isEmpty(address.getIdNumber())) {
				idCardText.setVisibility(View.GONE);
			} else {
				idCardText.setVisibility(View.VISIBLE);
				// The ID number is only ever shown after StringUtil.replaceChars puts '*' over
				// part of it.
				idCardText.setText(StringUtil.replaceChars(6, 8, '*',
						address.getIdNumber()));
			}
		}

		// This block runs last so that an out-of-range address hides the default marker and check
		// mark set above and greys all three texts; in range, name and phone go black and the
		// address dark grey.
		if (address.isOutOfRange()) {
			outOfRangeText.setVisibility(View.VISIBLE);
			defaultLayout.setVisibility(View.GONE);
			markIcon.setVisibility(View.INVISIBLE);
			nameText.setTextColor(assistLightColor);
			phoneText.setTextColor(assistLightColor);
			addressText.setTextColor(assistLightColor);
		} else {
			outOfRangeText.setVisibility(View.GONE);
			nameText.setTextColor(blackColor);
			phoneText.setTextColor(blackColor);
			addressText.setTextColor(assistDarkColor);
		}
	}
}
