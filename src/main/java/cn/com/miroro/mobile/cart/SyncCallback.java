/*
 * CartItemsCallback calls onSuccess after applying the server list, and onFailure on a request
 * error or unparsable reply.
 */
package cn.com.miroro.mobile.cart;

public interface SyncCallback {

    void onSuccess();

    void onFailure();
}
