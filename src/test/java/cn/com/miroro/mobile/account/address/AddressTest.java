/*
 * Covers the address list and the add, edit and delete screen against the backend. addresses()
 * builds MyAddressActivity and waits until its loading dialog hides. rows() turns each row into
 * its address text, prefixed with "* " when the row is the default. The editor is built either
 * from the intent the list starts or from a manageType extra. An area is picked in a popup with
 * province, city and district lists, and a place is tapped from a search list, both through
 * AccountTesting.tapRow. Every test but the refused-token one signs in as its own user first.
 */
package cn.com.miroro.mobile.account.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.miroro.mobile.SignIn;
import cn.com.miroro.mobile.Looping;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.account.AccountTesting;
import cn.com.miroro.mobile.account.login.walmart.LoginActivity;
import cn.com.miroro.mobile.common.entity.UserInfoEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** My addresses (MyAddressActivity) and adding, editing and deleting one (AddressManagerActivity). */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

	/**
	 * Plain activity used only as a Context for clearing the user data.
	 */
	private Activity host;

	@Before
	public void setUp() {
		Looping.backend();
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** The address list once loaded, as the rows show it. */
	private static MyAddressActivity addresses() throws Exception {
		MyAddressActivity list = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
		// The rows are read only after the loading dialog hides, which the tests take as the end
		// of the load.
		Looping.until(() -> !list.loadingDialog.isShowing());
		return list;
	}

	private static List<String> rows(MyAddressActivity list) {
		ListView view = (ListView) list.findViewById(R.id.delivery_address_listView);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			// Each row is built by the adapter with no recycled view, so its content matches
			// position i whether or not the ListView has been laid out.
			View row = view.getAdapter().getView(i, null, view);
			// A visible default marker becomes the "* " prefix, so a default row reads "* "
			// followed by the address.
			boolean isDefault = row.findViewById(R.id.item_delivery_show_default_address).getVisibility() == View.VISIBLE;
			rows.add((isDefault ? "* " : "") + ((TextView) row.findViewById(R.id.item_delivery_address)).getText());
		}
		return rows;
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void listShowsTheAddressesWithTheDefaultFirst() throws Exception {
		SignIn.as("13800000001", "shop1234");
		List<String> rows = rows(addresses());
		// This user has two addresses, and the default one must come first with its marker.
		assertEquals("* 广东省深圳市南山区海岸城(文心五路33号)3栋1201室", rows.get(0));
		assertEquals("广东省深圳市福田区深圳会展中心(福华三路111号)南门", rows.get(1));
	}

	@Test
	public void refusedTokenSendsTheListToSignIn() throws Exception {
		// With the user data cleared, the list's request is refused; the list finishes and starts
		// LoginActivity.
		UserInfoEntity.cleanUserData(host);
		MyAddressActivity list = addresses();
		assertTrue(list.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void newAddressTakesItsAreaFromThePickerAndItsPlaceFromTheSearch() throws Exception {
		SignIn.as("13800000004", "addr2468");
		addresses().findViewById(R.id.delivery_option_add_address).performClick();
		// The editor is built from the intent the add button started, taken through
		// Looping.nextStarted.
		AddressManagerActivity add = Robolectric.buildActivity(AddressManagerActivity.class, Looping.nextStarted()).setup().get();
		// provinces is set once the area data has loaded, so the picker is opened only after that.
		Looping.until(() -> add.provinces != null);
		add.findViewById(R.id.manager_choose_city).performClick();
		// The picker is a PopupWindow, so it is reached through the application shadow's latest
		// popup rather than the activity's views.
		PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView provinces = (ListView) picker.getContentView().findViewById(R.id.lv_province);
		ListView cities = (ListView) picker.getContentView().findViewById(R.id.lv_city);
		AccountTesting.tapRow(provinces, 0);
		AccountTesting.tapRow(cities, 0);
		AccountTesting.tapRow(provinces, 1); // changes mind, then goes back: the districts are still there
		AccountTesting.tapRow(provinces, 0);
		AccountTesting.tapRow(cities, 0);
		// District row 1 of the first city of the first province, shown as "广东省 深圳市 福田区".
		AccountTesting.tapRow((ListView) picker.getContentView().findViewById(R.id.lv_area), 1);
		assertEquals("广东省 深圳市 福田区", ((TextView) add.findViewById(R.id.manager_address_show_city)).getText().toString());

		add.findViewById(R.id.manager_address_edit_street).performClick();
		type(add, R.id.manager_address_choose_position_editText, "会展");
		ListView places = (ListView) add.findViewById(R.id.manager_address_choose_position_listView);
		// The search results fill asynchronously after typing, so the wait is for at least one
		// row.
		Looping.until(() -> places.getAdapter().getCount() > 0);
		AccountTesting.tapRow(places, 0);
		save(add, "2号馆");
		// The saved address must appear exactly once, as area, chosen place and typed detail
		// joined.
		assertEquals(1, rows(addresses()).stream().filter(r -> r.endsWith("广东省深圳市福田区深圳会展中心(福华三路111号)2号馆")).count());
	}

	/**
	 * Fills name, phone and detail, then saves. The editor finishing is taken as the backend
	 * having accepted the address.
	 */
	private static void save(AddressManagerActivity add, String detail) throws Exception {
		type(add, R.id.manager_address_edit_name, "赵小兰");
		type(add, R.id.manager_address_edit_phone, "13800000004");
		type(add, R.id.manager_address_view_map, detail);
		add.findViewById(R.id.manager_save).performClick();
		Looping.until(add::isFinishing);
	}

	/**
	 * Taps rows by position. The popup is fetched after the click that shows it, since before that
	 * it is not the latest one.
	 */
	private static void pickArea(AddressManagerActivity add, int province, int city, int area) {
		add.findViewById(R.id.manager_choose_city).performClick();
		View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		AccountTesting.tapRow((ListView) picker.findViewById(R.id.lv_province), province);
		AccountTesting.tapRow((ListView) picker.findViewById(R.id.lv_city), city);
		AccountTesting.tapRow((ListView) picker.findViewById(R.id.lv_area), area);
	}

	@Test
	public void aPlaceInAnotherCityIsRefusedAndLeavesTheChosenPlace() throws Exception {
		SignIn.as("13800000004", "addr2468");
		// The editor is built straight from an intent with manageType 1, without going through the
		// list.
		AddressManagerActivity add = Robolectric.buildActivity(AddressManagerActivity.class,
				new Intent().putExtra("manageType", 1)).setup().get();
		Looping.until(() -> add.provinces != null);
		pickArea(add, 0, 0, 1);
		add.findViewById(R.id.manager_address_edit_street).performClick();
		type(add, R.id.manager_address_choose_position_editText, "福田");
		ListView places = (ListView) add.findViewById(R.id.manager_address_choose_position_listView);
		// Waits for at least two rows, because row 1 is tapped next.
		Looping.until(() -> places.getAdapter().getCount() > 1);
		AccountTesting.tapRow(places, 1);
		// Another city is picked; the Futian places are still listed when the search opens again.
		pickArea(add, 1, 0, 0);
		add.findViewById(R.id.manager_address_edit_street).performClick();
		AccountTesting.tapRow(places, 0);
		// A place from the earlier district tapped after another area is chosen brings the
		// wrong-district toast, and the list is then emptied.
		assertEquals(add.getString(R.string.choose_position_wrong_district), ShadowToast.getTextOfLatestToast());
		Looping.until(() -> places.getAdapter().getCount() == 0);
		add.finish();
		// With the Futian district back, save keeps the place chosen before the refused tap, so
		// the address ends with that place and "3号馆".
		pickArea(add, 0, 0, 1);
		save(add, "3号馆");
		assertEquals(1, rows(addresses()).stream().filter(r -> r.endsWith("福田区深圳会展中心(福华三路111号)3号馆")).count());
	}

	@Test
	public void addressIsEditedThenDeleted() throws Exception {
		SignIn.as("13800000004", "addr2468");
		MyAddressActivity list = addresses();
		// first keeps the "* " prefix and the place up to the last ')', and these are reused to
		// build the expected edited row.
		String first = rows(list).get(0);
		AccountTesting.tapRow((ListView) list.findViewById(R.id.delivery_address_listView), 0);
		Intent edit = Looping.nextStarted();
		// The same edit intent opens the delete screen later, so both screens work on the same
		// address.
		AddressManagerActivity editor = Robolectric.buildActivity(AddressManagerActivity.class, edit).setup().get();
		Looping.until(() -> editor.provinces != null);
		type(editor, R.id.manager_address_view_map, "9栋101");
		type(editor, R.id.manager_address_edit_phone, "1380"); // a number typed anew is masked as it grows
		type(editor, R.id.manager_address_edit_phone, "13800000004");
		editor.findViewById(R.id.manager_save).performClick();
		Looping.until(editor::isFinishing);
		String edited = rows(addresses()).get(0);
		// For "* 广东省深圳市南山区海岸城(文心五路33号)3栋1201室", the text through ')' is kept and "9栋101" replaces
		// "3栋1201室".
		assertEquals(first.substring(0, first.lastIndexOf(')') + 1) + "9栋101", edited);

		AddressManagerActivity deleter = Robolectric.buildActivity(AddressManagerActivity.class, edit).setup().get();
		deleter.findViewById(R.id.manager_address_delete).performClick();
		Looping.until(deleter::isFinishing);
		// substring(2) drops the "* " prefix, so the check matches a row ending in that address
		// whether or not it is the default.
		assertFalse(rows(addresses()).stream().anyMatch(r -> r.endsWith(edited.substring(2))));
	}

	@Test
	public void addressWithoutAPlaceIsNotSent() throws Exception {
		SignIn.as("13800000004", "addr2468");
		AddressManagerActivity add = Robolectric.buildActivity(AddressManagerActivity.class,
				new Intent().putExtra("manageType", 1)).setup().get();
		type(add, R.id.manager_address_edit_name, "赵小兰");
		type(add, R.id.manager_address_edit_phone, "13800000004");
		// No place was chosen, so save shows the tip, leaves no loading dialog showing and starts
		// no activity.
		add.findViewById(R.id.manager_save).performClick();
		Looping.until(() -> add.getString(R.string.add_address_tip_has_not_chech_location).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(add.loadingDialog.isShowing());
		assertNull(shadowOf(add).getNextStartedActivity());
	}
}
