/*
 * Holds the two text views of one address result row so PoiItemAdapter can reuse rows without
 * looking the views up again.
 */
package cn.com.miroro.mobile.store;

import android.widget.TextView;

class AddressViewHolder {
	TextView addressTextView;
	TextView addressDetailsTextView;
}
