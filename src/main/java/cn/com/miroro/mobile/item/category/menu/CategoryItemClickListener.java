/*
 * Forwards a tapped row of the category list to the owning activity's openMenuEntry, reading the
 * entry from that activity's menuList.
 */
package cn.com.miroro.mobile.item.category.menu;

import android.view.View;
import android.widget.AdapterView;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
  final CategoryMenuActivity activity;

  CategoryItemClickListener(CategoryMenuActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Positions at or past the list size are ignored.
    if (position < activity.menuList.size()) {
      activity.openMenuEntry(activity.menuList.get(position));
    }
  }

}
