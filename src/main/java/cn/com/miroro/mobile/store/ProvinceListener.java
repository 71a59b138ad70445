/*
 * Receives either the loaded province list or a failure signal.
 */
package cn.com.miroro.mobile.store;

import cn.com.miroro.mobile.common.entity.ProvinceEntity;

import java.util.List;

public interface ProvinceListener {

	public void onProvincesLoaded(List<ProvinceEntity> provinces);

	public void onFailure();
}
