/*
 * Shows a paged list of reviews for one item. onCreate reads the item detail passed under
 * "itemDetail", builds the shared attribute entity, and adds the controller's summary header to
 * the list. It also wires add-to-cart and back, then requests page 0. Each request carries a
 * ReviewResponseCallback that writes into this activity's package-private list, adapter and rating
 * fields. loadMode tells that callback whether to replace the list or append to it.
 */
package cn.com.miroro.mobile.item.itemDetail.review;

import android.os.Bundle;
import android.widget.ImageView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.baseClass.BaseActivity;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.common.entity.ItemDetailEntity;
import cn.com.miroro.mobile.common.widgets.pageGroup.AutoListView;
import cn.com.miroro.mobile.common.widgets.pageGroup.OnLoadListener;
import cn.com.miroro.mobile.item.itemDetail.ItemDetailService;
import cn.com.miroro.mobile.item.itemDetail.panel.AddToCartPanel;

import java.util.ArrayList;
import java.util.List;

public class ItemDetailReviewsActivity extends BaseActivity implements OnLoadListener {

    private ImageView backImageView;
    AutoListView listView;
    List<ItemDetailReviewEntity> reviews;
    ReviewAdapter adapter;
    private ItemDetailService reviewLoader;
    ItemDetailRatingEntity ratingTotal;
    ReviewHeaderController headerController;
    private ItemAttributeEntity attributeEntity;
    private AddToCartPanel detailHelper;
    private int page;
    /**
     * 0 makes the next response replace the review list and 1 makes it append. onLoad sets 1, and
     * nothing sets it back.
     */
    int loadMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_detail_reviews);
        page = 0;
        loadMode = 0;
        Bundle bundle = getIntent().getExtras();
        reviewLoader = new ItemDetailService(this);
        ItemDetailEntity itemDetailEntity = (ItemDetailEntity) bundle.getSerializable("itemDetail");
        attributeEntity = new ItemAttributeEntity(itemDetailEntity);
        listView = (AutoListView) findViewById(R.id.item_detail_goods_review_listview);
        detailHelper = new AddToCartPanel(this, attributeEntity);
        headerController = new ReviewHeaderController(this, attributeEntity);

        // ListView on older Android versions accepts header views only before setAdapter, so this
        // call comes first.
        headerController.addHeader(listView);

        detailHelper.bindListeners();

        backImageView = (ImageView) findViewById(R.id.item_detail_reviews_back_image);

        backImageView.setOnClickListener(new ReviewBackClickListener(this));

        reviews = new ArrayList<ItemDetailReviewEntity>();
        // The adapter holds this same list object, so the callback's clear and addAll show up
        // after notifyDataSetChanged without a new adapter.
        adapter = new ReviewAdapter(this, reviews);
        listView.setAdapter(adapter);
        loadReviews(page);
    }

    private void loadReviews(int page) {
        reviewLoader.requestReviews(attributeEntity.getItemDetailEntity().getProductId(), page,
                new ReviewResponseCallback(this));
    }

    @Override
    public void onLoad() {
        // page counts up from 0 with each load-more request; e.g. the first onLoad asks for page 1
        // and the second for page 2.
        page++;
        loadMode = 1;
        loadReviews(page);
    }
}
