package cn.com.miroro.mobile.common;

/**
 * LoginResultHandler calls this on start when signed in, and after a successful login result.
 */
public interface LoginSuccessListener {
	/**
	 * 响应登录成功后的回调事件
	 */
	void onLoginSuccess();
}
