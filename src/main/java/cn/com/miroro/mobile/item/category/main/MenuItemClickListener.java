/*
 * Handles taps on the category grid. Positions past the real menu list are MenuAdapter's padding
 * cells and are ignored. A menu with a sub-list opens CategoryMenuActivity with the whole entity
 * attached. A leaf menu opens the item search list for its category id, with an empty keyword, the
 * menu name as title, search type "1" and "category" as the source.
 */
package cn.com.miroro.mobile.item.category.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.com.miroro.mobile.item.category.menu.CategoryMenuActivity;
import cn.com.miroro.mobile.item.category.menu.MenuEntity;
import cn.com.miroro.mobile.item.search.InfiniteScrollListViewActivity;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final CategoryMainFragment fragment;

    MenuItemClickListener(CategoryMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < fragment.menuList.size()) {

            MenuEntity menu = fragment.menuList.get(position);
            if (menu.getList() != null) {// 存在二级目录
                Intent intent = new Intent();
                intent.setClass(fragment.getActivity(), CategoryMenuActivity.class);
                // Attaching the entity as an extra requires MenuEntity to be Serializable or
                // Parcelable.
                intent.putExtra("menuData", menu);
                fragment.startActivity(intent);
            } else {// 进入商品列表
                Intent intent = new Intent();
                intent.setClass(fragment.getActivity(), InfiniteScrollListViewActivity.class);
                intent.putExtra("intentCategoryId", menu.getCategoryId());
                intent.putExtra("intentKeyword", "");
                intent.putExtra("intentTitle", menu.getName());
                intent.putExtra("intentSearchType", "1");
                intent.putExtra("intentFrom", "category");
                fragment.startActivity(intent);
            }
        }
    }
}
