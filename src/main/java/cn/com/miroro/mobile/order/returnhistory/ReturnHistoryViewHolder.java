/*
 * Caches a row's child views so a recycled row can be rebound without repeated findViewById
 * lookups. The adapter stores the holder in the row's tag.
 */
package cn.com.miroro.mobile.order.returnhistory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ReturnHistoryViewHolder {
	final ReturnHistoryAdapter adapter;

	ImageView thumbnailView;
	TextView descView;
	TextView returnInfoView;
	TextView statusView;
	View bottomLine;

	ReturnHistoryViewHolder(ReturnHistoryAdapter adapter) {
		this.adapter = adapter;
	}
}
