/*
 * Builds and fills one product cell in a category item list. The constructor inflates the layout,
 * looks up every child view, strikes through the old price and prepares the add-to-cart animation.
 * bind then copies an item's image, delivery text, promotions, prices, rating, stock state,
 * favourite state, tag and tax note into those views. AddToCartListener reads the package-visible
 * fields activity, iconView and itemAnimation and plays the animation after adding to the cart. A
 * cell can be rebound to another item, so each branch of bind sets or clears the icons and
 * listeners.
 */
package cn.com.miroro.mobile.item.category.cell;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.common.ActionListener;
import cn.com.miroro.mobile.item.FavoriteToggleListener;
import cn.com.miroro.mobile.item.itemDetail.ItemDetailViews;

public class ItemCellView {

    ImageView iconView;
    private ImageView labelView;
    private ImageView cornerIconView;
    private TextView nameView;
    private TextView priceNewView;
    private TextView priceOldView;
    private TextView promotionView;
    private RatingBar starBar;
    private View root;
    Activity activity;
    private ImageView addToCartView;
    private ImageView addToFavorView;
    AnimationSet itemAnimation;
    private TextView taxHintView;

    public ItemCellView(Activity activity) {
        this.activity = activity;
        // Inflated with no parent, so the cell is not attached to any container here; getView
        // hands out this root.
        this.root = LayoutInflater.from(activity).inflate(R.layout.item_category_item, null);
        labelView = (ImageView) root.findViewById(R.id.item_category_item_label);
        cornerIconView = (ImageView) root.findViewById(R.id.item_category_item_icon_corner);
        iconView = (ImageView) root.findViewById(R.id.item_category_item_icon);
        addToCartView = (ImageView) root.findViewById(R.id.item_category_item_add_to_cart);
        addToFavorView = (ImageView) root.findViewById(R.id.item_category_item_add_to_favor);
        nameView = (TextView) root.findViewById(R.id.item_category_item_name);
        priceNewView = (TextView) root.findViewById(R.id.item_category_item_price_new);
        priceOldView = (TextView) root.findViewById(R.id.item_category_item_price_old);

        promotionView = (TextView) root.findViewById(R.id.item_category_item_promotion);
        starBar = (RatingBar) root.findViewById(R.id.item_category_item_star);
        taxHintView = (TextView) root.findViewById(R.id.item_category_ftz_item_tax_hint);
        // setFlags replaces the paint's flags with strike-through alone rather than adding to the
        // existing ones.
        priceOldView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        setupAnimation(activity);
    }

    // Played on the item image when it is added to the cart: spins, shrinks and moves toward the top right.
    private void setupAnimation(Activity activity) {
        // Density converts dp to pixels. The screen width is read once at construction, so the
        // animation's target point is fixed for the life of this cell.
        float density = activity.getResources().getDisplayMetrics().density;
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // Passing true makes all three child animations share the set's interpolator.
        itemAnimation = new AnimationSet(true);
        // Two full turns about the image centre in 500 ms.
        RotateAnimation itemRotate = new RotateAnimation(0.0f, 720.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        itemRotate.setRepeatCount(0);
        itemRotate.setDuration(500);

        // Shrinks to 40% in each axis about the centre, also over 500 ms, so rotation, scaling and
        // movement run together.
        ScaleAnimation itemScale = new ScaleAnimation(1.0f, 0.4f, 1.0f, 0.4f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        itemScale.setRepeatCount(0);
        itemScale.setDuration(500);

        // Deltas are relative to the image's start. On a 1080 px wide screen at density 3 it moves
        // 1080 - 75*3 = 855 px right and 25*3 = 75 px down.
        TranslateAnimation itemTranslate = new TranslateAnimation(0, width - 75.0f * density, 0, 25.0f * density);
        itemTranslate.setRepeatCount(0);
        itemTranslate.setDuration(500);

        itemAnimation.addAnimation(itemRotate);
        itemAnimation.addAnimation(itemScale);
        itemAnimation.addAnimation(itemTranslate);
        itemAnimation.setRepeatCount(0);
    }

    public View getView() {
        return this.root;
    }

    public void bind(ItemAttributeEntity item, ActionListener actionListener, ItemDetailViews itemDetailViews) {

        // A missing item or detail entity returns early, so the cell keeps whatever it showed for
        // its previous item.
        if (item == null || item.getItemDetailEntity() == null) {
            return;
        }
        CommonUtils.displayImageClearing("http://mobile.retail.example/image/" + item.getItemDetailEntity().getThumbnailUrl(), iconView);

        itemDetailViews.setDeliveryText(item.getItemDetailEntity(), activity, nameView, null);
        CommonUtils.setGpInfoVisibility(activity, promotionView, item.getItemDetailEntity().getGpOffers());
        itemDetailViews.setPriceTextAsDouble(activity, item.getItemDetailEntity(), priceNewView, priceOldView);
        starBar.setRating(item.getItemDetailEntity().getUpcRating());
        // Only stock status 1 enables the cart button. Any other value shows the corner icon,
        // greys the cart icon and removes the click listener, so a reused cell cannot add an
        // unavailable item.
        if (item.getItemDetailEntity().getStockStatus() == 1) {
            cornerIconView.setVisibility(View.GONE);
            addToCartView.setImageResource(R.drawable.shopping_cart_icon);
            addToCartView.setOnClickListener(new AddToCartListener(ItemCellView.this, item));
        } else {
            cornerIconView.setVisibility(View.VISIBLE);
            addToCartView.setImageResource(R.drawable.shopping_cart_icon_gray);
            addToCartView.setOnClickListener(null);
        }
        if (item.isInFavor) {
            addToFavorView.setImageResource(R.drawable.favorite_visited_icon);
        } else {
            addToFavorView.setImageResource(R.drawable.favorite_normal_icon);
        }
        // A new favourite listener is attached on every bind, so it always refers to the current
        // item; actionListener is passed through to it.
        addToFavorView.setOnClickListener(new FavoriteToggleListener(activity, item, actionListener));
        itemDetailViews.setItemTag(item.getItemDetailEntity(), labelView, R.drawable.ftz_tag_list, null);
        itemDetailViews.setEshopNote(item.getItemDetailEntity(), taxHintView, CommonUtils.getCommonFreeTaxDesc(activity));
    }

}
