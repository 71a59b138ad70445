/*
 * Binds the sorted city list to two kinds of row. Row 0 can be a locating row showing the located
 * city or a prompt. Every other row shows a city name, a letter header where the first letter
 * changes, and a check icon for selectedId. The mode decides whether row 0 uses the locating
 * layout, and a retry tap on that row asks the owning layout to start locating again. Rows read a
 * shallow copy of the list that setCities replaces.
 */
package cn.com.miroro.mobile.common.dialog.localCityDialog;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.entity.CityEntity;

import java.util.ArrayList;

public class CitySelectAdapter extends BaseAdapter {
	/**
	 * Two row types, locating and city, so a recycled view from one layout is never handed to the
	 * other.
	 */
	private final int viewTypes = 2;
	CitySelectViewHolder holder;
	private LayoutInflater inflater;
	private ArrayList<CityEntity> cities;
	public String selectedId;
	Context context;
	CitySelectLayout layout;
	/**
	 * Stored from the char passed in and compared with char literals such as '1'.
	 */
	private int mode;

	public CitySelectAdapter(Context context, ArrayList<CityEntity> list,
			char mode, CitySelectLayout layout) {
		inflater = LayoutInflater.from(context);
		if (list != null && list.size() > 0) {
			this.cities = (ArrayList<CityEntity>) list.clone();
		}
		this.context = context;
		this.mode = mode;
		this.layout = layout;
	}

	@Override
	public int getCount() {
		return cities == null ? 0 : cities.size();
	}

	@Override
	public int getViewTypeCount() {
		return viewTypes;
	}

	@Override
	public int getItemViewType(int position) {
		// Row 0 gets type 0, and every later row gets type 1.
		return position >= 1 ? 1 : position;
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Screen width in pixels divided by density and rounded: 1080 pixels at density 3.0 gives
		// 360, which textSizeForWidth turns into 14.
		int textSize = dipToPx(context.getApplicationContext(), context
				.getApplicationContext().getResources().getDisplayMetrics().widthPixels);
		// modes '1' and '2' never show the locating header row
		if ((mode != '1')
				&& (mode != '2')
				&& getItemViewType(position) == 0) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.dialog_locate_item,
						null);
				holder = new CitySelectViewHolder(this);
				holder.currentCityText = (TextView) convertView
						.findViewById(R.id.current_city);
				holder.locateHintText = (TextView) convertView
						.findViewById(R.id.locateHint);
				convertView.setTag(holder);
			} else {
				holder = (CitySelectViewHolder) convertView.getTag();
			}
			if (cities.size() > 0) {
				String cityName = cities.get(position).getCnName();
				// When location is not allowed, the city text is cleared. The hint then shows the
				// HTML no_allow_location string, sized by screen width, with no tap action.
				if (!CommonUtils.isLocationAllowed(context)) {
					holder.currentCityText.setText("");
					holder.locateHintText.setText(Html.fromHtml(context
							.getResources().getString(
									R.string.no_allow_location)));
					holder.locateHintText.setOnClickListener(null);
					holder.locateHintText
							.setTextSize(textSizeForWidth(textSize));
				} else {
					// A located name is shown with an 18-size hint and no tap action.
					if (!TextUtils.isEmpty(cityName)) {
						holder.currentCityText.setText(cityName);
						holder.locateHintText.setVisibility(View.VISIBLE);
						holder.locateHintText.setText(context.getResources()
								.getString(R.string.location_city));
						holder.locateHintText.setOnClickListener(null);
						holder.locateHintText.setTextSize(18);
					} else {
						// With an empty name, the hint shows no_locate_city at size 16, and a tap
						// starts locating again.
						holder.currentCityText.setText(cityName);

						holder.locateHintText.setTextSize(16);
						holder.locateHintText.setText(Html.fromHtml(context
								.getResources().getString(
										R.string.no_locate_city)));
						holder.locateHintText
								.setOnClickListener(new LocateRetryClickListener(
										this));
					}
				}

			}
		} else {
			// In modes '1' and '2' this city layout is used even for row 0.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_dialog_city_select,
						null);
				holder = new CitySelectViewHolder(this);
				holder.alphaText = (TextView) convertView
						.findViewById(R.id.alpha);
				holder.alphaLine = convertView.findViewById(R.id.alphaLine);
				holder.nameText = (TextView) convertView.findViewById(R.id.name);
				holder.chooseImage = (ImageView) convertView
						.findViewById(R.id.choose_image);
				convertView.setTag(holder);
			} else {
				holder = (CitySelectViewHolder) convertView.getTag();
			}
			if (cities != null && position < cities.size()) {
				holder.nameText.setText(cities.get(position).getCnName());
				// Example: spellings starting b, b, c give headers B at row 0 and C at row 2 only.
				// Row 0 compares with " ", which firstLetter never returns, so it always has a
				// header. In mode '0', row 1 compares with the placeholder's empty letter and gets
				// one too.
				String alpha = firstLetter(cities.get(position).getFirstSpell());
				String lastAlpha = position - 1 >= 0 ? firstLetter(cities.get(
						position - 1).getFirstSpell()) : " ";
				if (!lastAlpha.equals(alpha)) {
					holder.alphaText.setVisibility(View.VISIBLE);
					holder.alphaText.setText(alpha);
					holder.alphaLine.setVisibility(View.VISIBLE);
				} else {
					holder.alphaText.setVisibility(View.GONE);
					holder.alphaLine.setVisibility(View.GONE);
				}
				// A null selectedId matches no row, since equals(null) is false.
				if (cities.get(position).getId().equals(selectedId)) {
					holder.chooseImage.setVisibility(View.VISIBLE);
				} else {
					holder.chooseImage.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}

	/**
	 * Divides the value by display density, then adds 0.5 before truncating to round to the
	 * nearest whole number.
	 */
	public static final int dipToPx(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue / scale + 0.5f);
	}

	/**
	 * Steps widths to sizes: up to 240 gives 10, 320 gives 12, 480 gives 14, 540 gives 16, 800
	 * gives 18, and wider gives 20.
	 */
	public static int textSizeForWidth(int width) {
		int textSize = 20;
		if (width <= 240) {
			textSize = 10;
		} else if (width <= 320) {
			textSize = 12;
		} else if (width <= 480) {
			textSize = 14;
		} else if (width <= 540) {
			textSize = 16;
		} else if (width <= 800) {
			textSize = 18;
		}
		return textSize;
	}

	/**
	 * Upper-cased first character, or "" for null or empty input.
	 */
	public String firstLetter(String pinyin) {
		return !TextUtils.isEmpty(pinyin) ? pinyin.toUpperCase().substring(0, 1)
				: "";
	}

	/**
	 * A non-empty list replaces the copy, and null or empty clears the current one; either way the
	 * list is told to redraw.
	 */
	public void setCities(ArrayList<CityEntity> list) {
		if (list != null && list.size() > 0) {
			cities = (ArrayList<CityEntity>) list.clone();
		} else if (cities != null) {
			cities.clear();
		}
		notifyDataSetChanged();
	}
}
