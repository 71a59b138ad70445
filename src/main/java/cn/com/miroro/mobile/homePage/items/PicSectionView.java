/*
 * Shows a titled, horizontally scrolling row of picture cells for a section. The constructor
 * inflates the shared layout into this view and sets a horizontal LinearLayoutManager. bindData
 * applies the title and title color and installs a fresh PicSectionAdapter, and refresh asks that
 * adapter to rebind its cells.
 */
package cn.com.miroro.mobile.homePage.items;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.TextView;

import cn.com.miroro.mobile.R;

public class PicSectionView extends HomePageSectionView {

    private RecyclerView recyclerView;
    private TextView titleView;
    private PicSectionAdapter adapter;

    public PicSectionView(Context context) {
        super(context);

        initViews();
    }

    private void initViews() {
        // Attaching to this lets the findViewById calls below reach the inflated title and list.
        LayoutInflater.from(getContext()).inflate(R.layout.item_home_page, this);

        titleView = (TextView) findViewById(R.id.home_page_body_item_title);
        recyclerView = (RecyclerView) findViewById(R.id.item_home_page_body_horizontalListView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected void bindData() {
        if (section != null) {
            titleView.setTextColor(section.getTitleColor());
            titleView.setText(section.getTitle());
            adapter = new PicSectionAdapter(this);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void refresh() {
        // Nothing happens before the first bind, because no adapter exists yet.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
