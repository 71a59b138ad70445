/*
 * Fills the home delivery screen's address list after it loads and picks which address goes
 * through checkCityAndLoad. That is the first address flagged as default, or the first address in
 * the list when none is flagged. Each address has its chosen flag cleared before the default check
 * reaches it.
 */
package cn.com.miroro.mobile.cart.deliveryMethodOption;

import cn.com.miroro.mobile.account.address.AddressEntity;
import cn.com.miroro.mobile.account.address.AddressListListener;

import java.util.List;

class HomeDeliveryAddressCallback implements AddressListListener {
	final HomeDeliveryActivity activity;
	HomeDeliveryAddressCallback(HomeDeliveryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(List<AddressEntity> addressEntities) {
		if (!activity.isFinishing()) {
			if (addressEntities != null && addressEntities.size() > 0) {
				boolean isDefaultAddEx = false;
				for (AddressEntity addressEntity : addressEntities) {
					addressEntity.setChoosed(false);
					// isDefaultAddEx keeps later default-flagged addresses from loading again. For
					// example, with defaults at positions 1 and 3, only position 1 is loaded.
					if (addressEntity.isDefaultChoosed() && !isDefaultAddEx) {
						isDefaultAddEx = true;
						activity.checkCityAndLoad(addressEntity);
					}
				}
				if (!isDefaultAddEx) {
					activity.checkCityAndLoad(addressEntities.get(0));
				}
			} else {
				// With no addresses the stored address id is blanked and nothing is loaded.
				activity.addressId = "";
			}
			activity.addresses.clear();
			activity.addresses.addAll(addressEntities);
			activity.adapter.notifyDataSetChanged();
			// The dialog manager's cancel callback is replaced with one that does nothing.
			NoOpDialogCallback addressCallback = new NoOpDialogCallback(this);
			activity.dialogManager.setCancelCallback(addressCallback);
		}
	}

	@Override
	public void onError(int code, String msg) {
		// Both a load error and the listener's finish signal close the screen.
		activity.finish();
	}

	@Override
	public void onFinish() {
		activity.finish();
	}
}
