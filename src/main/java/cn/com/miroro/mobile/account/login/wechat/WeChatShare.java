/*
 * Wraps the WeChat SDK API for two actions: requesting login authorization, and sharing a webpage
 * to a chat or to the timeline. The constructor creates the API with the app id and registers the
 * app only when WeChat is installed. Both actions then go through the same api.sendReq call.
 */
package cn.com.miroro.mobile.account.login.wechat;

import android.app.Activity;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeChatShare {  
    private IWXAPI api;  
    private Activity activity;  
   
    public WeChatShare(Activity activity) {
        api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");  
        this.activity = activity;

        if (isWeChatInstalled()) {  
            api.registerApp("YOUR_WECHAT_APP_ID"); 
        }
    } 
    
    /**
     * 检查微信是否已被安装
     */
    public boolean isWeChatInstalled() {
    	return api.isWXAppInstalled(); 
    }

    /**
     * 发送授权申请
     * 
     */
    public void sendAuthRequest() {  
        // 发送授权申请  
        SendAuth.Req req = new SendAuth.Req();  
        req.scope = "snsapi_userinfo";  
        // state is set to the current millisecond time as text, so successive requests get
        // differing values.
        req.state = System.currentTimeMillis() + "";  
        api.sendReq(req);  
    }  
   
    /** 
     * 分享网页 
     *  
     * @param url 
     *            :分享链接 
     * @param title 
     *            :分享标题 
     * @param description 
     *            :分享内容 
     * @param bitmap 
     *            :缩略图 
     * @param isShareToFriendsCircle 
     *            :是否分享到朋友圈 
     */  
    public void shareWebpage(String url, String title, String description, Bitmap bitmap, boolean isShareToFriendsCircle) {  
        WXWebpageObject object = new WXWebpageObject();  
        object.webpageUrl = url;  
        WXMediaMessage message = new WXMediaMessage(object);  
        message.title = title;  
        message.description = description;  
        if (bitmap != null) {  
            // Passing true recycles the caller's bitmap, so it cannot be drawn again after
            // sharing.
            message.thumbData = BitmapUtil.compressBitmap(bitmap, true);  
        }  
        SendMessageToWX.Req req = new SendMessageToWX.Req();  
        req.transaction = buildTransaction("webpage");  
        req.message = message;  
        // true picks the timeline scene and false picks the one-to-one chat session.
        req.scene = isShareToFriendsCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;  
        api.sendReq(req);  
    }  
   
    /** 
     * 构造请求的唯一标识 
     */  
    private String buildTransaction(final String type) {  
        // Appends the millisecond time to the type, so "webpage" and time 1234 give "webpage1234";
        // a null type yields the time alone.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();  
    }  
}
