/*
 * Refreshes the dialog's jdftzReminder text from FtzDictionary's stored description and copies the
 * stored value into the dialog's jdUrl. An empty description hides the view. When a '{' comes
 * before a '}', the text between them is coloured and underlined; any other text is shown as it
 * is.
 */
package cn.com.miroro.mobile.common.dialog.localCityDialog;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.store.FtzDictionary;

class LocationTextUpdater implements LocationTextListener {
	final CitySelectDialog owner;

	LocationTextUpdater(CitySelectDialog dialog) {
		owner = dialog;
	}

	@Override
	public void refresh() {
		String desc = FtzDictionary.getFtzStoreDesc(owner.context);
		owner.jdUrl = FtzDictionary.getFtzStoreValue(owner.context);
		if (!TextUtils.isEmpty(desc)) {
			owner.jdftzReminder.setVisibility(View.VISIBLE);
			if (desc.contains("{") && desc.contains("}")) {
				int start = desc.indexOf("{");
				int end = desc.indexOf("}");
				// The braces become spaces, so the string keeps its length and start and end still
				// point at the same characters.
				if (end > start) {
					desc = desc.replace("{", " ");
					desc = desc.replace("}", " ");
					highlightCity(desc, start, end);
				} else {
					owner.jdftzReminder.setText(desc);
				}
			} else {
				owner.jdftzReminder.setText(desc);
			}
		} else {
			owner.jdftzReminder.setVisibility(View.GONE);
		}
	}

	/**
	 * The span runs from the former '{' up to, but not including, the former '}'. For "Ship to
	 * {Beijing}" it covers the space at 8 and "Beijing" up to 16.
	 */
	private void highlightCity(String desc, int start, int end) {
		SpannableString ss = new SpannableString(desc);
		ForegroundColorSpan span = new ForegroundColorSpan(owner.context
				.getResources().getColor(R.color.n_text_blue));
		ss.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		UnderlineSpan us = new UnderlineSpan();
		ss.setSpan(us, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		owner.jdftzReminder.setText(ss);
	}
}
