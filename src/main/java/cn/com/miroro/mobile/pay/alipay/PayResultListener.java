package cn.com.miroro.mobile.pay.alipay;

/**
 * Alipay result listener, which could be registered in the intialization of 
 * {@link AlipayManager}. 
 * 
 *
 */
public interface PayResultListener {
    /**
     * Alipay result success callback.
     * @param result
     * 
     */
    public void onSuccess(String result);
    
    /**
     * Alipay result failure callback.
     * @param result
     * 
     */
    public void onFailure(String result);
}
