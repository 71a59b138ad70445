/*
 * Receives the outcome of a city list load: either the parsed provinces or the error type of a
 * failed request.
 */
package cn.com.miroro.mobile.store;

import cn.com.miroro.mobile.common.entity.ProvinceEntity;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback.ErrorType;

import java.util.List;

public interface CityListListener {
    void onCityListLoaded(List<ProvinceEntity> provinceList);
    void onError(ErrorType errorType);
}
