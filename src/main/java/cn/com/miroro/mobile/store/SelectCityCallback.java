/*
 * Turns a tapped city into a selection for SetDefaultStoreActivity once that city's stores have
 * loaded; the loaded list itself is not used.
 */
package cn.com.miroro.mobile.store;

import android.app.Activity;
import android.content.Intent;

import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.entity.ProvinceEntity;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;

import java.util.List;

class SelectCityCallback implements StoreListListener {
    final ProvinceCityViewHolder holder;
    private final Intent selection = new Intent();

    /**
     * Extras are copied from holder.item at construction, which is click time, so a later rebind
     * of the recycled row can't change them. The province name is left out when no province
     * contains the city.
     */
    SelectCityCallback(ProvinceCityViewHolder holder) {
        this.holder = holder;

        ProvinceEntity province = holder.findProvinceByCityId(holder.item.id);
        if (province != null) {
            selection.putExtra("select_provinceName_key", province.getCnName());
        }
        selection.putExtra("select_cityName_key", holder.item.cnName);
        selection.putExtra("select_cityId_key", holder.item.id);
    }

    @Override
    public void onStoreListLoaded(List<StoreEntity> stores) {
        Intent intent = new Intent(holder.activity, SetDefaultStoreActivity.class);
        intent.putExtras(selection);

        String intentFrom = holder.activity.getIntent().getStringExtra("IntentFromSelectCity");
        // When this activity was started with the IntentFromSelectCity marker, the selection is
        // returned as its result; otherwise SetDefaultStoreActivity is opened. Both paths then
        // finish this activity.
        if (intentFrom != null && intentFrom.equals("IntentFromSelectCity")) {
            holder.activity.setResult(Activity.RESULT_OK, intent);
        } else {
            holder.activity.startActivity(intent);
        }
        holder.activity.finish();
    }

    @Override
    public void onError(BusinessCallback.ErrorType type) {
        CommonUtils.showShortToast(holder.activity, "获取门店信息失败");
    }
}
