/*
 * Builds one event row. It inflates the item layout and sizes the banner image and share icon from
 * the screen width; bind() then points both at a given event. Because rows are recycled, each bind
 * replaces the image and the click listener.
 */
package cn.com.miroro.mobile.account.reference;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.WalmartConfig;
import cn.com.miroro.mobile.common.log.Logger;

public class ReferenceItemHolder {

	ReferenceActivity referenceActivity;

	private View itemView;

	private ImageView image;

	private ImageView shareButton;

	public ReferenceItemHolder(ReferenceActivity referenceActivity) {
		this.referenceActivity = referenceActivity;
		itemView = LayoutInflater.from(referenceActivity).inflate(R.layout.item_reference, null);
		image = (ImageView) itemView.findViewById(R.id.item_reference_image);
		shareButton = (ImageView) itemView.findViewById(R.id.item_reference_share);
		int width = referenceActivity.getResources().getDisplayMetrics().widthPixels;
		// The banner spans the screen width at a 590:170 ratio; for example, 1080 px wide gives a
		// height of 1080*170/590 = 311 after integer division.
		int height = width * 170 / 590;
		// A 5 dp margin rounded to pixels; at density 3.0 it is (int)(15.5) = 15.
		int pad = (int) (5 * referenceActivity.getResources().getDisplayMetrics().density + 0.5);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width, height);
		param.setMargins(pad, pad, pad, pad);
		image.setLayoutParams(param);
		// The share icon matches the banner height with a 114:171 width ratio; at 311 px high it
		// is 311*114/171 = 207 px wide.
		param = new RelativeLayout.LayoutParams(height * 114 / 171, height);
		param.setMargins(pad, pad, pad, pad);
		param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		shareButton.setLayoutParams(param);
	}

	public View getView() {
		return itemView;
	}

	/**
	 * 
	 * @param item
	 *            每一个Item的数据
	 */
	public void bind(EvoucherEntity item) {
		String imagePath = item.imagePath;
		// The banner address joins a fixed base, the configured home image folder and the event's
		// imagePath.
		String url = "http://images.store.example/image/event/L/"
				+ WalmartConfig.getInstance(referenceActivity).getHomeImageUrl() + "/" + imagePath;
		Logger.printError("url = " + url);
		CommonUtils.displayImageClearing(url, image);
		// A new listener is set on each bind, so a recycled row shares the event it now shows.
		shareButton.setOnClickListener(new ItemShareClickListener(this, item));
	}

}
