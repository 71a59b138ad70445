/*
 * Builds a two-column date and time picker from a map of date timestamps to time slots, and
 * reports the confirmed pair to an OnTimeSelectListener. The selection state (indexes, chosen date
 * and slot, scroll positions) lives in package-private fields that the adapters and listener
 * classes read and write directly. The constructor first fills the date and slot lists and picks
 * defaults, then builds the views, so the adapters start with filled lists. Confirming without a
 * date and a slot shows a toast instead of closing.
 */
package cn.com.miroro.mobile.cart.deliveryMethodOption.time;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeliveryTimeDialog implements View.OnClickListener {

	private Dialog dialog;
	private TextView confirmView;
	ListView yearList;
	DateAdapter yearAdapter;
	ListView timeList;
	TimeAdapter timeAdapter;
	List<String> dates = new ArrayList<>();
	List<TimeSlot> timeSlots = new ArrayList<>();
	/**
	 * 0 means no date is chosen; onClick relies on this value.
	 */
	long selectedDate = 0;
	/**
	 * 选中日期在列表中的位置；
	 */
	int selectedDateIndex = -1;
	/**
	 * 选中时间在列表中的位置；
	 */
	int selectedTimeIndex = -1;
	/**
	 * 选中的时间；
	 */
	TimeSlot selectedTime = null;

	Activity activity;
	private OnTimeSelectListener listener;

	private Map<Long, List<TimeSlot>> dateSlotMap;
	/**
	 * 最左侧日期列表中的滚动位置
	 */
	int yearScrollPosition;
	/**
	 * 时间列表中的滚动位置
	 */
	int timeScrollPosition;

	public DeliveryTimeDialog(Activity activity, OnTimeSelectListener listener, Map<Long, List<TimeSlot>> dateSlotMap) {
		this.activity = activity;
		this.listener = listener;
		this.dateSlotMap = dateSlotMap;
		initSelection();
		createDialog(activity);
	}

	/**
	 * 判断是否有选中日期和时间，并设置默认选择；
	 */
	private void initSelection() {
		// Defaults: the first date in the map's key iteration order is selected, and so is its
		// first slot when that slot's stock is above zero. With a null or empty map everything
		// stays unselected (index -1, date 0, slot null).
		if (dateSlotMap == null || dateSlotMap.size() <= 0) {
			return;
		}
		for (Long date : dateSlotMap.keySet()) {
			dates.add(date + "");
		}
		if (dates == null || dates.size() <= 0) {
			return;
		}
		loadTimeSlots(Long.parseLong(dates.get(0)));
		if (timeSlots == null || timeSlots.size() <= 0) {
			return;
		}
		// Example: if the first slot's stock is 0, the date is still selected but
		// selectedTimeIndex stays -1 and selectedTime null, so a slot must be tapped before
		// confirming.
		if (timeSlots.get(0).getStock() > 0) {
			selectedTime = timeSlots.get(0);
			selectedTimeIndex = 0;
		}
		selectedDateIndex = 0;
		selectedDate = Long.parseLong(dates.get(0));
	}

	/**
	 * Replaces the contents of timeSlots with the slots stored for date; it does nothing when the
	 * map is null or empty.
	 */
	void loadTimeSlots(long date) {
		if (dateSlotMap == null || dateSlotMap.size() <= 0) {
			return;
		}
		if (timeSlots == null) {
			timeSlots = new ArrayList<>();
		} else {
			// An existing list is cleared and refilled in place, so the reference held by
			// TimeAdapter shows the new date's slots.
			timeSlots.clear();
		}
		// date is autoboxed to Long for the lookup, which matches the map's key type.
		timeSlots.addAll(dateSlotMap.get(date));
	}

	public void createDialog(Activity activity) {
		dialog = new Dialog(activity, R.style.CustomAlertDialog);
		dialog.setContentView(R.layout.dialog_delivery_time_listview);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		// 设置日期、时间选择
		confirmView = (TextView) dialog.findViewById(R.id.listview_choose_time);
		confirmView.setOnClickListener(this);

		yearList = (ListView) dialog.findViewById(R.id.year);
		timeList = (ListView) dialog.findViewById(R.id.time);
		// Both adapters receive the dialog's own dates and timeSlots lists, so in-place changes to
		// those lists appear after notifyDataSetChanged.
		yearAdapter = new DateAdapter(this, dates);
		yearList.setAdapter(yearAdapter);// 设定适配器
		timeAdapter = new TimeAdapter(this, timeSlots);
		timeList.setAdapter(timeAdapter);
		// 设定列表项点击及滚动事件
		yearList.setOnItemClickListener(new DateItemClickListener(this));
		yearList.setOnScrollListener(new YearScrollListener(this));
		timeList.setOnItemClickListener(new TimeItemClickListener(this));
		timeList.setOnScrollListener(new TimeScrollListener(this));
	}

	public void show() {
		// Showing is skipped while the activity is finishing, so the dialog is not attached to a
		// window that is closing.
		if (activity != null && !activity.isFinishing()) {
			dialog.show();
		}
	}

	@Override
	public void onClick(View v) {
		// Both a date and a slot are needed; the listener receives them before the dialog is
		// dismissed.
		if (selectedDate != 0 && selectedTime != null) {
			listener.onTimeSelected(selectedDate, selectedTime);
			dialog.dismiss();
		} else {
			CommonUtils.showShortToast(activity, activity.getString(R.string.delivery_home_choose_time_null));
		}
	}
}
