/*
 * Adapter for an endlessly scrolling image gallery. It reports Integer.MAX_VALUE items and maps
 * each position back onto the URL list, so the gallery wraps around.
 */
package cn.com.miroro.mobile.item.itemDetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;

import java.util.List;

public class ImageGalleryAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<String> imageUrls;

	public ImageGalleryAdapter(Context context, List<String> imageUrls) {
		this.imageUrls = imageUrls;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {

		// Positions wrap by modulo in getView; for example, with 3 URLs position 7 shows URL index
		// 1.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup container) {
		if (view == null) {
			view = inflater.inflate(R.layout.image_item, null);
		}
		RecyclingImageView img = (RecyclingImageView) view.findViewById(R.id.imgView);
		// With a null or empty list no image is loaded, but the view and its click listener are
		// still set up.
		if (imageUrls != null && !imageUrls.isEmpty()) {
			CommonUtils.displayImageClearing("http://img.shop.example/image/" + imageUrls.get(position % imageUrls.size()), img);
		}
		img.setOnClickListener(new GalleryImageClickListener(this));
		return view;
	}

}
