package cn.com.miroro.mobile.account.address;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import com.google.gson.Gson;

import cn.com.miroro.mobile.common.PreferenceUtil;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.RequestManager;
import cn.com.miroro.mobile.common.parser.ApiEndpoints;
import cn.com.miroro.mobile.common.util.StringUtil;

/**
 * 收货地址管理类
 */
public class AddressModel {
    Context context;
    List<AddressEntity> addresses; // 缓存从服务器请求下来的列表
    private static AddressModel instance;

    public static AddressModel getInstance(Context context) {
        if (instance == null || instance.addresses == null
                || instance.addresses.size() == 0) {
            instance = new AddressModel(context);
        }
        instance.setContext(context);
        return instance;
    }

    private AddressModel(Context context) {
        Logger.printError("new AddressModel");

        this.context = context;
        addresses = new ArrayList<AddressEntity>();
        loadFromLocal();
    }

    private void setContext(Context context) {
        this.context = context;
    }

    // 从服务器请求收货地址
    public void refreshFromServer(final String addressId,
                                  final AddressListListener listener) {
        Logger.printError("updateAddressDataFromServer");

        RequestManager httpClient = new RequestManager(this.context);
        FetchAddressListCallback callback = new FetchAddressListCallback(this, context, addressId, listener);
        String url = ApiEndpoints.addressListUrl();
        httpClient.post(url, callback);

    }

    // 分割过长的地址
    void splitAddressLines(List<AddressEntity> addresses) {
        for (int i = 0; i < addresses.size(); i++) {
            if (StringUtil.isBlank(addresses.get(i).getAddress2())) {
                String[] currentAddress = addresses.get(i).getAddress1()
                        .split("\u0001");
                addresses.get(i).setAddress1("");
                addresses.get(i).setAddress2(currentAddress[0]);
                if (currentAddress.length > 1
                        && StringUtil.isBlank(addresses.get(i).getAddress3())) {
                    addresses.get(i).setAddress3(currentAddress[1]);
                }
            }
        }
    }

    // 从本地读取缓存
    private void loadFromLocal() {
        Logger.printError("getAddressListFromLocal");

        addresses = new ArrayList<AddressEntity>();

        String data = PreferenceUtil.getString(context, "addressData");
        Logger.printWarning("data = " + data);
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONArray addressJson = new JSONArray(data);
                for (int i = 0; i < addressJson.length(); ++i) {
                    String addressString = addressJson.getString(i);
                    AddressEntity address = new Gson()
                            .fromJson(addressString, AddressEntity.class);
                    addresses.add(address);
                }
            } catch (JSONException e) {
                Logger.logException(e);
            }
        }
    }

    // 存入到本地
    final void saveToLocal() {
        Logger.printError("saveAddressList");

        JSONArray addressJson = new JSONArray();
        for (int i = 0; i < addresses.size(); ++i) {
            addressJson.put(new Gson().toJson(addresses.get(i)));
        }
        String data = addressJson.toString();
        Logger.printWarning("data = " + data);
        PreferenceUtil.putString(context, "addressData", data);
    }

    // 从缓存的地址列表中获得结果
    public List<AddressEntity> getAddressList() {
        Logger.printError("getAddressList");
        return addresses;
    }

    // 重设默认地址
    void refreshDefaultAddress(String defaultAddressId) {
        Logger.printError("refreshDefaultAddress");

        for (int i = 0; i < addresses.size(); i++) {
            AddressEntity address = addresses.get(i);
            if (address.getAddressId().equals(defaultAddressId)) {
                address.setDefaultChoosed(true);
                addresses.remove(address);
                addresses.add(0, address);
            } else {
                address.setDefaultChoosed(false);
            }
        }
    }

    // 清除账号信息
    public void clearAddressList() {
        Logger.printError("clearAddressList");

        addresses = new ArrayList<AddressEntity>();
        saveToLocal();
    }

    // 添加地址
    public void addAddress(final AddressEntity newAddress,
                           final AddressOperationListener listener) {
        Logger.printError("addAddress");
        String data = new Gson().toJson(newAddress);
        AddAddressNetCallback netCallback = new AddAddressNetCallback(this, context, listener, newAddress);
        RequestManager httpClient = new RequestManager(context);
        final String url = ApiEndpoints.addressAddUrl();
        httpClient.post(url, data, netCallback);
    }

    // 设置默认地址
    public void setDefaultAddress(final String addressId,
                                  final AddressOperationListener listener) {
        Logger.printError("setDefaultAddress");
        SetDefaultNetCallback netCallback = new SetDefaultNetCallback(this, context, listener, addressId);
        String url = ApiEndpoints.addressDefaultUrl(addressId);
        RequestManager httpClient = new RequestManager(context);
        httpClient.post(url, netCallback);
    }

    // 修改地址
    public void updateAddress(AddressEntity address,
                              AddressOperationListener listener) {
        Logger.printError("updateAddress");
        String data = new Gson().toJson(address);
        String addressId = address.getAddressId();
        UpdateAddressNetCallback netCallback = new UpdateAddressNetCallback(this, context, listener, addressId);
        RequestManager httpClient = new RequestManager(context);
        httpClient.post(ApiEndpoints.addressUpdateUrl(), data, netCallback);
    }

    // 删除地址
    public void deleteAddress(int addressPosition,
                              AddressOperationListener listener) {
        Logger.printError("deleteAddress");
        AddressEntity address = addresses.get(addressPosition);
        DeleteAddressNetCallback netCallback = new DeleteAddressNetCallback(this, context, listener, address);
        RequestManager httpClient = new RequestManager(context);
        httpClient.post(ApiEndpoints.addressDeleteUrl(address.getAddressId()), netCallback);
    }

}
