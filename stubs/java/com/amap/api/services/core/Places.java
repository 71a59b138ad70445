/*
 * Part of the stand-in for the AMap search services (POI search, geocoding), which can't be had
 * here: the place list they answer from, read once from stubs/places.csv in the working
 * directory, the matching and distance rules they share, and their delivery of answers
 * asynchronously on the main thread, as the real services answer. Not an SDK class.
 */
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Places {
	/** The result code of an answered search. */
	public static final int OK = 0;
	/** The result code of a search that could not be answered: bad query or no place list. */
	public static final int ERROR = 1;

	private static final String FILE = "stubs/places.csv";
	private static List<Place> places;

	private Places() {
	}

	/** One line of the place list. */
	public static final class Place {
		public final String name, type, address, province, city, cityCode, district;
		public final LatLonPoint point;

		Place(String[] f) {
			name = f[0];
			type = f[1];
			address = f[2];
			province = f[3];
			city = f[4];
			cityCode = f[5];
			district = f[6];
			point = new LatLonPoint(Double.parseDouble(f[7]), Double.parseDouble(f[8]));
		}

		public PoiItem toPoiItem() {
			PoiItem item = new PoiItem(cityCode + "-" + name, point, name, address);
			item.setProvinceName(province);
			item.setCityName(city);
			item.setAdName(district);
			return item;
		}

		/** True when the city is not given, or names this place's city by name or city code. */
		public boolean inCity(String wanted) {
			return isEmpty(wanted) || wanted.equals(cityCode) || containsEither(city, wanted);
		}

		/** True when every word of the keyword is found in the name, address or area names. */
		public boolean matches(String keyword) {
			for (String word : keyword.trim().split("\\s+")) {
				if (!word.isEmpty() && !name.contains(word) && !address.contains(word)
						&& !containsEither(district, word) && !containsEither(city, word)
						&& !containsEither(province, word)) {
					return false;
				}
			}
			return true;
		}

		/** True when the types are not given, or one of them ('|'-separated) is in this place's type. */
		public boolean hasType(String types) {
			if (isEmpty(types)) {
				return true;
			}
			for (String t : types.split("\\|")) {
				if (!t.trim().isEmpty() && type.contains(t.trim())) {
					return true;
				}
			}
			return false;
		}
	}

	/** The place list, or null when stubs/places.csv can't be read. */
	public static synchronized List<Place> all() {
		if (places == null) {
			try {
				List<Place> list = new ArrayList<Place>();
				for (String line : Files.readAllLines(Paths.get(FILE), StandardCharsets.UTF_8)) {
					if (!line.trim().isEmpty() && !line.startsWith("#")) {
						list.add(new Place(line.split(",", -1)));
					}
				}
				places = Collections.unmodifiableList(list);
			} catch (IOException e) {
				return null;
			}
		}
		return places;
	}

	/** Great-circle distance in metres (haversine). */
	public static double distance(LatLonPoint a, LatLonPoint b) {
		double lat1 = Math.toRadians(a.getLatitude()), lat2 = Math.toRadians(b.getLatitude());
		double dLat = lat2 - lat1, dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	/** Runs an answer later on the main thread, as the services deliver to their listeners. */
	public static void deliver(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}

	static boolean isEmpty(String s) {
		return s == null || s.trim().isEmpty();
	}

	/** "深圳" and "深圳市" name the same city. */
	static boolean containsEither(String a, String b) {
		return a != null && b != null && !a.isEmpty() && !b.isEmpty() && (a.contains(b) || b.contains(a));
	}
}
