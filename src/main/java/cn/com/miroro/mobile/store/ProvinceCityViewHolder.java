/*
 * Row view for the province/city list that shows either the province label or the city label. When
 * a city label is tapped, it loads that city's stores, and SelectCityCallback handles the result.
 * Because views are recycled, item and provinces are overwritten on every bind, so a click always
 * acts on the row bound last.
 */
package cn.com.miroro.mobile.store;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.ThrottledClickListener;
import cn.com.miroro.mobile.common.entity.CityEntity;
import cn.com.miroro.mobile.common.entity.ProvinceEntity;

import java.util.List;

public class ProvinceCityViewHolder extends ThrottledClickListener {
    Activity activity;
    private View itemView;
    private TextView provinceNameView;
    private TextView cityNameView;
    private List<ProvinceEntity> provinces;
    CityItem item;

    public ProvinceCityViewHolder(Activity activity) {
        this.activity = activity;
        this.itemView = LayoutInflater.from(activity).inflate(R.layout.province_city_item_view, null);
        this.provinceNameView = (TextView) itemView.findViewById(R.id.province_name);
        this.cityNameView = (TextView) itemView.findViewById(R.id.city_name);
        // Only the city label gets the click listener, so province rows never start a store
        // request.
        cityNameView.setOnClickListener(this);
    }

    public View getItemView() {
        return itemView;
    }

    public void bind(ProvinceCityAdapter cityAdapter, CityItem item) {
        this.item = item;
        this.provinces = cityAdapter.getProvinces();
        if (item.type == 1) {
            provinceNameView.setVisibility(View.VISIBLE);
            cityNameView.setVisibility(View.GONE);
            provinceNameView.setText(item.cnName);
        } else {
            provinceNameView.setVisibility(View.GONE);
            cityNameView.setVisibility(View.VISIBLE);
            cityNameView.setText(item.cnName);
        }
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.city_name:
                requestStores(item.id);
                break;
            default:
                break;
        }
    }

    private void requestStores(String cityId) {
        new StoreDataLoader(activity).refreshStores(cityId, new SelectCityCallback(this));
    }

    /**
     * Linear search over every province's cities. It returns the first province holding a city
     * with this id, or null when the list is empty or no city matches. Each city id must be
     * non-null for equals.
     */
    ProvinceEntity findProvinceByCityId(String cityId) {
        if (provinces != null && provinces.size() > 0) {
            for (ProvinceEntity entity : provinces) {
                List<CityEntity> childs = entity.getChilds();
                if (childs != null && childs.size() > 0) {
                    for (CityEntity c : childs) {
                        if (c.getId().equals(cityId)) {
                            return entity;
                        }
                    }
                }
            }
        }
        return null;
    }
}
