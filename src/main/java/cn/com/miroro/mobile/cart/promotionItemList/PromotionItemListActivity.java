/*
 * Shows the items of one promotion offer split into groups, with one selectable title and one list
 * per group. onCreate finds the views and calls loadOffer, which reads the offer id and wires up
 * the loading dialog. fetchOffer is reached through ReloadListener; it posts the request, and
 * OfferDetailCallback parses the reply, calls showDescription and groupItems, and sets
 * pendingLayout. groupItems fills groupItemMap, refreshFavorites marks favorites, and buildGroups
 * creates the titles, lists and adapters. Selecting a group shows its list and hides the others,
 * scrolling a list slides the header away or back, and onResume re-marks favorites and refreshes
 * every adapter.
 */
package cn.com.miroro.mobile.cart.promotionItemList;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.baseClass.BaseCounterActivity;
import cn.com.miroro.mobile.common.dialog.AlertDialogHelper;
import cn.com.miroro.mobile.common.dialog.DialogManager;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.common.entity.ItemDetailEntity;
import cn.com.miroro.mobile.common.entity.ItemGpInfo;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.RequestManager;
import cn.com.miroro.mobile.common.parser.ApiEndpoints;
import cn.com.miroro.mobile.common.util.Animation;
import cn.com.miroro.mobile.common.util.DensityUtil;
import cn.com.miroro.mobile.favorite.FavoriteModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PromotionItemListActivity extends BaseCounterActivity {

    private static final String TAG = PromotionItemListActivity.class.getSimpleName();
    private TextView offerDetailDesc;
    private List<TextView> groupTitles;
    private ImageView cancelButton;
    private LinearLayout listContainer;
    private List<ListView> groupLists;
    /**
     * Package-visible so that OfferDetailCallback can hide it or show the network error. It is
     * created in loadOffer, so it is null until onCreate reaches that call.
     */
    DialogManager loadingDialog;
    /**
     * A TreeMap keyed by the group sequence as text, so groups come out in string order: sequences
     * 1, 2 and 10 are ordered "1", "10", "2".
     */
    private Map<String, List<ItemAttributeEntity>> groupItemMap;
    /**
     * Read from the intent in loadOffer, and 0 when the extra is absent. ReloadListener passes it
     * to fetchOffer, and groupItems keeps only item entries that carry this id.
     */
    int offerId;
    private View gpHeader;
    private View gpBody;
    private View titleWrapper;
    /**
     * Holds one adapter per built group, in the same order as groupTitles and groupLists;
     * notifyAdapters walks this list after favorites change.
     */
    private List<ItemAttributeAdapter> adapters;
    private Animation headerAnimation;
    private Animation bodyAnimation;
    /**
     * Set by OfferDetailCallback after a successful load and cleared by onWindowFocusChanged, so
     * resizeBodyParent runs once per load.
     */
    boolean pendingLayout = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_item_list);
        this.listContainer = ((LinearLayout) this.findViewById(R.id.promotion_item_list_container));
        this.cancelButton = ((ImageView) this.findViewById(R.id.promotion_item_cancel));
        this.offerDetailDesc = (TextView) this.findViewById(R.id.promotion_item_offer_detail_desc);
        this.titleWrapper = this.findViewById(R.id.wrapper_title);
        this.gpHeader = this.findViewById(R.id.wrapper_gp_header);
        this.gpBody = this.findViewById(R.id.wrapper_gp_body);
        // Raises the title wrapper above its siblings in drawing order.
        this.titleWrapper.bringToFront();

        this.headerAnimation = new Animation(this.gpHeader);
        this.bodyAnimation = new Animation(this.gpBody);
        this.adapters = new ArrayList<ItemAttributeAdapter>();
        this.groupItemMap = new TreeMap<String, List<ItemAttributeEntity>>();
        this.groupTitles = new ArrayList<TextView>();
        this.groupLists = new ArrayList<ListView>();
        this.cancelButton.setOnClickListener(new CancelClickListener(this));
        this.loadOffer();
    }

    /**
     * Reads the offer id and wires up the loading dialog. Its loading callback is ReloadListener,
     * which calls fetchOffer, and its cancel callback is CloseListener, which finishes the
     * activity. Nothing here posts the request.
     */
    private void loadOffer() {
        this.offerId = this.getIntent().getIntExtra("offerId", 0);
        Logger.printError("offerId = " + this.offerId + ",storeId忽略");
        this.loadingDialog = new DialogManager(this);
        this.loadingDialog.setLoadingCallback(new ReloadListener(this));
        CloseListener closeListener = new CloseListener(this);
        this.loadingDialog.setCancelCallback(closeListener);
    }

    /**
     * Called by OfferDetailCallback only when the reply has at least one item; the text goes
     * through CommonUtils.setHighlightedText rather than plain setText.
     */
    void showDescription(String offerDescription) {
        CommonUtils.setHighlightedText(this.offerDetailDesc, offerDescription);
    }

    // Groups the items by the group sequence of their entry for this offer.
    void groupItems(List<ItemDetailEntity> itemDetailEntities) {
        for (ItemDetailEntity eachItem : itemDetailEntities) {
            String groupName = null;

            // Only the first entry whose offer id matches counts, and items with no matching entry
            // get no group and are dropped. For example, an item with entries for offers 5 and 7,
            // loaded for offer 7, lands in the group named by the sequence of its offer 7 entry.
            for (ItemGpInfo eachGpInfo : eachItem.getGpOffers()) {
                if (eachGpInfo.getGpOfferId() == this.offerId) {
                    groupName = "" + eachGpInfo.getGpGroupSeq();
                    break;
                }
            }

            if (groupName != null) {
                if (!this.groupItemMap.containsKey(groupName)) {
                    this.groupItemMap.put(groupName, new ArrayList<ItemAttributeEntity>());
                }

                // Each item is wrapped in a new ItemAttributeEntity, and refreshFavorites sets its
                // favorite flag next.
                this.groupItemMap.get(groupName)
                        .add(new ItemAttributeEntity(eachItem));
            }
        }

        // Favorites are marked before buildGroups makes the adapters, so the first drawing already
        // shows them; the notify inside refreshFavorites reaches only adapters left from an
        // earlier build.
        this.refreshFavorites();
        this.buildGroups(this.groupItemMap);
    }

    /**
     * Shows the loading state, then posts to the promotion endpoint for offerId. The reply arrives
     * in OfferDetailCallback, which either hides the loading state or shows a network error.
     */
    void fetchOffer(int offerId) {
        String apiName = ApiEndpoints.salesPromotionUrl(offerId);
        RequestManager requestManager = new RequestManager(this);

        this.loadingDialog.showLoading();
        requestManager.post(apiName, new OfferDetailCallback(this, this));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Resize once the views filled after loading have been laid out
        if (this.pendingLayout) {
            this.resizeBodyParent();
            // Clearing the flag stops later focus changes from growing the parent by the header
            // height again.
            this.pendingLayout = false;
        }

        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Grows the body's parent by the header height. For example, 1000 px plus a 200 px header
     * gives 1200 px. hideHeader shifts both views up by the header height, and this keeps the
     * area below filled.
     */
    private void resizeBodyParent() {
        View parent = (View) this.gpBody.getParent();
        Logger.printError(TAG, "parent height is: " + parent.getHeight() + " header height is: " + this.gpHeader.getHeight());
        DensityUtil.resizeView(parent, parent.getHeight() + this.gpHeader.getHeight(), this.gpBody.getWidth());
    }

    private void buildGroups(Map<String, List<ItemAttributeEntity>> groupItemMap) {
        // Old adapters are dropped because a fresh adapter is made for each group below.
        this.adapters.clear();
        if (groupItemMap.isEmpty()) {
            // With no groups, a one-button dialog is shown, and DialogCallback finishes the
            // activity on both confirm and cancel.
            AlertDialogHelper oneButtonDialog = new AlertDialogHelper(this, new DialogCallback(this));
            oneButtonDialog.setContent(null, "无促销商品", null, "确定");
            oneButtonDialog.show();
        } else {
            this.gpHeader.setVisibility(View.VISIBLE);
            LinearLayout headerRow = new LinearLayout(this);
            headerRow.setOrientation(LinearLayout.HORIZONTAL);
            this.listContainer.addView(headerRow);
            // The 1 px gray rule under the title row is added only when there is more than one
            // group, because a single group hides that row.
            if (groupItemMap.size() > 1) {
                LinearLayout.LayoutParams row = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                row.setMargins(20, 0, 20, 0);
                View headerLine = new View(this);
                headerLine.setLayoutParams(row);

                headerLine.setBackgroundColor(Color.GRAY);
                this.listContainer.addView(headerLine);
            }

            Iterator<String> iterator = groupItemMap.keySet().iterator();

            // Each pass adds a divider, a weighted title and a second divider to the title row, so
            // neighbouring titles are split by two 1 px lines, and it adds a weighted list to the
            // container. Titles and lists are appended in key order, so index n in groupTitles,
            // groupLists and adapters refers to the same group.
            while (iterator.hasNext()) {
                String groupName = iterator.next();
                View headerLine = new View(this);
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);

                headerLine.setLayoutParams(lineParams);
                headerLine.setBackgroundColor(Color.GRAY);
                headerRow.addView(headerLine);
                TextView title = new TextView(this);

                title.setText("第" + groupName + "组");
                title.setPadding(20, 20, 20, 20);
                title.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                title.setLayoutParams(titleParams);
                headerRow.addView(title);
                headerLine = new View(this);
                lineParams = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
                headerLine.setLayoutParams(lineParams);
                headerLine.setBackgroundColor(Color.GRAY);
                headerRow.addView(headerLine);
                ListView list = new ListView(this);
                LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                list.setLayoutParams(listParams);
                // Scrolling any list slides the header through BodySlideListener.
                list.setOnTouchListener(new BodySlideListener(this));
                List<ItemAttributeEntity> items = groupItemMap.get(groupName);
                ItemAttributeAdapter adapter = new ItemAttributeAdapter(this, items);

                this.adapters.add(adapter);
                list.setAdapter(adapter);
                // The click listener gets the same list as the adapter, so a row position finds
                // the right item even though the adapter's getItem returns null.
                list.setOnItemClickListener(new ItemClickListener(this, items));
                this.groupTitles.add(title);
                this.groupLists.add(list);
                this.listContainer.addView(list);
            }

            // With one group, its list is shown directly and the title row is hidden. With
            // several, each title selects its own index, and clicking the first title selects
            // group 0 through that listener.
            if (groupItemMap.size() == 1) {
                this.selectGroup(0);
                headerRow.setVisibility(View.GONE);
            } else {
                for (int index = 0; index < groupItemMap.size(); ++index) {
                    this.groupTitles.get(index).setOnClickListener(new GroupClickListener(this, index));
                }

                this.groupTitles.get(0).performClick();
            }

        }
    }

    /**
     * Slides the header and the body back to offset 0 together with the same timing, which undoes
     * hideHeader.
     */
    final void showHeader() {
        this.headerAnimation.animate(Animation.Orientation.vertical, 0.0F, 250L);
        this.bodyAnimation.animate(Animation.Orientation.vertical, 0.0F, 250L);
    }

    /**
     * Moves the header and the body up by the header's current height. With a 200 px header both
     * move to -200, and the extra height from resizeBodyParent fills the gap left below.
     */
    final void hideHeader() {
        this.headerAnimation.animate(Animation.Orientation.vertical, (float) (-this.gpHeader.getHeight()), 250L);
        this.bodyAnimation.animate(Animation.Orientation.vertical, (float) (-this.gpHeader.getHeight()), 250L);
    }

    /**
     * Shows the header first so a newly chosen list starts with it visible, then highlights the
     * chosen title, shows its list and hides every other list. An index outside the range matches
     * no group and leaves all lists hidden.
     */
    final void selectGroup(int selectedIndex) {
        this.showHeader();

        for (int index = 0; index < this.groupLists.size(); ++index) {
            if (index == selectedIndex) {
                this.groupTitles.get(index).setBackgroundColor(this.getResources().getColor(R.color.n_bg_gp_group_select));
                this.groupTitles.get(index).setTextColor(Color.WHITE);
                this.groupLists.get(index).setVisibility(View.VISIBLE);
            } else {
                this.groupTitles.get(index).setBackgroundColor(Color.WHITE);
                this.groupTitles.get(index).setTextColor(Color.BLACK);
                this.groupLists.get(index).setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        this.refreshFavorites();
    }

    private void refreshFavorites() {
        // A product is a favorite when its product id equals a key of this map. Every entity is
        // reset to false first, so items no longer in favorites lose the mark. Each refresh costs
        // one comparison per item for each favorite.
        Map<String, String> itemNumbers = FavoriteModel.getInstance(this).getAllFavorItemNumber();
        Iterator<String> iterator = this.groupItemMap.keySet().iterator();

        while (iterator.hasNext()) {
            String groupName = iterator.next();
            Iterator<ItemAttributeEntity> iterator1 = this.groupItemMap.get(groupName)
                    .iterator();

            while (iterator1.hasNext()) {
                ItemAttributeEntity itemAttributeEntity = iterator1.next();

                itemAttributeEntity.isInFavor = false;
                Iterator<String> iterator2 = itemNumbers.keySet().iterator();

                while (iterator2.hasNext()) {
                    String productID = iterator2.next();

                    if (productID.equals(itemAttributeEntity.getItemDetailEntity().getProductId())) {
                        itemAttributeEntity.isInFavor = true;
                        break;
                    }
                }
            }
        }

        this.notifyAdapters();
    }

    /**
     * notifyDataSetChanged on each adapter makes the lists redraw with the new isInFavor flags.
     */
    private void notifyAdapters() {
        Iterator<ItemAttributeAdapter> iterator = this.adapters.iterator();

        while (iterator.hasNext()) {
            ItemAttributeAdapter adapter = iterator.next();

            adapter.notifyDataSetChanged();
        }

    }


}
