/*
 * Centred dialog that hosts a SimpleCitySelectLayout and a reminder text that opens a shop page.
 * The constructor sets up the window: no title bar, content inflated and wired, then sized to the
 * screen minus 50dp in width and 150dp in height. City taps travel through CityChosenForwarder to
 * the CityChosenCallback given by setListener.
 */
package cn.com.miroro.mobile.common.dialog.localCityDialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.widgets.EllipsizeTextView;

public class CitySelectDialog extends Dialog {
	Context context;
	private ProgressDialog progressDialog;
	private SimpleCitySelectLayout cityLayout;
	EllipsizeTextView jdftzReminder;
	CityChosenCallback listener;
	private String tag = CitySelectDialog.class.getSimpleName();
	/**
	 * Empty by default, so the reminder click does nothing until this is set.
	 */
	String jdUrl = "";

	/**
	 * Field initialisers run before the constructor body, so this forwarder exists when initViews
	 * registers it.
	 */
	private OnCityChosenListener chooseListener = new CityChosenForwarder(this);

	public CitySelectDialog(Context ctx) {
		super(ctx);
		this.context = ctx;
		initWindow();
	}

	public void selectPosition(int position) {
		this.cityLayout.setSelection(position);
	}

	private void initWindow() {
		this.progressDialog = new ProgressDialog(this.context);
		this.progressDialog.setCancelable(false);
		// Value 1 is Window.FEATURE_NO_TITLE; Android requires window features before
		// setContentView, which initViews calls next.
		requestWindowFeature(1);
		initViews();
		getWindow().setBackgroundDrawableResource(R.drawable.transparent);
		WindowManager.LayoutParams params = getWindow()
				.getAttributes();
		WindowManager windowManager = (WindowManager) this.context
				.getSystemService("window");
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;
		// Example: a 1080px wide screen at density 3 loses 150px, leaving 930px.
		params.width = (screenWidth - dpToPx(this.context, 50.0F));
		params.height = (screenHeight - dpToPx(this.context, 150.0F));
		// Gravity 17 is Gravity.CENTER.
		params.gravity = 17;
		getWindow().setAttributes(params);
	}

	public void setListener(CityChosenCallback cityChosenCallback) {
		this.listener = cityChosenCallback;
	}

	public static int dpToPx(Context ctx, float dp) {
		// Adding 0.5 before truncation rounds to the nearest pixel: density 2.75 and 50dp give
		// 137.5 + 0.5, which becomes 138.
		return (int) (0.5F + ctx.getResources().getDisplayMetrics().density
				* dp);
	}

	private void initViews() {
		setContentView(R.layout.dialog_city_select);
		this.jdftzReminder = ((EllipsizeTextView) findViewById(R.id.goto_jdftz_reminder_tv));
		this.jdftzReminder.setOnClickListener(new JdShopClickListener(this));
		this.cityLayout = ((SimpleCitySelectLayout) findViewById(R.id.city_list_layout));
		this.cityLayout.setData(new LocationTextUpdater(this));
		this.cityLayout.setOnChooseCityListener(this.chooseListener);
	}
}
