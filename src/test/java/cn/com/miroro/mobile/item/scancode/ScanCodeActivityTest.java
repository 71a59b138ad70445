/*
 * Drives the barcode scanner with a synthetic camera frame. scan builds the activity, fires the
 * surface callbacks so the camera is opened, fixes the preview size at 640 by 480 and hands the
 * camera one frame drawn by frame. The tests then check where the decoded code leads: to an item
 * detail screen, to a list of the same item at two stores, or to a not-found dialog.
 */
package cn.com.miroro.mobile.item.scancode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import cn.com.miroro.mobile.Looping;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.item.ChosenStore;
import cn.com.miroro.mobile.item.itemDetail.ItemDetailActivity;
import cn.com.miroro.mobile.item.scancode.camera.CameraManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The camera is the device: each test opens the scanner as the app does, lets the surface come up
 * and hands the camera one preview frame showing an EAN-13 barcode.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanCodeActivityTest {

	/**
	 * Frame size in pixels. The preview size, the frame buffer and the barcode drawing all use
	 * these two values, so they must change together.
	 */
	private static final int WIDTH = 640, HEIGHT = 480;

	@Before
	public void setUp() {
		Looping.backend();
	}

	/** Scans the 12 digits' EAN-13 (the writer adds the check digit) and lets the lookup answer. */
	private static ScanCodeActivity scan(String digits) throws Exception {
		ScanCodeActivity activity = Robolectric.buildActivity(ScanCodeActivity.class).setup().get();
		SurfaceView surface = activity.findViewById(R.id.preview_view);
		SurfaceHolder holder = surface.getHolder();
		// Robolectric does not bring the surface up itself, so every registered callback is told
		// it exists before the camera field is read.
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// Reads the private camera field of CameraManager's instance, which the callbacks above
		// are expected to have filled.
		Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
		Camera.Parameters parameters = camera.getParameters();
		// The preview size is set to match the frame, so anything reading the parameters sees 640
		// by 480.
		parameters.setPreviewSize(WIDTH, HEIGHT);
		camera.setParameters(parameters);
		// Delivers the frame as a single preview callback. The lookup it starts is awaited by each
		// test, not here.
		shadowOf(camera).invokePreviewCallback(frame(digits));
		return activity;
	}

	/**
	 * A landscape YUV frame (luminance plane first) that shows the barcode upright on the portrait
	 * screen, which turns the frame a quarter clockwise.
	 */
	private static byte[] frame(String digits) throws Exception {
		// Encodes a code 480 wide and 320 high (WIDTH / 2). After the quarter turn, its 480
		// columns run down the frame's 480 rows.
		BitMatrix code = new EAN13Writer().encode(digits, BarcodeFormat.EAN_13, HEIGHT, WIDTH / 2);
		// A YUV 4:2:0 frame holds a full luminance plane of 640 × 480 = 307200 bytes plus chroma
		// at half that, 460800 bytes in all. Only the luminance is drawn; the chroma stays zero.
		byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
		for (int y = 0; y < HEIGHT; y++) {
			for (int x = 0; x < WIDTH; x++) {
				// Frame x picks the code's row, shifted by WIDTH / 4 = 160 to centre the 320 rows
				// in the 640 width. Frame y picks the code's column counted from the end, which
				// makes the quarter turn: for example, x = 160, y = 0 reads code cell column 479,
				// row 0.
				int row = x - WIDTH / 4, column = HEIGHT - 1 - y;
				// Pixels outside the code's rows stay white. get takes the column first, then the
				// row.
				boolean black = row >= 0 && row < code.getHeight() && code.get(column, row);
				// Luminance 0 is black and 255 is white. The byte cast wraps 255 to -1, which
				// reads back as 255 when treated as unsigned.
				frame[y * WIDTH + x] = (byte) (black ? 0 : 255);
			}
		}
		return frame;
	}

	@Test
	public void aScannedBarcodeOpensItsItem() throws Exception {
		ChosenStore.futian();
		scan("690100000005");
		Intent next = Looping.nextStarted();
		assertEquals(ItemDetailActivity.class.getName(), next.getComponent().getClassName());
		// The product id travels under the same extra key that ItemDetailActivityTest uses to open
		// an item.
		assertEquals("100005", next.getStringExtra("com.walmart..mobile.item.itemdetailActivity.extra_data_product_id"));
	}

	@Test
	public void anItemAlsoSoldByTheFreeTradeZoneStoreListsBoth() throws Exception {
		ChosenStore.chaoyang();
		scan("880000000001");
		Intent next = Looping.nextStarted();
		assertEquals(ScanResultListActivity.class.getName(), next.getComponent().getClassName());
		// Unchecked cast: the extra is read back as a serialized list of ItemAttributeEntity.
		List<ItemAttributeEntity> items = (List<ItemAttributeEntity>) next.getSerializableExtra("itemDetailList");
		assertEquals(2, items.size());
		// The chosen store's entry, 3001, comes first and the other store's entry, 1003, second.
		assertEquals(3001, items.get(0).getItemDetailEntity().getStoreId());
		assertEquals(1003, items.get(1).getItemDetailEntity().getStoreId());
	}

	@Test
	public void anUnknownCodeShowsTheWarning() throws Exception {
		ChosenStore.futian();
		ScanCodeActivity activity = scan("123456789012");
		// Waits for a dialog that holds the alert message view, because the lookup answers only
		// after scan has returned.
		Looping.until(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alert_message) != null);
		TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alert_message);
		assertEquals(activity.getString(R.string.has_not_item_found), message.getText().toString());
	}
}
