/*
 * Static helpers for the store map. buildStoreAreas parses each store's polygon JSON into a
 * StoreItem. drawStoreAreas puts those items on an AMap as filled polygons or markers and writes a
 * status into each StoreEntity, and setPolygonColors later recolors drawn polygons from that
 * status. The point-in-area checks parse the same JSON format and run a ray-casting test per ring.
 * Other helpers animate a marker drop, read a class-path resource as text, show a dialog or popup,
 * check the cached store and convert dp to pixels.
 */
package cn.com.miroro.mobile.store;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.StoreCache;
import cn.com.miroro.mobile.common.log.Logger;

import com.amap.api.maps.AMap;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.services.core.LatLonPoint;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class StoreMapUtils {

    /**
     * Status 1 uses the entity's default color resource, 2 the checked color and 3 the clicked
     * color; any other status leaves the polygons untouched. drawArea writes 1 or 2.
     */
    public static void setPolygonColors(Context context, List<StoreItem> storeItems) {
        for (StoreItem storeItem : storeItems) {
            StoreEntity storeEntity = storeItem.getStoreEntity();
            switch (storeEntity.getStatus()) {
                case 1:
                    for (Polygon polygon : storeItem.getPolygons()) {
                        polygon.setFillColor(context.getResources().getColor(storeEntity.getDefaultColor()));
                    }
                    break;
                case 2:
                    for (Polygon polygon : storeItem.getPolygons()) {
                        polygon.setFillColor(context.getResources().getColor(R.color.checkedColor));
                    }
                    break;
                case 3:
                    for (Polygon polygon : storeItem.getPolygons()) {
                        polygon.setFillColor(context.getResources().getColor(R.color.clickedColor));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds one StoreItem per entity in input order, even when the polygon string is empty or
     * malformed; its ring list is then empty or partial. The JSON is an array of rings made of
     * [latitude, longitude] pairs, so [[[31.2,121.4],[31.3,121.5],[31.2,121.6]]] gives one
     * three-point ring.
     */
    public static List<StoreItem> buildStoreAreas(List<StoreEntity> stores, String directoryName) {
        List<StoreItem> storeItems = new ArrayList<>();

        for (StoreEntity storeEntity : stores) {
            String currentJsonString = storeEntity.getPolygon();
            List<List<LatLng>> allPolygons = new ArrayList<>();

            if (!TextUtils.isEmpty(currentJsonString)) {
                try {
                    JSONArray arrayByLevel = new JSONArray(currentJsonString);

                    for (int i = 0; i < arrayByLevel.length(); i++) {
                        JSONArray arrayByCoordinate = arrayByLevel.getJSONArray(i);
                        List<LatLng> polygons = new ArrayList<>();

                        for (int j = 0; j < arrayByCoordinate.length(); j++) {
                            JSONArray arrayByPoint = arrayByCoordinate.getJSONArray(j);
                            LatLng latlng = new LatLng(arrayByPoint.getDouble(0), arrayByPoint.getDouble(1));
                            polygons.add(latlng);
                        }

                        allPolygons.add(polygons);
                    }
                } catch (JSONException e) {
                    // An error ends parsing for this store but keeps the rings already completed.
                    // The ring being read is lost, since it is added only after its inner loop.
                    Logger.logException(e);
                }
            }

            StoreItem storeItem = new StoreItem();
            storeItem.setStoreEntity(storeEntity);
            storeItem.setPolygonPoints(allPolygons);

            storeItems.add(storeItem);
        }

        return storeItems;
    }

    /**
     * Only the item whose store id equals checkedStoreId is drawn in the checked color with status
     * 2; the rest use their default color and status 1. An id that matches no store leaves none
     * checked.
     */
    public static void drawStoreAreas(Context context, AMap aMap, List<StoreItem> storeItems, int checkedStoreId, int zoom) {
        for (int i = 0; i < storeItems.size(); i++) {
            List<List<LatLng>> polygonPoints = storeItems.get(i).getPolygonPoints();
            StoreItem storeItem = storeItems.get(i);
            if (storeItem.getStoreEntity().getStoreId() == checkedStoreId) {
                drawArea(context, aMap, polygonPoints, storeItem, R.color.checkedColor, 2, zoom);
            } else {
                drawArea(context, aMap, polygonPoints, storeItem, storeItem.getStoreEntity().getDefaultColor(), 1, zoom);
            }
        }
    }

    // Mode 2 draws the store's area polygons, mode 1 a single store marker.
    private static void drawArea(Context context, AMap aMap, List<List<LatLng>> polygonPoints, StoreItem storeItem, int color, int status, int zoom) {
        // Zoom 2 with at least one ring draws polygons and zoom 1 draws a marker. Any other case
        // adds nothing to the map, yet the status below is still written.
        if (polygonPoints != null && polygonPoints.size() != 0
                && zoom == 2) {
            List<Polygon> polygons = new ArrayList<>();
            for (List<LatLng> polygonPoint : polygonPoints) {
                Polygon polygon = aMap.addPolygon(new PolygonOptions().addAll(polygonPoint)
                        .fillColor(context.getResources().getColor(color)).strokeColor(-13801036)
                        .strokeWidth(7.0F));
                polygons.add(polygon);
            }
            storeItem.setPolygons(polygons);
        } else if (zoom == 1) {
            StoreEntity storeEntity = storeItem.getStoreEntity();
            MarkerOptions markerOptions = new MarkerOptions();
            // The snippet holds the whole entity serialized by Gson, so the store can be parsed
            // back from the marker.
            String options = new Gson().toJson(storeEntity);
            markerOptions.title(storeEntity.getShortNameCn()).snippet(options);
            markerOptions.position(new LatLng(Double.valueOf(storeEntity.getLatitude()), Double.valueOf(storeEntity.getLongitude())));
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.store_icon);
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
            markerOptions.perspective(true);
            Marker marker = (aMap.addMarker(markerOptions));
            storeItem.setMarker(marker);
        }
        storeItem.getStoreEntity().setStatus(status);
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one, normally the UI thread.
     */
    public static void animateMarkerTo(Context context, AMap aMap, Marker marker, List<StoreItem> storeItems) {
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = aMap.getProjection();
        final LatLng markerLatLng = marker.getPosition();
        Point startPoint = proj.toScreenLocation(markerLatLng);
        // The start point is 100 screen pixels above the marker, converted back to map
        // coordinates, so the drop keeps the same on-screen height at any map zoom.
        startPoint.offset(0, -100);
        final LatLng startLatLng = proj.fromScreenLocation(startPoint);

        final Interpolator interpolator = new BounceInterpolator();

        // Order matters here. The real position fills the constructor's startLatLng, which
        // MarkerAnimation reaches at t = 1, and the raised point fills markerLatLng, which is
        // shown at t = 0.
        handler.post(new MarkerAnimation(start, interpolator, markerLatLng, startLatLng,
                marker, handler));
    }

    // Ray-casting test: toggles on every ring edge crossed by a ray from the test point.
    private static boolean isPointInRing(int nvert, List<Float> vertx, List<Float> verty, float testx, float testy) {
        boolean c = false;
        // j trails i, starting at the last vertex, so the closing edge is checked too and the ring
        // need not repeat its first point.
        for (int i = 0, j = nvert - 1; i < nvert; j = i++) {
            // Only edges that straddle testy pass the first test. That test also ensures the two y
            // values differ before the division, so horizontal edges never divide by zero. For the
            // square (0,0),(2,0),(2,2),(0,2), point (1,1) lies left of only the x = 2 crossing and
            // ends true, while point (3,1) lies left of none and ends false.
            if (((verty.get(i) > testy) != (verty.get(j) > testy)) &&
                    (testx < (vertx.get(j) - vertx.get(i)) * (testy - verty.get(i)) / (verty.get(j) - verty.get(i)) + vertx.get(i))) {
                c = !c;
            }
        }
        return c;
    }

    /**
     * Returns true on the first ring containing the point, so an inner ring adds area rather than
     * cutting a hole, and no rings gives false. Latitude serves as x and longitude as y, both
     * narrowed to float.
     */
    public static boolean isInPolygons(List<List<LatLng>> polygons, LatLng point) {
        for (List<LatLng> ring : polygons) {
            List<Float> rings_x = new ArrayList<>();
            List<Float> rings_y = new ArrayList<>();
            for (LatLng aRing : ring) {
                rings_x.add((float) aRing.latitude);
                rings_y.add((float) aRing.longitude);
            }
            if (isPointInRing(ring.size(), rings_x, rings_y, (float) point.latitude, (float) point.longitude)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same ring format as buildStoreAreas. Null or empty JSON gives false, and after a
     * parse error the rings completed before it are still tested.
     */
    public static boolean isInPolygonJson(LatLng point, String polygonJson) {
        boolean isIn = false;
        if (!TextUtils.isEmpty(polygonJson)) {
            List<List<LatLng>> allPolygons = new ArrayList<>();
            try {
                JSONArray arrayByLevel = new JSONArray(polygonJson);

                for (int i = 0; i < arrayByLevel.length(); i++) {
                    JSONArray arrayByCoordinate = arrayByLevel.getJSONArray(i);
                    List<LatLng> polygons = new ArrayList<>();

                    for (int j = 0; j < arrayByCoordinate.length(); j++) {
                        JSONArray arrayByPoint = arrayByCoordinate.getJSONArray(j);
                        LatLng latlng = new LatLng(arrayByPoint.getDouble(0), arrayByPoint.getDouble(1));

                        polygons.add(latlng);
                    }
                    allPolygons.add(polygons);
                }
            } catch (JSONException e) {
                Logger.logException(e);
            }
            isIn = isInPolygons(allPolygons, point);
        }
        return isIn;
    }

    /**
     * Returns the first entity in list order whose polygon contains the point, or null; each
     * entity's JSON is parsed again on every call.
     */
    public static StoreEntity findStoreAt(LatLonPoint point, List<StoreEntity> storeEntities) {
        for (StoreEntity storeEntity : storeEntities) {
            if (isInPolygonJson(new LatLng(point.getLatitude(), point.getLongitude()), storeEntity.getPolygon())) {
                return storeEntity;
            }
        }
        return null;
    }


    /**
     * Reads through the class loader in 1024-byte chunks, writing only the bytes each read
     * returns, and decodes them with the platform default charset.
     */
    public static String readAssetText(Context context, String name) {
        byte[] buffer = new byte[1024];
        InputStream is;
        try {
            is = context.getClassLoader().getResourceAsStream(name);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int i = is.read(buffer, 0, 1024);
            while (i != -1) {
                bos.write(buffer, 0, i);
                i = is.read(buffer, 0, 1024);
            }
            buffer = bos.toByteArray();
            is.close();

        } catch (FileNotFoundException e) {
            Logger.logException(e);
        } catch (IOException e) {
            Logger.logException(e);
        }
        return new String(buffer);
    }

    /**
     * Shows the spinner at once and returns it. The caller must dismiss it, and the user can
     * cancel it because it is cancelable.
     */
    public static ProgressDialog showLoadingDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setIndeterminate(false);
        dialog.setCancelable(true);
        dialog.setMessage("Loading ...");
        dialog.show();
        return dialog;
    }

    /**
     * Shows a 200 x 70 dp popup centered in concertedView's window, 70 pixels lower, and returns
     * it; tapping its text runs listener.onClick and then dismisses it.
     */
    public static PopupWindow showSettingPopup(Context context, View concertedView, OnSettingClickListener listener) {
        PopupWindow popupWindow = new PopupWindow();
        View areaSettingView = LayoutInflater.from(context).inflate(R.layout.map_set_area_dialog, null);
        TextView setSettingContent = (TextView) areaSettingView.findViewById(R.id.settingTextView);
        setSettingContent.setOnClickListener(new SettingClickListener(listener, popupWindow));

        popupWindow.setContentView(areaSettingView);
        popupWindow.setWidth(StoreMapUtils.dpToPx(context, 200));
        popupWindow.setHeight(StoreMapUtils.dpToPx(context, 70));

        popupWindow.setBackgroundDrawable(new ColorDrawable(android.R.color.transparent));
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style_downenter);
        popupWindow.showAtLocation(concertedView, Gravity.CENTER, 0, 70);
        popupWindow.setOnDismissListener(new PopupDismissListener());

        return popupWindow;
    }

    /**
     * True only when a store is cached, isEmptyStore says it is not empty, and its storeType is
     * not 3.
     */
    public static boolean hasSelectedStore(Context context) {
        StoreEntity storeEntity = StoreCache.getCurrentStore(context);
        return storeEntity != null && !isEmptyStore(storeEntity) && storeEntity.getStoreType() != 3;
    }

    /**
     * All three must hold: id 0, getNameCn null and getAddressCn null, so an id-0 store with a
     * name is not empty. storeEntity must be non-null.
     */
    public static boolean isEmptyStore(StoreEntity storeEntity) {
        return storeEntity.getStoreId() == 0
                && storeEntity.getNameCn() == null
                && storeEntity.getAddressCn() == null;
    }

    /**
     * Scales by display density and truncates, so 5 dp at density 1.5 gives 7.5, cast to 7 px.
     */
    public static int dpToPx(Context context, int dipValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
    }

}
