/*
 * Shows the favorite group list screen with its title, edit button and add-group row. Views are
 * found through the activity once it exists. refreshGroups rebuilds the model, adapter and click
 * listeners on every resume and each time the fragment is shown again, resetting the screen to
 * normal mode. The listener classes in this package read and write the package-visible fields, so
 * those fields and hideAddGroupInput are their shared state.
 */
package cn.com.miroro.mobile.favorite.grouplist;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.cart.CartListView;
import cn.com.miroro.mobile.common.baseClass.BaseFragment;
import cn.com.miroro.mobile.favorite.FavoriteModel;

public class GroupListFragment extends BaseFragment {
	Context activityContext;
	private CartListView groupListView; // ListView of favorite group
	private LinearLayout contentLayout; // layout container of group list and addGroup layout
	LinearLayout createLayout; // "create your shopping list" layout
	EditText addGroupEdit; //EditText view of adding group name edit
	LinearLayout addGroupLayout; // layout container of "add shopping list"
	private RelativeLayout allGroupsLayout;
	private TextView titleText; // title bar name, like "the shopping list"
	TextView editTextView; // "edit" button
	GroupListAdapter adapter; 
	FavoriteModel model;
	boolean editMode; // true while the next click on "edit" enters edit mode
	InputMethodManager inputMethodManager;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated without a parent; its views are looked up later through the
		// activity.
		return inflater.inflate(R.layout.fragment_favorite, null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate. The listeners use activityContext for resources, toasts and the
		// input service.
		activityContext = getActivity();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs once the activity's views exist, since bindViews looks them up through getActivity
		// rather than the fragment's own view.
		bindViews();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// Only a fragment being shown again refreshes; hiding it leaves the state as it is.
			refreshGroups();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
        // Rebuilds the list each time the fragment resumes, so group changes in the model show up.
        refreshGroups();
	}

	private void bindViews() {
		groupListView = (CartListView) getActivity().findViewById(R.id.favorite_groupname_list);
		contentLayout=(LinearLayout) getActivity().findViewById(R.id.favorite_group_linearlayout);
		createLayout = (LinearLayout) getActivity().findViewById(R.id.favorite_createashoppinglist_linearlayout);
		addGroupEdit = (EditText) getActivity().findViewById(R.id.favorite_addgroupname_edittext);
		// The watcher reacts to one special text typed here by offering an error report.
		addGroupEdit.addTextChangedListener(new GroupNameWatcher(this));
		addGroupLayout = (LinearLayout) getActivity().findViewById(R.id.favorite_addgroupname_linearlayout);
		addGroupEdit.setImeOptions(EditorInfo.IME_ACTION_NONE);
		allGroupsLayout = (RelativeLayout)getActivity().findViewById(R.id.favorite_groupnameall_relativelayout);
		titleText = (TextView)getActivity().findViewById(R.id.favorite_tital);
		editTextView = (TextView)getActivity().findViewById(R.id.favorite_edit_textview);
		titleText.setText(activityContext.getResources().getString(R.string.tab_favorite));
		refreshGroups();
	}
	
	private void refreshGroups() {
		// Resets to normal mode: true means the next edit tap enters edit mode.
		editMode = true;
		model = FavoriteModel.getInstance(activityContext);
		inputMethodManager = (InputMethodManager) activityContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		titleText.setText(activityContext.getResources().getString(R.string.tab_favorite));
		editTextView.setText(activityContext.getResources().getString(R.string.favorite_edit));
		addGroupEdit.setVisibility(View.GONE);
		createLayout.setVisibility(View.VISIBLE);
		addGroupLayout.setVisibility(View.VISIBLE);

		// A new adapter clears the editing and renaming flags of all groups and re-enables row
		// taps.
		adapter = new GroupListAdapter(getActivity(), new GroupEditModeListener(this));
		groupListView.setAdapter(adapter);
		
		contentLayout.setVisibility(View.VISIBLE);
		// Listeners are replaced on each refresh, and each one holds this fragment.
		editTextView.setOnClickListener(new EditToggleListener(this));
		addGroupLayout.setOnClickListener(new AddGroupClickListener(this));
		groupListView.setOnItemClickListener(new GroupItemClickListener(this));
		allGroupsLayout.setOnClickListener(new AllGroupsClickListener(this));
	}

	/**
	 * Clears and hides the add-group field and brings back the create row; callers restore the
	 * edit button and keyboard themselves.
	 */
	final void hideAddGroupInput() {
		addGroupEdit.setText("");
		addGroupEdit.setVisibility(View.GONE);
		createLayout.setVisibility(View.VISIBLE);
	}
	
}
