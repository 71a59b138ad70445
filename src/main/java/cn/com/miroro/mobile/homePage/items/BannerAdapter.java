/*
 * Supplies the pages of the banner carousel from the banner's section. It reports an effectively
 * unbounded count and maps each position onto an entry by remainder, so the flow can keep
 * advancing past the last entry and wrap around to the first. Each page loads its entry's image
 * and wires reload and click listeners back to this adapter and the banner.
 */
package cn.com.miroro.mobile.homePage.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.widgets.RefreshImageView;
import cn.com.miroro.mobile.homePage.HomePageEntry;

class BannerAdapter extends BaseAdapter {
    final BannerView banner;

    BannerAdapter(BannerView bannerView) {
        banner = bannerView;
    }

    @Override
    public int getCount() {
        // Not a real size: positions run far past the entry count and are folded back in getView.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(banner.getContext()).inflate(R.layout.image_item_tab, null);
        }
        // With no entries, the view is returned unbound, which also avoids a remainder by zero
        // below.
        if (banner.section.getItems() != null && banner.section.getItems().size() > 0) {
            int bannerCount = banner.section.getItems().size();
            // With 3 entries, position 3001 gives 3001 % 3 = 1, the second entry.
            final HomePageEntry item = banner.section.getItems().get(position % bannerCount);
            RefreshImageView img = (RefreshImageView) convertView.findViewById(R.id.imgView);
            String imageUrl = "http://images.example/image/" + item.buildImageUrl(banner.getContext());
            img.setImageUrl(imageUrl);
            CommonUtils.displayImageWithDefault(imageUrl, img);
            // Both listeners are replaced on every call, so a reused view always refers to the
            // entry it now shows.
            img.setOnVisibleListener(new BannerImageVisibleListener(this));
            convertView.setOnClickListener(new BannerItemClickListener(this, item));
        }
        return convertView;
    }
}
