/*
 * Inflates one favorite list row and fills it from an item: check image, thumbnail, stock badge,
 * title, tag, prices and tax note. The text, tag and price work is passed to the shared
 * ItemDetailViews helper. The check area gets a new CheckItemClickListener on every bind, so a
 * recycled row toggles the item it now shows, not the one it showed before.
 */
package cn.com.miroro.mobile.favorite.itemlist;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.item.itemDetail.ItemDetailViews;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 功能描述：收藏单品列表项视图
 */
public class FavoriteItemViewHolder {

    private Context context;
    // 勾选状态图片
    private ImageView checkImage;
    // 商品图片
    private ImageView goodsImage;
    // 商品标题文字
    private TextView titleText;
    // 勾选布局
    private LinearLayout checkLayout;
    // 价格文字
    private TextView priceText;
    // 商品标签图片
    private ImageView tagImage;
    // 有货/无货标签图片
    private ImageView stockImage;
    // 进口税说法
    private TextView taxHint;
    // 原价（划线价）
    private TextView wasPriceText;
    // 视图
    private View rootView;
    RefreshCallback callback;

    /**
     * 收藏单品列表项视图
     * 
     * @param context 
     *                  上下文对象
     * @param callback 
     *                  页面回调接口
     */
    public FavoriteItemViewHolder(Context context, RefreshCallback callback) {
        this.context = context;
        this.callback = callback;
        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_fravorite_list_item, null);
        checkImage = (ImageView) rootView.findViewById(R.id.favorite_checkImg);
        goodsImage = (ImageView) rootView.findViewById(R.id.favorite_goods_image);
        titleText = (TextView) rootView.findViewById(R.id.favorite_goods_tital);
        checkLayout = (LinearLayout) rootView.findViewById(R.id.favorite_checkImg_layout);
        priceText = (TextView) rootView.findViewById(R.id.favorite_goods_storeprice);
        tagImage = (ImageView) rootView.findViewById(R.id.favorite_item_tag_image);
        stockImage = (ImageView) rootView.findViewById(R.id.favorite_item_stock_image);
        taxHint = (TextView) rootView.findViewById(R.id.ftz_goods_tax_hint);
        wasPriceText = (TextView) rootView.findViewById(R.id.favorite_goods_wasprice);
        // The was-price text is struck through once, when the row is created. Bind reuses the same
        // TextView, so the flag carries over to each item this row shows.
        wasPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * bind data to view
     */
    public void bind(List<ItemAttributeEntity> items, int position, ItemDetailViews detailHelper) {
        // The check image and the stock badge are each set in both branches. That way nothing from
        // a recycled row's previous item stays on screen. Stock status 1 hides the badge and any
        // other status shows it, matching the split used when adding to the cart.
        final ItemAttributeEntity item = items.get(position);
        // 设置勾选按钮图片
        if (item.isChecked) {
            checkImage.setImageResource(R.drawable.favorite_checked2x);
        } else {
            checkImage.setImageResource(R.drawable.favorite_check2x);
        }

        // 商品图片
        CommonUtils.displayImageClearing("http://images.example/image/" + item.getItemDetailEntity().getThumbnailUrl(), goodsImage);
        // 有货和无货标签设置
        if (item.getItemDetailEntity().getStockStatus() == 1) {
            // 隐藏图片
            stockImage.setVisibility(View.GONE);
        } else {
            // 显示图片
            stockImage.setVisibility(View.VISIBLE);
        }

        // 标题
        List<Integer> flags = new ArrayList<Integer>();
        flags.add(1);
        // The title, tag, prices and tax note are each handed to the shared helper along with this
        // item's detail entity. Fresh flag lists are built for every bind.
        detailHelper.setDeliveryText(item.getItemDetailEntity(), context, titleText, flags);

        // 设置标签
        List<Integer> tagFlags = new ArrayList<Integer>();
        tagFlags.add(1);
        detailHelper.setItemTag(item.getItemDetailEntity(), tagImage, 0, tagFlags);

        // 价格设置：
        detailHelper.setPriceTextAsDouble(context, item.getItemDetailEntity(), priceText, wasPriceText);

        // 进口税说法
        detailHelper.setEshopNote(item.getItemDetailEntity(), taxHint, CommonUtils.getCommonFreeTaxDesc(context));

        // 勾选布局
        checkLayout.setOnClickListener(new CheckItemClickListener(this, item));
    }
}
