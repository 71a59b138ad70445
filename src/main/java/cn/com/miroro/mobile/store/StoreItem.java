package cn.com.miroro.mobile.store;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;

import java.util.ArrayList;
import java.util.List;

/**
 * 内部实体类，封装门店及其在地图上的区域、多边形和标记。
 */
public class StoreItem {
	/**
	 * The no-argument constructor leaves every field null.
	 */
	private StoreEntity storeEntity;
	/**
	 * Polygon points and marker stay null until they are set. A store without a delivery area
	 * (a free-trade-zone store) draws no polygon, so its list stays empty.
	 */
	private List<List<LatLng>> polygonPoints;
	private List<Polygon> polygons = new ArrayList<Polygon>();
	private Marker marker;

	public StoreItem() {
	}

	public StoreItem(StoreEntity storeEntity) {
		this.storeEntity = storeEntity;
	}

	public StoreEntity getStoreEntity() {
		return storeEntity;
	}

	public void setStoreEntity(StoreEntity storeEntity) {
		this.storeEntity = storeEntity;
	}

	public List<List<LatLng>> getPolygonPoints() {
		return polygonPoints;
	}

	public void setPolygonPoints(List<List<LatLng>> polygonPoints) {
		this.polygonPoints = polygonPoints;
	}

	public List<Polygon> getPolygons() {
		return polygons;
	}

	public void setPolygons(List<Polygon> polygons) {
		this.polygons = polygons;
	}

	public Marker getMarker() {
		return marker;
	}

	public void setMarker(Marker marker) {
		this.marker = marker;
	}

}
