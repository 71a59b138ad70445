/*
 * Lets the user add a new delivery address or edit an existing one, then sends it to the server
 * through AddressModel. The area is chosen in a CityPickerPopup, and the street comes from an AMap
 * POI keyword search shown in an in-page panel. A place is accepted only when its city matches the
 * address's city. Picking a place sets the coordinates and takes a snapshot of region and street
 * (refreshRegionState). Saving checks the form, the coordinates and that region and street still
 * equal that snapshot, then adds or updates. When the checkout type is '2' an ID card number is
 * required, and Back returns it with the address id as the activity result.
 */
package cn.com.miroro.mobile.account.address;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.account.SwitchButton;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.MaxByteLengthWatcher;
import cn.com.miroro.mobile.common.baseClass.BaseActivity;
import cn.com.miroro.mobile.common.dialog.LoadingDialog;
import cn.com.miroro.mobile.common.entity.CityEntity;
import cn.com.miroro.mobile.common.entity.ProvinceEntity;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.util.DensityUtil;
import cn.com.miroro.mobile.common.util.IdCardValidator;
import cn.com.miroro.mobile.common.util.StringUtil;
import cn.com.miroro.mobile.common.MaskTransformationMethod;
import cn.com.miroro.mobile.common.widgets.CityPickerPopup;
import cn.com.miroro.mobile.store.PoiItemAdapter;
import cn.com.miroro.mobile.store.StoreDataLoader;
import cn.com.miroro.mobile.store.StoreEntity;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * 电商添加地址/修改地址画面
 */
public class AddressManagerActivity extends BaseActivity {
	private TextView titleText, saveText;
	TextView showCityText;
	private EditText detailEdit, nameEdit, positionEdit;
	EditText phoneEdit;
	private EditText idCardEdit;
	private Button deleteButton;
	private ImageView backImage;
	private TextView promptText, streetText;
	private LinearLayout chooseCityLayout, promptLayout;
	private LinearLayout positionLayout;
	private ListView positionListView;
	private SwitchButton defaultSwitch;
	/**
	 * Position of the edited entry in AddressModel's list, read from the "index" extra in edit
	 * mode and passed as-is to deleteAddress.
	 */
	private int addressIndex;
	private int loadState = 0;// 判断是不是加载地址数据的状态，默认都为加载完成
	String provinceName, cityName, cityId;
	String provinceId, districtId;
	List<ProvinceEntity> provinces;
	int manageType;
	/**
	 * Working entity the form reads from and writes into: a new entity when adding, a clone of the
	 * list entry when editing.
	 */
	AddressEntity address;
	ScrollView scrollView;
	private View addressInfoSeparator, idCardSeparator;
	private LinearLayout idCardLayout;
	private CityPickerPopup cityPicker;
	AddressModel addressModel;
	LoadingDialog loadingDialog;
	/** 结算类型，为'2'时需要填写身份证号 */
	char checkoutType = '1';
	/** 门店信息list */
	List<StoreEntity> storeEntities = new ArrayList<StoreEntity>();

	PoiItemAdapter poiAdapter;
	List<PoiItem> poiItems = new ArrayList<PoiItem>();

	/**
	 * Snapshot taken by refreshRegionState; isRegionChanged compares the current
	 * province+city+district and street text against these.
	 */
	private String originalRegion, originalStreet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manager_address);
		initViews();
		initData();
		// The province list is fetched through StoreDataLoader and handed to ProvinceLoadListener;
		// the city picker can only offer what has been loaded into provinces.
		loadProvinces();
		if (loadState == 1) {
			showCityPicker(provinces);
		}
	}

	/**
	 * Looks up cityId for a province and city name pair in provinces, using matchProvince and
	 * matchCity. With checkout type '1' it then loads the stores of that city, or clears cityId
	 * and shows a toast when the city is not found. With checkout type '2' only cityId may change.
	 */
	final void locateCity(String provinceName, String cityName) {
		/** 找到城市对应id */
		boolean inScope = false;
		outer: for (ProvinceEntity pe : provinces) {
			if (matchProvince(pe, provinceName)) {
				// 查询cityid
				for (CityEntity city : pe.getChilds()) {
					if (matchCity(pe, city, cityName)) {
						cityId = city.getId();
						inScope = true;
						Logger.printWarning("得到当前地址的cityId = " + cityId);
						break outer;
					}
				}
				// Only the first province that matches is searched; if none of its cities match,
				// the loop still stops here and inScope stays false.
				break outer;
			}
		}
		if ('1' == checkoutType) {
			if (inScope) {
				loadCities();
			} else {
				cityId = "";
				CommonUtils.showShortToast(this, getString(R.string.choose_city_outside));
			}
		}
	}

	/**
	 * Matches when either name contains the other, so "广东" and "广东省" match both ways. The Latin
	 * name "guangdong", in any case, is matched against the literal "广东"/"广东省" instead, because a
	 * substring test against Chinese names would fail for it.
	 */
	private boolean matchProvince(ProvinceEntity pe, String provinceName) {
		boolean match = false;
		if (provinceName.equalsIgnoreCase("guangdong")) {
			if (pe.getCnName().contains("广东") || "广东省".contains(pe.getCnName())) {
				match = true;
			}
		} else if (pe.getCnName().contains(provinceName) || provinceName.contains(pe.getCnName())) {
			match = true;
		}
		return match;
	}
	
	/**
	 * Same two-way substring test as matchProvince, e.g. cityName "深圳" matches a city "深圳市".
	 * Inside a province whose name contains "广东", a Latin "shenzhen" in any case is compared
	 * against "深圳"/"深圳市" instead.
	 */
	private boolean matchCity(ProvinceEntity pe, CityEntity city, String cityName) {
		boolean match = false;
		if (pe.getCnName().contains("广东") && cityName.equalsIgnoreCase("shenzhen")) {
			if (city.getCnName().contains("深圳") || "深圳市".contains(city.getCnName())) {
				match = true;
			}
		} else if (city.getCnName().contains(cityName) || cityName.contains(city.getCnName())) {
			match = true;
		}
		return match;
	}

	public void initViews() {
		scrollView = (ScrollView) findViewById(R.id.scrollContent);
		scrollView.setVerticalScrollBarEnabled(false); // 不显示滚动条
		scrollView.setHorizontalScrollBarEnabled(false);
		// 地址查找
		positionLayout = (LinearLayout) findViewById(R.id.manager_address_choose_position_layout);
		positionEdit = (EditText) findViewById(R.id.manager_address_choose_position_editText);
		positionListView = (ListView) findViewById(R.id.manager_address_choose_position_listView);

		titleText = (TextView) findViewById(R.id.manager_address_title_tv);
		deleteButton = (Button) findViewById(R.id.manager_address_delete);
		setOnNoDoubleClick(deleteButton);
		detailEdit = (EditText) findViewById(R.id.manager_address_view_map);
		showCityText = (TextView) findViewById(R.id.manager_address_show_city);

		nameEdit = (EditText) findViewById(R.id.manager_address_edit_name);
		phoneEdit = (EditText) findViewById(R.id.manager_address_edit_phone);
		idCardEdit = (EditText) findViewById(R.id.manager_address_edit_idcard);
		idCardSeparator = findViewById(R.id.seperator_line_address_idcard);
		idCardLayout = (LinearLayout) findViewById(R.id.lin_address_idcard);
		initHints();

		promptLayout = (LinearLayout) findViewById(R.id.eshop_add_address_prompt_ll);
		promptText = (TextView) findViewById(R.id.eshop_add_address_prompt_tx2);
		String htmlStr = getResources().getString(R.string.eshop_pickup_prompt_2);
		promptText.setText(Html.fromHtml(htmlStr));
		addressInfoSeparator = findViewById(R.id.address_info_seperator);
		streetText = (TextView) findViewById(R.id.manager_address_edit_street);
		streetText.setOnClickListener(this);

		chooseCityLayout = (LinearLayout) findViewById(R.id.manager_choose_city);
		chooseCityLayout.setOnClickListener(this);

		backImage = (ImageView) findViewById(R.id.manager_address_back_image);
		backImage.setOnClickListener(this);
		saveText = (TextView) findViewById(R.id.manager_save);

		// Caps the receiver name by length in bytes, using the limit 50, rather than by character
		// count.
		nameEdit.addTextChangedListener(new MaxByteLengthWatcher(50));
		detailEdit.addTextChangedListener(new DetailAddressWatcher(detailEdit, this));

		setOnNoDoubleClick(saveText);

		defaultSwitch = (SwitchButton) findViewById(R.id.manager_address_switchBut);
		defaultSwitch.setOnCheckedChangeListener(new DefaultCheckChangeListener(this));

		positionLayout.setOnClickListener(new NoOpClickListener(this));
		positionLayout.setVisibility(View.GONE);
		positionListView.setOnItemClickListener(new PoiItemClickListener(this));

		poiAdapter = new PoiItemAdapter(this, poiItems);
		positionListView.setAdapter(poiAdapter);
	}


	private void initHints() {
		String hint = getResources().getString(R.string.add_address_delivery_truthname);
		String hintIdcard = getResources().getString(R.string.add_address_idcard_no_format);
		idCardEdit.setHint(hintIdcard);
		SpannableString s = new SpannableString(hint);
		AbsoluteSizeSpan size = new AbsoluteSizeSpan(DensityUtil.dipToPx(this, 12));
		// Characters 3 to 9 of the hint are drawn at 12dp; the hint string must be at least 9
		// characters long, or setSpan throws an IndexOutOfBoundsException.
		s.setSpan(size, 3, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		nameEdit.setHint(s);
	}

	/**
	 * Hides the save button while the search panel is open, puts the street text into the search
	 * box, starts a search in the address's city and raises the keyboard. hidePositionSearch, or
	 * finish while the panel is visible, undoes this.
	 */
	private void showPositionSearch(String keyWord) {
		saveText.setVisibility(View.INVISIBLE);
		positionLayout.setVisibility(View.VISIBLE);

		// A new AddressSearchWatcher is added on each call; it is added before setText, so the
		// keyword set next also reaches it.
		positionEdit.addTextChangedListener(new AddressSearchWatcher(this));
		positionEdit.setText(keyWord);

		searchPoi(keyWord, address.getCity());
		InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		im.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
		positionEdit.requestFocus();
		positionEdit.setCursorVisible(true);
	}

	private void hidePositionSearch() {
		saveText.setVisibility(View.VISIBLE);
		positionLayout.setVisibility(View.GONE);
	}

	/**
	 * Runs an asynchronous AMap POI keyword search limited to cityName: page 0, up to 20 results,
	 * with no type filter (""). The results arrive in PoiSearchListener.
	 */
	final void searchPoi(String keyWord, String cityName) {
		Logger.printWarning("keyWord = " + keyWord + ",city = " + cityName);
		if (!TextUtils.isEmpty(keyWord)) {
			PoiSearch.Query query = new PoiSearch.Query(keyWord, "", cityName);
			query.setPageSize(20);// 设置每页最多返回多少条poiitem
			query.setPageNum(0);// 设置查第一页
			query.setCityLimit(true);
			PoiSearch poiSearch = new PoiSearch(this, query);
			poiSearch.setOnPoiSearchListener(new PoiSearchListener(this));
			poiSearch.searchPOIAsyn();
		} else {
			// An empty keyword starts no search and clears the list shown under the search box.
			poiItems.clear();
			poiAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Null on either side gives false. Otherwise either string may contain the other, e.g.
	 * "Shenzhen City" and "Shenzhen" match in both orders.
	 */
	public boolean containsEither(String cs, String searchCs) {
		if (cs == null || searchCs == null)
			return false;

		return cs.contains(searchCs) || searchCs.contains(cs);
	}

	/**
	 * 选择一个搜索项目，如果合法就过去，如果不合法就提示
	 * 
	 * @param item
	 */
	final void selectPoiItem(PoiItem item) {
		// update ui and address, then close the search panel
		hideSoftInput();

		LatLonPoint lp = item.getLatLonPoint();
		String poiCity = item.getCityName();

		// 如果城市不符合，警告
		// Snippet, title, coordinates and the shown street are all set only after the check
		// passes, so a rejected place leaves the address as it was.
		if (!containsEither(poiCity, address.getCity())) {
			CommonUtils.showShortToast(this, getString(R.string.choose_position_wrong_district));
			return;
		} else {
			/** 设置相关信息，然后更改界面 */
			address.setAddress1WithCheck(item.getSnippet());
			address.setAddress2WithCheck(item.getTitle());
			address.setLatitude(lp.getLatitude());
			address.setLongitude(lp.getLongitude());

			String prefix = address.getAddress1();
			if (!TextUtils.isEmpty(prefix)) {
				prefix = "(" + prefix + ")";
			}
			// The street shown is the POI title, shortened by truncateUtf8 with 149.
			String str = CommonUtils.truncateUtf8(address.getAddress2(), 149);
			streetText.setText(str);
			// Runs after the street text is set, so the new street and region become the baseline,
			// and isRegionChanged is false until the user changes the area again.
			refreshRegionState();
			hidePositionSearch();
		}
	}

	/**
	 * Reads the mode from the "manageType" extra (default 1 = add, 2 = edit) and the checkout type
	 * from the "chekoutType" extra (default '1'). It builds the working address, then shows or
	 * hides the widgets for each mode. Runs after initViews, because it uses the views found
	 * there.
	 */
	public void initData() {
		manageType = getIntent().getIntExtra("manageType", 1);
		checkoutType = getIntent().getCharExtra("chekoutType", '1');

		addressModel = AddressModel.getInstance(this);
		loadingDialog = new LoadingDialog(this);

		if (manageType == 1) {
			titleText.setText(getString(R.string.add_address));
			deleteButton.setVisibility(View.GONE);
			address = new AddressEntity();
			// 如果是第一个加进来,默认选中
			if (addressModel.getAddressList().size() == 0) {
				address.setDefaultChoosed(true);
				defaultSwitch.setChecked(true);
			}
		} else if (manageType == 2) {
			phoneEdit.setOnFocusChangeListener(new FocusClearListener(this));

			addressIndex = getIntent().getIntExtra("index", 0);// 选中地址编号

			titleText.setText(getString(R.string.modify_address));
			deleteButton.setVisibility(View.VISIBLE);

			List<AddressEntity> addressList = addressModel.getAddressList();
			try {
				// Edits go to a clone, so the list entry in AddressModel is not changed unless an
				// update succeeds.
				address = (AddressEntity) addressList.get(addressIndex).clone();
			} catch (CloneNotSupportedException e) {
				finish();
			}
			fillForm(address);
		}
		// Checkout type '2' hides delete and the default switch in both modes, and shows the ID
		// card row and the prompt.
		if ('2' == checkoutType) {
			promptLayout.setVisibility(View.VISIBLE);
			addressInfoSeparator.setVisibility(View.GONE);
			idCardLayout.setVisibility(View.VISIBLE);
			idCardSeparator.setVisibility(View.VISIBLE);
			idCardEdit.requestFocus();
			deleteButton.setVisibility(View.GONE);
			findViewById(R.id.set_default_wrapper).setVisibility(View.GONE);
		} else {
			idCardLayout.setVisibility(View.GONE);
			idCardSeparator.setVisibility(View.GONE);
			nameEdit.setHint(R.string.add_address_delivery_username);
		}
	}

	/** 将地址信息显示到页面上面 */
	private void fillForm(AddressEntity address) {
		defaultSwitch.setChecked(address.isDefaultChoosed());
		nameEdit.setText(address.getDeliveryName());
		phoneEdit.setText(address.getDeliveryPhone());
		/** 如果能够匹配就掩码 */
		String phone = address.getDeliveryPhone();
		// Masks digits 3 to 6 of a phone number of at least 7 characters, e.g. "12345678901"
		// passes 3 and "4567" to MaskTransformationMethod.
		if (!TextUtils.isEmpty(phone) && phone.length() >= 7) {
			phoneEdit.setTransformationMethod(new MaskTransformationMethod(3, phone.substring(3, 7)));
		}
		String idCardNumber = address.getIdNumber();

		// In checkout type '2' the shown number passes through replaceChars with '*', and a stored
		// number also locks the field against touch focus. On save, any '*' in the field makes
		// buildAddress reuse the stored number.
		if ('2' == checkoutType) {
			if (!TextUtils.isEmpty(idCardNumber)) {
				idCardEdit.setFocusableInTouchMode(false);
			}
			idCardEdit.setText(StringUtil.replaceChars(6, 8, '*', idCardNumber));
		} else {
			idCardEdit.setText(idCardNumber);
		}
		String province = address.getProvince();
		String city = address.getCity();
		String district = address.getDistrict();
		// Shows e.g. "A B C" for province A, city B and district C; a null part appears as "null".
		this.showCityText.setText(new StringBuilder(String.valueOf(province)).append(" ").append(city).append(" ").append(district).toString());

		// A stored street longer than 40 GBK bytes, e.g. 21 Chinese characters (42 bytes), is
		// dropped and must be searched again.
		if (StringUtil.getByteLength(address.getAddress2(), "GBK") > 40) {
			CommonUtils.showShortToast(this, getString(R.string.address_is_too_long));
			streetText.setText("");
			streetText.requestFocus();
		} else {
			String prefix = address.getAddress1();
			if (!StringUtil.isBlank(prefix)) {
				prefix = "(" + prefix + ")";
			}
			streetText.setText(address.getAddress2());
		}

		detailEdit.setText(address.getAddress3());
		// Snapshot after the form is filled, so saving an unedited address passes the
		// isRegionChanged check.
		refreshRegionState();
	}

	/**
	 * Checks, in order, that the name is present, the phone is present and the phone has a valid
	 * format. It stops at the first failure with a toast.
	 */
	private boolean validateBasicInfo() {
		String name = nameEdit.getText().toString();
		String phone = phoneEdit.getText().toString();
		if (TextUtils.isEmpty(name)) {
			CommonUtils.showShortToast(this, getString(R.string.add_address_name_null));
			return false;
		} else if (TextUtils.isEmpty(phone)) {
			CommonUtils.showShortToast(this, getString(R.string.add_address_phone_null));
			return false;
		} else if (!CommonUtils.isValidPhoneNumber(phone)) {
			CommonUtils.showShortToast(this, getString(R.string.register_show_phone_style_error));
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 构造出address，如果验证不合法就返回null并toast
	 * 
	 * @param downloadedAddress 如果身份证号含有*就取原地址的身份证号
	 */
	private AddressEntity buildAddress(AddressEntity downloadedAddress) {
		// Repeats the name and phone checks, then applies the ID card rules and the street, city
		// and detail checks. It writes the values into downloadedAddress itself and returns that
		// same object, or returns null after a toast or field error.
		String name = nameEdit.getText().toString();
		String phone = phoneEdit.getText().toString();
		String idCardNumber = idCardEdit.getText().toString();
		String detailLocation = streetText.getText().toString();

		if (TextUtils.isEmpty(name)) {
			CommonUtils.showShortToast(this, getString(R.string.add_address_name_null));
		} else if (TextUtils.isEmpty(phone)) {
			CommonUtils.showShortToast(this, getString(R.string.add_address_phone_null));
		} else if (!CommonUtils.isValidPhoneNumber(phone)) {
			CommonUtils.showShortToast(this, getString(R.string.register_show_phone_style_error));
		} else {
			// The '*' check only runs when downloadedAddress is non-null; the later steps use
			// downloadedAddress without a null check.
			if (downloadedAddress != null && idCardNumber != null && idCardNumber.contains("*")) {
				idCardNumber = downloadedAddress.getIdNumber();
			}
			if ('2' == checkoutType) {
				if (TextUtils.isEmpty(idCardNumber)) {
					CommonUtils.showShortToast(this, getString(R.string.add_address_idcard_null));
					return null;
				}
				IdCardValidator idCardValidator = new IdCardValidator();
				if ((!idCardValidator.validate(idCardNumber))) {
					idCardEdit.setError(idCardValidator.getMessage());
					idCardEdit.requestFocus();
					return null;
				}

			} else {
				// Outside checkout type '2' the ID number is always saved as null, even if the
				// field had text.
				idCardNumber = null;
			}
			if (TextUtils.isEmpty(detailLocation)) {
				CommonUtils.showShortToast(this, getString(R.string.add_address_detailaddress_null));
				return null;
			}

			if (TextUtils.isEmpty(downloadedAddress.getCity())) {
				CommonUtils.showShortToast(this, getString(R.string.address_selected_first));
				return null;
			}
			downloadedAddress.setAddress3(detailEdit.getText().toString());
			// The detail text is written into the entity before its length is checked, so a
			// rejected value stays in the entity. Over 60 GBK bytes is rejected, e.g. 31 Chinese
			// characters make 62 bytes.
			if (StringUtil.getByteLength(downloadedAddress.getAddress3(), "GBK") > 60) {
				CommonUtils.showShortToast(this, getString(R.string.address_is_too_long));
				return null;
			}
			downloadedAddress.setDeliveryName(name);
			downloadedAddress.setDeliveryPhone(phone);
			downloadedAddress.setIdNumber(idCardNumber);
			return downloadedAddress;
		}
		return null;
	}

	private void submitUpdate() {
		final AddressEntity entity = buildAddress(this.address);
		if (entity == null)
			return;
		loadingDialog.show();
		// Shows the loading dialog, then updates the working entity; the outcome is handled by
		// UpdateAddressCallback.
		addressModel.updateAddress(entity, new UpdateAddressCallback(this));
	}

	/** 返回数据 */
	final void returnResult(String addressId) {
		// Only sets the result; the caller still has to call finish for it to reach the starting
		// activity.
		Intent data = new Intent();
		data.putExtra("extra_data_id_card_number", address.getIdNumber());
		data.putExtra("extra_data_address_id", addressId);
		setResult(RESULT_OK, data);
	}

	private void submitAdd() {
		AddressEntity entity = buildAddress(this.address);
		if (entity == null)
			return;
		loadingDialog.show();

		// The size of the list read at save time decides this, so the entry is marked default even
		// if the switch was turned off.
		if (addressModel.getAddressList().size() == 0) {
			entity.setDefaultChoosed(true);
		}
		addressModel.addAddress(entity, new AddAddressCallback(this, entity));
	}

	private void submitDelete() {
		if (address == null)
			return;

		loadingDialog.show();
		// Deletes by position in the model's list (addressIndex), not by address id.
		addressModel.deleteAddress(addressIndex, new FinishOnSuccessCallback(this));
	}

	/**
	 * Shows the loading dialog and asks the server to make addressId the default;
	 * AddressSaveCallback handles the reply.
	 */
	final void setDefault(String addressId) {
		loadingDialog.show();
		addressModel.setDefaultAddress(addressId, new AddressSaveCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.manager_address_back_image:
			// 返回
			if ('2' == checkoutType) {
				returnResult(address.getAddressId());
			}
			finish();
			break;
		case R.id.manager_choose_city:
			// 选择城市
			try {
				// getCurrentFocus may be null, and the NullPointerException that follows is caught
				// and logged so the picker still opens.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
				Logger.logException(e);
			}
			// The area row is disabled while the picker is created and enabled again by
			// showCityPicker.
			chooseCityLayout.setClickable(false);
			showCityPicker(provinces);
			break;
		case R.id.manager_address_edit_street:
			// 选择地址
			String searchWord = "" + streetText.getText();
			// The street search needs a city and a district, because searchPoi is limited to
			// address.getCity().
			if (TextUtils.isEmpty(address.getCity()) || TextUtils.isEmpty(address.getDistrict())) {
				CommonUtils.showShortToast(this, getString(R.string.add_address_tip_district_empty));
			} else {
				showPositionSearch(searchWord);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onNoDoubleClick(View v) {
		switch (v.getId()) {
		case R.id.manager_save:
			// 判断内容是不是合法
			if (validateBasicInfo()) {
				// 1.没有经纬度
				if (address.getLatitude() == 0d || address.getLongitude() == 0d) {
					CommonUtils.showShortToast(this, getString(R.string.add_address_tip_has_not_chech_location));
					return;
				}
				// 2.经纬度还是之前的
				if (isRegionChanged()) {
					CommonUtils.showShortToast(this, getString(R.string.add_address_tip_location_changed));
					return;
				}
				// 3.有详细地址
				if (TextUtils.isEmpty(detailEdit.getText().toString())) {
					CommonUtils.showShortToast(this, getString(R.string.add_address_tip_has_no_detail_location));
					return;
				}

				// 提交服务器
				if (manageType == 1) {
					submitAdd();
				} else {
					submitUpdate();
				}
			}
			break;
		case R.id.manager_address_delete:
			submitDelete();
			break;
		default:
			break;
		}
	}

	/** Builds the area picker once the provinces are in. */
	final void setupAreaPicker() {
		// Builds the popup like showCityPicker but does not show it or touch the area row.
		cityPicker = new CityPickerPopup(this, showCityText, null, provinces, new AreaPickerListener(this));
	}

	private void showCityPicker(List<ProvinceEntity> provinces) {
		cityPicker = new CityPickerPopup(this, showCityText, null, provinces, new AreaPickerListener(this));
		cityPicker.show();
		chooseCityLayout.setClickable(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Takes "lat"/"lng" only for request code 215 with RESULT_OK, then snapshots the region so
		// the new coordinates count as matching.
		if (resultCode == RESULT_OK && requestCode == 215 && data != null) {
			address.setLatitude(data.getDoubleExtra("lat", 0d));
			address.setLongitude(data.getDoubleExtra("lng", 0d));
			refreshRegionState();
		}
	}

	final void refreshRegionState() {
		// Concatenates with no separator, e.g. "A", "B", "C" becomes "ABC"; null parts become
		// "null".
		this.originalRegion = new StringBuilder(String.valueOf(address.getProvince())).append(address.getCity()).append(address.getDistrict()).toString();
		this.originalStreet = streetText.getText().toString();
	}

	@Override
	public void finish() {
		// While the search panel is visible, finish closes the panel and the keyboard instead of
		// the activity.
		if (positionLayout.getVisibility() == View.GONE) {
			super.finish();
		} else {
			hideSoftInput();
			hidePositionSearch();
		}
	}

	private void hideSoftInput() {
		InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		im.hideSoftInputFromWindow(positionEdit.getWindowToken(), 0);
	}

	private boolean isRegionChanged() {
		String newRegion = new StringBuilder(String.valueOf(address.getProvince())).append(address.getCity()).append(address.getDistrict()).toString();
		// Uses originalRegion and originalStreet from refreshRegionState; it is reached only after
		// the coordinate check, which passes once a place is picked or coordinates arrive in
		// onActivityResult, and both of those run refreshRegionState.
		return !originalRegion.equals(newRegion) || !originalStreet.equals(streetText.getText().toString());
	}

	private void loadProvinces() {
		new StoreDataLoader(this).loadCityData(new ProvinceLoadListener(this));
	}

	final void loadCities() {
		// Loads the stores of the current cityId through StoreDataLoader; StoreListLoadListener
		// receives them.
		new StoreDataLoader(this).refreshStores(cityId, new StoreListLoadListener(this));
	}
}
