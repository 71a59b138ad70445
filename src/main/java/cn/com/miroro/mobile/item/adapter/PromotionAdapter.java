/*
 * Drives a product list whose rows come from a flat entity list plus discount group rows computed
 * by a JavaScript-backed calculator. updateEntities reorders the entities into visibleItems. When
 * autoCalculate is set, it then serializes each product's offers to JSON and sends them to
 * JsCalculator. The reply becomes a total discount, per-offer discounts on the products, and new
 * group rows inserted into visibleItems. groupStartPosition is shared by the rebuild, the
 * insertion of group rows and getView, which may flag one row as a group row. Subclasses supply
 * the row holders.
 */
package cn.com.miroro.mobile.item.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.miroro.mobile.common.ActionListener;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.common.entity.ItemGpInfo;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.parser.JsonFieldReader;
import cn.com.miroro.mobile.common.util.ItemAttributeSorter;
import cn.com.miroro.mobile.item.itemDetail.ItemDetailViews;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class PromotionAdapter extends BaseAdapter {

    /**
     * Handed to every holder in bind; its action ends in refresh(), which rebuilds the rows and
     * recomputes discounts.
     */
    private ActionListener adapterCallback;
    private static final String TAG = PromotionAdapter.class
            .getSimpleName();

    private JsonFieldReader jsonHelper = new JsonFieldReader();
    /**
     * Source list as given by the caller and read on every rebuild; visibleItems is the reordered
     * list that the list view shows.
     */
    private List<ItemAttributeEntity> entities;
    DataChangeListener dataChangeListener;
    private GpExceptionReporter jsEngine;
    protected List<ItemAttributeEntity> visibleItems;// 可见Item
    protected Activity activity;
    private ItemDetailViews detailParams;
    /**
     * Index just past the block of type-1 rows and discount group rows in visibleItems, or -1 when
     * entities is null or empty; getView flags the row at this index when the value is above 0.
     */
    private int groupStartPosition;

    private final boolean autoCalculate;

    /**
     * Stays null until the first reply is applied; after that it is the sum of each offer's
     * totalDiscount rounded to cents.
     */
    private BigDecimal totalDiscount = null;
    private RefreshCallback refreshCallback;

    public PromotionAdapter(Activity activity, List<ItemAttributeEntity> items,
                            boolean autoCalculate) {
        this.activity = activity;
        this.entities = items;
        this.autoCalculate = autoCalculate;
        jsEngine = new GpExceptionReporter(activity);
        visibleItems = new ArrayList<ItemAttributeEntity>();
        detailParams = new ItemDetailViews();
        // With autoCalculate, this first rebuild also runs the calculator, before
        // setRefreshCallback can be called, so the first pass notifies the list directly.
        updateEntities(items);
        adapterCallback = new AdapterCallback(this);
    }

    public void setRefreshCallback(RefreshCallback callback) {
        refreshCallback = callback;
    }

    protected void refresh() {
        Logger.printWarning("itemCallRefresh");
        notifyDataSetChanged();
    }

    /**
     * Overridden so that every external notify rebuilds the rows and recalculates, with the
     * data-change listener told first; inner notifies call super so they do not re-enter this
     * method.
     */
    @Override
    public void notifyDataSetChanged() {
        if (dataChangeListener != null) {
            dataChangeListener.onDataChanged();
        }
        Logger.printWarning("PromotionAdapter.notifyDataSetChanged()");
        updateEntities(entities);
    }

    /**
     * The emptiness check reads the argument, while rebuildVisibleItems and calculateDiscounts
     * read the entities field; in the calls shown both are the same list.
     */
    protected void updateEntities(List<ItemAttributeEntity> items) {
        if (items != null && !items.isEmpty()) {
            groupStartPosition = rebuildVisibleItems();
            Logger.printWarning("groupFinishRefresh");
            super.notifyDataSetChanged();
            if (autoCalculate) {
                calculateDiscounts();
            }
        } else {
            // An empty list shows no rows, while totalDiscount and groupStartPosition keep their
            // previous values.
            visibleItems.clear();
            super.notifyDataSetChanged();
        }
    }

    /**
     * Runs the calculator call synchronously and logs how long it took; the input and the reply go
     * to the reporter before the reply is applied.
     */
    private void calculateDiscounts() {
        long start = System.currentTimeMillis();
        String jsonData_before = buildGpOffersJson(entities);
        Logger.printWarning("jsInput: " + jsonData_before);
        String result_json = JsCalculator.getInstance(activity)
                .getPromotionInfo(jsonData_before);
        Logger.printWarning("jsResponse: " + result_json);
        long end = System.currentTimeMillis();
        Logger.printError("js cal spend " + (end - start) + "ms.");
        jsEngine.setJsData(jsonData_before, result_json);
        applyJsResult(result_json);
    }

    /**
     * Builds one JSON object per product-offer pair, groups them by offer id, and returns an array
     * of those groups in HashMap order, which is not fixed. Example: P1 with offers 5 and 7, and
     * P2 with offer 5, give [[P1@5, P2@5], [P1@7]] in either group order. Every entity needs a
     * detail entity.
     */
    public String buildGpOffersJson(List<ItemAttributeEntity> entities) {
        Map<Integer, JSONArray> offers_Map = new HashMap<Integer, JSONArray>();

        for (int i = 0; i < entities.size(); i++) {
            List<ItemGpInfo> offers = entities.get(i).getItemDetailEntity()
                    .getGpOffers();
            if (offers != null && !offers.isEmpty()) {
                for (int j = 0; j < offers.size(); j++) {
                    ItemGpInfo offer = offers.get(j);
                    if (!offers_Map.containsKey(offer.getGpOfferId())) {
                        offers_Map.put(offer.getGpOfferId(), new JSONArray());
                    }

                    // add item to the entry.
                    JSONObject item = buildOfferJson(entities.get(i), offer);
                    offers_Map.get(offer.getGpOfferId()).put(item);
                }
            }
        }

        JSONArray json_offers = new JSONArray();
        for (JSONArray e : offers_Map.values()) {
            json_offers.put(e);
        }
        return json_offers.toString();
    }

    /**
     * Unchecked products are still sent, with qty 0. A JSONException returns the object with only
     * the fields put so far.
     */
    private JSONObject buildOfferJson(ItemAttributeEntity entity,
                                      ItemGpInfo offer) {
        JSONObject item = new JSONObject();
        try {
            item.put("offerId", offer.getGpOfferId());
            item.put("groupId", offer.getGpGroupSeq());
            item.put("productId", entity.getItemDetailEntity()
                    .getProductId());
            if (entity.isChecked) {
                item.put("qty", entity.itemCount);
            } else {
                item.put("qty", 0);
            }
            item.put("taxPrice", entity.getItemDetailEntity()
                    .getPriceWithTax());
            item.put("offerTypeCode", offer.getGpTypeCode());
        } catch (JSONException e) {
            Logger.logException(e);
        }
        return item;
    }

    public BigDecimal getTotalDiscount() {
        return totalDiscount;
    }

    /**
     * Expects an array of offers, each with totalDiscount, offerId, offerDescCn, tips and an items
     * array, and builds a productId to offerId to gpDiscount map plus one group row per offer. An
     * empty reply skips parsing and row insertion but still resets totalDiscount to 0.00 and
     * notifies.
     */
    private void applyJsResult(String json) {
        totalDiscount = new BigDecimal("0.00");

        Map<String, Map<Integer, BigDecimal>> gpMap = new HashMap<String, Map<Integer, BigDecimal>>();
        List<ItemAttributeEntity> items = new ArrayList<ItemAttributeEntity>();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray jsonGroups = new JSONArray(json);
                // item level.
                for (int i = 0; i < jsonGroups.length(); i++) {
                    JSONObject jsonOffer = jsonGroups.getJSONObject(i);
                    BigDecimal offerTotalDiscount = jsonHelper
                            .getBigDecimal(jsonOffer,
                                    "totalDiscount").setScale(
                                    2, BigDecimal.ROUND_HALF_UP);
                    // Example: offer totals 0.125 and 2.25 round to 0.13 and 2.25, so
                    // totalDiscount becomes 2.38.
                    totalDiscount = totalDiscount.add(offerTotalDiscount);

                    int offerId = jsonHelper.getInt(jsonOffer,
                            "offerId");
                    String offerDescCn = jsonHelper.getString(jsonOffer,
                            "offerDescCn");
                    String tips = jsonHelper.getString(jsonOffer,
                            "tips");
                    // Both end up with the values from the offer's last item, or stay 0 when items
                    // is empty.
                    int offerTypeCode = 0;
                    int groupId = 0;

                    JSONArray jsonItems = jsonOffer
                            .getJSONArray("items");
                    // product level.
                    for (int j = 0; j < jsonItems.length(); j++) {
                        JSONObject jsonItem = jsonItems.getJSONObject(j);
                        String productId = jsonHelper.getString(jsonItem,
                                "productId");
                        BigDecimal gpDiscount = jsonHelper.getBigDecimal(
                                jsonItem, "gpDiscount");
                        offerTypeCode = jsonHelper.getInt(jsonItem,
                                "offerTypeCode");
                        groupId = jsonHelper.getInt(jsonItem,
                                "groupId");

                        // 优惠金额
                        if (!gpMap.containsKey(productId)) {
                            Map<Integer, BigDecimal> offerMap = new HashMap<Integer, BigDecimal>();
                            offerMap.put(
                                    jsonHelper.getInt(jsonItem,
                                            "offerId"),
                                    gpDiscount);
                            gpMap.put(productId, offerMap);
                        } else {
                            // A repeated offerId for the same product overwrites the discount
                            // stored earlier.
                            gpMap.get(productId).put(
                                    jsonHelper.getInt(jsonItem,
                                            "offerId"),
                                    gpDiscount);
                        }
                    }

                    // One synthetic row per offer, carrying the offer's rounded total.
                    ItemGpInfo groupInfo = new ItemGpInfo(offerTypeCode,
                            offerId, offerDescCn, groupId, offerTotalDiscount,
                            tips);
                    items.add(new ItemAttributeEntity(groupInfo));
                }
            } catch (JSONException e) {
                // A malformed reply drops all group rows, but totalDiscount and gpMap keep
                // whatever was added before the failure.
                items.clear();
                Logger.logException(e);
            }
            jsEngine.setItems(entities, items);
            jsEngine.reportExceptions();
            // Rebuilding from scratch removes the group rows of an earlier reply before this
            // reply's rows go in. Example: a rebuild returning 3 with 2 offers puts the offers at
            // indexes 3 and 4, and groupStartPosition becomes 5.
            groupStartPosition = rebuildVisibleItems();
            // 按促销金额进行排序
            if (groupStartPosition >= 0 && items.size() > 0) {
                sortByDiscount(items);
                visibleItems.addAll(groupStartPosition, items);
                groupStartPosition += items.size();
                super.notifyDataSetChanged();
            }

        }
        // Runs even for an empty or failed reply; an empty map changes no product discount.
        applyDiscounts(gpMap);
        Logger.printWarning("onJsBackRefresh");
        // A registered RefreshCallback replaces the plain notify here.
        if (refreshCallback == null) {
            super.notifyDataSetChanged();
        } else {
            refreshCallback.onJsRefreshed();
        }
    }

    /**
     * Unlike notifyDataSetChanged, this redraws without rebuilding the rows or recalculating.
     */
    public void refreshView() {
        super.notifyDataSetChanged();
    }

    /**
     * For each product found in the map, every one of its offers gets the map's value for its id,
     * or null when the reply had no entry for that offer.
     */
    private void applyDiscounts(
            Map<String, Map<Integer, BigDecimal>> discountMap) {
        for (ItemAttributeEntity entity : entities) {
            String productId = entity.getItemDetailEntity().getProductId();
            if (discountMap.containsKey(productId)) {
                Map<Integer, BigDecimal> offers = discountMap.get(productId);
                List<ItemGpInfo> gpList = entity.getItemDetailEntity()
                        .getGpOffers();
                if (gpList != null && !gpList.isEmpty()) {
                    for (ItemGpInfo info : gpList) {
                        info.setGpDiscount(offers.get(info.getGpOfferId()));
                    }
                }
            }
        }

    }

    @Override
    public int getCount() {
        return visibleItems.size();
    }

    @Override
    public Object getItem(int position) {
        return visibleItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses the holder stored in the recycled view's tag. A new holder must already have a root
     * view from bindViews, because that view is tagged right away.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ItemViewHolder holder;
        if (convertView == null) {
            holder = createViewHolder(type);
            convertView = holder.getRootView();
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        // When groupStartPosition is 0 or -1, no row is flagged; otherwise only the row at that
        // index is bound with isGroup true.
        if (groupStartPosition <= 0) {
            holder.bind(visibleItems.get(position), adapterCallback,
                    detailParams, false);
        } else {
            if (groupStartPosition != position) {
                holder.bind(visibleItems.get(position), adapterCallback,
                        detailParams, false);
            } else {
                holder.bind(visibleItems.get(position), adapterCallback,
                        detailParams, true);
            }
        }
        return convertView;
    }

    /**
     * Out-of-range positions fall back to the base type. Android needs every type in
     * 0..getViewTypeCount()-1, so entities must report UI type 0 or 1.
     */
    public int getItemViewType(int position) {
        if (visibleItems != null && position < visibleItems.size()) {
            return visibleItems.get(position).getItemUiType();
        }
        return super.getItemViewType(position);
    }

    public int getViewTypeCount() {
        return 2;
    }

    abstract protected ItemViewHolder createViewHolder(int type);

    /**
     * Orders the entities as: non-type-1 entries with offers, in their original order; then type-1
     * entries, sorted by sortByDiscount; then entries without offers. Returns the index after the
     * type-1 block, or -1 with no entities, leaving visibleItems untouched. Example: A(no offers),
     * B(offers), C(type 1), D(offers) give B, D, C, A and return 3.
     */
    private int rebuildVisibleItems() {
        if (entities != null && entities.size() > 0) {
            if (visibleItems == null) {
                visibleItems = new ArrayList<ItemAttributeEntity>();
            } else {
                visibleItems.clear();
            }
            int groupStarted = 0;
            List<ItemAttributeEntity> items = new ArrayList<ItemAttributeEntity>();

            for (int index = 0; index < entities.size(); index++) {
                ItemAttributeEntity item = entities.get(index);
                if (1 == item.getItemUiType()) {
                    items.add(item);
                } else {
                    if (!hasGpOffers(item)) {
                        visibleItems.add(item);
                    } else {
                        // Inserting at groupStarted keeps the entries with offers in their
                        // original order, ahead of the rest.
                        visibleItems.add(groupStarted, item);
                        groupStarted++;
                    }
                }
            }

             /* 按折扣金额进行排序 */

            if (groupStarted >= 0 && items.size() > 0) {
                sortByDiscount(items);
                visibleItems.addAll(groupStarted, items);
                groupStarted += items.size();
            }
            return groupStarted;
        } else {
            return -1;
        }
    }

    /**
     * Null-safe at every level: a null entity, detail or offer list gives false.
     */
    protected boolean hasGpOffers(ItemAttributeEntity e) {
        return e != null && e.getItemDetailEntity() != null
                && e.getItemDetailEntity().getGpOffers() != null
                && e.getItemDetailEntity().getGpOffers().size() > 0;
    }

    /**
     * After ItemAttributeSorter sorts the list, each group whose discount is not above zero moves
     * to the end, keeping relative order. The loop visits size elements, and i advances only when
     * a group stays, since a removal shifts the next one into slot i. Example: after sorting, 5,
     * 0, 3 becomes 5, 3, 0. Every item needs non-null group info and a non-null discount.
     */
    private void sortByDiscount(List<ItemAttributeEntity> items) {
        if (items != null) {
            int size = items.size();
            if (size > 0) {
                ItemAttributeSorter.sort(items);
                for (int i = 0; size > 0; size--) {
                    if (items.get(i).getItemGPInfo().getGpDiscount()
                            .compareTo(BigDecimal.ZERO) != 1) {
                        // move groups without a discount to the end
                        items.add(items.remove(i));
                    } else {
                        i++;
                    }
                }
            }
        }
    }
}
