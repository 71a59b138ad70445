/*
 * Builds the top of the item detail screen: image, name and prices, plus a favorite button and a
 * quantity stepper that it creates and owns. The constructor wires both sub-panels and refreshes
 * the favorite state. bindView, called separately, fills in the image, name and price texts.
 */
package cn.com.miroro.mobile.item.itemDetail.panel;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.item.itemDetail.ItemDetailViews;

public class ItemDetailHeaderPanel {
    private Activity activity;
    private ItemDetailViews helper;

    private ItemAttributeEntity item;

    private ImageView image;
    private TextView nameText;
    private TextView priceText;
    private TextView wasPriceText;

    private FavoriteButtonPanel favoritePanel;
    private ItemQuantityPanel quantityPanel;

    public ItemDetailHeaderPanel(Activity activity, ItemAttributeEntity item) {
        this.activity = activity;
        this.item = item;

        helper = new ItemDetailViews();
        // Both sub-panels are built before refresh() runs, because refresh() uses favoritePanel.
        // The quantity listeners are bound straight away.
        this.favoritePanel = new FavoriteButtonPanel(activity, item);
        this.quantityPanel = new ItemQuantityPanel(activity, item);
        quantityPanel.bindListeners();

        this.image = (ImageView) activity.findViewById(R.id.item_detail_goods_desc_image);
        this.nameText = (TextView) activity.findViewById(R.id.item_detail_goods_desc_name);
        this.priceText = (TextView) activity.findViewById(R.id.item_detail_goods_desc_store_price);
        this.wasPriceText = (TextView) activity.findViewById(R.id.item_detail_goods_desc_was_price);

        refresh();
    }

    /**
     * Only the favorite state is refreshed; the quantity and the texts are left as they are.
     */
    public void refresh() {
        favoritePanel.refreshFavorite();
    }

    public void bindView() {
        // The image address is a fixed prefix followed by the item's thumbnail path.
        String imgUrl = "http://mobile.store.example/image/" + item.getItemDetailEntity().getThumbnailUrl();
        CommonUtils.displayImageClearing(imgUrl, image);
        nameText.setText(item.getItemDetailEntity().getDescOnline());
        helper.setPriceText(activity, item.getItemDetailEntity(), priceText, wasPriceText);
    }
}
