/*
 * Shows an item's online description on a screen of its own. onCreate reads the serialized item
 * detail passed under the "itemDetail" extra and wraps it in one attribute entity that the header
 * panel and the add-to-cart panel share. It then fills the description text and sets the back
 * image to close the screen. Last, it has the header panel bind its views and the cart panel bind
 * its listeners.
 */
package cn.com.miroro.mobile.item.itemDetail.desc;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.baseClass.BaseActivity;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.common.entity.ItemDetailEntity;
import cn.com.miroro.mobile.item.itemDetail.panel.AddToCartPanel;
import cn.com.miroro.mobile.item.itemDetail.panel.ItemDetailHeaderPanel;

public class ItemDetailDescriptionActivity extends BaseActivity {

    private ImageView backImageView;
    private TextView descTextView;
    private ItemDetailHeaderPanel webHelper;
    private AddToCartPanel actionHelper;
    private ItemAttributeEntity attributeEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_detail_desc);

        backImageView = (ImageView) findViewById(R.id.item_detail_desc_back_image);
        descTextView = (TextView) findViewById(R.id.item_detail_goods_desc_text);

        Bundle bundle = getIntent().getExtras();
        // The extra is required: with no extras bundle the getSerializable call throws, and with
        // no entry the description lookup below throws.
        ItemDetailEntity itemDetailEntity = (ItemDetailEntity) bundle.getSerializable("itemDetail");
        attributeEntity = new ItemAttributeEntity(itemDetailEntity);

        webHelper = new ItemDetailHeaderPanel(this, attributeEntity);
        actionHelper = new AddToCartPanel(this, attributeEntity);

        descTextView.setText(itemDetailEntity.getDescOnline());

        backImageView.setOnClickListener(new DescBackClickListener(this));

        webHelper.bindView();
        actionHelper.bindListeners();
    }
}
