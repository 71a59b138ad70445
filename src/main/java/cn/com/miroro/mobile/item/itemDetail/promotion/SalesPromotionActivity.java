/*
 * Shows the promotion groups of one item. onCreate reads an item, its groups and a title from the
 * intent's "promotion" list, then builds the screen under a header view. A single group gets one
 * plain list. Two or more groups get a row of tabs above a row of lists, one of each per group.
 * The lists groupTabs, groupListViews and adapters are filled in group order, so index i in each
 * refers to promotionGroups.get(i). onResume asks every stored adapter to redraw.
 */
package cn.com.miroro.mobile.item.itemDetail.promotion;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.baseClass.BaseActivity;
import cn.com.miroro.mobile.common.entity.ItemDetailEntity;

import java.util.ArrayList;
import java.util.List;

public class SalesPromotionActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout headerLayout;
    /**
     * Filled only when there are two or more groups; the single-group adapter is never stored
     * here, so onResume does not refresh it.
     */
    private List<PromotionListAdapter> adapters;
    List<TextView> groupTabs;
    List<ListView> groupListViews;
    List<List<ItemDetailEntity>> promotionGroups;
    private ImageView backImageView;

    private ItemDetailEntity item;
    private String promotionTitle;

    private PromotionHeader header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_promotion);
        groupTabs = new ArrayList<TextView>();
        groupListViews = new ArrayList<ListView>();
        // Element 0 is read as the item, element 1 as the groups and element 2 as the title; views
        // are built only when the list exists and holds more than one element.
        ArrayList intent = getIntent().getStringArrayListExtra("promotion");
        // Created before the intent check so that onResume can loop over it even when no views
        // were built, in which case the loop does nothing.
        adapters = new ArrayList<PromotionListAdapter>();
        if (null != intent && intent.size() > 1 ) {
            item = (ItemDetailEntity) intent.get(0);
            promotionGroups = (List<List<ItemDetailEntity>>) intent.get
                    (1);
            promotionTitle = (String) intent.get(2);
            // Must exist before initViews, which adds the header's view to the layout.
            header = new PromotionHeader(this);
            initViews();
        }
    }

    /**
     * init views
     */
    private void initViews() {
        headerLayout = (LinearLayout) findViewById(R.id.promotion_header_linearlayout);
        // The header goes in first so that it stays above the tabs and lists appended to the same
        // layout later.
        headerLayout.addView(header.createView());
        backImageView = (ImageView) findViewById(R.id.item_promotion_back_imageview);
        // The header gets its data before the lists are built below it.
        bindHeader();
        setupPromotionLists();
    }

    private void bindHeader() {
        header.bindData(item, promotionTitle);
    }

    private void setupPromotionLists() {
        // With exactly one group there are no tabs, so its list gets item-click index 0 directly.
        if (promotionGroups != null && promotionGroups.size() == 1) {
            ListView listView = new ListView(this);
            listView.setAdapter(new PromotionListAdapter(promotionGroups.get(0), this));
            listView.setOnItemClickListener(new PromotionItemClickListener(this,0));
            headerLayout.addView(listView);
        } else if (promotionGroups != null && promotionGroups.size() > 1) {
            LinearLayout groupTabsLayout = new LinearLayout(this);
            groupTabsLayout.setOrientation(LinearLayout.HORIZONTAL);
            groupTabsLayout.setBackgroundColor(getResources().getColor(R.color.n_line_dark));
            LinearLayout groupListsLayout = new LinearLayout(this);
            groupListsLayout.setOrientation(LinearLayout.HORIZONTAL);
            // One params instance is shared by every tab view.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < promotionGroups.size(); i++) {
                TextView textView = new TextView(this);
                // The label uses the first entry's group sequence, so every group needs at least
                // one entry; a sequence of 3 gives "第3组".
                textView.setText("第" + promotionGroups.get(i).get(0).getGpGroupSeq() + "组");
                textView.setLayoutParams(params);
                textView.setPadding(40, 20, 20, 20);
                ListView listView = new ListView(this);
                PromotionListAdapter adapter = new PromotionListAdapter(promotionGroups
                        .get(i), this);
                listView.setAdapter(adapter);
                adapters.add(adapter);
                groupListViews.add(listView);
                groupTabs.add(textView);
                groupTabsLayout.addView(textView);
                groupListsLayout.addView(listView);
            }
            headerLayout.addView(groupTabsLayout);
            headerLayout.addView(groupListsLayout);

            // Listeners are attached in a second pass, and each is given its index i so it knows
            // which tab and list it belongs to.
            for (int i = 0; i < groupTabs.size(); i++) {
                TextView textView = groupTabs.get(i);
                textView.setOnClickListener(new PromotionTabClickListener(this,i));
                ListView listview = groupListViews.get(i);
                listview.setOnItemClickListener(new PromotionItemClickListener(this,i));
            }
            //set the first selected
            groupTabs.get(0).performClick();
            // Tab 0 gets the white background that marks it as the open tab.
            groupTabs.get(0).setBackgroundColor(getResources().getColor(R.color.n_bg_white));
        }
        // The back button gets its listener only here, so it stays inert when onCreate skipped
        // initViews.
        backImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled, and it closes the screen.
        switch (v.getId()) {
            case R.id.item_promotion_back_imageview:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets the lists redraw from their current data when the screen comes back into view.
        refreshAdapters();
    }

    private void refreshAdapters() {
        for(PromotionListAdapter adapter:adapters){
            adapter.notifyDataSetChanged();
        }
    }
}
