/*
 * Keeps the duty-free cart as one shared instance holding a list of ItemAttributeEntity rows,
 * loaded from CartStorage when the instance is made and saved back by each method that edits the
 * list. Each row carries two flags: isChecked, which picks rows for totals, savings and delivery
 * checks, and isSelectedInFtzEdit, which marks rows for deletion in edit mode. Totals sum checked
 * rows whose stock status is 1, subtract the optional discount and add PPAT depending on the
 * threshold. setChecked and requestDeliveryFee post requests whose callbacks write results back
 * through updateDetails and the deliveryFee field.
 */
package cn.com.miroro.mobile.cart.ftz;

import android.content.Context;
import android.text.TextUtils;

import cn.com.miroro.mobile.cart.CartInterface;
import cn.com.miroro.mobile.cart.CartListener;
import cn.com.miroro.mobile.cart.PpatAmountEnum;
import cn.com.miroro.mobile.cart.PurchaseLimit;
import cn.com.miroro.mobile.cart.StockUpdate;
import cn.com.miroro.mobile.cart.SyncCallback;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.StoreCache;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.common.entity.ItemDetailEntity;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.RequestManager;
import cn.com.miroro.mobile.common.parser.ApiEndpoints;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 免税店购物车 - 管理类
 */
public class CartManager implements CartInterface {
    // Singleton
    private static CartManager instance;

    // Context
    protected Context context;

    // 购物车商品列表
    protected List<ItemAttributeEntity> items;

    // 编辑模式（标识 - 区别一般模式和编辑模式）
    private boolean editMode;

    // 购买限制的商品
    private List<PurchaseLimit> limitItems;

    // 应用在商品金额上的折扣（减免）
    // 如果为 null，表示没有任何折扣
    private BigDecimal discount;

    // 运费
    BigDecimal deliveryFee = new BigDecimal("0.00");

    // PPAT 门槛
    private BigDecimal ppatThreshold = new BigDecimal("0.00");

    /**
     * The instance is built only on the first call, so storage is read once per process. Every
     * call replaces the stored Context, and later saves and requests use whichever Context was
     * passed last.
     */
    public static CartManager getInstance(Context pContext) {
        if (instance == null) {
            instance = new CartManager(pContext);
        }

        // 必须要重新设定 Context
        instance.setContext(pContext);

        return instance;
    }

    /**
     * 构造器
     *
     * @see #getInstance(Context)
     */
    private CartManager(Context pContext) {
        setContext(pContext);

        // 读取缓存的购物车商品，全部勾选
        items = CartStorage.loadFtzCart(pContext);
        // The loop needs a non-null list from loadFtzCart. Every loaded row starts checked and not
        // marked for deletion, so a freshly loaded cart counts all its items in totals.
        for (ItemAttributeEntity dat : items) {
            dat.isSelectedInFtzEdit = false;
            dat.isChecked = true;
        }
    }

    /**
     * 设定编辑模式
     *
     * @param pEdit 编辑模式
     */
    public void setEditMode(boolean pEdit) {
        editMode = pEdit;
    }

    /**
     * 设定购买限制商品列表
     */
    public void setLimitItems(List<PurchaseLimit> pItems) {
        limitItems = pItems;
    }

    private void setContext(Context pContext) {
        context = pContext;
    }

    /**
     * 获取所有购物车商品
     */
    @Override
    public List<ItemAttributeEntity> getItems() {
        return items;
    }

    /**
     * 删除被勾选的商品。
     */
    public void removeSelectedItems() {
        int num = items.size();

        // Walks from the end so that removing index i does not shift rows still to be visited.
        // Example: A(marked), B(marked), C gives i=2 keeping C, i=1 removing B, i=0 removing A.
        for (int i = num - 1; i >= 0; i--) {
            if (items.get(i).isSelectedInFtzEdit) {
                items.remove(i);
            }
        }

        onItemsChanged();
        CartStorage.saveFtzCart(context, items);
    }

    /**
     * 删除已勾选的商品。
     */
    public void removeCheckedItems() {
        int num = items.size();

        // Same backward removal, but keyed on isChecked instead of the edit-mode flag.
        for (int i = num - 1; i >= 0; i--) {
            if (items.get(i).isChecked) {
                items.remove(i);
            }
        }

        onItemsChanged();
        CartStorage.saveFtzCart(context, items);
    }

    /**
     * 添加商品
     *
     * @param itemDetail 商品
     * @param quantity   数量
     */
    public void addItem(ItemDetailEntity itemDetail, int quantity) {
        // 标识商品是否已存在
        boolean existed = false;

        for (ItemAttributeEntity entity : items) {
            ItemDetailEntity detail2 = entity.getItemDetailEntity();

            // The incoming product id must be non-null, since equals is called on it. Only the
            // first row with a matching id is changed.
            if (itemDetail.getProductId().equals(detail2.getProductId())) {
                // 添加数量（可能会超出限制）
                entity.itemCount += quantity;

                // 勾选
                entity.isChecked = true;

                // 设置存在标识
                existed = true;
                break;
            }
        }

        // 如果不存在相同商品，则添加到最后
        if (!existed) {
            // A new row is appended only when no id matched. onItemsChanged runs only in this
            // branch, while the save below runs in both cases.
            ItemAttributeEntity dat = new ItemAttributeEntity(itemDetail);
            dat.isChecked = true;
            dat.itemCount = quantity;
            items.add(dat);

            // 数据发生了变化
            onItemsChanged();
        }

        // 写入缓存
        CartStorage.saveFtzCart(context, items);
    }

    /**
     * 添加一组商品
     *
     * @param dataList 新商品列表
     */
    public void addItems(List<ItemAttributeEntity> dataList) {
        // Null or empty input returns before anything is saved.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        for (ItemAttributeEntity dat2 : dataList) {
            // 标识商品是否已存在
            boolean existed = false;

            for (ItemAttributeEntity entity : items) {
                ItemDetailEntity detail2 = entity.getItemDetailEntity();

                // The inner search also sees rows appended earlier in this loop, so repeated ids
                // in the input merge. Example: incoming X×2 then X×3 leaves one row for X with
                // count 5.
                if (dat2.getItemDetailEntity().getProductId().equals(detail2.getProductId())) {
                    // 添加数量（可能会超出限制）
                    entity.itemCount += dat2.itemCount;

                    // 勾选
                    entity.isChecked = true;

                    // 设置存在标识
                    existed = true;
                    break;
                }
            }

            // 如果不存在相同商品，则添加到最后
            if (!existed) {
                // The incoming object itself is stored, so the caller's list element and the cart
                // row are the same object.
                dat2.isChecked = true;
                items.add(dat2);
            }
        }

        // 数据发生了变化
        onItemsChanged();

        // 写入缓存
        CartStorage.saveFtzCart(context, items);
    }

    /**
     * 减少商品
     *
     * @param itemDetail 商品
     * @param quantity   数量
     */
    public void decreaseItem(ItemDetailEntity itemDetail, int quantity) {
        for (ItemAttributeEntity entity : items) {
            ItemDetailEntity detail2 = entity.getItemDetailEntity();
            if (itemDetail.getProductId().equals(detail2.getProductId())) {
                // Counts above the quantity are reduced, and equal or smaller counts drop the row.
                // Example: count 4 minus 3 leaves 1, while count 3 minus 3 removes it. break
                // follows the removal at once, so the loop does not continue after the list
                // changes. An unmatched id changes nothing but is still saved.
                if (entity.itemCount > quantity) {
                    entity.itemCount -= quantity;

                    // 勾选
                    entity.isChecked = true;
                } else {
                    items.remove(entity);
                }

                break;
            }
        }

        // 数据发生了变化
        onItemsChanged();

        // 写入缓存
        CartStorage.saveFtzCart(context, items);
    }

    /** 商品增减事件 */
    private void onItemsChanged() {
    }

    /**
     * 更新商品的库存状态、价格
     *
     * @param nowlist 更新列表
     */
    public void updateStockStatus(List<StockUpdate> nowlist) {
        // 逐个商品处理
        for (ItemAttributeEntity entity : items) {
            // 商品详情
            ItemDetailEntity itemDetail = entity.getItemDetailEntity();

            // 逐个更新数据
            for (int j = 0; j < nowlist.size(); j++) {
                StockUpdate su = nowlist.get(j);
                int prop = su.getType();

                if (itemDetail.getProductId().equals(su.getProductId())) {
                    // With type 3 the new price with tax is stored and stock status set to 1. With
                    // any other type the inventory is stored, the row is unchecked and status set
                    // to 0.
                    if (prop == 3) {
                        itemDetail.setPriceWithTax(su.getPriceWithTax());
                        itemDetail.setStockStatus(1);
                    } else {
                        // 设定商品库存
                        itemDetail.setInventory(su.getInventory());

                        // 框选标识
                        entity.isChecked = false;

                        // 设定状态 => 缺货
                        itemDetail.setStockStatus(0);
                    }
                    // Only the first matching update is applied to each row. Rows with no matching
                    // update keep their data, unlike in updateDetails.
                    break;
                }
            }
        }

        // 写入缓存
        CartStorage.saveFtzCart(context, items);
    }

    /**
     * 更新商品详情(productlist接口)
     */
    final void updateDetails(List<ItemDetailEntity> list) {
        // 逐个商品处理
        for (ItemAttributeEntity entity : items) {
            // 是否取到了该商品的数据
            boolean updated = false;

            // 逐个更新数据
            for (ItemDetailEntity itemDetail : list) {
                // Rows are matched to the response by product id. Rows missing from the response
                // are unchecked and set to status 0 further down.
                boolean same = entity.getItemDetailEntity().getProductId().equals(itemDetail.getProductId());
                if (same) {
                    // Any status other than 1 unchecks the row. A status of 1 does not re-check a
                    // row the user had unchecked.
                    if (itemDetail.getStockStatus() != 1) {
                        // 取消框选标识
                        entity.isChecked = false;
                    }

                    // 更新 Item 详细信息
                    String desc = itemDetail.getDescOnline();
                    // An empty description keeps the stored text, while the fields below are
                    // copied exactly as received.
                    if (!TextUtils.isEmpty(desc)) {
                        entity.getItemDetailEntity().setDescOnline(desc);
                    }

                    // ---- 取到数据之后，会重新对以下属性赋值 ----
                    // PPAT 税率
                    entity.getItemDetailEntity().setPpatRate(itemDetail.getPpatRate());

                    // WasPrice
                    entity.getItemDetailEntity().setWasPrice(itemDetail.getWasPrice());

                    // 折扣后价格
                    entity.getItemDetailEntity().setPriceWithTax(itemDetail.getPriceWithTax());

                    // 缺货状态
                    entity.getItemDetailEntity().setStockStatus(itemDetail.getStockStatus());

                    // GP 优惠信息
                    entity.getItemDetailEntity().setGpOffers(itemDetail.getGpOffers());

                    entity.getItemDetailEntity().setMasterStoreId(itemDetail.getMasterStoreId());

                    entity.getItemDetailEntity().setStoreId(itemDetail.getStoreId());

                    // 运费免费标识
                    entity.getItemDetailEntity().setDeliveryFreeFlag(itemDetail.getDeliveryFreeFlag());

                    updated = true;
                    break;
                }
            }
            if (!updated) {
                //未获取到数据，不进行勾选，状态设置为无货
                entity.isChecked = false;
                entity.getItemDetailEntity().setStockStatus(0);
            }
        }

        // 此方法可能会影响到已选中的商品列表
        onItemsChanged();

        // 写入缓存
        CartStorage.saveFtzCart(context, items);
    }

    /**
     * 判断是否存在被选中的商品。
     */
    public boolean hasFtzSelection() {
        // Reads the edit-mode flag, not isChecked. An empty cart gives false.
        for (ItemAttributeEntity entity : items) {
            if (entity.isSelectedInFtzEdit) {
                return true;
            }
        }

        return false;
    }

    /**
     * 判断是否存在勾选的商品。
     */
    public boolean hasCheckedItems() {
        for (ItemAttributeEntity entity : items) {
            if (entity.isChecked) {
                return true;
            }
        }

        return false;
    }

    /**
     * 获取商品金额。
     */
    public BigDecimal getPpatAmount(PpatAmountEnum ppatEnum) {
        // 勾选且有货的商品：商品金额（减去折扣）、PPAT 税额，或两者之和
        BigDecimal goods = new BigDecimal("0.00");
        BigDecimal ppat = new BigDecimal("0.00");
        for (ItemAttributeEntity entity : items) {
            // Only checked rows with stock status 1 count. Example: count 2 at price 10.00 with
            // PPAT 1.50 and discount 3.00 gives goods 17.00, PPAT 3.00 and with_ppat 20.00.
            if (entity.isChecked && entity.getItemDetailEntity().getStockStatus() == 1) {
                BigDecimal count = new BigDecimal(entity.itemCount);
                goods = goods.add(entity.getItemDetailEntity().getPriceWithTax().multiply(count));
                ppat = ppat.add(entity.getItemDetailEntity().getPpat().multiply(count));
            }
        }
        // The discount is taken off the goods sum once, not per row. The only_ppat result ignores
        // it.
        if (discount != null) {
            goods = goods.subtract(discount);
        }
        // Any other enum value, such as without_ppat, returns the discounted goods sum.
        switch (ppatEnum) {
            case only_ppat:
                return ppat;
            case with_ppat:
                return goods.add(ppat);
            default:
                return goods;
        }
    }

    /**
     * 判断勾选商品配送费不为0的商品
     *
     * @return 勾选且有货的商品是否全部免运费
     */
    public boolean isAllDeliveryFree() {
        int num = items.size();

        // Returns false at the first checked row with status 1 whose free flag is not 1. Unchecked
        // or out-of-stock rows are skipped, and an empty cart gives true.
        for (int i = num - 1; i >= 0; i--) {
            ItemAttributeEntity itemAttributeEntity = items.get(i);
            ItemDetailEntity fastItemDetail = itemAttributeEntity.getItemDetailEntity();

            if (itemAttributeEntity.isChecked
                && (fastItemDetail.getStockStatus() == 1)
                && (fastItemDetail.getDeliveryFreeFlag() != 1)) {
                return false;
            }
        }

        return true;
    }

    /**
     * 判断勾选且有货的商品中是否有符合GP优惠的商品，GP优惠数量不为0
     *
     * @return 是否有符合GP优惠的商品
     */
    public boolean hasGpOffers() {
        boolean hasgpoffer = false;
        for (int i = 0; i < items.size(); i++) {
            ItemAttributeEntity itemAttributeEntity = items.get(i);
            if (itemAttributeEntity.isChecked) {
                // Uses isInStock() where the other totals compare stock status with 1. getGpOffers
                // must be non-null for checked rows that pass this test.
                if (itemAttributeEntity.getItemDetailEntity().isInStock()) {
                    if (itemAttributeEntity.getItemDetailEntity().getGpOffers().size() != 0) {
                        hasgpoffer = true;
                        break;
                    }
                }
            }
        }
        return hasgpoffer;
    }

    /**
     * 为商品金额添加折扣（减免）
     *
     * @param discount 折扣金额
     */
    public void setDiscount(BigDecimal discount) {
        // Null means no discount. The value feeds getPpatAmount and getSavings and is not written
        // to storage.
        this.discount = discount;
    }

    /**
     * 获取商品应付款总金额（按是否超过 PPAT 门槛区分）。
     */
    @Override
    public BigDecimal getTotalPrice() {
        // PPAT is added only when the threshold from setPpatThreshold is strictly greater than
        // CommonUtils.getTaxFreeAmount. With the default 0.00 threshold and a tax-free amount of
        // zero or more, the goods total comes back without PPAT.
        if (ppatThreshold.compareTo(CommonUtils.getTaxFreeAmount(context)) > 0) {
            return getPpatAmount(PpatAmountEnum.with_ppat);
        } else {
            return getPpatAmount(PpatAmountEnum.without_ppat);
        }
    }

    /**
     * 获取包装费（免税店购物车没有包装费）。
     */
    @Override
    public BigDecimal getServiceFee() {
        return new BigDecimal("0");
    }

    /**
     * 获取运费金额。
     */
    @Override
    public BigDecimal getShippingFee() {
        // A null fee, as after setDeliveryFee(null), is replaced by 0.00 here, so totals can
        // always add it.
        if (deliveryFee == null) {
            deliveryFee = new BigDecimal("0.00");
        }
        return deliveryFee;
    }

    public void setDeliveryFee(BigDecimal deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    @Override
    public int getItemCount() {
        int nItemCount = 0;

        return nItemCount;
    }

    /**
     * 获取购物车商品数量
     */
    @Override
    public int getCount(Context context) {
        int nItemCount = 0;

        return nItemCount;
    }

    /**
     * 获取当前购物车商品（勾选）的折扣总金额。<br>
     */
    @Override
    public BigDecimal getSavings() {
        BigDecimal disGeneral = new BigDecimal("0.00");

        // 循环计算
        for (int i = 0; i < items.size(); i++) {
            ItemAttributeEntity entity = items.get(i);

            // 勾选 + 有货
            if (entity.isChecked && entity.getItemDetailEntity().getStockStatus() == 1) {
                // Each row adds (was price minus current price) times count, with both prices
                // taken with the PPAT rate applied. Rows whose was price is zero or not above the
                // current price add nothing. Example: was 12.00, now 10.00, count 3 adds 6.00.
                BigDecimal price = entity.getItemDetailEntity().getWasPriceAndPpatRate();
                BigDecimal discountPrice = entity.getItemDetailEntity().getPriceWithTaxAndPpatRate();

                // 原价大于 0 且高于折后价时，计入折扣
                if (price.compareTo(new BigDecimal("0.00")) == 1 && price.compareTo(discountPrice) == 1) {
                    BigDecimal tempPrice = price.subtract(discountPrice);
                    disGeneral = disGeneral.add(tempPrice.multiply(new BigDecimal(Integer.toString(entity.itemCount))));
                }
            }
        }

        // 加上优惠减免的金额
        if (discount != null) {
            // The cart discount is included in the savings on top of the per-row differences.
            disGeneral = discount.add(disGeneral);
        }

        return disGeneral;
    }

    /**
     * 获取总金额 = 商品金额（按是否超过 PPAT 门槛区分） + 运费。
     */
    @Override
    public BigDecimal getTotalAmount() {
        // Same threshold rule as getTotalPrice, plus the delivery fee from getShippingFee, so a
        // null fee counts as 0.00.
        if (ppatThreshold.compareTo(CommonUtils.getTaxFreeAmount(context)) > 0) {
            return getPpatAmount(PpatAmountEnum.with_ppat).add(getShippingFee());
        } else {
            return getPpatAmount(PpatAmountEnum.without_ppat).add(getShippingFee());
        }
    }

    @Override
    public BigDecimal getTotalGpDiscount() {
        return null;
    }

    /**
     * 还原限购商品的数量
     *
     */
    public void resetOrderQuantities() {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                ItemDetailEntity entity = items.get(i).getItemDetailEntity();
                // Every row is first reset to zero quantities and not over limit. Rows whose id
                // matches a limit entry then take that entry's quantities and are flagged over
                // limit. If several entries match, the last one wins.
                entity.setOrderedQty(0);
                entity.setOrderQty(0);
                entity.setOverLimit(false);
                if (limitItems != null && limitItems.size() > 0) {
                    for (int j = 0; j < limitItems.size(); j++) {
                        PurchaseLimit purchaseLimit = limitItems.get(j);
                        if (entity != null
                            && !TextUtils.isEmpty(entity.getProductId())
                            && !TextUtils.isEmpty(purchaseLimit.getProductId())) {
                            if (entity.getProductId().equals(purchaseLimit.getProductId())) {
                                entity.setOrderedQty(purchaseLimit.getOrderedQty());
                                entity.setOrderQty(purchaseLimit.getOrderQty());
                                entity.setOverLimit(true);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setChecked(SyncCallback pSyncCallback, boolean pIsChecked) {
        // 获取后台商品数据
        int thisStoreId = StoreCache.getFtzStore(context).getStoreId();
        JSONObject json = new JSONObject();

        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < items.size(); i++) {
            buffer.append(items.get(i).getItemDetailEntity().getProductId());

            // A comma follows every id except the last, giving "a,b,c". An empty cart sends an
            // empty string.
            if (items.size() - 1 > i) {
                buffer.append(",");
            }
        }

        try {
            json.put("productIds", buffer.toString());
        } catch (Exception e) {
            Logger.logException(e);
        }

        Logger.printError("参数：" + json.toString());

        RequestManager requestManager = new RequestManager(context);
        StockCallback pTempBusinessCallback = new StockCallback(this, context, pSyncCallback);

        requestManager.setTimeouts(thisStoreId, thisStoreId);
        requestManager.post(ApiEndpoints.storeItemsUrl(), json.toString(), pTempBusinessCallback);
    }

    /**
     * The request uses the Context passed in here, not the stored one. DeliveryFeeCallback stores
     * the returned fee in deliveryFee before the listener is told.
     */
    public void requestDeliveryFee(Context context, String province, BigDecimal amount, int deliveryType, CartListener listener) {
        JSONObject json = new JSONObject();

        try {
            json.put("province", province);
            json.put("amount", amount);
            json.put("deliveryType", deliveryType);
        } catch (Exception e) {
            Logger.logException(e);
        }

        // 调用后台方法，获取运费
        RequestManager requestManager = new RequestManager(context);
        int thisStoreId = StoreCache.getFtzStore(context).getStoreId();
        requestManager.setTimeouts(thisStoreId, thisStoreId);

        DeliveryFeeCallback feeCallback = new DeliveryFeeCallback(this, context, listener);
        requestManager.post(ApiEndpoints.ftzDeliveryFeeUrl(), json.toString(), feeCallback);
    }

    /**
     * 设置 PPAT 的起征点
     *
     * @param powerAmount 起征点金额
     */
    public void setPpatThreshold(final BigDecimal powerAmount) {
        ppatThreshold = powerAmount;
    }

    public void clearItems() {
        // Clearing in place means callers holding the list from getItems() see it empty. A null
        // list is replaced by a new one before saving.
        if (items != null) {
            items.clear();
        } else {
            items = new ArrayList<>();
        }

        // 写入缓存
        CartStorage.saveFtzCart(context, items);
    }
}
