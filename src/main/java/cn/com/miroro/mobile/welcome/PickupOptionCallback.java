/*
 * Contract for the host activity of PickupFragment, which reads and writes the current city
 * through it and reports store selection.
 */
package cn.com.miroro.mobile.welcome;

public interface PickupOptionCallback {
	public abstract void setCityId(String cityId);

	public abstract void setCityName(String cityName);

	public abstract void clearSelection();

	public abstract void notifyStoreChanged();

	public abstract String getCityName();

	public abstract String getCityId();
}
