/*
 * Notified by GroupDoneRunnable once Done has added the items to the selected groups.
 */
package cn.com.miroro.mobile.item.itemDetail.favoriteGroup;

public interface GroupChangeCallback {
    void onGroupsChanged();
}
