package cn.com.miroro.mobile.favorite.selection;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;

import java.util.List;

public class SelectionHelper {

	/**
	 * Enables both buttons and gives them their colored backgrounds when at
	 * least one item is checked; otherwise disables them and grays them out.
	 */
	public void updateButtonState(List<ItemAttributeEntity> items, Button deleteButton, Button operationButton) {
		// Stops at the first checked item. An empty list leaves both buttons disabled and gray.
		boolean selected = false;
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).isChecked) {
				selected = true;
				break;
			}
		}
		// Clickable and enabled are set together, so a gray button also ignores taps.
		deleteButton.setClickable(selected);
		deleteButton.setEnabled(selected);
		operationButton.setClickable(selected);
		operationButton.setEnabled(selected);

		if (selected) {
			operationButton.setBackgroundResource(R.drawable.blue_btn_bg_icon);
			deleteButton.setBackgroundResource(R.drawable.orange_btn_bg_icon);
		} else {
			operationButton.setBackgroundResource(R.drawable.gray_btn_bg_icon);
			deleteButton.setBackgroundResource(R.drawable.gray_btn_bg_icon);
		}
	}

	/**
	 * Updates the select-all image and the clickability of its layout.
	 *
	 * @return whether every item is checked (true for an empty list)
	 */
	public boolean updateSelectAllState(List<ItemAttributeEntity> items, ImageView selectall, LinearLayout selectLinerLayout) {
		boolean selectAll = true;
		for (int i = 0; i < items.size(); i++) {
			// One unchecked item is enough to clear select-all.
			if (items.get(i).isChecked == false) {
				selectAll = false;
				break;
			}
		}

		// An empty list leaves selectAll true. The layout is still disabled and shows the
		// unchecked image, but true is returned.
		if (items.size() <= 0) {
			selectall.setBackgroundResource(R.drawable.favorite_check2x);
			selectLinerLayout.setClickable(false);
			selectLinerLayout.setEnabled(false);
		} else {
			selectLinerLayout.setClickable(true);
			selectLinerLayout.setEnabled(true);
			if (selectAll) {
				selectall.setBackgroundResource(R.drawable.favorite_checked2x);
			} else {
				selectall.setBackgroundResource(R.drawable.favorite_check2x);
			}
		}
		return selectAll;
	}

}
