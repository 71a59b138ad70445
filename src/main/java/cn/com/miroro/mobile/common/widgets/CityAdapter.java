/*
 * Feeds one CityPickerPopup column with plain TextView rows built in code. It reads the popup's
 * selectedProvince and selectedCity to decide which row is highlighted.
 */
package cn.com.miroro.mobile.common.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * One column of CityPickerPopup. level 1 is the province column and 2 the city column, whose
 * chosen row shows white; level 3, the districts, marks none.
 */
class CityAdapter extends BaseAdapter {

	final CityPickerPopup popup;
	private final Context context;
	private final List<CityItem> items;
	private final int level;

	CityAdapter(CityPickerPopup popup, Context context, List<CityItem> items, int level) {
		this.popup = popup;
		this.context = context;
		this.items = items;
		this.level = level;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps the padding, size and colour set at creation; only its text and
		// background change per position.
		TextView row = (TextView) convertView;
		if (row == null) {
			row = new TextView(context);
			// 12 dp converted to px for this display, e.g. 36 px at density 3.0.
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
					context.getResources().getDisplayMetrics());
			row.setPadding(padding, padding, padding, padding);
			row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			row.setTextColor(Color.BLACK);
		}
		row.setText(items.get(position).getName());
		// Every other row gets a transparent background, which clears the white a recycled row may
		// still carry.
		boolean chosen = (level == 1 && position == popup.selectedProvince)
				|| (level == 2 && position == popup.selectedCity);
		row.setBackgroundColor(chosen ? Color.WHITE : Color.TRANSPARENT);
		return row;
	}
}
