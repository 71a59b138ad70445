/*
 * Binds one section entry into a picture cell. It clears the previous image, loads the entry's
 * picture and draws a square 1 dp border in the entry's color behind it. The click listener is
 * replaced on each bind, so a recycled cell reports its current entry.
 */
package cn.com.miroro.mobile.homePage.items;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.widgets.RefreshImageView;
import cn.com.miroro.mobile.homePage.HomePageEntry;

class PicItemHolder extends RecyclerView.ViewHolder {
    final PicSectionAdapter adapter;
    private RefreshImageView image;
    private LinearLayout container;
    private View itemView;

    public PicItemHolder(PicSectionAdapter picSectionAdapter, View view) {
        super(view);
        adapter = picSectionAdapter;
        image = (RefreshImageView) view.findViewById(R.id.home_page_body_child_item_image);
        container = (LinearLayout) view.findViewById(R.id.home_page_item_layout);
        itemView = view;
    }

    public void bind(final HomePageEntry item, String title) {
        // Clearing first keeps a recycled cell from showing the previous entry's picture while the
        // new one loads.
        image.setImageResource(R.drawable.transparent);
        String imageUrl = "http://images.example/image/" + item.buildImageUrl(adapter.sectionView.getContext());
        image.setImageUrl(imageUrl);
        CommonUtils.displayImageWithDefault(imageUrl, image);
        image.setOnVisibleListener(new PicImageVisibleListener(this));
        // Subtracting 16777216 (2^24) sets the top byte of an RGB value in 0..0xFFFFFF: 0x336699
        // becomes 0xFF336699 as an int, a fully opaque color.
        int backgroundColor = item.getBackgroundColor() - 16777216;
        float density = adapter.sectionView.getContext().getResources().getDisplayMetrics().density;

        // 1 dp in pixels, truncated: a density of 2.75 gives 2 px.
        int strokeWidth = (int) (1.f * density);
        // A fill of 0 is fully transparent, so only the border shows around the image, and a
        // radius of 0 keeps the corners square.
        Drawable drawable = createBackground(0, backgroundColor, strokeWidth, 0);

        image.setBackground(drawable);

        itemView.setOnClickListener(new PicItemClickListener(this, item));
    }

    private Drawable createBackground(int fillColor, int strokeColor, int width, int radius) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(fillColor);
        bg.setCornerRadius(radius);
        bg.setStroke(width, strokeColor);

        return bg;
    }
}
