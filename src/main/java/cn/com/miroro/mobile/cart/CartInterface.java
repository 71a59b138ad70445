/*
 * Contract for a cart, with two kinds named in CartType: a count and item list, bulk setting of
 * the checked state with a completion callback, and BigDecimal money totals.
 */
package cn.com.miroro.mobile.cart;

import android.content.Context;

import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;

import java.math.BigDecimal;
import java.util.List;

public interface CartInterface {

    public enum CartType {
        ftz, normal
    }

    /**
     * Takes a Context, unlike getItemCount, which reads from the cart alone.
     */
    public int getCount(Context context);

    public List<ItemAttributeEntity> getItems();

    /**
     * 批量更新商品选择状态
     * */
    abstract void setChecked(SyncCallback _call, boolean _isChecked);

    public BigDecimal getTotalPrice();

    public BigDecimal getServiceFee();

    public BigDecimal getShippingFee();

    public int getItemCount();

    public BigDecimal getSavings();

    public BigDecimal getTotalAmount();

    public BigDecimal getTotalGpDiscount();
}
