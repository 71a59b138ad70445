/*
 * Converts JSON text or org.json nodes from server responses into the app's entity objects,
 * reading each field through one shared JsonFieldReader. All members are static and keep no state
 * between calls apart from that reader and the log tag. Most entry points catch parse errors, log
 * them through Logger and return an empty or partly filled result instead of throwing;
 * parseItemDetail(JSONObject) is the one that declares JSONException to its caller. Nested data is
 * built by chained helpers: provinces hold cities, which hold districts. Order summaries and order
 * detail share the order-line parser, and parsed e-vouchers are passed to the voucher sorter when
 * the cart price is not zero.
 */
package cn.com.miroro.mobile.common.parser;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.account.address.AddressEntity;
import cn.com.miroro.mobile.cart.PurchaseLimit;
import cn.com.miroro.mobile.cart.deliveryMethodOption.time.TimeSlot;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.entity.CityEntity;
import cn.com.miroro.mobile.common.entity.DistrictEntity;
import cn.com.miroro.mobile.common.entity.EvoucherEntity;
import cn.com.miroro.mobile.common.entity.ItemDetailEntity;
import cn.com.miroro.mobile.common.entity.ItemGpInfo;
import cn.com.miroro.mobile.common.entity.ProvinceEntity;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.coupon.CouponTabInfo;
import cn.com.miroro.mobile.coupon.DiscountItemInfo;
import cn.com.miroro.mobile.coupon.DiscountItemTitle;
import cn.com.miroro.mobile.homePage.HomePageEntry;
import cn.com.miroro.mobile.homePage.HomePageSection;
import cn.com.miroro.mobile.order.Order;
import cn.com.miroro.mobile.order.OrderEntity;
import cn.com.miroro.mobile.order.OrderEntityResponse;
import cn.com.miroro.mobile.order.OrderLine;
import cn.com.miroro.mobile.order.returnhistory.ReturnHistoryEntity;
import cn.com.miroro.mobile.store.StoreEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {

	/**
	 * Tag used for the raw response log line in parseItemDetail(String).
	 */
	private static final String logTag = ResponseParser.class.getSimpleName();
	/**
	 * A single reader instance shared by every parse method; each call only uses it to pull typed
	 * values out of the JSONObject it is given.
	 */
	private static JsonFieldReader reader = new JsonFieldReader();

	/**
	 * Never returns null: a successful parse returns the filled entity, and any exception,
	 * including malformed text, yields a blank ItemDetailEntity so callers can read it without a
	 * null check.
	 */
	public static ItemDetailEntity parseItemDetail(String responseText) {
		ItemDetailEntity result = null;
		try {
			// Logs the whole response before parsing, so even text that fails to parse is visible
			// in the log.
			Logger.printInfo(logTag, responseText);
			JSONObject rootObject = new JSONObject(responseText);
			result = parseItemDetail(rootObject);
		} catch (Exception e) {
			Logger.logException(e);
			// A fresh empty entity replaces any partial result, so on failure no field from the
			// bad response reaches the caller.
			result = new ItemDetailEntity();
		}
		return result;
	}

	/**
	 * Fills a new ItemDetailEntity from either a bare item object or one wrapped under "data". Any
	 * JSONException from reading the arrays or their elements is passed on to the caller; the
	 * String overload is the one that turns such failures into an empty entity.
	 */
	public static ItemDetailEntity parseItemDetail(JSONObject rootObject)
			throws JSONException {
		ItemDetailEntity entity = new ItemDetailEntity();
		// Unwraps the "data" envelope when it is present, so both the full response and the inner
		// item object can be passed in.
		if (rootObject.has("data")) {
			rootObject = reader.getJsonObject(rootObject, "data");
		}
		String productId = reader.getString(rootObject, "productId");
		String supplierId = reader.getString(rootObject, "supplierId");
		String descOnline = reader.getString(rootObject, "descOnline");
		String descOnlineDetailHtml = reader.getString(rootObject,
				"descOnlineDetailHtml");
		// The JSON key is "salesAmt"; the value is stored through setSalesAmt.
		int saleAmt = reader.getInt(rootObject, "salesAmt");
		int upcRating = reader.getInt(rootObject, "upcRating");
		BigDecimal wasPrice = reader.getBigDecimal(rootObject,
				"wasPrice");
		BigDecimal price = reader.getBigDecimal(rootObject,
				"priceWithTax");
		int stock = reader.getInt(rootObject,
				"inventory");
		int stockStatus = reader.getInt(rootObject,
				"stockStatus");
		int storeId = reader.getInt(rootObject,
				"storeId");
		int itemType = reader.getInt(rootObject, "itemType");
		int deliveryFreeFlag = reader.getInt(rootObject,
				"deliveryFreeFlag");
		BigDecimal ppatRate = reader.getBigDecimal(rootObject, "ppatRate");
		String specifications = reader.getString(rootObject,
				"specifications");

		// Image URLs are copied into a String array of the same length, keeping the server's
		// order; an empty JSON array gives a zero-length array.
		JSONArray imageUriList = reader.getJsonArray(rootObject,
				"imgUrl");
		String[] images = new String[imageUriList.length()];
		for (int i = 0; i < imageUriList.length(); i++) {
			images[i] = imageUriList.getString(i);
		}
		String smallImageUrl = reader
				.getString(rootObject, "thumbnailUrl");
		// Product flags become a plain int array, one entry per JSON element; getInt on a
		// non-numeric element throws JSONException to the caller.
		JSONArray productFlags = reader.getJsonArray(rootObject,
				"productFlag");
		int[] productFlag = new int[productFlags.length()];

		for (int i = 0; i < productFlags.length(); i++) {
			productFlag[i] = productFlags.getInt(i);
		}
		int masterStoreId = reader.getInt(rootObject,
				"masterStoreId");

		// Each element of "gpOffers" becomes one ItemGpInfo carrying type code, offer id, group
		// sequence and Chinese description; unlike order lines, no discount amount is read here.
		JSONArray gpOfferArray = reader.getJsonArray(rootObject, "gpOffers");
		List<ItemGpInfo> itemGpList = new ArrayList<ItemGpInfo>();
		int len = gpOfferArray.length();
		for (int i = 0; i < len; i++) {
			JSONObject goActObj = gpOfferArray.getJSONObject(i);
			int gpTypeCode = reader.getInt(goActObj, "gpTypeCode");
			int gpOfferId = reader.getInt(goActObj, "gpOfferId");
			int gpGroupSeq = reader.getInt(goActObj, "gpGroupSeq");
			String promotionDescCn = reader.getString(goActObj,
					"promotionDescCn");

			ItemGpInfo itemGpInfo = new ItemGpInfo();
			itemGpInfo.setPromotionDescCn(promotionDescCn);
			itemGpInfo.setGpTypeCode(gpTypeCode);
			itemGpInfo.setGpOfferId(gpOfferId);
			itemGpInfo.setGpGroupSeq(gpGroupSeq);
			
			itemGpList.add(itemGpInfo);
		}

		entity.setProductId(productId);
		entity.setSupplierId(supplierId);
		entity.setDescOnline(descOnline);
		entity.setSalesAmt(saleAmt);
		entity.setImageUri(images);
		entity.setUpcRating(upcRating);
		entity.setWasPrice(wasPrice);
		entity.setPriceWithTax(price);
		entity.setInventory(stock);
		entity.setSpecifications(specifications);
		entity.setStockStatus(stockStatus);
		entity.setThumbnailUrl(smallImageUrl);
		entity.setProductFlag(productFlag);
		entity.setMasterStoreId(masterStoreId);
		entity.setStoreId(storeId);
		entity.setItemType(itemType);
		entity.setDeliveryFreeFlag(deliveryFreeFlag);
		entity.setPpatRate(ppatRate);
		entity.setDescOnlineDetailHtml(descOnlineDetailHtml);
		// The restriction description is read after the other fields but is still set on the same
		// entity before it is returned.
		String restrictionDesc = reader.getString(rootObject,
				"restrictionDesc");
		entity.setRestrictionDesc(restrictionDesc);
		entity.setGpOffers(itemGpList);
		return entity;
	}

	// ============================ JSON解析代码 ==================================
	public static OrderEntityResponse parseOrderResponse(String json) {
		// The response is always returned, never null. If reading "data" or the order lines
		// throws, the catch leaves the orders unset because setOrders comes afterwards.
		OrderEntityResponse response = new OrderEntityResponse();
		try {
			JSONObject rootObject = new JSONObject(json);
			// Order lines come from data.orderLines here; the orders list is parsed separately
			// from the same text by parseOrders, which builds its own JSONObject.
			JSONObject data = reader.getJsonObject(rootObject, "data");
			response.setOrderLines(parseOrderLines(reader.getJsonArray(data,
					"orderLines")));
			// parseOrders handles its own errors, so a failure inside it yields a shorter or empty
			// orders list rather than losing the order lines already set.
			response.setOrders(parseOrders(json));
		} catch (JSONException e) {
			Logger.logException(e);
		}
		return response;
	}

	/**
	 * A null array gives an empty list. The single try around the loop means an exception on any
	 * line stops parsing, and the lines already added are returned.
	 */
	private static List<OrderLine> parseOrderLines(JSONArray orderArray) {
		List<OrderLine> list = new ArrayList<OrderLine>();
		if (orderArray != null) {
			try {
				for (int i = 0; i < orderArray.length(); i++) {
					JSONObject obj = orderArray.getJSONObject(i);
					String productId = reader.getString(obj,
							"productId");
					String supplierId = reader.getString(obj,
							"supplierId");
					String orderId = reader.getString(obj, "orderId");
					String descOnline = reader.getString(obj,
							"descOnline");
					BigDecimal priceWithTax = reader.getBigDecimal(obj,
							"priceWithTax");
					BigDecimal wasPrice = reader.getBigDecimal(obj,
							"wasPrice");
					int orderQuantity = reader.getInt(obj,
							"orderQuantity");
					int deliveryQuantity = reader.getInt(obj,
							"deliveryQuantity");
					String thumbnailUrl = reader.getString(obj,
							"thumbnailUrl");
					int rejectCount = reader.getInt(obj,
							"rejectCount");
					int returnStatus = reader.getInt(obj,
							"returnStatus");
					int masterStoreId = reader.getInt(obj,
							"masterStoreId");
					int storeId = reader.getInt(obj,
							"storeId");
					BigDecimal ppatRate = reader.getBigDecimal(obj,
							"ppatRate");

					// Flags are read through the reader's int-array helper here, unlike
					// parseItemDetail, which converts the JSON array by hand.
					int[] productFlag = reader.getIntArray(obj,
							"productFlag");
					// Each discount object becomes an ItemGpInfo; unlike item detail offers, these
					// also carry the applied gpDiscount amount.
					JSONArray orderDiscounts = reader.getJsonArray(obj,
							"orderDiscounts");
					
					List<ItemGpInfo> itemGpList = new ArrayList<ItemGpInfo>();

					for (int j = 0; j < orderDiscounts.length(); j++) {
						JSONObject goActObj = orderDiscounts.getJSONObject(j);
						BigDecimal gpDiscount = reader.getBigDecimal(goActObj,
								"gpDiscount");
						int gpTypeCode = reader.getInt(goActObj, "gpTypeCode");
						String promotionDescCn = reader.getString(goActObj,
								"promotionDescCn");
						int gpOfferId = reader.getInt(goActObj, "gpOfferId");
						int gpGroupSeq = reader.getInt(goActObj, "gpGroupSeq");

						ItemGpInfo itemGpInfo = new ItemGpInfo();
						itemGpInfo.setPromotionDescCn(promotionDescCn);
						itemGpInfo.setGpTypeCode(gpTypeCode);
						itemGpInfo.setGpOfferId(gpOfferId);
						itemGpInfo.setGpDiscount(gpDiscount);
						itemGpInfo.setGpGroupSeq(gpGroupSeq);
						

						itemGpList.add(itemGpInfo);
					}

					OrderLine orderLine = new OrderLine();
					orderLine.setProductId(productId);
					orderLine.setSupplierId(supplierId);
					orderLine.setOrderId(orderId);
					orderLine.setDescOnline(descOnline);
					orderLine.setPriceWithTax(priceWithTax);
					orderLine.setWasPrice(wasPrice);
					orderLine.setOrderQuantity(orderQuantity);
					orderLine.setDeliveryQuantity(deliveryQuantity);
					orderLine.setThumbnailUrl(thumbnailUrl);
					orderLine.setRejectCount(rejectCount);
					orderLine.setReturnStatus(returnStatus);
					orderLine.setMasterStoreId(masterStoreId);
					orderLine.setStoreId(storeId);
					orderLine.setPpatRate(ppatRate);
					orderLine.setProductFlag(productFlag);
					orderLine.setOrderDiscounts(itemGpList);

					list.add(orderLine);
				}
			} catch (Exception e) {
				Logger.logException(e);
			}

		}
		return list;
	}

	/**
	 * Reparses the full response text and reads data.orders. Any exception ends the loop, and the
	 * orders built before it are returned.
	 */
	private static List<Order> parseOrders(String json) {
		List<Order> list = new ArrayList<Order>();
		try {

			JSONObject rootObject = new JSONObject(json);
			JSONObject data = reader.getJsonObject(rootObject, "data");
			JSONArray orderArray = reader.getJsonArray(data, "orders");
			for (int i = 0; i < orderArray.length(); i++) {
				JSONObject obj = orderArray.getJSONObject(i);
				String orderId = reader.getString(obj, "orderId");
				String shortNameCn = reader.getString(obj,
						"shortNameCn");
				int status = reader.getInt(obj, "status");
				String deliveryName = reader.getString(obj,
						"deliveryName");
				String province = reader.getString(obj, "province");
				String city = reader.getString(obj, "city");
				String district = reader.getString(obj, "district");
				String address = reader.getString(obj, "address");
				String invoiceType = reader.getString(obj,
						"invoiceType");
				String invoiceTitle = reader.getString(obj,
						"invoiceTitle");
				String deliveryPhone = reader.getString(obj,
						"deliveryPhone");
				// Both fees are built with new BigDecimal from the string value rather than
				// through getBigDecimal. A value that is not a decimal literal throws
				// NumberFormatException, which the outer catch stops on, so this order and any
				// after it are dropped.
				BigDecimal shippingFee = new BigDecimal(reader.getString(obj,
						"shippingFee"));
				BigDecimal packagingFee = new BigDecimal(reader.getString(obj,
						"packagingFee"));
				int deliveryMethod = reader.getInt(obj, "deliveryMethod");
				// Dates are read as longs (deliveryDate, createTime) and stored unchanged; no
				// time-zone or unit conversion is done here.
				long deliveryDate = reader.getLong(obj, "deliveryDate");
				String deliveryPeriodDesc = reader.getString(obj,
						"deliveryPeriodDesc");
				BigDecimal amount = reader.getBigDecimal(obj,
						"amount");
				BigDecimal totalGpDiscount = reader.getBigDecimal(obj,
						"totalGpDiscount");
				long createTime = reader.getLong(obj, "createTime");
				// The JSON key is "tcNumber"; it is stored through setTcNumber.
				String t_c_number = reader.getString(obj,
						"tcNumber");
				BigDecimal coupon = reader.getBigDecimal(obj,
						"coupon");
				int orderType = reader.getInt(obj, "orderType");

				Order order = new Order();
				order.setOrderId(orderId);
				order.setShortNameCn(shortNameCn);
				order.setStatus(status);
				order.setDeliveryName(deliveryName);
				order.setProvince(province);
				order.setCity(city);
				order.setDistrict(district);
				order.setAddress(address);
				order.setInvoiceTitle(invoiceTitle);
				order.setInvoiceType(invoiceType);
				order.setDeliveryPhone(deliveryPhone);
				order.setShippingFee(shippingFee);
				order.setPackagingFee(packagingFee);
				order.setDeliveryMethod(deliveryMethod);
				order.setDeliveryDate(deliveryDate);
				order.setDeliveryPeriodDesc(deliveryPeriodDesc);
				order.setAmount(amount);
				order.setTotalGpDiscount(totalGpDiscount);
				order.setCreateTime(createTime);
				order.setTcNumber(t_c_number);
				order.setCoupon(coupon);
				order.setOrderType(orderType);

				list.add(order);
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
		return list;
	}

	/**
	 * Returns null when "cells" is empty, unless uiType is 5; the caller drops null sections.
	 * Section-level fields are only set on the non-null path.
	 */
	private static HomePageSection parseHomeSection(JSONObject jsonObject) {
		HomePageSection section = new HomePageSection();
		int uiType = reader.getInt(jsonObject, "uiType");
		int titleColor = reader.getInt(jsonObject, "titleColor");
		String title = reader.getString(jsonObject, "title");
		long expiringDate = reader.getLong(jsonObject, "expiringDate");

		// The cells array is read before the check so its length can decide whether the section is
		// kept at all.
		JSONArray dataArray = reader.getJsonArray(jsonObject, "cells");
		// uiType 为 5 的区块即使没有cells也保留
		if (dataArray.length() != 0 || uiType == 5) {
			// The image root URL is read once per section and copied onto every entry as its sub
			// path.
			String imageRootUrl = reader.getString(jsonObject, "imageRootUrl");
			List<HomePageEntry> list = new ArrayList<HomePageEntry>();
			for (int i = 0; i < dataArray.length(); i++) {
				// The try is inside the loop, so one malformed cell is logged and skipped while
				// the remaining cells are still parsed.
				try {
					JSONObject obj = dataArray.getJSONObject(i);
					int targetViewType = reader.getInt(obj,
							"targetViewType");
					String targetUrl = reader.getString(obj, "targetUrl");
					String imageUrl = reader.getString(obj, "imageUrl");
					int themeColor = reader.getInt(obj, "themeColor");
					// Price fields come from the nested "attributes" object of each cell, not from
					// the cell itself.
					JSONObject attriObj = reader.getJsonObject(obj,
							"attributes");
					BigDecimal price = reader.getBigDecimal(attriObj,
							"priceWithTax");
					BigDecimal origyinalPrice = reader.getBigDecimal(
							attriObj, "wasPrice");
					// The "ppatRate" attribute is what is stored as the entry's sale price.
					BigDecimal salePrice = reader.getBigDecimal(attriObj,
							"ppatRate");
					String name = reader.getString(attriObj, "descOnline");

					HomePageEntry entry = new HomePageEntry();
					entry.setPageType(targetViewType);
					entry.setTargetUrl(targetUrl);
					entry.setImageUrl(imageUrl);
					entry.setBackgroundColor(themeColor);
					entry.setPrice(price);
					entry.setOriginalPrice(origyinalPrice);
					entry.setName(name);
					entry.setSubPath(imageRootUrl);
					entry.setSalePrice(salePrice);
					list.add(entry);
				} catch (JSONException e) {
					Logger.logException(e);
				}
			}
			section.setTitleColor(titleColor);
			section.setUiType(uiType);
			section.setTitle(title);
			section.setItems(list);
			section.setTimestamp(expiringDate);
		} else {
			return null;
		}

		return section;
	}

	/**
	 * Reads the "data" array with the strict getJSONArray, so a missing key throws, is logged, and
	 * an empty list is returned. Null sections are skipped, and an exception partway through keeps
	 * the sections added so far.
	 */
	public static List<HomePageSection> parseHomeSections(String submitText) {
		List<HomePageSection> list = new ArrayList<HomePageSection>();
		try {
			JSONObject rootJson = new JSONObject(submitText);
			JSONArray dataArray = rootJson.getJSONArray("data");
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject jsonObject = dataArray.getJSONObject(i);
				HomePageSection section = parseHomeSection(jsonObject);
				if (section != null) {
					list.add(section);
				}
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
		return list;
	}

	/**
	 * Groups time slots by delivery date in a TreeMap, so iterating the result visits dates in
	 * ascending numeric order. If two entries share a deliveryDate, the later one replaces the
	 * earlier slot list. An exception ends parsing and keeps the dates stored before it.
	 */
	public static Map<Long, List<TimeSlot>> parseDeliveryPeriods(
			String responseJson) {
		Map<Long, List<TimeSlot>> timeslotMap = new TreeMap<Long, List<TimeSlot>>();
		try {
			JSONObject rootJson = new JSONObject(responseJson);
			JSONArray dataArray = reader.getJsonArray(rootJson, "data");
			for (int i = 0; i < dataArray.length(); i++) {
				List<TimeSlot> slots = new ArrayList<TimeSlot>();
				JSONObject httpDataObj = dataArray.getJSONObject(i);
				long deliveryDate = reader.getLong(httpDataObj,
						"deliveryDate");
				JSONArray timeDataArray = reader.getJsonArray(httpDataObj,
						"periods");
				for (int j = 0; j < timeDataArray.length(); j++) {
					TimeSlot slot = new TimeSlot();
					JSONObject timeJsonObject = timeDataArray.getJSONObject(j);
					// Slot id comes from "period", label from "periodDesc" and stock from
					// "freeSlots".
					slot.setId(reader.getInt(timeJsonObject, "period"));
					slot.setLabel(reader.getString(timeJsonObject, "periodDesc"));
					slot.setStock(reader.getInt(timeJsonObject, "freeSlots"));
					slots.add(slot);
				}
				timeslotMap.put(deliveryDate, slots);
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
		return timeslotMap;
	}

	/**
	 * Expects the response to be a top-level JSON array, not an object with "data". Only
	 * JSONException is caught; stores built before a failure are kept.
	 */
	public static List<StoreEntity> parseStores(String submitText) {
		List<StoreEntity> list = new ArrayList<StoreEntity>();
		try {
			JSONArray dataArray = new JSONArray(submitText);
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject obj = dataArray.getJSONObject(i);
				int storeId = reader.getInt(obj, "storeId");
				int orderStoreId = reader.getInt(obj, "orderStoreId");
				String categoryTemplateId = reader.getString(obj,
						"categoryTemplateId");
				String cityId = reader.getString(obj, "cityId");
				String nameCn = reader.getString(obj, "nameCn");
				String shortNameCn = reader.getString(obj,
						"shortNameCn");
				String provinceCn = reader.getString(obj,
						"provinceCn");
				String cityCn = reader.getString(obj, "cityCn");
				String area = reader.getString(obj, "area");
				String addressCn = reader.getString(obj, "addressCn");
				String operateTime = reader.getString(obj, "operateTime");
				String telephone = reader.getString(obj, "telephone");
				double longitude = reader.getDouble(obj, "longitude");
				double latitude = reader.getDouble(obj, "latitude");
				String polygon = reader.getString(obj, "polygon");
				int storeType = reader.getInt(obj, "storeType");
				int defaultStoreFlag = reader.getInt(obj,
						"defaultStoreFlag");

				// Most fields go through the constructor; store type and default flag are set
				// afterwards because the constructor takes no parameter for them.
				StoreEntity store = new StoreEntity(storeId, orderStoreId,
						categoryTemplateId, cityId, nameCn, shortNameCn,
						provinceCn, cityCn, area, addressCn, operateTime,
						telephone, longitude, latitude, polygon);
				store.setStoreType(storeType);
				store.setDefaultStoreFlag(defaultStoreFlag);

				list.add(store);
			}
		} catch (JSONException e) {
			Logger.logException(e);
		}
		return list;
	}

	/**
	 * 解析省份
	 */
	public static List<ProvinceEntity> parseProvinces(JSONArray array) {
		// A null or empty array returns an empty list. Any exception while reading a province
		// stops the loop, keeping the provinces already added.
		List<ProvinceEntity> list = new ArrayList<ProvinceEntity>();
		if (array != null && array.length() > 0) {
			try {
				for (int i = 0; i < array.length(); i++) {
					ProvinceEntity province = new ProvinceEntity();
					JSONObject obj = array.getJSONObject(i);
					String id = reader.getString(obj, "provinceId");
					String name = reader.getString(obj, "name");
					JSONArray cityArr = reader.getJsonArray(obj, "cities");

					province.setId(id);
					province.setCnName(name);
					// The same name is stored as both Chinese and English name; the response has
					// only one "name" field.
					province.setEnName(name);
					// Cities are parsed by parseCities, which catches its own errors, so a bad
					// city list gives this province a shorter child list without stopping the
					// other provinces.
					province.setChilds(parseCities(cityArr));
					list.add(province);
				}
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
		return list;
	}

	/**
	 * Reads "refundList" with the strict getJSONArray, so a missing key throws a JSONException
	 * that yields an empty list. Only JSONException is caught here; any other exception reaches
	 * the caller.
	 */
	public static List<ReturnHistoryEntity> parseReturnHistory(
			JSONObject rootJSON) {
		List<ReturnHistoryEntity> list = new ArrayList<ReturnHistoryEntity>();
		try {
			JSONArray array = rootJSON.getJSONArray("refundList");
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				String requestNumber = reader.getString(obj, "requestNumber");
				String orderId = reader.getString(obj, "orderId");
				String upc = reader.getString(obj, "upc");
				String productId = reader.getString(obj, "productId");
				int returnQuantity = reader.getInt(obj, "returnQuantity");
				BigDecimal returnAmount = reader.getBigDecimal(obj,
						"returnAmount");
				int returnReason = reader.getInt(obj, "returnReason");
				long requestTime = reader.getLong(obj, "requestTime");
				long requestApproveTime = reader.getLong(obj,
						"requestApproveTime");
				int refundStatus = reader.getInt(obj, "refundStatus");
				String thumbnailUrl = reader.getString(obj, "thumbnailUrl");
				String descOnline = reader.getString(obj, "descOnline");
				int requestQuantity = reader.getInt(obj, "requestQuantity");
				int requestType = reader.getInt(obj, "requestType");

				ReturnHistoryEntity entity = new ReturnHistoryEntity();
				entity.setRequestNumber(requestNumber);
				entity.setOrderId(orderId);
				entity.setProductId(productId);
				entity.setUpc(upc);
				entity.setReturnQuantity(returnQuantity);
				entity.setReturnAmount(returnAmount);
				entity.setReturnReason(returnReason);
				// The request time is stored through the setter spelled setRequesTime.
				entity.setRequesTime(requestTime);
				entity.setRequestApproveTime(requestApproveTime);
				entity.setRefundStatus(refundStatus);
				entity.setThumbnailUrl(thumbnailUrl);
				entity.setDescOnline(descOnline);
				entity.setRequestQuantity(requestQuantity);
				entity.setRequestType(requestType);

				list.add(entity);
			}
		} catch (JSONException e) {
			Logger.logException(e);
		}
		return list;
	}

	/**
	 * 解析城市
	 */
	private static List<CityEntity> parseCities(JSONArray array) {
		// Same pattern as parseProvinces one level down: a null or empty array gives an empty
		// list, and an exception keeps the cities parsed so far.
		List<CityEntity> list = new ArrayList<CityEntity>();
		if (array != null && array.length() > 0) {
			try {
				for (int i = 0; i < array.length(); i++) {
					CityEntity city = new CityEntity();
					JSONObject obj = array.getJSONObject(i);
					String id = reader.getString(obj, "cityId");
					String name = reader.getString(obj, "name");
					String fill_spell = reader.getString(obj, "fullSpell");
					String first_spell = reader.getString(obj, "firstSpell");
					JSONArray disArr = reader.getJsonArray(obj, "districts");

					city.setId(id);
					city.setCnName(name);
					city.setEnName(name);
					city.setFullSpell(fill_spell);
					city.setFirstSpell(first_spell);
					// Districts are attached as this city's children; parseDistricts returns an
					// empty list when the array is null or empty.
					city.setChilds(parseDistricts(disArr));
					list.add(city);
				}
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
		return list;
	}

	/**
	 * 解析区
	 */
	private static List<DistrictEntity> parseDistricts(JSONArray array) {
		// Leaf level of the province, city and district tree. Each district has only an id and a
		// name, which is stored as both names.
		List<DistrictEntity> list = new ArrayList<DistrictEntity>();
		if (array != null && array.length() > 0) {
			try {
				for (int i = 0; i < array.length(); i++) {
					DistrictEntity dis = new DistrictEntity();
					JSONObject obj = array.getJSONObject(i);
					String id = reader.getString(obj, "districtId");
					String name = reader.getString(obj, "name");

					dis.setId(id);
					dis.setCnName(name);
					dis.setEnName(name);
					list.add(dis);
				}
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
		return list;
	}

	/**
	 * Parses data.vouchers, fills a missing valid-period text from the end date, then sorts when
	 * the cart price is non-zero. cartPrice must be non-null because it is read outside the try
	 * block. An exception while parsing keeps the vouchers already added and still goes on to the
	 * sort step.
	 */
	public static List<EvoucherEntity> parseEvouchers(Context context,
			String submitText, BigDecimal cartPrice) {
		List<EvoucherEntity> list = new ArrayList<EvoucherEntity>();
		try {
			JSONObject json = new JSONObject(submitText);
			JSONObject data = reader.getJsonObject(json, "data");
			JSONArray dataArray = reader.getJsonArray(data, "vouchers");
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject obj = dataArray.getJSONObject(i);
				EvoucherEntity evoucher = new EvoucherEntity();
				String voucherId = reader.getString(obj, "voucherId");
				String usageFlag = reader.getString(obj, "usageFlag");
				BigDecimal discount = reader.getBigDecimal(obj, "discount");
				BigDecimal threshold = reader.getBigDecimal(obj, "threshold");
				String templateId = reader.getString(obj, "templateId");
				String description = reader.getString(obj, "description");
				String validPeriod = reader.getString(obj, "validPeriod");
				// The fallback applies when validPeriod is empty, null, or the literal text "null"
				// in any case with surrounding spaces, which the server may send instead of a real
				// period.
				if (TextUtils.isEmpty(validPeriod)
						|| validPeriod.trim().equalsIgnoreCase("null")) {
					String end_date = reader.getString(obj, "endDate");
					try {
						String validDate = CommonUtils
								.formatTimestampDate(end_date);
						if ((validDate != null)
								&& (!validDate.trim().equalsIgnoreCase("null"))) {
							// The localized valid_date label is prefixed to the formatted end
							// date.
							validPeriod = context.getString(R.string.valid_date) + validDate;
						} else {
							validPeriod = "";
						}
					} catch (Exception e) {
						Logger.logException(e);
					}
				}
				evoucher.setVoucherId(voucherId);
				evoucher.setUsageFlag(usageFlag);
				evoucher.setDiscount(discount);
				evoucher.setThreshold(threshold);
				evoucher.setTemplateId(templateId);
				evoucher.setDescription(description);
				evoucher.setValidPeriod(validPeriod);
				list.add(evoucher);
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
		// A cart price of zero, including a value like 0.00 since doubleValue is compared, returns
		// the vouchers in server order without sorting.
		if (cartPrice.doubleValue() != 0) {
			list = sortEvouchers(list, cartPrice);
		}
		return list;
	}

	/**
	 * Returns a new list without reordering the input: vouchers the cart reaches come first, then
	 * the rest. Each group is ordered by discount from high to low, then threshold from low to
	 * high, then voucherId in ascending string order. Example with cart 100 and vouchers
	 * A(discount 10, threshold 50), B(20, 120), C(10, 30), D(20, 80): A, C and D are reached and B
	 * is not, which gives D, C, A, B. Discount, threshold and voucherId must be non-null on every
	 * voucher.
	 */
	public static List<EvoucherEntity> sortEvouchers(
			List<EvoucherEntity> vouchers, BigDecimal cartPrice) { // 排序
		List<EvoucherEntity> reachedList = new ArrayList<EvoucherEntity>();
		// Only a swap holder; its initial instance is overwritten before it is ever read.
		EvoucherEntity tmp = new EvoucherEntity();
		List<EvoucherEntity> unreachedList = new ArrayList<EvoucherEntity>();
		for (int i = 0; i < vouchers.size(); i++) {
			// A threshold equal to the cart price counts as reached; only a strictly greater
			// threshold moves the voucher to the unreached list.
			if (vouchers.get(i).getThreshold().doubleValue() > cartPrice
					.doubleValue()) {
				unreachedList.add(vouchers.get(i)); // 未达到阈值的，放在unreachedList里
			} else {
				reachedList.add(vouchers.get(i)); // 达到阈值的，放在reachedList里
			}
		}

		// 对reachedList进行第1次排序
		if (!reachedList.isEmpty()) {
			// Exchange sort: for each position, every later voucher with a larger discount is
			// swapped in, which leaves the list in descending discount order. Values are compared
			// as doubles, so 10 and 10.00 count as equal.
			for (int i = 0; i < reachedList.size() - 1; i++) {
				for (int j = i + 1; j < reachedList.size(); j++) {
					if (reachedList.get(i).getDiscount().doubleValue() < reachedList
							.get(j).getDiscount().doubleValue()) { // discount较大的
																	// 排前
						tmp = reachedList.get(i);
						reachedList.set(i, reachedList.get(j));
						reachedList.set(j, tmp);
					}
				}
			}

			// 对reachedList进行第2次排序
			for (int i = 0; i < reachedList.size() - 1; i++) {
				// After the first pass, equal discounts sit next to each other. Swaps here only
				// happen between equal-discount pairs, so each such run is reordered by ascending
				// threshold without breaking the discount order.
				for (int j = i + 1; j < reachedList.size(); j++) {
					if ((reachedList.get(i).getDiscount().doubleValue() == reachedList
							.get(j).getDiscount().doubleValue())
							&& (reachedList.get(i).getThreshold()
									.doubleValue() > reachedList.get(j)
									.getThreshold().doubleValue())) { // discount相同，且threshold较小的，排在前面
						tmp = reachedList.get(i);
						reachedList.set(i, reachedList.get(j));
						reachedList.set(j, tmp);
					}
				}
			}

			// 对reachedList进行第3次排序
			for (int i = 0; i < reachedList.size() - 1; i++) {
				// Final tie-break for equal discount and threshold: String.compareTo orders
				// voucherIds lexicographically, so "10" sorts before "9".
				for (int j = i + 1; j < reachedList.size(); j++) {
					if ((reachedList.get(i).getDiscount().doubleValue() == reachedList
							.get(j).getDiscount().doubleValue())
							&& (reachedList.get(i).getThreshold()
									.doubleValue() == reachedList.get(j)
									.getThreshold().doubleValue())
							&& (reachedList.get(i).getVoucherId()
									.compareTo(reachedList.get(j)
											.getVoucherId()) > 0)) { // discount，threshold相同，且voucherId较小的，排在前面
						tmp = reachedList.get(i);
						reachedList.set(i, reachedList.get(j));
						reachedList.set(j, tmp);
					}
				}
			}
		}

		// 下面对unreachedList进行同样的排序逻辑
		if (!unreachedList.isEmpty()) {
			// Same first pass, descending discount, applied to the vouchers whose threshold is
			// above the cart price.
			for (int i = 0; i < unreachedList.size() - 1; i++) {
				for (int j = i + 1; j < unreachedList.size(); j++) {
					if (unreachedList.get(i).getDiscount().doubleValue() < unreachedList
							.get(j).getDiscount().doubleValue()) {
						tmp = unreachedList.get(i);
						unreachedList.set(i, unreachedList.get(j));
						unreachedList.set(j, tmp);
					}
				}
			}
			// Second pass for the unreached group: ascending threshold within equal discounts.
			for (int i = 0; i < unreachedList.size() - 1; i++) {
				for (int j = i + 1; j < unreachedList.size(); j++) {
					if ((unreachedList.get(i).getDiscount().doubleValue() == unreachedList
							.get(j).getDiscount().doubleValue())
							&& (unreachedList.get(i).getThreshold()
									.doubleValue() > unreachedList.get(j)
									.getThreshold().doubleValue())) {
						tmp = unreachedList.get(i);
						unreachedList.set(i, unreachedList.get(j));
						unreachedList.set(j, tmp);
					}
				}
			}
			// Third pass for the unreached group: lexicographic voucherId within equal discount
			// and threshold.
			for (int i = 0; i < unreachedList.size() - 1; i++) {
				for (int j = i + 1; j < unreachedList.size(); j++) {
					if ((unreachedList.get(i).getDiscount().doubleValue() == unreachedList
							.get(j).getDiscount().doubleValue())
							&& (unreachedList.get(i).getThreshold()
									.doubleValue() == unreachedList.get(j)
									.getThreshold().doubleValue())
							&& (unreachedList.get(i).getVoucherId()
									.compareTo(unreachedList.get(j)
											.getVoucherId()) > 0)) {
						tmp = unreachedList.get(i);
						unreachedList.set(i, unreachedList.get(j));
						unreachedList.set(j, tmp);
					}
				}
			}
		}

		// 将两个List对象合并，输出最终结果，把未达到阈值的，放在达到阈值的后面
		reachedList.addAll(unreachedList);
		// 打印合并后的list
		for (int i = 0; i < reachedList.size(); i++) {
			// Logs the final order, one line per voucher, with its id, discount and threshold.
			Logger.printInfo("reachedList最后排序后" + i + ":",
					"id:" + reachedList.get(i).getVoucherId() + " discount:"
							+ reachedList.get(i).getDiscount() + " threshold"
							+ reachedList.get(i).getThreshold());
		}
		// reachedList now holds both groups, unreached vouchers appended after the reached ones.
		return reachedList;
	}

	/**
	 * The try is per element, so an element that is not a JSON object is logged and skipped. The
	 * array itself must be non-null because its length is read before any try.
	 */
	public static List<AddressEntity> parseAddresses(JSONArray addresses) {
		List<AddressEntity> addressList = new ArrayList<AddressEntity>();
		for (int i = 0; i < addresses.length(); ++i) {
			try {
				addressList.add(parseAddress(addresses.getJSONObject(i)));
			} catch (JSONException e) {
				Logger.logException(e);
			}
		}
		return addressList;
	}

	/**
	 * Builds one AddressEntity from a single address object; the three address lines are kept as
	 * separate fields.
	 */
	private static AddressEntity parseAddress(JSONObject jsonObject) {
		AddressEntity address = new AddressEntity();
		String id = reader.getString(jsonObject, "addressId");
		String province = reader.getString(jsonObject, "province");
		String city = reader.getString(jsonObject, "city");
		String district = reader.getString(jsonObject, "district");
		String deliveryPhone = reader.getString(jsonObject, "deliveryPhone");
		String deliveryName = reader.getString(jsonObject, "deliveryName");
		String idNumber = reader.getString(jsonObject, "idNumber");
		int isDefault = reader.getInt(jsonObject, "isDefault");
		double latitude = reader.getDouble(jsonObject, "latitude");
		double longitude = reader.getDouble(jsonObject, "longitude");
		boolean isChoosed = reader.getBoolean(jsonObject, "isChoosed");
		boolean isOutOfRange = reader.getBoolean(jsonObject, "outOfRange");
		String address1 = reader.getString(jsonObject, "address1");
		String address2 = reader.getString(jsonObject, "address2");
		String address3 = reader.getString(jsonObject, "address3");

		address.setId(id);
		address.setProvince(province);
		address.setCity(city);
		address.setDistrict(district);
		address.setDeliveryPhone(deliveryPhone);
		address.setDeliveryName(deliveryName);
		address.setIdNumber(idNumber);
		// Only an isDefault value of exactly 1 marks the address as default; any other number,
		// including a missing field read as some other value, does not.
		address.setDefaultChoosed(isDefault == 1);
		address.setLatitude(latitude);
		address.setLongitude(longitude);
		address.setChoosed(isChoosed);
		address.setOutOfRange(isOutOfRange);
		address.setAddress1(address1);
		address.setAddress2(address2);
		address.setAddress3(address3);

		return address;
	}

	/**
	 * Returns null for null or empty input, and also when reading data, orderLines or order throws
	 * before the entity is created.
	 */
	public static OrderEntity parseOrderDetail(String json) {
		OrderEntity entity = null;
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject rootObject = new JSONObject(json);
				JSONObject data = reader.getJsonObject(rootObject, "data");
				JSONArray orderLines = reader.getJsonArray(data, "orderLines");
				JSONObject orderObj = reader.getJsonObject(data, "order");
				// Once the entity exists, a later exception returns it as far as it was filled.
				// The order is attached before its fields are set, so it may be partly filled, and
				// the order lines stay unset because they are assigned last.
				entity = new OrderEntity();
				// A missing "order" object leaves the entity without an order but still parses the
				// order lines.
				if (orderObj != null) {
					Order order = new Order();
					entity.setOrder(order);
					order.setOrderId(reader.getString(orderObj, "orderId"));
					order.setShortNameCn(reader.getString(orderObj,
							"shortNameCn"));
					order.setDeliveryName(reader.getString(orderObj,
							"deliveryName"));
					order.setProvince(reader.getString(orderObj, "province"));
					order.setCity(reader.getString(orderObj, "city"));
					order.setDistrict(reader.getString(orderObj, "district"));
					order.setAddress(reader.getString(orderObj, "address"));
					order.setInvoiceTitle(reader.getString(orderObj,
							"invoiceTitle"));
					order.setDeliveryPhone(reader.getString(orderObj,
							"deliveryPhone"));
					order.setPickupStoreTel(reader.getString(orderObj,
							"pickupStoreTel"));
					order.setPickupStoreNm(reader.getString(orderObj,
							"pickupStoreNm"));
					order.setStatus(reader.getInt(orderObj, "status"));
					order.setInvoiceType(reader
							.getString(orderObj, "invoiceType"));
					// Unlike parseOrders, the fees here go through the reader's getBigDecimal
					// instead of new BigDecimal on a string.
					order.setShippingFee(reader.getBigDecimal(orderObj,
							"shippingFee"));
					order.setPackagingFee(reader.getBigDecimal(orderObj,
							"packagingFee"));
					order.setDeliveryMethod(reader.getInt(orderObj,
							"deliveryMethod"));
					order.setDeliveryDate(reader.getLong(orderObj,
							"deliveryDate"));
					order.setDeliveryPeriodDesc(reader.getString(orderObj,
							"deliveryPeriodDesc"));
					order.setAmount(reader.getBigDecimal(orderObj, "amount"));
					order.setTotalGpDiscount(reader.getBigDecimal(orderObj,
							"totalGpDiscount"));
					order.setCreateTime(reader.getLong(orderObj, "createTime"));
					order.setPayType(reader.getInt(orderObj, "payType"));
					order.setTcNumber(reader.getString(orderObj, "tcNumber"));
					order.setStoreId(reader.getInt(orderObj, "storeId"));
					order.setPayOrderId(reader.getString(orderObj, "payOrderId"));
					order.setVoucherDiscount(reader.getBigDecimal(orderObj, "voucherDiscount"));
					order.setCoupon(reader.getBigDecimal(orderObj, "coupon"));
					order.setOrderType(reader.getInt(orderObj, "orderType"));
					order.setPpatAmount(reader.getBigDecimal(orderObj, "ppatAmount"));
					order.setPpatAmountDiscount(reader.getBigDecimal(orderObj, "ppatAmountDiscount"));
					order.setPpatFreeThreshold(reader.getBigDecimal(orderObj, "ppatFreeThreshold"));
				}

				entity.setOrderLines(parseOrderLines(orderLines));
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
		return entity;
	}

	/**
	 * A null or empty array gives an empty list. Each element has its own try, so a bad element is
	 * logged and skipped.
	 */
	public static List<CouponTabInfo> parseCouponTabs(JSONArray jsonArray) {
		List<CouponTabInfo> result = new ArrayList<CouponTabInfo>();

		if (jsonArray != null) {
			int size = jsonArray.length();
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					try {
						JSONObject json = jsonArray.getJSONObject(i);
						if (json != null) {
							CouponTabInfo item = new CouponTabInfo();
							item.setOfferCategoryId(reader.getLong(json,
									"offerCategoryId"));
							item.setOfferCategoryName(reader.getString(json,
									"offerCategoryName"));

							result.add(item);
						}
					} catch (JSONException e) {
						Logger.logException(e);
					}
				}
			}
		}

		return result;
	}

	/**
	 * Same per-element error handling as parseCouponTabs: a null or empty array returns an empty
	 * list.
	 */
	public static List<DiscountItemInfo> parseDiscountItems(
			JSONArray jsonArray) {
		List<DiscountItemInfo> result = new ArrayList<DiscountItemInfo>();

		if (jsonArray != null) {
			int size = jsonArray.length();
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					try {
						JSONObject json = jsonArray.getJSONObject(i);
						if (json != null) {
							DiscountItemInfo item = new DiscountItemInfo();
							item.setGpOfferId(reader.getInt(json, "gpOfferId"));
							item.setGpTypeCode(reader.getLong(json, "gpTypeCode"));
							item.setBeginDate(reader.getLong(json, "beginDate"));
							item.setEndDate(reader.getLong(json, "endDate"));
							item.setValidPeriod(reader.getString(json,
									"validPeriod"));

							item.setStoreId(reader.getInt(json, "storeId"));
							item.setOfferType(reader.getInt(json, "offerType"));
							// Default background color, used when the object has no
							// "backgroundColor" key or its value cannot be read as an int.
							int backgroundColor = Color.parseColor("#34AAD0");
							if (json.has("backgroundColor")){
								// The server sends a 24-bit RGB value; subtracting 0x1000000 sets
								// the top byte to 0xFF in 32-bit arithmetic. For example, 3451600
								// (0x34AAD0) minus 16777216 gives -13325616, which is the ARGB int
								// 0xFF34AAD0. This is only correct for inputs in the range 0 to
								// 0xFFFFFF.
								try {
									// 服务端颜色不带alpha，补上不透明的alpha通道
									backgroundColor = json.getInt("backgroundColor") - 16777216;
								} catch (Exception e) {
									Logger.logException(e);
								}
							}
							item.setBackgroundColor(backgroundColor);
							item.setDiscountFactor(reader.getInt(json, "discountFactor"));
							item.setThreshold(reader.getInt(json, "threshold"));
							item.setDiscountThumbnailUrl(reader.getString(json, "discountThumbnailUrl"));
							item.setPromotionDescCn(reader.getString(json, "promotionDescCn"));
							String promotionTitleCn = reader.getString(json, "promotionTitleCn");
							item.setPromotionTitleCn(promotionTitleCn);
							// The title text is stored both as a plain string and wrapped in a
							// DiscountItemTitle built from the same value.
							item.setDiscountItemTitle(new DiscountItemTitle(promotionTitleCn));
							result.add(item);
						}
					} catch (JSONException e) {
						Logger.logException(e);
					}
				}
			}
		}

		return result;
	}
	
	/**
	 * Empty or null text returns an empty list. With org.json, a missing "data" or "resultList"
	 * throws JSONException, which is caught and leaves whatever was added so far, empty in that
	 * case.
	 */
	public static List<PurchaseLimit> parseCartStatuses(String json) {
		List<PurchaseLimit> result = new ArrayList<PurchaseLimit>();
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject obj = new JSONObject(json);
				JSONObject dataObj = obj.getJSONObject("data");
				if (dataObj != null) {
					JSONArray arr = dataObj.getJSONArray("resultList");
					if (arr != null) {
						for (int i = 0; i < arr.length(); i++) {
							PurchaseLimit item = new PurchaseLimit();
							JSONObject itemObj = arr.getJSONObject(i);
							// The "upc" value becomes the item's label, and the "status" value
							// below becomes its limit.
							item.setLabel(reader.getString(itemObj, "upc"));
							item.setProductId(reader.getString(itemObj,
									"productId"));
							item.setLimit(reader.getInt(itemObj, "status"));
							item.setOrderedQty(reader.getInt(itemObj,
									"orderedQty"));
							item.setOrderQty(reader.getInt(itemObj, "orderQty"));
							result.add(item);
						}
					}
				}
			} catch (JSONException e) {
				Logger.logException(e);
			}
		}
		return result;
	}
}
