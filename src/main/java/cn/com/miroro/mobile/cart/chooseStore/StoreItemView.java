/*
 * Holds one inflated store row and its child views so the row can be filled again from any store.
 * The constructor inflates the layout and looks up the views once, and bind copies a store's name
 * and address into them. The check image is shown only for a store flagged by
 * ChooseStoreActivity.markInviteAddress.
 */
package cn.com.miroro.mobile.cart.chooseStore;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.store.StoreEntity;

public class StoreItemView {

	private View rootView;
	private TextView nameView;
	private TextView descView;
	private ImageView defaultImageView;

	/*
	 * 构造器：初始化数据
	 */
	public StoreItemView(Activity activity) {
		rootView = LayoutInflater.from(activity).inflate(
				R.layout.item_store_pick_up, null);
		nameView = (TextView) rootView
				.findViewById(R.id.item_store_pick_up_store_name);
		descView = (TextView) rootView
				.findViewById(R.id.item_store_pick_up_store_desc);
		defaultImageView = (ImageView) rootView
				.findViewById(R.id.item_store_pice_up_default_store_imageview);
	}

	public View getRootView() {
		return rootView;
	}

	public void bind(StoreEntity store) {
		nameView.setText(store.getShortNameCn());
		// The address is a plain concatenation of province, city, area and street with no
		// separators, and a null part appears as the text "null".
		descView.setText(store.getProvinceCn() + store.getCityCn()
				+ store.getArea() + store.getAddressCn());
		// Both branches set visibility explicitly, so a reused row never keeps a mark from a
		// previous store.
		if (store.isInviteAddress()) {
			defaultImageView.setVisibility(View.VISIBLE);
		} else {
			defaultImageView.setVisibility(View.GONE);
		}
	}
}
