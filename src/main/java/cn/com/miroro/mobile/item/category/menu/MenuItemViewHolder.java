/*
 * Inflates one category menu row and binds a MenuEntity to it, showing the entry's name and, when
 * the entry has an image URI, an icon loaded from a remote URL.
 */
package cn.com.miroro.mobile.item.category.menu;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.WalmartConfig;
import cn.com.miroro.mobile.common.CommonUtils;

public class MenuItemViewHolder {
	private Activity activity;
	private View itemView;
	private ImageView iconView;
	private TextView nameView;

	public MenuItemViewHolder(Activity activity) {
		this.activity = activity;
		// The row is inflated without a parent, so it stays detached until the adapter returns it.
		itemView = LayoutInflater.from(activity).inflate(R.layout.item_category_menu, null);
		iconView = (ImageView) itemView.findViewById(R.id.item_category_menu_icon);
		nameView = (TextView) itemView.findViewById(R.id.item_category_menu_name);
	}

	public View getRootView() {
		return itemView;
	}

	public void bind(MenuEntity item) {

		String imageUri = item.getImageUri(activity);
		// An empty or null URI hides the icon entirely.
		if (TextUtils.isEmpty(imageUri)) {
			iconView.setVisibility(View.GONE);
		} else {
			iconView.setVisibility(View.VISIBLE);
			String strImageSize = "";
			// The size segment of the URL follows the configured home image setting, and any value
			// other than the first two falls back to the third size.
			if (WalmartConfig.getInstance(activity).getHomeImageUrl().equals("android-s"))
				strImageSize = "80v80";
			else if (WalmartConfig.getInstance(activity).getHomeImageUrl().equals("android-m"))
				strImageSize = "136v136";
			else
				strImageSize = "188v188";

		    String img_url = "http://images.retail.example/image/category1/"+strImageSize+"/"+imageUri;
			CommonUtils.displayItemImage(img_url, iconView);
		}

		nameView.setText(item.getName());
	}

}
