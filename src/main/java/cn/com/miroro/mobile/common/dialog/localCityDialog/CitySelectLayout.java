/*
 * Full city picker panel: a city list with a letter index bar, a search box whose matches go to a
 * second result list, and in mode '0' a first row filled from the device's location. setData or
 * setDataWithKeyword calls initList, which replaces the list and adapter, starts the loader chosen
 * by the mode character and, in mode '0', requests location fixes. Loader callbacks and the
 * package's helper classes share the package-private fields and call back through the static
 * requestCities and applyFilter hooks and through scrollToSelectedCity. A location fix rewrites
 * slot 0 of cities and then stops further updates.
 */
package cn.com.miroro.mobile.common.dialog.localCityDialog;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.dialog.LoadingDialog;
import cn.com.miroro.mobile.common.entity.CityEntity;
import cn.com.miroro.mobile.store.FtzPickUpLoader;
import cn.com.miroro.mobile.store.StoreDataLoader;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class CitySelectLayout extends FrameLayout implements
		AMapLocationListener {
	Context context;
	/**
	 * In mode '0', index 0 is the located-city row and real cities start at index 1.
	 */
	ArrayList<CityEntity> cities;
	CitySelectAdapter cityAdapter;
	/**
	 * Filled by filterCities for the search result list; it is appended to and never cleared
	 * there.
	 */
	List<CityEntity> filteredCities;
	CityResultAdapter filterAdapter;
	private LocationManagerProxy locationManager;
	LoadingDialog progressDialog;
	/**
	 * Maps each index letter to the first row where it starts, rebuilt by scrollToSelectedCity.
	 */
	HashMap<String, Integer> letterPositions;
	RelativeLayout cityLayout;
	ListView cityListView;
	ListView searchResultList;
	CityChosenHandler chooseListener;
	/**
	 * Mode character from initList; filterCities checks it for '0' to skip the location row.
	 */
	char currentLetter;
	ImageView refreshImage;
	public EditText searchEditText;
	TextView noResultView;
	LetterListView letterListView;
	private String keyword;

	/**
	 * Used only to sort the filtered results.
	 */
	Comparator<CityEntity> cityComparator = new CityPinyinComparator(this);

	public void setOnChooseCityListener(CityChosenHandler listener) {
		this.chooseListener = listener;
	}

	public CitySelectLayout(Context ctx) {
		super(ctx);
		initView(ctx);
	}

	public CitySelectLayout(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		initView(ctx);
	}

	public CitySelectLayout(Context ctx,
			AttributeSet attrs, int defStyle) {
		super(ctx, attrs, defStyle);
		initView(ctx);
	}

	private void initView(Context ctx) {
		this.context = ctx;
		CitySelectLayout root = (CitySelectLayout) LayoutInflater
				.from(ctx).inflate(
						R.layout.dialog_city_select_public, this);
		this.cityLayout = ((RelativeLayout) root
				.findViewById(R.id.city_select_relativelayout));
		this.refreshImage = ((ImageView) root
				.findViewById(R.id.city_refresh_image));
		this.cityListView = ((ListView) root
				.findViewById(R.id.city_select_list_view));
		this.searchResultList = ((ListView) root
				.findViewById(R.id.search_result));
		this.searchEditText = ((EditText) root
				.findViewById(R.id.citySearchEditText));
		this.noResultView = ((TextView) root
				.findViewById(R.id.tv_noresult));
		this.letterListView = ((LetterListView) root
				.findViewById(R.id.LetterListView));
		// Hides the refresh image and shows the list container.
		this.refreshImage.setVisibility(View.GONE);
		this.cityLayout.setVisibility(View.VISIBLE);
	}

	public void setSelection(int position) {
		this.cityListView.setSelection(position);
	}

	// Lets the helper classes of this package reload the city list.
	static void requestCities(CitySelectLayout layout, char mode) {
		layout.loadCityList(mode);
	}

	private void loadCityList(char mode) {
		// Mode '1' loads pick-up cities through FtzPickUpLoader, '2' loads through
		// loadSugoCityData, and any other character goes to the local loader with the mode passed
		// on.
		if ('1' == mode)
			getFtzCityList();
		else if ('2' == mode)
			getNormalCityList();
		else
			loadLocalCities(mode);
	}

	private void loadLocalCities(char mode) {
		// A loading dialog is made only when the context is an Activity and is reused by later
		// loads; each loader shows it before starting.
		if ((this.progressDialog == null) && ((getContext() instanceof Activity)))
			this.progressDialog = new LoadingDialog((Activity) getContext());
		if (this.progressDialog != null)
			this.progressDialog.show();
		LocalCityLoadCallback callback = new LocalCityLoadCallback(
				this, mode);
		new StoreDataLoader(this.context).loadCityData(callback);
	}

	private void getFtzCityList() {
		if ((this.progressDialog == null) && ((getContext() instanceof Activity)))
			this.progressDialog = new LoadingDialog((Activity) getContext());
		if (this.progressDialog != null)
			this.progressDialog.show();
		RemoteCityLoadCallback callback = new RemoteCityLoadCallback(
				this);
		new FtzPickUpLoader(this.context).loadFtzPickUpCities(callback);
	}

	private void getNormalCityList() {
		if ((this.progressDialog == null) && ((getContext() instanceof Activity)))
			this.progressDialog = new LoadingDialog((Activity) getContext());
		if (this.progressDialog != null)
			this.progressDialog.show();
		CitySelectProvinceLoadCallback callback = new CitySelectProvinceLoadCallback(
				this);
		new StoreDataLoader(this.context).loadSugoCityData(callback);
	}

	// Lets the helper classes of this package filter the city list.
	static void applyFilter(CitySelectLayout layout, String query) {
		layout.filterCities(query);
	}

	private void filterCities(String query) {
		int i = 0;
		// Skips the location row in mode '0'.
		if (this.currentLetter == '0')
			i = 1;
		while (true) {
			if (i >= this.cities.size()) {
				// Sorted by cityComparator before the result adapter is told to redraw.
				Collections.sort(this.filteredCities, this.cityComparator);
				if (this.filterAdapter != null)
					this.filterAdapter.notifyDataSetChanged();
				return;
			}
			// A city matches if its Chinese name starts with the query as typed, or its full or
			// first spelling starts with it ignoring case in the English locale. A null spelling
			// just fails that test. Example: query "bj" matches a first spelling "BJ".
			if ((!((CityEntity) this.cities.get(i)).getCnName().startsWith(
					query))
					&& ((((CityEntity) this.cities.get(i)).getFullSpell() == null) || (!((CityEntity) this.cities
							.get(i)).getFullSpell()
							.toLowerCase(Locale.ENGLISH)
							.startsWith(
									query.toLowerCase(Locale.ENGLISH))))
					&& ((((CityEntity) this.cities.get(i)).getFirstSpell() == null) || (!((CityEntity) this.cities
							.get(i)).getFirstSpell()
							.toLowerCase(Locale.ENGLISH)
							.startsWith(
									query.toLowerCase(Locale.ENGLISH))))) {
				i++;
				continue;
			}
			this.filteredCities.add(this.cities.get(i));
			i++;
		}
	}

	public void setData(char mode) {
		initList(mode);
	}

	public void setDataWithKeyword(char mode, String cityId) {
		// The id is stored as keyword and becomes the adapter's selectedId in initList.
		this.keyword = cityId;
		initList(mode);
	}

	public ListView getListView() {
		return this.cityListView;
	}

	final void scrollToSelectedCity() {
		// Stops early when the hosting Activity is finishing.
		if (((getContext() instanceof Activity))
				&& (((Activity) getContext()).isFinishing()))
			return;
		// Remember where each index letter first appears so the letter bar can jump to it
		this.letterPositions = new HashMap<String, Integer>();
		for (int i = 0; i < this.cities.size(); i++) {
			String letter = this.cityAdapter
					.firstLetter(((CityEntity) this.cities.get(i))
							.getFirstSpell());
			String prevLetter;
			if (i - 1 >= 0)
				prevLetter = this.cityAdapter
						.firstLetter(((CityEntity) this.cities.get(i - 1))
								.getFirstSpell());
			else
				prevLetter = "";
			// Records a row when its first letter differs from the previous row's. Rows where both
			// letters are empty are skipped, and the first row is compared with "". Example:
			// letters A, A, B give A→0 and B→2. A letter that appears again later is overwritten
			// with the later row.
			if (((!TextUtils.isEmpty(prevLetter)) || (!TextUtils.isEmpty(letter)))
					&& (!prevLetter.equals(letter)))
				this.letterPositions.put(letter, Integer.valueOf(i));
		}
		this.letterListView
				.setOnTouchingLetterChangedListener(new CityIndexScroller(
						this));
		// Only the first row whose id equals selectedId is scrolled to; with no match the list
		// stays put.
		for (int j = 0; j < this.cities.size(); j++) {
			if (((CityEntity) this.cities.get(j)).getId().equals(
					this.cityAdapter.selectedId)) {
				// Posting defers setSelection to a later message on this thread's looper instead
				// of calling it during the scan.
				new Handler().post(new SelectionScrollTask(this, j));
				return;
			}
		}
	}

	private void initList(char mode) {
		// Each call replaces the list, adapter and filtered list. It also adds one more text
		// watcher to the same search box, so repeated calls stack watchers.
		this.currentLetter = mode;
		this.cities = new ArrayList();
		this.cityAdapter = new CitySelectAdapter(getContext(), this.cities,
				mode, this);
		// keyword is the value last passed to setDataWithKeyword, or null if that was never
		// called.
		this.cityAdapter.selectedId = this.keyword;
		loadCityList(mode);
		this.cityListView.setAdapter(this.cityAdapter);
		this.filteredCities = new ArrayList();
		this.searchEditText.addTextChangedListener(new CityFilterWatcher(this));
		this.cityListView.setOnItemClickListener(new CitySelectItemClickListener(this));
		this.searchResultList.setOnItemClickListener(new CityResultClickListener(
				this));
		// Only mode '0' uses location, matching the reserved slot 0.
		if (mode == '0')
			startLocating();
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// Needs cities to already hold at least one element, because both branches overwrite index
		// 0 with set rather than add.
		String curCity = aMapLocation.getCity();
		if (TextUtils.isEmpty(curCity)) {
			CityEntity currentCity = new CityEntity();
			currentCity.setFirstSpell("");
			currentCity.setFullSpell("");
			currentCity.setCnName("");
			currentCity.setId("");
			// Without a city name, slot 0 becomes an entry with every field empty.
			this.cities.set(0, currentCity);
		} else {
			String curCityXxfyCode = "";
			String firstSpell = "";
			String enName = "";
			// Searches from index 1 for an exact Chinese name match and copies its id and
			// spellings. With no match the name is kept but id and spellings stay empty.
			for (int i = 1;; i++) {
				if (i >= this.cities.size())
					break;
				if (!this.cities.get(i).getCnName().equals(curCity))
					continue;
				if (this.cities.get(i) == null)
					break;
				curCityXxfyCode = ((CityEntity) this.cities.get(i)).getId();
				firstSpell = ((CityEntity) this.cities.get(i)).getFirstSpell();
				enName = ((CityEntity) this.cities.get(i)).getFullSpell();
				break;
			}
			CityEntity currentCity = new CityEntity();
			currentCity.setId(curCityXxfyCode);
			currentCity.setCnName(curCity);
			// The English name is filled with the same located city name.
			currentCity.setEnName(curCity);
			currentCity.setFirstSpell(firstSpell);
			currentCity.setFullSpell(enName);
			this.cities.set(0, currentCity);
		}
		this.cityAdapter.setCities(this.cities);
		// Removing updates after the first fix makes location one-shot; startLocating can request
		// again because the manager is reset to null.
		if (this.locationManager != null) {
			this.locationManager.removeUpdates(this);
			this.locationManager = null;
		}
	}

	/**
	 * Required platform location callbacks, left empty; only AMapLocation fixes are used.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	public void startLocating() {
		// Guarded so repeat calls do not register twice while a request is active.
		if (this.locationManager == null) {
			this.locationManager = LocationManagerProxy.getInstance(this.context);
			this.locationManager.setGpsEnable(true);
			// Uses the "lbs" provider with thresholds of 5000 ms and 10 m, reporting to this
			// layout.
			this.locationManager.requestLocationData("lbs", 5000L, 10.0F, this);
		}
	}

}
