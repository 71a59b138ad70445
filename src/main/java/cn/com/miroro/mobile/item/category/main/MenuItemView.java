/*
 * Holds the views of one category grid cell and fills them from a menu entity. Otherwise the image
 * address is built from a fixed host, the configured home image path, a fixed segment and the
 * entity's image URI.
 */
package cn.com.miroro.mobile.item.category.main;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.WalmartConfig;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.item.category.menu.MenuEntity;

public class MenuItemView {

    private ImageView iconView;
    private TextView nameView;
    private View root;
    private Activity activity;

    public MenuItemView(Activity activity) {
        this.activity = activity;
        this.root = LayoutInflater.from(activity).inflate(R.layout.item_category_main, null);
        iconView = (ImageView) root.findViewById(R.id.item_category_main_icon);
        nameView = (TextView) root.findViewById(R.id.item_category_main_name);
    }

    public View getView() {
        return this.root;
    }

    public void bind(MenuEntity menuEntity) {
        // A null entity, used for padding cells, clears both name and image. Cells are reused, so
        // without this a blank cell would keep an earlier category's picture.
        if (menuEntity == null) {
            nameView.setText("");
            iconView.setImageBitmap(null);
        } else {
            nameView.setText(menuEntity.getName());
            CommonUtils.displayItemImage("http://mobile.retail.example/image/Home/" + WalmartConfig.getInstance(activity).getHomeImageUrl() + "/T1/" + menuEntity.getImageUri(activity), iconView);
        }
    }

}
