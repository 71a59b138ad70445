/*
 * Full-screen translucent dialog where the user types or taps a search keyword and is sent to
 * InfiniteScrollListViewActivity. The constructor inflates the layout, finds views in initViews,
 * sizes the window and then calls bindListeners. bindListeners dereferences the views that
 * initViews looks up, so that order must hold. The package's listener classes reach the private
 * startSearch through the static search hook. startSearch launches the results screen with the
 * category and search type given at construction, reports the same values to an optional
 * AlertContentSetter and dismisses the dialog.
 */
package cn.com.miroro.mobile.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.MaxByteLengthWatcher;
import cn.com.miroro.mobile.item.search.InfiniteScrollListViewActivity;
import cn.com.miroro.mobile.item.search.SuggestionAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchDialog extends Dialog {
	Activity activity;
	EditText searchInput;
	/**
	 * Backing list handed to the SuggestionAdapter in initViews.
	 */
	List<String> suggestions;
	private ListView suggestionList;
	private SuggestionAdapter suggestionAdapter;
	private AlertContentSetter listener;
	private TextView cancelView;
	private String categoryId;
	private String hint;
	private String searchType;

	public SearchDialog(Activity mActivity, String hint, String categoryId,
			String searchType) {
		super(mActivity, android.R.style.Theme_Translucent_NoTitleBar);
		this.activity = mActivity;
		this.hint = hint;
		this.categoryId = categoryId;
		this.searchType = searchType;
		setContentView(R.layout.dialog_search);
		initViews();

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Keyboard is shown when the dialog opens, and ADJUST_NOTHING keeps the window from
		// resizing or panning around it.
		lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
		lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(lp);
		bindListeners();
	}

	public void setListener(AlertContentSetter listener) {
		this.listener = listener;
	}

	@Override
	public void onDetachedFromWindow() {
		// Clearing on detach means the next time the dialog is shown it starts with an empty box.
		searchInput.setText("");
		super.onDetachedFromWindow();
	}

	protected void initViews() {
		suggestionList = (ListView) findViewById(R.id.search_dialog_suggestion_listView);
		searchInput = (EditText) findViewById(R.id.common_search_editText);
		cancelView = (TextView) findViewById(R.id.common_search_cancel);

		((LinearLayout) findViewById(R.id.search_dialog_suggestion_layout))
				.setOnClickListener(new DismissClickListener(this));
		((ImageView) findViewById(R.id.common_search_scan_barcode))
				.setOnClickListener(new ScanButtonListener(this));

		suggestions = new ArrayList<String>();
		suggestionAdapter = new SuggestionAdapter(activity, suggestions);
		suggestionList.setAdapter(suggestionAdapter);
	}

	private void bindListeners() {
		cancelView.setOnClickListener(new ClearButtonListener(this));
		searchInput.setOnEditorActionListener(new KeywordEditorListener(this));
		// Input length is capped through MaxByteLengthWatcher with a limit of 60.
		searchInput.addTextChangedListener(new MaxByteLengthWatcher(60));
		suggestionList.setOnItemClickListener(new ItemClickListener(this));
	}

	// Lets the listener classes of this package start a search.
	static void search(SearchDialog dialog, String keyword) {
		dialog.startSearch(keyword);
	}

	private void startSearch(String keyword) {
		Intent intent = new Intent();
		intent.setClass(activity, InfiniteScrollListViewActivity.class);
		intent.putExtra("intentKeyword", keyword);
		intent.putExtra("intentCategoryId", categoryId);
		// Title is left empty, and intentFrom marks the results screen as opened from this search.
		intent.putExtra("intentTitle", "");
		intent.putExtra("intentSearchType", searchType);
		intent.putExtra("intentFrom", "search");
		activity.startActivity(intent);
		// Runs only when setListener has supplied a callback.
		if (listener != null) {
			listener.setContent(keyword, categoryId, "", searchType);
		}

		// Dismisses only if the dialog is still showing.
		if (isShowing()) {
			dismiss();
		}
	}

}
