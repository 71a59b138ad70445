/*
 * Hosts the referral screen, which switches between three panels: the event list, an empty-state
 * layout and a share panel for one event. When started with a "defaultReferenceEvent" extra, it
 * fetches the default event and goes straight to sharing. Otherwise it waits for login through
 * activityResultHelper and then loads the list. Network callbacks write into its package-visible
 * fields and views, and showEvent is the shared path from list taps, row share icons, the share
 * button and the default-event reply into the share dialog.
 */
package cn.com.miroro.mobile.account.reference;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.miroro.mobile.ActivityStack;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.account.login.wechat.WeChatShare;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.LoginSuccessListener;
import cn.com.miroro.mobile.common.WalmartConfig;
import cn.com.miroro.mobile.common.baseClass.BaseActivity;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.RequestManager;
import cn.com.miroro.mobile.common.parser.ApiEndpoints;

import java.util.ArrayList;
import java.util.List;

public class ReferenceActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	ListView listView;

	/**
	 * Owned here and shared by reference with the adapter and EventListCallback, which clears and
	 * refills it in place; assigning a new list object would cut the adapter off from the data.
	 */
	List<EvoucherEntity> events;

	ReferenceAdapter adapter;

	/**
	 * Index into events of the event on the share panel; it starts at 0 and changes only on a row
	 * tap or when showEvent finds the event in the list.
	 */
	private int selectedPosition;

	/**
	 * Rule page path of the shown event, appended to the rule base by openRule; null until
	 * showEvent runs.
	 */
	private String ruleUrl;

	RelativeLayout shareLayout;

	LinearLayout noEventLayout;

	private Button shareButton;

	private ImageView shareCheckImage;

	/**
	 * State of the agreement checkbox; the share button does nothing while it is false.
	 */
	private boolean agreed;

	/**
	 * Filled by DefaultEventCallback; the share button reads it only when hasDefaultEvent is true.
	 */
	EvoucherEntity defaultEvent;

	boolean noEvents = false;

	/**
	 * True when started with a default event; back then leaves the screen, because the list is
	 * never loaded in that mode.
	 */
	private boolean hasDefaultEvent = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reference);
		initViews();
	}

	private void loadDefaultEvent() {
		RequestManager requestManager = new RequestManager(this);
		DefaultEventCallback callback = new DefaultEventCallback(this, this);
		requestManager.post(ApiEndpoints.orderDefaultEventUrl(), callback);
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.activity_reference_list);
		shareLayout = (RelativeLayout) findViewById(R.id.activity_reference_share_layout);
		noEventLayout = (LinearLayout) findViewById(R.id.activity_noreference_event_layout);
		shareCheckImage = (ImageView) findViewById(R.id.activity_reference_share_check_image);
		shareButton = (Button) findViewById(R.id.activity_reference_share_btn);

		findViewById(R.id.activity_reference_cancel).setOnClickListener(this);
		shareCheckImage.setOnClickListener(this);
		shareButton.setOnClickListener(this);

		setOnNoDoubleClick(findViewById(R.id.activity_reference_share_rule));

		events = new ArrayList<EvoucherEntity>();
		adapter = new ReferenceAdapter(this, events);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		defaultEvent = (EvoucherEntity) getIntent().getSerializableExtra("defaultReferenceEvent");
		if (defaultEvent != null) { // 默认的
			hasDefaultEvent = true;
			// The extra only selects the mode: the passed object is dropped and the event is
			// fetched again, so the share button has nothing to share until that reply arrives.
			defaultEvent = null;
			loadDefaultEvent();
		} else {
			LoginSuccessListener listener = new ReloadListener(this);
			// ReloadListener calls loadEventList once login succeeds.
			activityResultHelper.start(listener, true);
		}

		// The agreement starts out checked, so sharing is enabled on entry.
		agreed = true;
		shareCheckImage.setImageResource(R.drawable.check_for_shopping_agreement);
	}

	/**
	 * 通过Service加载引荐List
	 */
	final void loadEventList() {
		RequestManager requestManager = new RequestManager(this);
		EventListCallback callback = new EventListCallback(this, this);
		requestManager.post(ApiEndpoints.eventListUrl(), callback);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.activity_reference_cancel:
			onBackPressed();
			break;
		case R.id.activity_reference_share_btn:
			if (agreed) {
				// In default mode, before the reply arrives, this falls through to the list
				// branch, which finds the list empty and does nothing.
				if (hasDefaultEvent && defaultEvent != null) {
					showEvent(defaultEvent, true);
				} else {
					// Bounds check on the possibly reloaded list; for example, with 3 events and
					// selectedPosition 0, the first event is shared.
					if (selectedPosition >= 0 && selectedPosition < events.size()) {
						showEvent(events.get(selectedPosition), true);
					}
				}
			}
			break;
		case R.id.activity_reference_share_check_image:
			if (agreed) {
				agreed = false;
				shareCheckImage.setImageResource(R.drawable.uncheck_for_shopping_agreement);
				shareButton.setBackgroundResource(R.drawable.gray_btn_bg_icon);
			} else {
				agreed = true;
				shareCheckImage.setImageResource(R.drawable.check_for_shopping_agreement);
				shareButton.setBackgroundResource(R.drawable.red_btn_selector);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onNoDoubleClick(View view) {
		switch (view.getId()) {
		case R.id.activity_reference_share_rule:
			openRule(ruleUrl);
			break;
		default:
			break;
		}
	}

	/**
	 * Switches to the share panel and fills its background image, description and bottom text from
	 * the event. When showShareDialog is true and WeChat is installed, it opens a ShareDialog for
	 * event.eventId whose refresh reloads the list.
	 */
	public void showEvent(EvoucherEntity event, boolean showShareDialog) {
		noEventLayout.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		shareLayout.setVisibility(View.VISIBLE);
		ImageView background = (ImageView) findViewById(R.id.activity_reference_share_back_imageView);

		// Without a bgImagePath the background image view is left as it was.
		if (!TextUtils.isEmpty(event.bgImagePath)) {
			String url = "http://images.store.example/image/event/B/"
					+ WalmartConfig.getInstance(this).getHomeImageUrl() + "/" + event.bgImagePath;
			Logger.printError("url = " + url);
			CommonUtils.displayEmptyImage(url, background);
		}
		ruleUrl = event.ruleUrl;
		// indexOf relies on EvoucherEntity's inherited equals, so the separately fetched default
		// event gives -1 and selectedPosition keeps its old value.
		int index = events.indexOf(event);
		if (index >= 0) {
			selectedPosition = index;
		}
		TextView eventDescView = (TextView) findViewById(R.id.activity_reference_share_event_desc);
		TextView bottomTextView = (TextView) findViewById(R.id.activity_reference_share_bottom_text);

		// 处理两个TextView内容换行问题
		eventDescView.setText(event.eventDesc == null ? "" : (event.eventDesc.trim() + "\n马上分享至\n微信好友或者朋友圈吧~"));
		bottomTextView.setText(event.shortDesc == null ? "" : event.shortDesc.trim());
		if (showShareDialog) {
			WeChatShare share = new WeChatShare(this);
			if (share.isWeChatInstalled()) {
				// The dialog calls refresh when the server refuses a share, which reloads the
				// event list.
				RefreshListener listener = new ShareRefreshListener(this);
				ShareDialog shareDialog = new ShareDialog(this, event.eventId, listener);
				shareDialog.show();
			} else {
				CommonUtils.showShortToast(this, getString(R.string.login_wechat_not_install_cant_share));
			}
		}
	}

	/** 打开规则界面 */
	private void openRule(String rule) {
		Intent intent = new Intent();
		intent.setClass(this, EventRuleActivity.class);
		// Joins the event's rule path onto a fixed rule-page base and passes it in the "url" extra
		// that EventRuleActivity reads.
		String url = "http://images.store.example/image/event/html/" + rule;
		intent.putExtra("url", url);
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A row tap only previews the event; the share dialog waits for the share button, which
		// then shares events at selectedPosition.
		selectedPosition = position;
		showEvent(events.get(position), false);
	}

	@Override
	public void onBackPressed() {
		// In list mode, back first leaves the share panel and restores the empty layout or the
		// list according to noEvents. In default mode, or from the list itself, it closes the
		// screen.
		if (shareLayout.getVisibility() == View.VISIBLE && !hasDefaultEvent) {
			if (noEvents) {
				noEventLayout.setVisibility(View.VISIBLE);
			} else {
				listView.setVisibility(View.VISIBLE);
			}
			shareLayout.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ActivityStack.remove(this);
	}
}
