/*
 * Adapts the category menu list to the main grid and pads it with blank cells. Cells past the end
 * of the real list are bound to null, which MenuItemView renders empty. Views are recycled through
 * the tag that holds their MenuItemView.
 */
package cn.com.miroro.mobile.item.category.main;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.miroro.mobile.item.category.menu.MenuEntity;

import java.util.List;

public class MenuAdapter extends BaseAdapter {

    private List<MenuEntity> menuList;
    private Activity activity;

    public MenuAdapter(Activity activity, List<MenuEntity> menuList) {
        this.activity = activity;
        this.menuList = menuList;
    }

    // At least 12 cells, padded up to whole rows of 3.
    @Override
    public int getCount() {
        int count = menuList.size();
        if (count <= 12) {
            count = 12;
        } else {
            // Rounds up to a multiple of 3. Example: 14 items gives 14 % 3 = 2, so (14 / 3 + 1) *
            // 3 = 15 cells.
            count = count % 3 == 0 ? count : (count / 3 + 1) * 3;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuItemView menuItemView = null;
        if (convertView == null) {
            menuItemView = new MenuItemView(activity);
            convertView = menuItemView.getView();
            convertView.setTag(menuItemView);
        } else {
            menuItemView = (MenuItemView) convertView.getTag();
        }
        // Padding positions must be bound to null explicitly, otherwise a recycled view would keep
        // a real category's content.
        if (position < menuList.size()) {
            menuItemView.bind(menuList.get(position));
        } else {
            menuItemView.bind(null);
        }
        return convertView;
    }
}
