/*
 * Sends POST or DELETE requests through an HttpHelper and turns JSON replies into typed response
 * objects for one of three callback kinds: single object, list or search list. Each request method
 * wraps the caller's callback and the element class in an adapter bound to this client, then hands
 * that adapter to the helper. The package-private dealWith methods parse a reply string with Gson,
 * using a parameterized type built from the wrapper class and the element class. They then route
 * the outcome to onFailure, onSuccess or onError. The helper is the only state; store ids and a
 * 401 adapter are also set on that same helper.
 */
package cn.com.miroro.mobile.common.networkAccess;

import android.content.Context;

import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.util.ParameterizedTypeImpl;
import cn.com.miroro.mobile.item.search.ResponseBody;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * @Description 封装了Http工具类
 */
@Deprecated
public class HttpForWalmartClient<T> {

    /**
     * Created once in the constructor and shared by every request this client makes; the setters
     * below configure this same instance.
     */
    HttpHelper httpHelper;

    public HttpForWalmartClient(Context context) {
        httpHelper = new HttpHelper(context);
    }

    public void setStoreIdAndOrdStoreId(int storeId, int ordStoreId) {
        httpHelper.setStoreIds(storeId, ordStoreId);
    }

    public void postForObject(String url, ObjectResponseCallback<T> callback,
            Class<?> cls) {
        // Posts an empty string body by taking the same path as the overload that accepts data.
        postForObject(url, "", callback, cls);
    }

    public void postForObject(String url, String data,
            ObjectResponseCallback<T> callback, Class<?> cls) {
        // Method code 2 selects the POST branch of requestForObject.
        requestForObject(2, url, data, callback, cls);
    }

    public void deleteForObject(String url, ObjectResponseCallback<T> callback,
            Class<?> cls) {
        // The DELETE branch never reads the data argument, so the empty string only fills the
        // signature.
        requestForObject(4, url, "", callback, cls);
    }

    // method: 2 = POST, 4 = DELETE
    public void requestForObject(int method, String url, String data,
            ObjectResponseCallback<T> callback, Class<?> cls) {
        // A fresh adapter per request binds this client, the caller's callback and the element
        // class so they travel with the request.
        ObjectResponseCallbackAdapter adapter = new ObjectResponseCallbackAdapter(
                this, callback, cls);

        switch (method) {
        case 2:
            httpHelper.post(url, data, adapter);
            break;
        case 4:
            httpHelper.delete(url, adapter);
            break;
        // Any method code other than 2 or 4 sends no request.
        default:
            break;
        }
    }

    /**
     * Reports exactly one outcome per reply: onFailure for a parse exception or a null result,
     * onSuccess when error is 0, otherwise onError with the server's code and message. For
     * example, a reply whose error is 1001 reaches onError(1001, msg). An empty reply makes Gson
     * return null, which also ends in onFailure.
     */
    final void dealWithObjectCallback(String data,
            ObjectResponseCallback<T> callback, Class<?> cls) {
        ObjResponseMessage<T> response = null;
        try {
            response = jsonToObject(data, cls);
        } catch (Exception e) {
            Logger.logException(e);

            callback.onFailure();

            // Returning here keeps a failed parse from also reaching the null check and calling
            // onFailure a second time.
            return;
        }

        if (response == null) {
            callback.onFailure();
        } else {
            int error = response.getError();
            String msg = response.getMsg();
            if (error == 0) {
                callback.onSuccess(response);
            } else {
                callback.onError(error, msg);
            }
        }
    }

    /**
     * The target type is built at runtime because T is erased; without it Gson would fill the
     * payload with generic maps instead of serviceCls instances.
     */
    private ObjResponseMessage<T> jsonToObject(String json, Class serviceCls) {
        return new com.google.gson.Gson().fromJson(json,
                type(ObjResponseMessage.class, serviceCls));
    }

    /**
     * Search lists are only posted; no delete variant exists for them here.
     */
    public void postForSearchList(String url, SearchListCallback<T> callback,
            Class<?> cls) {
        requestForSearchList(2, url, "", callback, cls);
    }

    public void postForList(String url, ArrayResponseCallback<T> callback,
            Class<?> cls) {
        requestForList(2, url, "", callback, cls);
    }

    public void postForList(String url, String data,
            ArrayResponseCallback<T> callback, Class<?> cls) {
        requestForList(2, url, data, callback, cls);
    }

    public void postForSearchList(String url, String data,
            SearchListCallback<T> callback, Class<?> cls) {
        requestForSearchList(2, url, data, callback, cls);
    }

    public void deleteForList(String url, ArrayResponseCallback<T> callback,
            Class<?> cls) {
        requestForList(4, url, "", callback, cls);
    }

    public void requestForList(int method, String url, String data,
            ArrayResponseCallback<T> callback, Class<?> cls) {
        ArrayResponseCallbackAdapter adapter = new ArrayResponseCallbackAdapter(
                this, callback, cls);

        switch (method) {
        case 2:
            httpHelper.post(url, data, adapter);
            break;
        case 4:
            httpHelper.delete(url, adapter);
            break;
        default:
            break;
        }
    }

    public void requestForSearchList(int method, String url, String data,
            SearchListCallback<T> callback, Class<?> cls) {
        SearchListCallbackAdapter adapter = new SearchListCallbackAdapter(this,
                callback, cls);

        switch (method) {
        case 2:
            httpHelper.post(url, data, adapter);
            break;
        case 4:
            httpHelper.delete(url, adapter);
            break;
        default:
            break;
        }
    }

    /**
     * Follows the same outcome rules as dealWithObjectCallback, applied to an
     * ArrayResponseMessage<T> reply.
     */
    final void dealWithListCallback(String data,
            ArrayResponseCallback<T> callback, Class<?> cls) {
        ArrayResponseMessage<T> response = null;
        try {
            response = jsonToList(data, cls);
        } catch (Exception e) {
            Logger.logException(e);

            callback.onFailure();

            return;
        }

        if (response == null) {
            callback.onFailure();
        } else {
            int error = response.getError();
            String msg = response.getMsg();
            if (error == 0) {
                callback.onSuccess(response);
            } else {
                callback.onError(error, msg);
            }
        }
    }

    /**
     * Follows the same outcome rules again, but reads the reply as a ResponseBody<T>.
     */
    final void dealWithSearchListCallback(String data,
            SearchListCallback<T> callback, Class<?> cls) {
        ResponseBody<T> response = null;
        try {
            response = jsonToSearchList(data, cls);
        } catch (Exception e) {
            Logger.logException(e);

            callback.onFailure();

            return;
        }

        if (response == null) {
            callback.onFailure();
        } else {
            int error = response.getError();
            String msg = response.getMsg();
            if (error == 0) {
                callback.onSuccess(response);
            } else {
                callback.onError(error, msg);
            }
        }
    }

    private ArrayResponseMessage<T> jsonToList(String json, Class serviceCls) {
        return new com.google.gson.Gson().fromJson(json,
                type(ArrayResponseMessage.class, serviceCls));
    }

    private ResponseBody<T> jsonToSearchList(String json, Class serviceCls) {
        return new com.google.gson.Gson().fromJson(json,
                type(ResponseBody.class, serviceCls));

    }

    /**
     * Pairs a raw generic class with its type arguments, so type(ArrayResponseMessage.class,
     * Foo.class) stands for ArrayResponseMessage<Foo>, the form Gson needs to deserialize a
     * generic wrapper.
     */
    private static ParameterizedType type(final Class raw, final Type... args) {
        return new ParameterizedTypeImpl(raw, args);
    }

    public void setCallback401(Unauthorized401Callback callback) {
        // The adapter is bound to this client and installed on the shared helper.
        Unauthorized401Adapter adapter = new Unauthorized401Adapter(this,
                callback);
        httpHelper.setUnauthorizedAdapter(adapter);
    }

    public void dealWith401(Context context) {
        // Uses the Context passed by the caller rather than the one given at construction.
        httpHelper.handleUnauthorized(context);
    }

}
