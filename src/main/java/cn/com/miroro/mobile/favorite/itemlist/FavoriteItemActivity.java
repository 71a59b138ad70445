/*
 * Shows the items of one favorite group in a list, with a bottom bar for select-all, add to cart,
 * add to list and delete. onCreate finds the group by the id passed in the intent and wires each
 * control to a small listener class. Those listeners reach back into this activity's
 * package-private fields. They change item check flags and the shared editMode, allSelected and
 * popupShowing fields, then call updateButtons, updateDeleteButton and the SelectionHelper to
 * redraw. A model refresh of the item list runs behind a loading dialog, and RemoveCallback ends
 * it.
 */
package cn.com.miroro.mobile.favorite.itemlist;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.baseClass.BaseActivity;
import cn.com.miroro.mobile.common.dialog.AlertDialogHelper;
import cn.com.miroro.mobile.common.dialog.LoadingDialog;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.favorite.FavoriteGroup;
import cn.com.miroro.mobile.favorite.FavoriteModel;
import cn.com.miroro.mobile.favorite.selection.SelectionHelper;
import cn.com.miroro.mobile.item.itemDetail.favoriteGroup.FavoriteGroupPopup;

/**
 * <p/>
 * 功能描述：收藏单品列表
 */
public class FavoriteItemActivity extends BaseActivity {

    // TAG
    public static final String TAG = FavoriteItemActivity.class.getSimpleName();
    // 单品列表
    ListView listView;
    // 底部行布局
    LinearLayout itemLayout;
    // 取消返回图片
    private ImageView backButton;
    // 标题文字
    private TextView titleView;
    // 添加到购物车
    Button addToCartButton, addToListButton;
    // 分组详情适配器
    FavoriteItemAdapter itemAdapter;
    // 收藏分组对象
    FavoriteGroup favoriteGroup;
    // 布局：全选
    LinearLayout selectAllLayout;
    // 全选按钮
    ImageView selectAllCheckBox;
    // 删除按钮
    private Button deleteButton;
    // 底部布局助手类
    SelectionHelper bottomBarHelper;
    // 数据model
    FavoriteModel favoriteModel;
    // 编辑按钮
    TextView editTextView;
    // 单品详情弹层
    FavoriteGroupPopup itemDetailPopup;
    // 是否选择
    boolean allSelected = false;
    // 编辑状态
    boolean editMode;
    // 是否显示弹层
    boolean popupShowing;
    // 删除弹出框
    AlertDialogHelper deleteDialog;
    // 空布局
    LinearLayout emptyLayout;
    //  空布局回首页按钮
    private TextView emptyTextView;
    // 更新按钮
    UpdateHandler updateHandler;

    /**
     * The model, helper, handler and views are set up before the group is resolved, because the
     * adapter, the listeners and refreshView all read them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_groupname_detail);
        // 初始化
        // model实例
        favoriteModel = FavoriteModel.getInstance(this);
        // 底部按钮助手类
        bottomBarHelper = new SelectionHelper();
        updateHandler = new UpdateHandler(this);
        // 底部详情和按钮布局
        itemLayout = (LinearLayout) findViewById(R.id.favorite_item_linearlayout);
        titleView = (TextView) findViewById(R.id.favorite_groupname_tital);
        listView = (ListView) findViewById(R.id.favorite_groupname_detail_list);
        addToCartButton = (Button) findViewById(R.id.favorite_addtocart_but);
        selectAllCheckBox = (ImageView) findViewById(R.id.favorite_selectall_cb);
        backButton = (ImageView) findViewById(R.id.favorite_groupname_detail_back);
        editTextView = (TextView) findViewById(R.id.favorite_item_edit_text);
        selectAllLayout = (LinearLayout) findViewById(R.id.favorite_allselect_layout);
        addToListButton = (Button) findViewById(R.id.favorite_addtolist_but);
        deleteButton = (Button) findViewById(R.id.favorite_item_del_btn);
        emptyLayout = (LinearLayout) findViewById(R.id.favorite_defailt_null_linearlayout);
        emptyTextView = (TextView) findViewById(R.id.favorite_defailt_null_textview);

        // 根据groupId取得favoriteGroup
        String gid = (String) getIntent().getExtras().get("favorite");
        // The group is the first one in the model's list whose groupId equals the extra. With an
        // empty or unmatched id favoriteGroup stays null, and only the back button gets a
        // listener.
        if (!TextUtils.isEmpty(gid)) {
            for (int i = 0; i < favoriteModel.getFavorGroupList().size(); i++) {
                if (favoriteModel.getFavorGroupList().get(i).groupId.equals(gid)) {
                    favoriteGroup = favoriteModel.getFavorGroupList().get(i);
                    break;
                }
            }
        }
        if (favoriteGroup != null) {
            // The adapter gets the group's items list itself, not a copy, so in-place changes to
            // that list show on the next notifyDataSetChanged.
            itemAdapter = new FavoriteItemAdapter(this, favoriteGroup.items, new ActivityRefreshListener(this));
            listView.setAdapter(itemAdapter);
            titleView.setText(favoriteGroup.name);
            refreshView();
            // Items come from the shared model instance, so check flags left from an earlier visit
            // are cleared here.
            for (ItemAttributeEntity item : favoriteGroup.items) {
                item.isChecked = false;
            }

            // 编辑模式
            editMode = false;

            // 监听：单品列表点击事件
            listView.setOnItemClickListener(new ItemClickListener(this));

            // 添加到单品列表按钮点击事件
            addToListButton.setOnClickListener(new ShowItemDetailClickListener(this));

            // 添加到购物车按钮点击事件
            addToCartButton.setOnClickListener(new AddToCartClickListener(this));

            // 全选布局点击事件
            selectAllLayout.setOnClickListener(new SelectAllClickListener(this));

            // 编辑点击事件
            editTextView.setOnClickListener(new EditModeClickListener(this));

            // 删除点击事件
            deleteButton.setOnClickListener(new DeleteClickListener(this));

            // 首页按钮点击事件
            emptyTextView.setOnClickListener(new BackToMainClickListener(this));
        }


        // 取消按钮的监听
        backButton.setOnClickListener(new BackClickListener(this));

        // Runs after every listener is set. RemoveCallback dismisses the dialog on either outcome
        // and clears check flags on confirm.
        if (favoriteGroup != null) {
            final LoadingDialog loadingDialog = new LoadingDialog(this);
            loadingDialog.show();
            favoriteModel.refreshItemList(favoriteGroup.items, new RemoveCallback(this, loadingDialog));
        }

    }

    /**
     * If the screen was in edit mode, it goes back to browse mode with the edit label, row taps
     * and cleared checks restored before the redraw.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 返回页面回复原样
        if (editMode) {
            editTextView.setText(getResources().getString(R.string.favorite_edit));
            editMode = false;
            listView.setOnItemClickListener(new ItemClickListener(this));

            for (ItemAttributeEntity item : favoriteGroup.items) {
                item.isChecked = false;
            }
        }

        refreshView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The add-to-list button is visible only for the group whose id is "0", and only outside edit
     * mode. For example, group "0" in edit mode is first set visible and then made invisible. Edit
     * mode also hides the cart button and shows the delete button, and browse mode swaps them
     * back.
     */
    void updateButtons(boolean editMode) {
        if (favoriteGroup.groupId.equals("0")) {
            addToListButton.setVisibility(View.VISIBLE);
        } else {
            addToListButton.setVisibility(View.INVISIBLE);
        }
        if (editMode) {
            if (favoriteGroup.groupId.equals("0")) {
                addToListButton.setVisibility(View.INVISIBLE);
            }
            // 隐藏加入购物车，显示删除按钮
            addToCartButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            if (favoriteGroup.groupId.equals("0")) {
                addToListButton.setVisibility(View.VISIBLE);
            }
            // 显示加入购物车，隐藏删除按钮
            addToCartButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
        }
    }

    /**
     * 启动线程，延时更新按钮文字和背景
     */
    void scheduleUpdate(int updateStatus) {
        // Status 0 shows the added state after 500 ms. UpdateHandler then schedules status 1,
        // which restores the button after another 1000 ms.
        new DelayedUpdateThread(this, updateStatus).start();
    }

    /**
     * 刷新页面
     */
    private void refreshView() {
        // Without a group the adapter was never created, so there is nothing to redraw.
        if (favoriteGroup == null) {
            return;
        }
        itemAdapter.notifyDataSetChanged();

        // A group with items shows the list area and edit control in the browse layout. A null or
        // empty list shows only the empty layout.
        if (favoriteGroup.items != null && favoriteGroup.items.size() > 0) {
            editTextView.setVisibility(View.VISIBLE);
            // 非编辑状态，显示添加到购物车按钮
            updateButtons(false);
            // 可点击
            editTextView.setClickable(true);
            itemLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            // 更新底部栏按钮文字和背景
            bottomBarHelper.updateButtonState(favoriteGroup.items, addToCartButton, addToListButton);
            // 更新全选按钮checkbox背景
            allSelected = bottomBarHelper.updateSelectAllState(favoriteGroup.items, selectAllCheckBox, selectAllLayout);
        } else {
            editTextView.setVisibility(View.INVISIBLE);
            editTextView.setClickable(false);
            itemLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新删除按钮
     */
    final void updateDeleteButton() {
        // The delete button turns orange and clickable when at least one item is checked, and gray
        // and unclickable otherwise. The loop stops at the first checked item.
        boolean hasChecked = false;
        for (int i = 0; i < favoriteGroup.items.size(); i++) {
            if (favoriteGroup.items.get(i).isChecked) {
                hasChecked = true;
                break;
            }
        }
        if (hasChecked) {
            deleteButton.setBackgroundResource(R.drawable.orange_btn_bg_icon);
        } else {
            deleteButton.setBackgroundResource(R.drawable.gray_btn_bg_icon);
        }
        deleteButton.setClickable(hasChecked);
    }
}
