/*
 * List adapter that flattens provinces and their cities into one row sequence, built once in the
 * constructor, and binds each row through a recycled ProvinceCityViewHolder. The provinces list is
 * kept by reference and handed to holders for province lookups, but later changes to that list do
 * not change the rows.
 */
package cn.com.miroro.mobile.store;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.miroro.mobile.common.entity.CityEntity;
import cn.com.miroro.mobile.common.entity.ProvinceEntity;

import java.util.ArrayList;
import java.util.List;

public class ProvinceCityAdapter extends BaseAdapter {

    private Activity activity;
    private List<ProvinceEntity> provinces;
    private List<CityItem> cityItems;

    public ProvinceCityAdapter(Activity activity, List<ProvinceEntity> provinces) {
        this.activity = activity;
        this.provinces = provinces;
        cityItems = buildCityItems(provinces);
    }

    /**
     * Each province row is followed by its own cities: A with a1 and a2, then B with b1, gives the
     * rows A, a1, a2, B, b1, so getCount is 5. Every province's getChilds must be non-null here.
     */
    private List<CityItem> buildCityItems(List<ProvinceEntity> provinces) {
        List<CityItem> cityItems = new ArrayList<>();
        for (ProvinceEntity provinceEntity : provinces) {
            cityItems.add(new CityItem(this, provinceEntity.getId(), provinceEntity.getEnName(), provinceEntity.getCnName(), 1));
            for (CityEntity cityEntity : provinceEntity.getChilds()) {
                cityItems.add(new CityItem(this, cityEntity.getId(), cityEntity.getEnName(), cityEntity.getCnName(), 2));
            }
        }
        return cityItems;
    }

    public List<ProvinceEntity> getProvinces() {
        return provinces;
    }

    @Override
    public int getCount() {
        return cityItems != null ? cityItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProvinceCityViewHolder viewHolder;
        // A new holder is created only when no recycled view is given. Recycled views carry their
        // holder in the tag, so rebinding reuses it.
        if (convertView == null) {
            viewHolder = new ProvinceCityViewHolder(activity);
            convertView = viewHolder.getItemView();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ProvinceCityViewHolder) convertView.getTag();
        }
        viewHolder.bind(this, cityItems.get(position));
        return convertView;
    }
}
