/*
 * Search bar view that inflates search_layout and wires its parts to small listener classes in the
 * same package. Those listeners reach back through the package-private context, keywordEditText
 * and cancelView fields. The cancel text starts hidden, appears on the first touch of the keyword
 * field and hides again when tapped. The keyboard's search key hands the trimmed keyword to
 * startSearch, which opens the search results activity.
 */
package cn.com.miroro.mobile.common.dialog;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.item.search.InfiniteScrollListViewActivity;

/**
 * 搜索布局
 */
public class SearchLayout extends LinearLayout {
    Context context;
    EditText keywordEditText;
    TextView cancelView;
    private ImageView scanBarcodeView;

    public SearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initViews();
    }

    /**
     * 初始化搜索布局
     */
    private void initViews() {
        // Inflated with no parent, so the layout params are set explicitly below before the layout
        // is added to this view.
        final LinearLayout layout = (LinearLayout) LayoutInflater.from(
                context).inflate(R.layout.search_layout, null);
        keywordEditText = (EditText) layout
                .findViewById(R.id.search_layout_keyword_editText);
        scanBarcodeView = (ImageView) layout
                .findViewById(R.id.search_layout_scan_barcode);
        cancelView = (TextView) layout.findViewById(R.id.search_layout_cancel);

        // 扫码图标，点击之后进入扫码页
        scanBarcodeView.setOnClickListener(new ScanBarcodeListener(this));

        // 关闭按钮，点击之后隐藏键盘
        cancelView.setOnClickListener(new SearchCancelListener(this));

        // 输入框回车，进入搜索结果页
        keywordEditText.setOnEditorActionListener(new SearchEditorListener(this));
        layout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        keywordEditText.setOnTouchListener(new SearchTouchListener(this));
        cancelView.setVisibility(View.GONE);
        addView(layout);
    }

    final void hideKeyboard() {
        CommonUtils.toggleSoftInput(context, false, keywordEditText);
    }

    final void startSearch(String keyword) {
        Intent intent = new Intent();
        intent.setClass(context, InfiniteScrollListViewActivity.class);
        // Only the keyword carries a value; category, title and search type are sent as empty
        // strings, and intentFrom marks the search as coming from this bar.
        intent.putExtra("intentKeyword", keyword);
        intent.putExtra("intentCategoryId", "");
        intent.putExtra("intentTitle", "");
        intent.putExtra("intentSearchType", "");
        intent.putExtra("intentFrom", "search");
        context.startActivity(intent);
    }
}
