/*
 * Holds a parsed search reply. Callers reach the item lists only through the ResponseDataPartModel
 * interface that getData returns, so the DataPart type itself stays hidden.
 */
package cn.com.miroro.mobile.item.search;

import java.io.Serializable;
import java.util.List;

/**
 * Envelope of a search reply: the "error" code, its "msg", and the "data" part holding the page's
 * items and the detailed entries for them.
 */
public class ResponseBody<T> implements Serializable {
	private int error;
	private String msg;
	private DataPart<T> data;

	public int getError() {
		return error;
	}

	public String getMsg() {
		return msg;
	}

	/**
	 * Returns null when the reply had no data part; SearchRequester checks for that before it
	 * reads either list.
	 */
	public ResponseDataPartModel<T> getData() {
		return data;
	}

	/**
	 * The "data" object: "items" and "detailedItems".
	 */
	static class DataPart<T> implements ResponseDataPartModel<T> {
		private List<T> items;
		private List<T> detailedItems;

		@Override
		public List<T> getDetailedItems() {
			return detailedItems;
		}

		@Override
		public List<T> getItems() {
			return items;
		}
	}
}
