/*
 * Stateless helpers that bind an ItemDetailEntity to detail-screen widgets: stock state, quantity
 * stepper, price pair, favorite icon, tag badge and delivery text. Stock status 1 is the in-stock
 * case throughout, and most branches hinge on it. The tag and delivery methods share
 * isSeparateDelivery and take a types list of cases to suppress, where 1 stands for separate
 * delivery and 3 for e-shop items. A null list suppresses nothing.
 */
package cn.com.miroro.mobile.item.itemDetail;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.parser.MoneyFormat;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.common.entity.ItemDetailEntity;
import cn.com.miroro.mobile.favorite.FavoriteModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ItemDetailViews {

    /**
     * The image is hidden only for status 1 and shown for every other status.
     */
    public void setStockVisibility(ItemDetailEntity itemDetailEntity, ImageView imgView) {
        if (itemDetailEntity.getStockStatus() == 1) {
            imgView.setVisibility(View.GONE);
        } else {
            imgView.setVisibility(View.VISIBLE);
        }
    }

    public int measureListViewHeight(ListView listView) {
        int totalHeight = 0;
        ListAdapter adapter = listView.getAdapter();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View listViewItem = adapter.getView(i, null, listView);
                // Passing 0 for both specs measures each row unconstrained
                // (MeasureSpec.UNSPECIFIED), giving its natural height. Every row is inflated
                // fresh, with no recycled view.
                listViewItem.measure(0, 0);
                totalHeight += listViewItem.getMeasuredHeight();
            }
            // Dividers sit only between rows; for example, 3 rows of 40px with a 2px divider give
            // 120 + 2*2 = 124.
            return totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
        } else {
            return totalHeight;
        }
    }

    public boolean isInFavorite(Context context, ItemDetailEntity itemDetailEntity) {
        FavoriteModel favModel = FavoriteModel.getInstance(context);
        return favModel.isInFavor(itemDetailEntity);
    }

    public void setFavoriteIcon(boolean isFavorite, ImageView target) {
        if (isFavorite) {
            target.setImageResource(R.drawable.favorite_visited_icon);
        } else {
            target.setImageResource(R.drawable.favorite_normal_icon);
        }
    }

    public int parseQuantity(TextView target) {
        // Throws NumberFormatException if the text is empty or not a whole number.
        return Integer.parseInt(target.getText().toString());
    }

    public void setQuantityText(ItemAttributeEntity itemAttributeEntity, TextView target) {
        // A count of 0 is shown as 1, the smallest quantity offered.
        if (itemAttributeEntity.itemCount == 0) {
            target.setText("1");
        } else {
            target.setText("" + itemAttributeEntity.itemCount);
        }
    }

    public void updateQuantityButtons(Context context, ItemAttributeEntity itemAttributeEntity,
                                      ImageView addButton, ImageView subButton) {
        // Out of stock disables both buttons. At quantity 1 only the plus button works, so the
        // count cannot drop below 1. Above 1 both are enabled. The minus button's look is set as a
        // background, the plus button's as its image.
        if (itemAttributeEntity.getItemDetailEntity().getStockStatus() != 1) {
            addButton.setImageResource(R.drawable.cart_qty_plus_click2x);

            addButton.setClickable(false);
            subButton.setClickable(false);
            addButton.setEnabled(false);
            subButton.setEnabled(false);
        } else if (itemAttributeEntity.itemCount == 1) {
            if (itemAttributeEntity.getItemDetailEntity().getStockStatus() == 1) {
                addButton.setImageResource(R.drawable.cart_qty_plus_defaulte2x);
                addButton.setClickable(true);
                addButton.setEnabled(true);
            } else {
                addButton.setImageResource(R.drawable.cart_qty_plus_click2x);
                addButton.setClickable(false);
                addButton.setEnabled(false);
            }
            subButton.setBackgroundResource(R.drawable.cart_qty_minus_click2x);
            subButton.setClickable(false);
            subButton.setEnabled(false);
        } else {
            addButton.setImageResource(R.drawable.cart_qty_plus_defaulte2x);
            addButton.setClickable(true);
            addButton.setEnabled(true);
            subButton.setBackgroundResource(R.drawable.cart_qty_minus_default2x);
            subButton.setEnabled(true);
            subButton.setClickable(true);
        }
        
    }

    public void setPriceText(Context context, ItemDetailEntity itemDetailEntity, TextView price, TextView priceDiff) {
        if (itemDetailEntity.getStockStatus() == 1) { // in stock
            BigDecimal wasPrice = itemDetailEntity.getWasPrice(), salePrice = itemDetailEntity
                    .getPriceWithTax();
            // compareTo ignores scale, so 10.0 and 10.00 count as equal and the struck-through old
            // price is hidden.
            if (salePrice.compareTo(wasPrice) >= 0) { // sale price >= was price
                priceDiff.setVisibility(View.GONE);
            } else {
                priceDiff.setVisibility(View.VISIBLE);
            }
            price.setTextColor(context.getResources().getColor(R.color.n_text_orange));
            // Both prices are rounded half up to two decimals after the price symbol string; for
            // example, 12.345 shows as 12.35.
            price.setText(context.getString(R.string.price_symbol)
                    + salePrice.setScale(2, BigDecimal.ROUND_HALF_UP));
            priceDiff.setText(context.getString(R.string.price_symbol)
                    + wasPrice.setScale(2, BigDecimal.ROUND_HALF_UP));
            priceDiff.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 加删除线
        } else {
            // When out of stock the price view shows a narrowed out-of-stock message, and
            // priceDiff keeps whatever visibility and text it had.
            price.setTextScaleX(0.83f);
            price.setText(context.getString(R.string.item_detail_outofstock));
            price.setTextColor(context.getResources().getColor(R.color.n_text_assist_dark));
        }
    }

    /**
     * the price is presented by double.
     */
    public void setPriceTextAsDouble(Context context, ItemDetailEntity itemDetailEntity,
                                     TextView price, TextView priceDiff) {
        // Same layout as setPriceText, but it compares and formats through double and MoneyFormat,
        // sets no strike-through flag, and hides priceDiff when out of stock.
        if (itemDetailEntity.getStockStatus() == 1) { // in stock
            double wasPrice = itemDetailEntity.getWasPrice().doubleValue();
            double salePrice = itemDetailEntity.getPriceWithTax().doubleValue();
            if (salePrice >= wasPrice) { // sale price >= was price
                priceDiff.setVisibility(View.GONE);
            } else {
                priceDiff.setVisibility(View.VISIBLE);
            }

            price.setTextColor(context.getResources().getColor(R.color.n_text_orange));
            price.setText(context.getResources().getString(R.string.price_symbol)
                    + MoneyFormat.formatMoney(salePrice));
            priceDiff.setText(context.getResources().getString(R.string.price_symbol)
                    + MoneyFormat.formatMoney(wasPrice));
        } else {
            price.setTextColor(context.getResources().getColor(R.color.n_text_assist_dark));
            price.setText(context.getString(R.string.item_detail_outofstock));
            priceDiff.setVisibility(View.GONE);
        }
    }

    public void setEshopNote(ItemDetailEntity itemDetailEntity, TextView noteView, String note) {
        // The note appears only for an in-stock e-shop item with a non-empty note.
        if (itemDetailEntity.isEshopItem() && itemDetailEntity.getStockStatus() == 1
                && !TextUtils.isEmpty(note)) {
            noteView.setVisibility(View.VISIBLE);
            noteView.setText(note);
        } else {
            noteView.setVisibility(View.GONE);
        }
    }

    /**
     * Set Item TAG.
     */
    public void setItemTag(ItemDetailEntity itemDetailEntity, ImageView imageView, int listType,
                           List<Integer> types) {
        // Nothing changes if the entity or image view is null. Tags are tried in a fixed order,
        // and the first that applies and is not suppressed by types wins: 1 high_quality_tag for
        // separate delivery, 2 worry_free_tap when the was price exceeds the price, 3 the e-shop
        // tag, 4 import_tag when any product flag is 0. If none applies, the view is hidden.
        if (null != itemDetailEntity && null != imageView) {
            if (null == types) {
                types = new ArrayList<Integer>();
            }
            imageView.setVisibility(View.VISIBLE);
            if (!types.contains(1) && isSeparateDelivery(itemDetailEntity, imageView.getContext())) {
                imageView.setImageResource(R.drawable.high_quality_tag);
            } else if (!types.contains(2) && itemDetailEntity.getWasPrice().compareTo(itemDetailEntity.getPriceWithTax()) == 1) {
                imageView.setImageResource(R.drawable.worry_free_tap);
            } else if (!types.contains(3) && itemDetailEntity.isEshopItem()) {
                if (listType == 0) {
                    imageView.setImageResource(R.drawable.ftz_tag_list);
                } else {
                    // A non-zero listType is used directly as the drawable resource id; 0 selects
                    // the default ftz_tag_list.
                    imageView.setImageResource(listType);
                }
            } else {
                int[] productFlag = itemDetailEntity.getProductFlag();
                // The first flag equal to 0 sets the import tag and returns before the view can be
                // hidden.
                if (!types.contains(4) && null != productFlag && productFlag.length > 0) {
                    for (int i = 0; i < productFlag.length; i++) {
                        if (productFlag[i] == 0) {
                            imageView.setImageResource(R.drawable.import_tag);
                            return;
                        }
                    }
                }

                imageView.setVisibility(View.GONE);
            }
        }
    }

	/**
	 * True for a non-e-shop item whose store differs from a positive master store. Unless the
	 * order line changed, the item must also be in stock. For example, store 5, master 7 and stock
	 * 1 give true; with stock 0 the result is true only when isOrderLineChange is set.
	 */
	public static boolean isSeparateDelivery(ItemDetailEntity item, Context context) {
		return null != item && !item.isEshopItem() && (item.isOrderLineChange() ? item.getMasterStoreId() > 0
				&& item.getStoreId() != item.getMasterStoreId() : item.getStockStatus() == 1
				&& item.getMasterStoreId() > 0 && item.getStoreId() != item.getMasterStoreId());
	}

    /**
     * Set Delivery Text.
     */
	public void setDeliveryText(ItemDetailEntity itemDetailEntity, Context context,
			TextView textView, List<Integer> types) {
		if (null == types) {
			types = new ArrayList<Integer>();
		}
		// Separate delivery prefixes the description with the separate_delivery string, and e-shop
		// items with separate_e_delivery, both rendered as HTML. Otherwise the description is
		// shown as plain text.
		if (!itemDetailEntity.isEshopItem() && itemDetailEntity.getMasterStoreId() > 0
				&& !types.contains(1)
				&& isSeparateDelivery(itemDetailEntity, context)) {
			textView.setText(Html.fromHtml(context.getResources().getString(R.string.separate_delivery)
					+ itemDetailEntity.getDescOnline()));
		} else if (itemDetailEntity.isEshopItem()
				&& !types.contains(3)) {
			textView.setText(Html.fromHtml(context.getResources().getString(R.string.separate_e_delivery)
					+ itemDetailEntity.getDescOnline()));
		} else {
			textView.setText(itemDetailEntity.getDescOnline());
		}
	}

	/**
	 * Show delivery information.
	 */
	public void setDeliveryInfo(ItemDetailEntity itemDetailEntity, Context context,
			TextView textView, TextView marketTV, List<Integer> types) {
		if (null == types) {
			types = new ArrayList<Integer>();
		}
		// Like setDeliveryText, but the separate-delivery case shows marketTV with the plain
		// description, and the e-shop branch leaves marketTV's visibility untouched.
		if (!itemDetailEntity.isEshopItem() && itemDetailEntity.getMasterStoreId() > 0
				&& !types.contains(1)
				&& isSeparateDelivery(itemDetailEntity, context)) {
			marketTV.setVisibility(View.VISIBLE);
			textView.setText(itemDetailEntity.getDescOnline());
		} else if (itemDetailEntity.isEshopItem()
				&& !types.contains(3)) {
			textView.setText(Html.fromHtml(context.getResources().getString(R.string.separate_e_delivery)
					+ itemDetailEntity.getDescOnline()));
		} else {
			marketTV.setVisibility(View.GONE);
			textView.setText(itemDetailEntity.getDescOnline());
		}
	}
}
