package cn.com.miroro.mobile.cart.ftz;

/**
 * 购物车数据更新时的消息回调
 */
public interface CartUpdateListener2
{

    /**
     * 购物车数据更新消息回调
     */
    public abstract void onCartUpdated();
}
