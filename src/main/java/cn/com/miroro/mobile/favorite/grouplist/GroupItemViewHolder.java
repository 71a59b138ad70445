/*
 * Builds and binds one row of the group list. The constructor inflates the row layout and looks up
 * its views. bind then shows one of three layouts from the group's flags: edit buttons when
 * editing, a rename field when renaming, and the name with an item count otherwise. Both editing
 * and renaming need an editable group, so a non-editable group always shows the normal layout. The
 * row's listeners reach the model, the adapter and the shared group list through the
 * package-visible fields.
 */
package cn.com.miroro.mobile.favorite.grouplist;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.favorite.FavoriteGroup;
import cn.com.miroro.mobile.favorite.FavoriteModel;

import java.util.ArrayList;
import java.util.List;

public class GroupItemViewHolder {
	/**
	 * The group last passed to bind; the row's listeners act on it, so it changes when the view is
	 * recycled.
	 */
	FavoriteGroup group;
	EditingListener listener;
	Activity activity;
	private View rootView;
	private TextView nameText; // view of the normal group name
	private GroupCountTextView countText; //view of the normal group count
	private LinearLayout countLayout; // layout container of the normal group count
	private LinearLayout editLayout; // layout container of the edit mode
	private TextView editText; // view of the edit button
	private TextView deleteText; // view of the delete button
	EditText nameEdit; // input for renaming the group
	FavoriteModel model;
	GroupListAdapter adapter; // Owner
	List<FavoriteGroup> groups;
	InputMethodManager inputMethodManager;

	public GroupItemViewHolder(Activity activity, GroupListAdapter adapter, EditingListener listener) {
		this.activity = activity;
		this.adapter = adapter;
		this.listener = listener;
		model = FavoriteModel.getInstance(activity);
		groups = model.getFavorGroupList();
		// If the model gives null or an empty list, a new empty list is used, so the loops over
		// groups never see null.
		if(groups == null || groups.isEmpty()) {
			groups = new ArrayList<FavoriteGroup>();
		}
		inputMethodManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_favorite_group_item, null);
		nameText = (TextView) rootView.findViewById(R.id.favorite_groupitem__name_text);
		countText = (GroupCountTextView) rootView.findViewById(R.id.favorite_groupitem_count_text);
		countLayout = (LinearLayout) rootView.findViewById(R.id.favorite_group_item_count_linearlayout);
		editLayout = (LinearLayout) rootView.findViewById(R.id.favorite_group_item_edit_linearlayout);
		editText = (TextView)rootView.findViewById(R.id.favorite_group_item_edit_text);
		deleteText = (TextView)rootView.findViewById(R.id.favorite_group_item_del_text);
		nameEdit = (EditText) rootView.findViewById(R.id.favorite_groupitem_name_edittext);
		// No IME action is set here; the rename listener is attached in bind only while the group
		// is renaming.
		nameEdit.setImeOptions(EditorInfo.IME_ACTION_NONE);
	}
	
	public View getRootView() {
		return rootView;
	}
	
	public void bind(FavoriteGroup group) {
		this.group = group;
		nameText.setText(group.name);
		// Editing wins over renaming when both flags are set.
		if (group.editing && group.editable) {
			if(group.editable) {
				editLayout.setVisibility(View.VISIBLE);
				countLayout.setVisibility(View.GONE);
				nameEdit.setVisibility(View.GONE);
				nameText.setVisibility(View.VISIBLE);
				nameEdit.setOnEditorActionListener(null);
			}
		} else if (group.renaming && group.editable) {
			if(group.editable) {
				nameText.setVisibility(View.GONE);
				editLayout.setVisibility(View.GONE);
				countLayout.setVisibility(View.GONE);
				nameEdit.setVisibility(View.VISIBLE);
				// The current name appears only as a hint, so the field starts empty.
				nameEdit.setHint(group.name);
				nameEdit.setOnEditorActionListener(new RenameEditorListener(this));
			}
		} else { // just normal mode
			nameText.setVisibility(View.VISIBLE);
			editLayout.setVisibility(View.GONE);
			countLayout.setVisibility(View.VISIBLE);
			nameEdit.setVisibility(View.GONE);
			// An empty group gets the darker line color, and any other group gets the title color.
			if (group.items.size()==0) {
				countText.setDefaultBackGround(activity.getResources().getColor(R.color.n_line_dark));
			}else {				
				countText.setDefaultBackGround(activity.getResources().getColor(R.color.n_bg_title));
			}
			countText.setText(""+group.items.size());
			nameEdit.setOnEditorActionListener(null);
		}
		// Fresh click listeners are attached on every bind, so they act on the group just bound,
		// even in normal mode where the buttons are hidden.
		editText.setOnClickListener(new EditClickListener(this));
		deleteText.setOnClickListener(new DeleteClickListener(this));
	}
}
