/*
 * Answers the network-error dialog. Confirm reloads the same content through the activity; cancel
 * closes the activity.
 */
package cn.com.miroro.mobile.homePage.licence;

import cn.com.miroro.mobile.common.DialogActionListener;

class LicenceRetryCallback implements DialogActionListener {
    private final LicenceWebViewClient webClient;

    LicenceRetryCallback(LicenceWebViewClient webViewClient) {
        webClient = webViewClient;
    }

    @Override
    public void onConfirm() {
        // 假设加载会成功
        this.webClient.activity.pageLoaded = true;

        this.webClient.activity.loadContent();
    }

    @Override
    public void onCancel() {
        this.webClient.activity.finish();
    }
}
