/*
 * Binds ReturnHistoryEntity rows into list items for the return history screen. getView reuses
 * recycled rows through a ReturnHistoryViewHolder stored in the view's tag. It indents the bottom
 * divider on every row except the last, then fills the thumbnail, description, return summary and
 * status. The summary comes from getRequestTypeText. For order type 2 it comes from
 * getReturnAmountText instead, and the thumbnail is hidden.
 */
package cn.com.miroro.mobile.order.returnhistory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.parser.MoneyFormat;
import cn.com.miroro.mobile.common.util.DensityUtil;

import java.text.MessageFormat;
import java.util.List;

/**
 * Adapter of the list view in the return history activity
 */
public class ReturnHistoryAdapter extends BaseAdapter implements ListAdapter {
	private List<ReturnHistoryEntity> entries;
	private LayoutInflater inflater;
	private Context context;

	private int orderType;

	public ReturnHistoryAdapter(Context context, List<ReturnHistoryEntity> entries, int orderType) {
		this.context = context;
		this.entries = entries;
		this.inflater = LayoutInflater.from(context);

		this.orderType = orderType;
	}

	@Override
	public int getCount() {
		// The count comes straight from the caller's list, because the constructor keeps a
		// reference to it rather than a copy.
		return entries.size();
	}

	@Override
	public Object getItem(int index) {
		return entries.get(index);
	}

	@Override
	public long getItemId(int index) {
		// Positions double as ids, so an id does not follow its entry if the list changes.
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup viewGroup) {
		ReturnHistoryViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_return_history_item, null);
			holder = new ReturnHistoryViewHolder(this);
			holder.thumbnailView = (ImageView) convertView.findViewById(R.id.thumbnailImageView);
			holder.descView = (TextView) convertView.findViewById(R.id.onlineDescTextView);
			holder.returnInfoView = (TextView) convertView.findViewById(R.id.returnInfoTextView);
			holder.statusView = (TextView) convertView.findViewById(R.id.returnStatusTextView);
			holder.bottomLine = convertView.findViewById(R.id.bottomLine);
			convertView.setTag(holder);
		} else {
			holder = (ReturnHistoryViewHolder) convertView.getTag();
		}

		// A new LayoutParams, copied from the current one, is built for every bind. This way a
		// recycled row never keeps the margin set for its earlier position.
		RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(holder.bottomLine.getLayoutParams());
		// With 3 entries, index 2 gets no indent, and indices 0 and 1 get an 8dp left margin.
		if (getCount() - 1 == index) {
			bottomParams.setMargins(0, 0, 0, 0);
		} else {
			bottomParams.setMargins(DensityUtil.dipToPx(context, 8.0F), 0, 0, 0);
		}
		bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		holder.bottomLine.setLayoutParams(bottomParams);

		final ReturnHistoryEntity entity = entries.get(index);
		// getThumbnailUrl yields productId/small/200V200/fileName, which is appended to a fixed
		// image host.
		CommonUtils.displayImageClearing(new StringBuilder("http://mobile.retailer.example/image/").append(entity.getThumbnailUrl()).toString(), holder.thumbnailView);
		holder.descView.setText(entity.getDescOnline());
		String returnDes = getRequestTypeText(entity);

		// The thumbnail is set GONE here and never made VISIBLE again. A recycled row still shows
		// the right state, because a single adapter has only one orderType.
		if (orderType == 2) {
			holder.thumbnailView.setVisibility(View.GONE);
			returnDes = getReturnAmountText(entity);
		}
		holder.returnInfoView.setText(returnDes);

		// Statuses 0, 1, 2 and 4 are orange, and 3 is blue. Any other value leaves the text and
		// colour from whatever row this view last showed.
		switch (entity.getReturnStatus()) {
			case 0:
				holder.statusView.setTextColor(context.getResources().getColor(R.color.n_text_orange));
				holder.statusView.setText(context.getString(R.string.return_order_return_status_0));
				break;
			case 1:
				holder.statusView.setTextColor(context.getResources().getColor(R.color.n_text_orange));
				holder.statusView.setText(context.getString(R.string.return_order_return_status_1));
				break;
			case 2:
				holder.statusView.setTextColor(context.getResources().getColor(R.color.n_text_orange));
				holder.statusView.setText(context.getString(R.string.return_order_return_status_2));
				break;
			case 3:
				holder.statusView.setTextColor(context.getResources().getColor(R.color.n_text_blue));
				holder.statusView.setText(context.getString(R.string.return_order_return_status_3));
				break;
			case 4:
				holder.statusView.setTextColor(context.getResources().getColor(R.color.n_text_orange));
				holder.statusView.setText(context.getString(R.string.return_order_return_status_4));
				break;

		}
		return convertView;
	}

	/**
	 * Picks the format string by request type and fills it with a quantity and the amount prefixed
	 * by the currency symbol. Types outside 0 to 3 return an empty string. MessageFormat groups
	 * the integer quantity by locale, so 1200 may appear as 1,200.
	 */
	private String getRequestTypeText(final ReturnHistoryEntity entity) {
		String dateStr = "";
		switch (entity.getRequestType()) {
			case 0:
				dateStr = (MessageFormat.format(context.getString(R.string.returnquantity_0), entity.getReturnQuantity(), new StringBuilder(context.getString(R.string.price_symbol)).append(MoneyFormat.formatMoney(entity.getReturnAmount().doubleValue())).toString()));
				break;
			case 1:
				dateStr = (MessageFormat.format(context.getString(R.string.returnquantity_1), entity.getReturnQuantity(), new StringBuilder(context.getString(R.string.price_symbol)).append(MoneyFormat.formatMoney(entity.getReturnAmount().doubleValue())).toString()));
				break;
			case 2:
				// Type 2 falls back to the requested quantity when the returned quantity is 0. For
				// example, returnQuantity 0 and requestQuantity 3 give 3.
				dateStr = (MessageFormat.format(context.getString(R.string.returnquantity_2), entity.getReturnQuantity() == 0 ? entity.getRequestQuantity() : entity.getReturnQuantity(), new StringBuilder(context.getString(R.string.price_symbol)).append(MoneyFormat.formatMoney(entity.getReturnAmount().doubleValue())).toString()));
				break;
			case 3:
				dateStr = (MessageFormat.format(context.getString(R.string.returnquantity_3), entity.getReturnQuantity(), new StringBuilder(context.getString(R.string.price_symbol)).append(MoneyFormat.formatMoney(entity.getReturnAmount().doubleValue())).toString()));
				break;
		}
		return dateStr;
	}


	private String getReturnAmountText(final ReturnHistoryEntity entity) {
		// Only the formatted amount fills the pattern. There is no currency symbol prefix, unlike
		// getRequestTypeText.
		return MessageFormat.format(context.getString(R.string.ftz_return_amount), MoneyFormat.formatMoney(entity.getReturnAmount().doubleValue()));
	}

}
