/*
 * Contract for a view that clears itself, shows e-voucher entries, or shows an error code with its
 * description.
 */
package cn.com.miroro.mobile.cart.orderSummary;

import cn.com.miroro.mobile.common.entity.EvoucherEntity;

import java.util.List;

public interface EvoucherListView {
    void clear();
    void showEvouchers(List<EvoucherEntity> evoucherEntities);
    void showError(int code, String desc);
}
