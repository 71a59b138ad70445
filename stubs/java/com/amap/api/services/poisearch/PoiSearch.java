/*
 * Stand-in for the AMap POI search service, which can't be had here: a small working
 * replacement that searches the place list in stubs/places.csv (see core.Places) by keyword,
 * type and city, or around a point (distances by haversine), pages the hits as the Query asks,
 * and answers the listener asynchronously on the main thread with result code 0, or 1 when the
 * query gives neither keyword, type nor bound, or the place list can't be read.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
	private final Query query;
	private SearchBound bound;
	private OnPoiSearchListener listener;

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemSearched(PoiItem item, int rCode);
	}

	/** A keyword and/or '|'-separated types, in a city (name or city code), paged from page 0. */
	public static class Query {
		private final String query;
		private final String ctgr;
		private final String city;
		private int pageSize = 20;
		private int pageNum;
		private boolean cityLimit;

		public Query(String query, String ctgr, String city) {
			this.query = query;
			this.ctgr = ctgr;
			this.city = city;
		}

		public void setPageSize(int size) {
			pageSize = size;
		}

		public void setPageNum(int num) {
			pageNum = num;
		}

		/** With the limit, only places in the city are found; without, they only come first. */
		public void setCityLimit(boolean limit) {
			cityLimit = limit;
		}
	}

	/** A circle around a point; hits are sorted nearest first when isDistanceSort. */
	public static class SearchBound {
		private final LatLonPoint center;
		private final int radiusInMeters;
		private final boolean isDistanceSort;

		public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
			this.center = center;
			this.radiusInMeters = radiusInMeters;
			this.isDistanceSort = isDistanceSort;
		}
	}

	/**
	 * The context is ignored here, unlike the SDK's search, which uses it; only the query is kept.
	 */
	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void setBound(SearchBound bound) {
		this.bound = bound;
	}

	/** The listener set when the answer arrives gets it; none set, nobody does. */
	public void searchPOIAsyn() {
		final Query q = query;
		final SearchBound b = bound;
		Places.deliver(new Runnable() {
			@Override
			public void run() {
				PoiResult result = search(q, b);
				if (listener != null) {
					listener.onPoiSearched(result, result == null ? Places.ERROR : Places.OK);
				}
			}
		});
	}

	private static PoiResult search(Query q, final SearchBound b) {
		List<Places.Place> places = Places.all();
		boolean noKeyword = q.query == null || q.query.trim().isEmpty();
		if (places == null || (noKeyword && TextUtils.isEmpty(q.ctgr) && b == null)) {
			return null;
		}
		List<Places.Place> first = new ArrayList<Places.Place>();
		List<Places.Place> rest = new ArrayList<Places.Place>();
		for (Places.Place p : places) {
			if ((noKeyword || p.matches(q.query)) && p.hasType(q.ctgr)
					&& (b == null || Places.distance(b.center, p.point) <= b.radiusInMeters)) {
				if (p.inCity(q.city)) {
					first.add(p);
				} else if (!q.cityLimit) {
					rest.add(p);
				}
			}
		}
		first.addAll(rest);
		if (b != null && b.isDistanceSort) {
			Collections.sort(first, new Comparator<Places.Place>() {
				@Override
				public int compare(Places.Place x, Places.Place y) {
					return Double.compare(Places.distance(b.center, x.point), Places.distance(b.center, y.point));
				}
			});
		}
		ArrayList<PoiItem> page = new ArrayList<PoiItem>();
		int from = Math.max(0, q.pageNum) * Math.max(1, q.pageSize);
		for (int i = from; i < first.size() && i < from + Math.max(1, q.pageSize); i++) {
			page.add(first.get(i).toPoiItem());
		}
		return new PoiResult(q, page);
	}
}
