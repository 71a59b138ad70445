/*
 * Backs a ListView of delivery addresses kept in one list that callers replace, mark and look up
 * by address id. setAddresses, clearChoices and chooseAddress change the list or the entities'
 * chosen flags and then call notifyDataSetChanged so the list redraws. getView reuses an
 * AddressItemHolder stored in each row's tag and rebinds it with the shared mode.
 */
package cn.com.miroro.mobile.cart.deliveryMethodOption;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.miroro.mobile.account.address.AddressEntity;

import java.util.ArrayList;
import java.util.List;

public class AddressAdapter extends BaseAdapter {
	private List<AddressEntity> addresses;
	private Context context;
	/**
	 * Stays '1' until the constructor replaces it; every holder gets it, and it picks the address
	 * text and which extra fields a row shows.
	 */
	private char mode = '1';

	public AddressAdapter(Context context, List<AddressEntity> addresses, char mode) {
		this.setAddresses(addresses);
		this.context = context;
		this.mode = mode;
	}

	public void setAddresses(List<AddressEntity> addresses) {
		// A null list becomes an empty one, so getCount returns 0 and the loops below run zero
		// times.
		if (null == addresses) {
			this.addresses = new ArrayList<AddressEntity>();
		} else {
			this.addresses = addresses;
		}
		this.notifyDataSetChanged();
	}

	public void clearChoices() {
		for (int i = 0; i < addresses.size(); i++) {
			addresses.get(i).setChoosed(false);
		}
		notifyDataSetChanged();
	}

	public void chooseAddress(String addressId) {
		// A null id leaves the choices untouched; each entry's id must be non-null, because equals
		// is called on it.
		if (addressId == null) {
			return;
		}

		// Every entry whose id matches is chosen and all others are cleared, so an id with no
		// match clears every choice.
		for (int i = 0; i < addresses.size(); i++) {
			if (addresses.get(i).getAddressId().equals(addressId)) {
				addresses.get(i).setChoosed(true);
			} else {
				addresses.get(i).setChoosed(false);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public boolean isEnabled(int position) {
		// Out-of-range rows report themselves disabled, so the ListView does not treat them as
		// clickable.
		return addresses.get(position).isOutOfRange() ? false : true;
	}

	public int getCount() {
		return addresses.size();
	}

	public AddressEntity getAddress(int position) {
		return addresses.get(position);
	}

	public AddressEntity findAddress(String addressId) {
		// A null or empty id returns null without scanning.
		if (!TextUtils.isEmpty(addressId)) {
			for (int i = 0; i < addresses.size(); i++) {
				if (addresses.get(i).getAddressId().equals(addressId)) {
					return addresses.get(i);
				}
			}
		}

		return null;
	}

	public Object getItem(int position) {
		return getAddress(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		AddressItemHolder holder;
		// A new row gets a holder stored in its tag, and a recycled row reuses it; bind refreshes
		// the content and the stored position either way.
		if (convertView == null) {
			holder = new AddressItemHolder(context, position, mode);
			convertView = holder.getItemView();
			convertView.setTag(holder);
		} else {
			holder = (AddressItemHolder) convertView.getTag();
		}
		holder.bind(addresses.get(position), mode, position);
		return convertView;
	}
}
