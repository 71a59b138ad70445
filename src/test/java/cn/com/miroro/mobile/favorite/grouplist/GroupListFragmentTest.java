/*
 * Exercises the favorite lists screen on the main tab. The model comes from Favorites.with and the
 * tab from Favorites.tab. add() opens the name field, types a name and submits it with the Done
 * action. The tests check four things: a duplicate name is refused with a toast, lists are stored
 * in the "favorite" preference, deleting in edit mode removes an empty list at once but asks
 * before removing a list with items, and rows stay disabled after a rename is dismissed. A last
 * test checks that no name field opens once ten lists are added to the one already there.
 */
package cn.com.miroro.mobile.favorite.grouplist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.miroro.mobile.Looping;
import cn.com.miroro.mobile.MainTabActivity;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.PreferenceUtil;
import cn.com.miroro.mobile.common.entity.ItemDetailEntity;
import cn.com.miroro.mobile.favorite.FavoriteModel;
import cn.com.miroro.mobile.favorite.Favorites;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GroupListFragmentTest {

	/**
	 * Application context, used both to reach the model and to read the string resources the
	 * assertions compare against.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	private static void add(MainTabActivity tab, String name) {
		tab.findViewById(R.id.favorite_addgroupname_linearlayout).performClick();
		EditText edit = (EditText) tab.findViewById(R.id.favorite_addgroupname_edittext);
		edit.setText(name);
		// IME_ACTION_DONE submits the name as the keyboard's Done key would, so no button click is
		// needed.
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
	}

	@Test
	public void listsAreAddedKeptAndDeleted() throws Exception {
		FavoriteModel model = Favorites.with(context);
		MainTabActivity tab = Favorites.tab();
		add(tab, "周末采购");
		add(tab, "周末采购");
		// The second add with the same name is refused, and the toast joins that name with the
		// exists message.
		assertEquals("周末采购 " + context.getString(R.string.favorite_creategroupname_exists), ShadowToast.getTextOfLatestToast());
		add(tab, "零食");
		Looping.settle(200);
		// Three rows: the list already present plus the two distinct names added.
		assertEquals(3, ((ListView) tab.findViewById(R.id.favorite_groupname_list)).getAdapter().getCount());
		// Lists are kept as text under the "favorite" preference, so the new name can be found in
		// it.
		assertTrue(PreferenceUtil.getString(context, "favorite").contains("零食"));

		// In edit mode an empty list goes at once, one with items after confirming.
		ItemDetailEntity item = new ItemDetailEntity();
		item.setProductId("100002");
		// Index 2 is the last of the three lists, so that list now holds an item and will ask
		// before being deleted.
		model.addItemToGroup(model.getFavorGroupList().get(2), item);
		tab.findViewById(R.id.favorite_edit_textview).performClick();
		Looping.settle(200);
		View rows = tab.findViewById(R.id.favorite_groupname_list);
		((View) Favorites.find(rows, "周末采购").getParent()).findViewById(R.id.favorite_group_item_del_text).performClick();
		((View) Favorites.find(rows, "零食").getParent()).findViewById(R.id.favorite_group_item_del_text).performClick();
		// Two remain because the empty list went at once, while the one holding the item waits on
		// the dialog.
		assertEquals(2, model.getFavorGroupList().size());
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_textview).performClick();
		assertEquals(1, model.getFavorGroupList().size());
		// After confirming, only the list with id "0" is left.
		assertEquals("0", model.getFavorGroupList().get(0).groupId);
	}

	@Test
	public void aRenameCancelledByATapAroundLeavesTheRowsInEditMode() throws Exception {
		// The list is added through the model before the tab is built, so it shows as row 1.
		Favorites.with(context).addNewGroup("g1", "零食");
		MainTabActivity tab = Favorites.tab();
		tab.findViewById(R.id.favorite_edit_textview).performClick();
		Looping.settle(200);
		ListView rows = (ListView) tab.findViewById(R.id.favorite_groupname_list);
		((View) Favorites.find(rows, "零食").getParent()).findViewById(R.id.favorite_group_item_edit_text).performClick();
		// While renaming, row 1 is enabled; tapping the surrounding layout then dismisses the
		// rename.
		assertTrue(rows.getAdapter().isEnabled(1));
		tab.findViewById(R.id.favorite_groupnameall_relativelayout).performClick();
		// A disabled row takes no tap, so it opens no list while editing.
		assertFalse(rows.getAdapter().isEnabled(1));
	}

	@Test
	public void noMoreThanElevenListsCanBeMade() throws Exception {
		FavoriteModel model = Favorites.with(context);
		// i runs 1 to 10, so ten lists join the one already there, eleven in all.
		for (int i = 1; i < 11; i++) {
			model.addNewGroup("g" + i, "list " + i);
		}
		MainTabActivity tab = Favorites.tab();
		tab.findViewById(R.id.favorite_addgroupname_linearlayout).performClick();
		// Tapping add now only shows the limit toast and keeps the name field hidden.
		assertEquals(context.getString(R.string.favorite_max_groupname_msg), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, tab.findViewById(R.id.favorite_addgroupname_edittext).getVisibility());
	}
}
