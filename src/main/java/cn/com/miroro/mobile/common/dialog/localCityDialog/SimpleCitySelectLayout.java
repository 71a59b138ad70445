/*
 * Plain city list without search or index. setData creates an empty list and CityListAdapter,
 * shows a loading dialog when the context is an Activity, asks StoreDataLoader for provinces and
 * sends row taps to CityItemClickListener. ProvinceLoadCallback later fills cities, sorts them by
 * full spelling, refreshes the adapter and calls scrollToSelected.
 */
package cn.com.miroro.mobile.common.dialog.localCityDialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.dialog.LoadingDialog;
import cn.com.miroro.mobile.common.entity.CityEntity;
import cn.com.miroro.mobile.store.StoreDataLoader;

import java.util.ArrayList;
import java.util.Comparator;

public class SimpleCitySelectLayout extends FrameLayout {
	private Context context;
	ArrayList<CityEntity> cities;
	CityListAdapter adapter;
	ListView cityListView;
	private RelativeLayout layout;
	LoadingDialog progressDialog;
	OnCityChosenListener chooseListener;
	private String keyword;
	/**
	 * Sorts cities by full spelling once the provinces arrive.
	 */
	Comparator<CityEntity> comparator = new FullSpellComparator(this);

	public void setOnChooseCityListener(OnCityChosenListener listener) {
		this.chooseListener = listener;
	}

	public SimpleCitySelectLayout(Context ctx) {
		super(ctx);
		initView(ctx);
	}

	public SimpleCitySelectLayout(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		initView(ctx);
	}

	public SimpleCitySelectLayout(Context ctx,
			AttributeSet attrs, int defStyle) {
		super(ctx, attrs, defStyle);
		initView(ctx);
	}

	private void initView(Context ctx) {
		this.context = ctx;
		SimpleCitySelectLayout root = (SimpleCitySelectLayout) LayoutInflater
				.from(ctx).inflate(R.layout.dialog_city_select_simple,
						this);
		this.layout = ((RelativeLayout) root
				.findViewById(R.id.simple_city_select_rl));
		this.cityListView = ((ListView) root
				.findViewById(R.id.simple_city_select_lv));
		this.layout.setVisibility(View.VISIBLE);
	}

	public void setSelection(int position) {
		this.cityListView.setSelection(position);
	}

	private void loadCities(LocationTextListener listener) {
		// The loading dialog is only created for an Activity context and is reused on later loads.
		if ((this.progressDialog == null) && ((getContext() instanceof Activity)))
			this.progressDialog = new LoadingDialog((Activity) getContext());
		if (this.progressDialog != null)
			this.progressDialog.show();
		ProvinceLoadCallback callback = new ProvinceLoadCallback(
				this, listener);
		new StoreDataLoader(this.context).loadCityList(callback, 0);
	}

	public void setData(LocationTextListener listener) {
		setup(listener);
	}

	public ListView getListView() {
		return this.cityListView;
	}

	final void scrollToSelected() {
		// Stops early when the hosting Activity is finishing.
		if (((getContext() instanceof Activity))
				&& (((Activity) getContext()).isFinishing()))
			return;
		// Posts a scroll to the first row whose id equals selectedId; with no match the list is
		// left where it is.
		for (int i = 0;; i++) {
			if (i >= this.cities.size())
				return;
			if (((CityEntity) this.cities.get(i)).getId().equals(
					this.adapter.selectedId)) {
				new Handler().post(new ScrollToPositionTask(this, i));
				return;
			}
		}
	}

	private void setup(LocationTextListener listener) {
		// Fresh list and adapter on each call; the same list is then filled by
		// ProvinceLoadCallback.
		this.cities = new ArrayList();
		this.adapter = new CityListAdapter(getContext(), this.cities);
		// selectedId is taken from keyword, which decides the row scrollToSelected moves to.
		this.adapter.selectedId = this.keyword;
		loadCities(listener);
		this.cityListView.setAdapter(this.adapter);
		this.cityListView.setOnItemClickListener(new CityItemClickListener(this));
	}
}
