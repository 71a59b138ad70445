/*
 * Lays out a section's entries as a menu grid of four equal-width cells per row, followed by a
 * bottom layout. bindData rebuilds everything from the section and records each filled cell,
 * tagged with its entry. refresh then uses those records to redraw icons and names in place
 * without rebuilding. A tap on a filled cell goes through GridItemClickListener to the listener
 * held by the base class.
 */
package cn.com.miroro.mobile.homePage.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.util.DensityUtil;
import cn.com.miroro.mobile.common.widgets.RefreshImageView;
import cn.com.miroro.mobile.homePage.HomePageEntry;

import java.util.ArrayList;
import java.util.List;

public class GridMenuView extends HomePageSectionView {

    /**
     * 记录绑定了数据的view，刷新数据用
     */
    private List<View> itemViews = new ArrayList<>();

    public GridMenuView(Context context) {
        super(context);

        setupLayout();
    }

    private void setupLayout() {
        setOrientation(VERTICAL);
    }

    @Override
    protected void bindData() {
        // A missing or empty item list returns before removeAllViews, so any grid built earlier
        // stays on screen.
        if (section == null || section.getItems() == null || section.getItems().size() <= 0)
            return;

        removeAllViews();
        itemViews.clear();
        // Rows are rounded up: 6 entries give 6 / 4 = 1, plus 1 for the remainder of 2, so 2 rows.
        int rows = section.getItems().size() / 4;
        if (section.getItems().size() % 4 > 0) rows += 1;
        for (int i = 0; i < rows; i++) {
            addRow(i);
        }
        addView(LayoutInflater.from(getContext()).inflate(R.layout.home_menu_bottom, null));
    }

    private void addRow(int row) {
        LinearLayout rowLayout = new LinearLayout(getContext());
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Each row spans the full screen width, with 10 dp above, below and at either side.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        layoutParams.bottomMargin = DensityUtil.dipToPx(getContext(), 10);
        layoutParams.topMargin = DensityUtil.dipToPx(getContext(), 10);
        rowLayout.setPadding(DensityUtil.dipToPx(getContext(), 10), 0, DensityUtil.dipToPx(getContext(), 10), 0);
        rowLayout.setLayoutParams(layoutParams);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);

        for (int i = 0; i < 4; i++) {
            View menuLayout = LayoutInflater.from(getContext()).inflate(R.layout.home_menu_line, null);
            // Width 0 with weight 1 splits the row evenly among the four cells.
            LinearLayout.LayoutParams menuLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            menuLayoutParams.weight = 1;
            menuLayout.setLayoutParams(menuLayoutParams);
            rowLayout.addView(menuLayout);

            // Index of this cell in the whole section: row 1, column 2 is entry 6.
            int position = row * 4 + i;
            if (section.getItems().size() > position) {
                final HomePageEntry item = section.getItems().get(position);
                RefreshImageView menuImage = (RefreshImageView) menuLayout.findViewById(R.id.menu_image);
                // The tag lets refresh find this cell's entry later.
                menuLayout.setTag(item);
                itemViews.add(menuLayout);
                TextView menuText = (TextView) menuLayout.findViewById(R.id.menu_text);
                String imageUrl = "http://images.example/image/" + item.buildImageUrl(getContext());
                menuImage.setImageUrl(imageUrl);
                CommonUtils.displayHomeMenuImage(imageUrl, menuImage);
                menuImage.setOnVisibleListener(new GridImageVisibleListener(this));
                // Concatenating with an empty string turns the name into text; a null name shows
                // as the word null.
                menuText.setText(item.getName() + "");
                menuLayout.setOnClickListener(new GridItemClickListener(this, item));
            } else {
                // Leftover cells in the last row stay INVISIBLE rather than GONE. They keep their
                // share of the width, so filled cells match the size of those in full rows. They
                // are not added to itemViews.
                menuLayout.setVisibility(INVISIBLE);
            }
        }
        addView(rowLayout);
    }

    @Override
    public void refresh() {
        for (View v : itemViews) {
            // Only views tagged with an entry are redrawn. The URL is rebuilt from the entry each
            // time rather than read back from the image view.
            if (v.getTag() != null && v.getTag() instanceof HomePageEntry) {
                HomePageEntry item = (HomePageEntry) v.getTag();
                RefreshImageView menuImage = (RefreshImageView) v.findViewById(R.id.menu_image);
                TextView menuText = (TextView) v.findViewById(R.id.menu_text);

                CommonUtils.displayHomeMenuImage("http://images.example/image/" + item.buildImageUrl(getContext()), menuImage);
                menuText.setText(item.getName() + "");
            }
        }
    }
}
