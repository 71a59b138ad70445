/*
 * Parses JSON response envelopes with Gson into ObjResponseMessage, ArrayResponseMessage or
 * ResponseBody, building the generic envelope type at run time from the class passed in so the
 * data part is deserialised as that class.
 */
package cn.com.miroro.mobile.common.util;

import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.ArrayResponseMessage;
import cn.com.miroro.mobile.common.networkAccess.ObjResponseMessage;
import cn.com.miroro.mobile.item.search.ResponseBody;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public class ResponseParser<T> {
	private static ParameterizedType parameterizedType(final Class raw, final Type... args) {
		return new ParameterizedTypeImpl(raw, args);
	}

	/**
	 * 解析单个对象响应，失败时返回null
	 */
	@SuppressWarnings("unchecked")
	public T parseObject(String objResonse, Class<?> classz) {
		ObjResponseMessage objResponseMessage = null;
		try {
			Gson gson = new Gson();
			// Setting the envelope's type argument to classz makes Gson build the data field as
			// that class rather than a generic map.
			objResponseMessage = (ObjResponseMessage) gson.fromJson(objResonse, parameterizedType(ObjResponseMessage.class, classz));
		} catch (Exception e) {
			Logger.logException(e);
		}
		// Null on any parse failure or when Gson yields no object.
		return objResponseMessage != null ? (T) objResponseMessage.getData() : null;
	}

	/**
	 * 解析列表响应，失败时返回null
	 */
	@SuppressWarnings("unchecked")
	public List<T> parseList(String objResponse, Class<?> classz) {
		ArrayResponseMessage listResponse = null;
		try {
			Gson gson = new Gson();
			listResponse = (ArrayResponseMessage) gson.fromJson(objResponse, parameterizedType(ArrayResponseMessage.class, classz));
		} catch (Exception e) {
			Logger.logException(e);
		}
		return listResponse != null ? listResponse.getData() : null;
	}

	@SuppressWarnings("unchecked")
	public ResponseBody<T> parseResponse(String objResponse, Class clazz) {
		Gson gson = new Gson();
		ResponseBody<T> responseBody = null;
		// Unlike the two methods above, parse errors are not caught here, so Gson exceptions reach
		// the caller.
		responseBody = (ResponseBody) gson.fromJson(objResponse, parameterizedType(ResponseBody.class, clazz));
		return responseBody;
	}

}
