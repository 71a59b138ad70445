/*
 * Bottom popup window in which the user ticks favorite groups for a list of items, or creates a
 * new group by name. The constructor inflates the layout, copies the model's group list, clears
 * every selected flag and wires the list, the Done button and the create row to listener classes.
 * Those listeners share this instance's package-private fields such as groups, groupNameEdit and
 * submitting. Selection changes go through GroupItemClickListener and updateDoneText. Done passes
 * the ticked groups to the favorite model, and GroupDoneRunnable later notifies
 * GroupChangeCallback. toggle shows or hides the window.
 */
package cn.com.miroro.mobile.item.itemDetail.favoriteGroup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.favorite.FavoriteGroup;
import cn.com.miroro.mobile.favorite.FavoriteModel;
import cn.com.miroro.mobile.item.itemDetail.ItemDetailViews;

import java.util.ArrayList;
import java.util.List;

public class FavoriteGroupPopup extends PopupWindow {
    private View contentView;
    LinearLayout createGroupLayout;
    private LinearLayout createListLayout;
    FavoriteGroupAdapter groupAdapter;
    FavoriteModel favoriteModel;
    List<FavoriteGroup> groups;
    EditText groupNameEdit;
    Activity activity;
    private ListView groupList;
    private TextView doneButton;
    /**
     * Gate read by DoneClickListener: true lets a Done tap proceed, and it stays false while a
     * submission is pending.
     */
    boolean submitting = true;
    List<ItemAttributeEntity> itemAttributes;
    GroupChangeCallback groupChangeCallback;
    InputMethodManager inputMethodManager;
    private ItemDetailViews listHelper;
    /**
     * Values 1 and 2 are tested. Type 2 hides the first group here and gets the lower group limit
     * in CreateGroupClickListener.
     */
    int entryType;

    public FavoriteGroupPopup(
            Activity activity,
            List<ItemAttributeEntity> itemAttributes,
            int entryType,
            GroupChangeCallback groupChangeCallback) {
        this.activity = activity;
        this.itemAttributes = itemAttributes;
        this.entryType = entryType;
        this.favoriteModel = FavoriteModel.getInstance(activity);
        this.listHelper = new ItemDetailViews();
        this.groupChangeCallback = groupChangeCallback;
        this.inputMethodManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(
                R.layout.activity_item_detail_popwindow, null);

        this.groupList = (ListView) contentView
                .findViewById(R.id.item_detail_favorite_list);
        this.createGroupLayout = (LinearLayout) contentView
                .findViewById(R.id.item_detail_favorite_create_group_layout);
        this.createListLayout = (LinearLayout) contentView
                .findViewById(R.id.item_detail_favorite_createalist_Layout);
        this.groupNameEdit = (EditText) contentView
                .findViewById(R.id.item_detail_favoirte_groupname_text);
        // The name field starts hidden. CreateGroupClickListener reveals it, and
        // GroupItemClickListener or GroupNameEditorListener hides it again.
        this.groupNameEdit.setVisibility(View.GONE);

        this.doneButton = (TextView) this.contentView
                .findViewById(R.id.item_detail_favorite_done);
        this.doneButton.setVisibility(View.VISIBLE);

        // A new list is filled rather than keeping the returned one, so the removal below leaves
        // the model's returned list unchanged. The elements are the same objects, though, so the
        // selected flags cleared below are cleared on them.
        this.groups = new ArrayList<FavoriteGroup>();
        if (favoriteModel.getFavorGroupList() != null) {
            this.groups.addAll(favoriteModel.getFavorGroupList());
        }

        if (groups != null && groups.size() > 0) {
            // entry type 2 leaves out the first group
            if (this.entryType == 2) {
                // Drops the group at index 0 of the model's list, which is the group
                // FavoriteToggleListener adds to on a single tap.
                this.groups.remove(0);
            }
            // Every popup opens with no group ticked.
            for (int i = 0; i < groups.size(); i++) {
                groups.get(i).selected = false;
            }
        }
        groupAdapter = new FavoriteGroupAdapter(this.activity, this.groups);
        this.groupList.setAdapter(groupAdapter);
        this.doneButton.setOnClickListener(new DoneClickListener(this));

        this.createListLayout
                .setOnClickListener(new CreateGroupClickListener(this));
        this.groupList.setOnItemClickListener(new GroupItemClickListener(this));
        this.setContentView(contentView);
        this.setWidth(LayoutParams.FILL_PARENT);
        adjustHeight();
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        ColorDrawable dw = new ColorDrawable(0xffffffff);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.favorite_popwin_list);
    }

    /**
     * Sets the Done button label: the done text if at least one group is ticked, the cancel text
     * otherwise. The loop stops at the first ticked group. GroupItemClickListener calls this after
     * each toggle.
     */
    final void updateDoneText() {
        boolean hasSelectedGroup = false;
        for (int i = 0; i < this.groups.size(); i++) {
            if (this.groups.get(i).selected) {
                hasSelectedGroup = true;
                break;
            }
        }
        if (hasSelectedGroup) {
            this.doneButton.setText(this.activity.getResources().getString(
                    R.string.favorite_group_done));
        } else {
            this.doneButton.setText(this.activity.getResources().getString(
                    R.string.popwindow_cancel));
        }
    }

    /**
     * If hidden, it dims the activity window by setting alpha and dimAmount to 0.5, then shows the
     * popup at the bottom of the parent's window. If already showing, it dismisses it.
     */
    public void toggle(View parent) {
        if (!this.isShowing()) {
            WindowManager.LayoutParams params = activity.getWindow()
                    .getAttributes();
            params.alpha = 0.5f;
            params.dimAmount = 0.5f;
            activity.getWindow().setAttributes(params);
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        } else {
            this.dismiss();
        }
    }

    /**
     * Caps the popup at half the screen height. A list that fits within half wraps its content,
     * otherwise the height is fixed at half. Example: a 1920 px screen and a 1200 px list gives
     * 1200 > 960, so the height is 960.
     */
    private void adjustHeight() {
        WindowManager wm = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);
        int screenHeight = wm.getDefaultDisplay().getHeight();
        int listHeight = listHelper.measureListViewHeight(groupList);
        if (listHeight <= screenHeight / 2) {
            this.setHeight(LayoutParams.WRAP_CONTENT);
        } else {
            this.setHeight(screenHeight / 2);
        }
    }
}
