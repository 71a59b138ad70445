/*
 * Keeps the list of cart entries and merges additions and removals by product id. Money totals
 * count only entries that are both checked and in stock. Server data comes back through
 * setChecked, whose CartItemsCallback calls applyServerItems or applyStoreIds, and through
 * updateStock. Purchase limits are stored by setPurchaseLimits and applied by resetOrderLimits.
 * recalculateTotals must run before the total getters or fetchShippingFee report current figures,
 * and it uses whatever shipping and service fees were set last.
 */
package cn.com.miroro.mobile.cart;

import android.content.Context;
import android.text.TextUtils;

import cn.com.miroro.mobile.cart.ftz.CartStorage;
import cn.com.miroro.mobile.common.PreferenceUtil;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.common.entity.ItemDetailEntity;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.networkAccess.RequestManager;
import cn.com.miroro.mobile.common.parser.ApiEndpoints;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide cart singleton. The list is loaded from CartStorage once, and each public method
 * that changes items writes the whole list back. Totals are kept only in memory.
 */
public class CartManager implements CartInterface {

    private static final String TAG = CartManager.class.getSimpleName();

    /**
     * Created by the first getInstance call; the context given then is kept for all later storage
     * and network calls.
     */
    private static CartManager instance;

    /**
     * Only stored and returned here; no method in this class reads it to change entries.
     */
    private boolean allChecked;

    /**
     * Filled once by the constructor; each entry pairs an item detail with its count and checked
     * flag.
     */
    private List<ItemAttributeEntity> items;

    /**
     * Package-private, so code in this package can write it directly; recalculateTotals turns a
     * value of -1 into 0.00 before adding it.
     */
    BigDecimal shippingFee = new BigDecimal("0.00");

    /**
     * payable is subtotal minus coupon, and totalPayable adds the shipping and service fees;
     * recalculateTotals resets all four, and the getters turn null into 0.00.
     */
    private BigDecimal payable, subtotal, totalPayable, coupon;

    private BigDecimal serviceFee = new BigDecimal("0.00");
    private BigDecimal savings;
    /**
     * Read only by resetOrderLimits.
     */
    private List<PurchaseLimit> purchaseLimits;

    private Context context;
    /**
     * Returned by getItemCount; set through setQuantity, or to 0 when removeCheckedItems empties
     * the cart.
     */
    private int quantity;
    
    public static CartManager getInstance(Context context) {
        if (instance == null)
            instance = new CartManager(context);

        return instance;
    }

    private CartManager(Context context) {
        this.context = context;
        items = loadItems();
    }

    public boolean isAllChecked() {
        return allChecked;
    }

    public void setAllChecked(boolean allChecked) {
        this.allChecked = allChecked;
    }

    public void setPurchaseLimits(List<PurchaseLimit> purchaseLimits) {
        this.purchaseLimits = purchaseLimits;
    }

    @Override
    public List<ItemAttributeEntity> getItems() {
        return items;
    }

    /**
     * Keeps list order and uses isInStock, while the counting and total methods test
     * getStockStatus() == 1 instead.
     */
    public List<ItemAttributeEntity> getCheckedInStockItems() {

        List<ItemAttributeEntity> checkItems = new ArrayList<ItemAttributeEntity>();
        int count = items.size();
        for (int i = 0; i < count; i++) {
            if (items.get(i).isChecked
                    && items.get(i).getItemDetailEntity().isInStock()) {
                checkItems.add(items.get(i));
            }
        }
        return checkItems;
    }

    /**
     * Stops at the first checked, in-stock entry with a non-empty gpOffers list; getGpOffers must
     * not be null for such entries.
     */
    public boolean hasPromotionItems() {
        boolean isExist = false;
        for (int i = 0; i < items.size(); i++) {
            ItemAttributeEntity iae = items.get(i);
            if (iae.isChecked && iae.getItemDetailEntity().isInStock()
                    && iae.getItemDetailEntity().getGpOffers().size() != 0) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    /**
     * Sorts checked in-stock entries by store: a positive masterStoreId that differs from storeId
     * marks an ftz item, and anything else marks a public-cart item. Returns 2 when all entries
     * are ftz, 1 when both kinds are present, and 0 when there are none or only public ones. For
     * example, a single entry with masterStoreId 5 and storeId 7 gives 2.
     */
    @Override
    public int getCount(Context context) {

        boolean hasPublicCartItem = false;
        boolean hasFtzItem = false;
        int result = 0;

        List<ItemAttributeEntity> checkedInStockEntities = getCheckedInStockItems();
        if (checkedInStockEntities.size() > 0) {
            for (ItemAttributeEntity itemAttributeEntity : checkedInStockEntities) {
                int ftzFlag = itemAttributeEntity.getItemDetailEntity().getMasterStoreId();
                if (ftzFlag > 0
                        && ftzFlag != itemAttributeEntity.getItemDetailEntity().getStoreId()) {
                    hasFtzItem = true;
                } else {
                    hasPublicCartItem = true;
                }
            }
            if (!hasPublicCartItem)
                return 2;
            if (hasFtzItem) {
                return 1;
            }
        }
        return result;
    }

    /**
     * Sums item counts rather than entries; for example, checked in-stock entries holding 2 and 3
     * give 5.
     */
    public int getCheckedCount() {
        int result = 0;
        for (int i = 0; i < items.size(); ++i) {
            if (items.get(i).isChecked && 
                    items.get(i).getItemDetailEntity().getStockStatus() == 1) {
                result += items.get(i).itemCount;
            }
        }
        return result;
    }

    public void removeCheckedItems(Context context) {
        // Walks backwards so that removing index i does not shift entries still to be visited;
        // unchecked or out-of-stock entries stay.
        for (int i = items.size() - 1; i >= 0; --i) {
            if (items.get(i).isChecked && 
                    items.get(i).getItemDetailEntity().getStockStatus() == 1) {
                items.remove(i);
            }
        }

        // Only subtotal is zeroed here; payable, savings and totalPayable keep their old values
        // until the next recalculateTotals.
        subtotal =  new BigDecimal("0.00");
        
        // An emptied cart also clears the shipping fee and the reported quantity.
        if(items.size() <= 0) {
            shippingFee = new BigDecimal("0.00");
            setQuantity(0);
        }
        saveItems(items);
    }

    public void addItem(ItemDetailEntity itemDetail, int count) {
        mergeItem(itemDetail, count);
        saveItems(items);
    }

    /**
     * The parameter hides the field, so the final save names this.items explicitly.
     */
    public void addItems(List<ItemAttributeEntity> items) {
        int count = items.size();
        for (int i = 0; i < count; ++i) {
            ItemAttributeEntity item = items.get(i);
            mergeItem(item.getItemDetailEntity(), item.itemCount);
        }
        saveItems(this.items);
    }

    /**
     * Matches by product id, so details with the same id share one entry. On a match, the count
     * grows, the entry is checked again and it takes the incoming stock status. Otherwise the new
     * entry is checked and inserted at index 0. Example: an entry with count 2 plus addItem with
     * the same id and 3 leaves one entry with count 5.
     */
    private void mergeItem(ItemDetailEntity itemDetail, int count) {
        boolean merged = false;
        ItemAttributeEntity attr = new ItemAttributeEntity(itemDetail);
        attr.itemCount = count;

        for (int i = items.size() - 1; i >= 0; --i) {
            ItemAttributeEntity attr1 = items.get(i);
            if (attr1.getItemDetailEntity().getProductId().equals(itemDetail.getProductId())) {
                attr1.isChecked = true;
                attr1.itemCount += count;
                attr1.getItemDetailEntity().setStockStatus(itemDetail.getStockStatus());
                merged = true;
                break;
            }
        }
        if (!merged) {
            attr.isChecked = true;
            items.add(0, attr); // put to list top
        }
    }

    /**
     * Saves the list even when no entry matched.
     */
    public void removeItem(ItemDetailEntity itemDetail, int count) {
        decreaseItem(itemDetail, count);
        saveItems(items);
    }

    /**
     * An entry holding 1 or fewer is removed outright whatever count is; otherwise count is
     * subtracted and the entry is checked. Example: 4 minus 1 leaves 3, and 1 minus 1 removes the
     * entry.
     */
    private void decreaseItem(ItemDetailEntity itemDetail, int count) {
        ItemAttributeEntity attr = new ItemAttributeEntity(itemDetail);
        attr.itemCount = count;

        for (int i = items.size() - 1; i >= 0; --i) {
            ItemAttributeEntity attr1 = items.get(i);
            if (attr1.getItemDetailEntity().getProductId().equals(itemDetail.getProductId())) {
                if (attr1.itemCount <= 1) {
                    items.remove(attr1);
                } else {
                    attr1.itemCount -= count;
                    attr1.isChecked = true;
                }
                break;
            }
        }
    }

    /**
     * For each passed entry whose product id is in the cart, List.remove(Object) takes out the
     * element equal to that passed entry. The break right after stops the for-each loop over
     * this.items before it advances past a structural change.
     */
    public void removeItems(List<ItemAttributeEntity> items) {

        for (int i = items.size() - 1; i >= 0; --i) {
            ItemAttributeEntity attr1 = items.get(i);
            for (ItemAttributeEntity entity : this.items) {
                if (entity.getItemDetailEntity().getProductId()
                        .equals(attr1.getItemDetailEntity().getProductId())) {
                    this.items.remove(attr1);
                    break;
                }
            }
        }
        saveItems(this.items);
    }

    /**
     * For each cart entry, only the first update with the same product id applies. Type 3 sets the
     * new price and marks the entry in stock. Any other type copies the inventory, unchecks the
     * entry and marks it out of stock. Entries without an update are untouched.
     */
    public void updateStock(Context context, List<StockUpdate> stockUpdates) {
        for (int i = 0; i < items.size(); i++) {
            ItemAttributeEntity item = items.get(i);
            ItemDetailEntity itemDetail = item.getItemDetailEntity();
            for (int j = 0; j < stockUpdates.size(); j++) {
                StockUpdate stockUpdate = stockUpdates.get(j);
                int stockUpdateType = stockUpdate.getType();
                if (itemDetail.getProductId().equals(stockUpdate.getProductId())) {
                    if(stockUpdateType == 3){
                        itemDetail.setPriceWithTax(stockUpdate.getPriceWithTax());
                        itemDetail.setStockStatus(1);
                    } else {
                        itemDetail.setInventory(stockUpdate.getInventory());
                        item.isChecked = false;
                        itemDetail.setStockStatus(0);
                    }
                    break;
                }
            }
        }
        saveItems(items);
    }

    /**
     * Clears the ordered quantity, the order quantity and the over-limit flag on every entry. It
     * then copies the values from each limit whose non-empty product id matches and sets
     * over-limit; if several limits share an id, the last one wins. This method does not call
     * saveItems.
     */
    public void resetOrderLimits() {
        if(items != null){
            for (int i = 0; i < items.size(); i++) {
                ItemAttributeEntity item = items.get(i);
                ItemDetailEntity itemDetail = item.getItemDetailEntity();
                itemDetail.setOrderedQty(0);
                itemDetail.setOrderQty(0);
                itemDetail.setOverLimit(false);
                if (purchaseLimits != null && purchaseLimits.size() > 0) {
                    for (int j = 0; j < purchaseLimits.size(); j++) {
                        PurchaseLimit purchaseLimit = purchaseLimits.get(j);
                        if ((itemDetail != null) && !TextUtils.isEmpty(itemDetail.getProductId())
                                && !TextUtils.isEmpty(purchaseLimit.getProductId())) {
                            if (itemDetail.getProductId().equals(purchaseLimit.getProductId())) {
                                itemDetail.setOrderedQty(purchaseLimit.getOrderedQty());
                                itemDetail.setOrderQty(purchaseLimit.getOrderQty());
                                itemDetail.setOverLimit(true);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Posts the product ids joined by commas, such as "a,b,c", or an empty string for an empty
     * cart. CartItemsCallback handles the reply and calls applyStoreIds when loadStore is true and
     * applyServerItems otherwise.
     */
    @Override
    public void setChecked(final SyncCallback callback, final boolean loadStore) {
        JSONObject json = new JSONObject();
        StringBuffer productIds = new StringBuffer();
        int count = items.size();
        for(int i=0; i < count; i++) {
            productIds.append(items.get(i).getItemDetailEntity().getProductId());
            // Adds a comma after every id except the last.
            if(items.size() - 1 > i) productIds.append(",");
        }

        try {
            json.put("productIds", productIds.toString());
        } catch (Exception e) {
            Logger.logException(e);
        }

        RequestManager requestManager = new RequestManager(context);
        BusinessCallback businessCallback = new CartItemsCallback(this, context, callback, loadStore);
        requestManager.post(ApiEndpoints.storeItemsUrl(), json.toString(),
                businessCallback);
    }
    
    /**
     * Overwrites each entry's price, was price, stock status, offers, store ids and delivery-free
     * flag from the server detail with the same product id. The description changes only when the
     * server sends a non-empty one. Entries not in stock are unchecked, and entries missing from
     * the reply are unchecked and set to stock status 0; no entry is removed here.
     */
    void applyServerItems(List<ItemDetailEntity> detailList) {

        // All items
        for (ItemAttributeEntity item : items) {
            // Server items
            boolean matchedItem = false;
            for (ItemDetailEntity detailItem : detailList) {
                if (item.getItemDetailEntity().getProductId().equals(detailItem.getProductId())) {
                    if (detailItem.getStockStatus() != 1)
                        item.isChecked = false;
                    String descOnline = detailItem.getDescOnline();
                    if (!TextUtils.isEmpty(descOnline)) {
                        item.getItemDetailEntity().setDescOnline(descOnline);
                    }
                    item.getItemDetailEntity().setWasPrice(detailItem.getWasPrice());
                    item.getItemDetailEntity().setPriceWithTax(detailItem.getPriceWithTax());
                    item.getItemDetailEntity().setStockStatus(detailItem.getStockStatus());
                    item.getItemDetailEntity().setGpOffers(detailItem.getGpOffers());
                    item.getItemDetailEntity().setMasterStoreId(detailItem.getMasterStoreId());
                    item.getItemDetailEntity().setStoreId(detailItem.getStoreId());
                    item.getItemDetailEntity().setDeliveryFreeFlag(detailItem.getDeliveryFreeFlag());
                    matchedItem = true;
                    break;
                }
            }
            if (!matchedItem) {
                item.isChecked = false;
                item.getItemDetailEntity().setStockStatus(0);
            }
        }
        saveItems(items);
    }

    /**
     * Copies only the two store ids; an entry missing from the reply gets masterStoreId 0, which
     * getCount then counts as a public-cart item.
     */
    final void applyStoreIds(List<ItemDetailEntity> detailList) {
        for (ItemAttributeEntity item : items) {
            boolean matchedItem = false;
            for (ItemDetailEntity detailItem : detailList) {
                if (item.getItemDetailEntity().getProductId().equals(detailItem.getProductId())) {
                    item.getItemDetailEntity().setMasterStoreId(detailItem.getMasterStoreId());
                    item.getItemDetailEntity().setStoreId(detailItem.getStoreId());
                    matchedItem = true;
                    break;
                }
            }
            if (!matchedItem) {
                item.getItemDetailEntity().setMasterStoreId(0);
            }
        }
        saveItems(items);
    }

    /**
     * Sends the payable from the last recalculateTotals, so call that first. The reply sets
     * shippingFee through ShippingFeeRequestCallback.
     */
    public void fetchShippingFee(Context context, final ShippingFeeListener listener) {
        JSONObject postBody = new JSONObject();
        try {
            // payable is the amount after the coupon but before shipping and service fees.
            postBody.put("amount", payable);
        } catch (Exception e) {
            Logger.logException(e);
        }
        RequestManager requestManager = new RequestManager(context);
        BusinessCallback callback = new ShippingFeeRequestCallback(this, context, context, listener);

        requestManager.post(ApiEndpoints.deliveryFeeUrl(), postBody.toString(), callback);
    }

    /**
     * Counts only checked entries with stock status 1; a discount is added only when wasPrice is
     * above zero and above priceWithTax. Example: wasPrice 12.00, priceWithTax 10.00 and count 3
     * give subtotal 30.00 and discount 6.00. With coupon 5.00, savings is 11.00 and payable is
     * 25.00. With shipping 8.00 and service 0.00, totalPayable is 33.00.
     */
    public void recalculateTotals(BigDecimal coupon) {

        // A null coupon is treated as 0.00 and stored, so getTotalGpDiscount returns it.
        if (coupon == null) coupon = new BigDecimal("0.00");
        this.coupon = coupon;
        payable = new BigDecimal("0.00");
        savings = new BigDecimal("0.00");
        totalPayable = new BigDecimal("0.00");
        subtotal = new BigDecimal("0.00");

        BigDecimal discount = new BigDecimal("0.00");

        int count = items.size();
        for (int i = 0; i < count; i++) {
            ItemAttributeEntity item = items.get(i);
            if (item.isChecked 
                    && item.getItemDetailEntity().getStockStatus() == 1) {
                BigDecimal wasPrice = item.getItemDetailEntity().getWasPrice();
                BigDecimal priceWithTax = item.getItemDetailEntity().getPriceWithTax();
                if (wasPrice.compareTo(new BigDecimal("0.00")) == 1 && wasPrice.compareTo(priceWithTax) == 1) {
                    BigDecimal discountItem = 
                            (wasPrice.subtract(priceWithTax))
                                .multiply(new BigDecimal(Integer.toString(item.itemCount)));
                    discount = discount.add(discountItem);
                }
                
                subtotal = subtotal.add(item.getItemDetailEntity().getPriceWithTax()
                        .multiply(new BigDecimal(item.itemCount)));
            }

        }
        savings = coupon.add(discount);
        payable = subtotal.subtract(coupon);

        // compareTo ignores scale, so 0.00 matches 0; a payable of exactly zero gives a zero total
        // with no fees added.
        if (payable.compareTo(new BigDecimal("0")) == 0) {
            totalPayable = new BigDecimal("0.00");
        } 
        else {
            // A fee of -1 is replaced by 0.00, and the field keeps that 0.00 afterwards.
            if (shippingFee.compareTo(new BigDecimal("-1")) == 0) {
                shippingFee = new BigDecimal("0.00");
            }
            totalPayable = payable.add(shippingFee).add(serviceFee);
        }

        saveItems(items);
    }

    /**
     * Reuses the passed map, cleared, only when it holds entries; a null or empty map is replaced
     * by a new HashMap, so callers must use the returned map. Keys are product ids; if ids repeat,
     * the last entry's flag wins.
     */
    public Map<String, Boolean> collectCheckedState(Map<String, Boolean> checkedState) {
        if (checkedState != null && checkedState.size() > 0) {
            checkedState.clear();
        } else {
            checkedState = new HashMap<String, Boolean>();
        }

        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                ItemAttributeEntity item = items.get(i);
                checkedState.put(item.getItemDetailEntity().getProductId(), item.isChecked);
            }
            return checkedState;
        }
        return checkedState;

    }

    /**
     * Applies saved flags only to entries with stock status 1, so out-of-stock entries and ids
     * missing from the map keep their current flag.
     */
    public void restoreCheckedState(Map<String, Boolean> checkedState) {

        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                ItemAttributeEntity item = items.get(i);
                if (item.getItemDetailEntity().getStockStatus() == 1 && checkedState != null && checkedState.size() > 0) {
                    for (String productId : checkedState.keySet()) {
                        if (item.getItemDetailEntity().getProductId().equals(productId)) {
                            item.isChecked = checkedState.get(productId).booleanValue();
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the coupon given to the last recalculateTotals, or 0.00 before any call.
     */
    @Override
    public BigDecimal getTotalGpDiscount() {
        if (coupon == null)
            coupon = new BigDecimal("0.00");
        return coupon;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    @Override
    public int getItemCount() {
        return quantity;
    }

    public BigDecimal getSubtotal2() {
        if (subtotal == null)
            subtotal = new BigDecimal("0.00");
        return subtotal;
    }


    @Override
    public BigDecimal getShippingFee() {
        if (shippingFee == null)
            shippingFee = new BigDecimal("0.00");
        return shippingFee;
    }

    public void setShippingFee(BigDecimal shippingFee) {
        this.shippingFee = shippingFee;
    }

    @Override
    public BigDecimal getServiceFee() {
        if (serviceFee == null)
            serviceFee = new BigDecimal("0.00");
        return serviceFee;
    }

    public void setServiceFee(BigDecimal serviceFee) {
        this.serviceFee = serviceFee;
    }

    /**
     * Returns payable, the amount before fees; getTotalAmount returns the figure with shipping and
     * service fees added.
     */
    @Override
    public BigDecimal getTotalPrice() {
        if (payable == null)
            payable = new BigDecimal("0.00");
        return payable;
    }

    @Override
    public BigDecimal getSavings() {
        if (savings == null)
            savings = new BigDecimal("0.00");
        return savings;
    }

    @Override
    public BigDecimal getTotalAmount() {
        if (totalPayable == null)
            totalPayable = new BigDecimal("0.00");
        return totalPayable;
    }

    /**
     * Overwrites the total directly; the next recalculateTotals replaces it.
     */
    public void setTotalPayable(BigDecimal totalAmount) {
        this.totalPayable = totalAmount;
    }

    /**
     * Every change passes the entire list to CartStorage.saveCart.
     */
    private void saveItems(List<ItemAttributeEntity> items) {
        CartStorage.saveCart(context, items);
    }

    private List<ItemAttributeEntity> loadItems() {
        return CartStorage.loadCart(context);
    }

    /**
     * Converts stored cart entries that carry a single gpOfferId into the gpOffers array form.
     * 
     * @throws JSONException
     */
    public void upgradeCartFormat() throws JSONException {
        // Works on the raw preference string under the key cart, not on the in-memory items list.
        String cart = PreferenceUtil.getString(context, "cart");
        if (!TextUtils.isEmpty(cart)) {
            JSONObject json = new JSONObject(cart);
            Logger.printError(TAG, "Before convert:");
            Logger.printError(TAG, json.toString());

            String name = "";
            // Picks the first key whose value is a JSONArray; if none is, name ends as the last
            // key, and with no keys it stays empty and nothing is written.
            Iterator<String> iterator = json.keys();
            while (iterator.hasNext()) {
                name = iterator.next();
                boolean isObject = json.get(name) instanceof JSONArray;
                if (isObject) {
                    break;
                }
            }
            if (!TextUtils.isEmpty(name)) {
                // Converts an entry only when its itemDetailEntity has a non-zero gpOfferId and no
                // gpOffers yet, so a second run changes nothing more. getJSONArray and
                // getJSONObject throw JSONException when a value lacks the expected shape.
                for (int j = 0; j < json.getJSONArray(name).length(); j++) {
                    if (json.getJSONArray(name).getJSONObject(j).getJSONObject("itemDetailEntity")
                            .optInt("gpOfferId") != 0
                            && !json.getJSONArray(name).getJSONObject(j)
                                    .getJSONObject("itemDetailEntity").has("gpOffers")) {
                        int gpOfferId = json.getJSONArray(name).getJSONObject(j)
                                .getJSONObject("itemDetailEntity").optInt("gpOfferId");
                        int gpTypeCode = json.getJSONArray(name).getJSONObject(j)
                                .getJSONObject("itemDetailEntity").optInt("gpTypeCode");
                        int gpGroupSeq = json.getJSONArray(name).getJSONObject(j)
                                .getJSONObject("itemDetailEntity").optInt("gpGroupSeq");
                        String promotionDesc = json.getJSONArray(name).getJSONObject(j)
                                .getJSONObject("itemDetailEntity").optString("promotionDesc", "");
                        // The old promotionDesc becomes promotionDescCn inside a one-element
                        // gpOffers array; the old single-offer fields stay in place.
                        JSONObject gpOfferJsonObj = new JSONObject();
                        gpOfferJsonObj.put("gpOfferId", gpOfferId);
                        gpOfferJsonObj.put("gpTypeCode", gpTypeCode);
                        gpOfferJsonObj.put("gpGroupSeq", gpGroupSeq);
                        gpOfferJsonObj.put("promotionDescCn", promotionDesc);

                        JSONArray gpOffers = new JSONArray();
                        gpOffers.put(gpOfferJsonObj);
                        json.getJSONArray(name).getJSONObject(j).getJSONObject("itemDetailEntity")
                                .put("gpOffers", gpOffers);
                    }
                }
                Logger.printError(TAG, "After convert:");
                Logger.printError(TAG, json.toString());
                // The whole document replaces the stored string, even when no entry changed.
                PreferenceUtil.putString(context, "cart", json.toString());
            }
        }
    }

}
