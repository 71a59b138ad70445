/*
 * List adapter for the home page. It keeps its own copy of the sections and builds one section
 * view per row, picked by the section's uiType. Each view is wired to one shared click handler
 * that opens the entry's target. Every position is its own view type, so a recycled view only ever
 * comes back to the same row.
 */
package cn.com.miroro.mobile.homePage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.miroro.mobile.homePage.items.BannerView;
import cn.com.miroro.mobile.homePage.items.GridMenuView;
import cn.com.miroro.mobile.homePage.items.HomePageItemClickListener;
import cn.com.miroro.mobile.homePage.items.HomePageSectionView;
import cn.com.miroro.mobile.homePage.items.ItemSectionView;
import cn.com.miroro.mobile.homePage.items.PicSectionView;

import java.util.ArrayList;
import java.util.List;

public class HomePageAdapter extends BaseAdapter {

	Context context;
	String tag = "HomePageAdapter";
	private List<HomePageSection> items;

	public HomePageAdapter(final Context context, List<HomePageSection> items) {
		this.context = context;
		// Copying means later changes to the caller's list are not seen, and a null list gives an
		// empty adapter.
		this.items = new ArrayList<HomePageSection>();
		if(items != null) {
			this.items.addAll(items);
		}
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null && items.size() > position ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Returning the position, with getViewTypeCount equal to the count, gives every row its
		// own type. For example, 4 sections give 4 types, and no row reuses another row's view.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return getCount();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HomePageSectionView child = null;
		if(items != null && items.size() > position) {
			HomePageSection section = items.get(position);

			if (convertView == null || !(convertView instanceof HomePageSectionView)) {
				if (section != null) {
					// uiType 1 builds a BannerView, 2 an ItemSectionView, 6 a GridMenuView, and 3
					// or 5 a PicSectionView; any other value leaves child null.
					if (section.getUiType() == 1) {
						child = new BannerView(context);
					} else if (section.getUiType() == 2) {
						child = new ItemSectionView(context);
					} else if (section.getUiType() == 6) {
						child = new GridMenuView(context);
					} else if (section.getUiType() == 3||section.getUiType()==5) {
						child = new PicSectionView(context);
					} 

					if(child != null) {
						child.setData(section);
						child.setOnHomePageItemClickedListener(clickListener);
					}
				}
			} else {
				// A reused view is refilled and refreshed rather than rebuilt, and it keeps the
				// click listener it got when it was created.
				child = ((HomePageSectionView) convertView);
				child.setData(section);
				child.refresh();
			}
		}

		// Null sections, unknown uiTypes and positions past the end render as an empty plain View.
		if (child == null) {
			return new View(context);
		}
		return child;
	}
	/**
	 * One handler serves all rows; it reads this adapter's context and tag.
	 */
	private HomePageItemClickListener clickListener=new HomePageItemClickHandler(this);
}
