/*
 * Checks the scan path end to end: AppDriver feeds a generated code frame to the scan tab's
 * camera, and the tests check the result screen that opens, the static fields
 * CaptureActivityPortrait keeps of the last decode, the application's statistics and the history.
 * It also checks the mapping from result type to result screen index, and how a camera that fails
 * to open is reported.
 */
package mobi.evnevik.android.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.result.ParsedResultType;

import mobi.evnevik.android.qrcode.activity.Result_goodsActivity;
import mobi.evnevik.android.qrcode.activity.Result_telActivity;
import mobi.evnevik.android.qrcode.activity.Result_uriActivity;
import mobi.evnevik.android.qrcode.bean.Statistics;
import mobi.evnevik.android.qrcode.history.HistoryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

	@Test
	public void aDecodedFrameOpensTheResultScreenOfItsTypeAndIsRecorded() throws Exception {
		AppDriver app = new AppDriver();
		assertTrue(app.scan("http://example.com/a", BarcodeFormat.QR_CODE) instanceof Result_uriActivity);
		// lastDisplayText, lastResult and result_P are static, so each check reads the most recent
		// scan.
		assertEquals("http://example.com/a", CaptureActivityPortrait.lastDisplayText);
		assertEquals(BarcodeFormat.QR_CODE, CaptureActivityPortrait.lastResult.getBarcodeFormat());
		assertEquals(ParsedResultType.URI, CaptureActivityPortrait.result_P.getType());
		assertEquals("URI", ((Statistics) app.main.getApplication()).getScanResultsType());
		assertEquals(1, new HistoryManager(app.main).buildHistoryItems().size());

		assertTrue(app.scan("6901234567892", BarcodeFormat.EAN_13) instanceof Result_goodsActivity);
		assertEquals("6901234567892", CaptureActivityPortrait.lastDisplayText);
		assertTrue(app.scan("tel:+123456", BarcodeFormat.QR_CODE) instanceof Result_telActivity);
	}

	@Test
	public void aFrameWithNoCodeChangesNothing() throws Exception {
		// Cleared first because the field is static and can still hold text from an earlier test
		// in the same process.
		CaptureActivityPortrait.lastDisplayText = null;
		AppDriver app = new AppDriver();
		// A blank white frame decodes to nothing, so the scan tab stays current and no history
		// item is written.
		assertTrue(app.scan(null, null) instanceof CaptureActivityPortrait);
		assertNull(CaptureActivityPortrait.lastDisplayText);
		assertEquals(0, new HistoryManager(app.main).buildHistoryItems().size());
	}

	@Test
	public void eachTypeHasItsResultScreen() {
		ParsedResultType[] types = { ParsedResultType.ADDRESSBOOK, ParsedResultType.EMAIL_ADDRESS,
				ParsedResultType.WIFI, ParsedResultType.SMS, ParsedResultType.TEL, ParsedResultType.CALENDAR,
				ParsedResultType.URI, ParsedResultType.TEXT, ParsedResultType.PRODUCT, ParsedResultType.GEO };
		// The ten types map in this order to the consecutive indexes 6 through 15, e.g.
		// ADDRESSBOOK to 6 and GEO to 6 + 9 = 15.
		for (int i = 0; i < types.length; i++) {
			assertEquals(6 + i, CaptureActivityPortrait.resultScreen(types[i]));
		}
		// ISBN shares PRODUCT's screen (6 + 8 = 14) and VIN shares TEXT's (6 + 7 = 13).
		assertEquals(14, CaptureActivityPortrait.resultScreen(ParsedResultType.ISBN));
		assertEquals(13, CaptureActivityPortrait.resultScreen(ParsedResultType.VIN));
	}

	@Implements(Camera.class)
	public static class BrokenCamera extends ShadowCamera {
		@Implementation
		protected static Camera open() {
			throw new RuntimeException("Fail to connect to camera service");
		}
	}

	@Test
	@Config(shadows = BrokenCamera.class)
	public void aCameraThatFailsToOpenIsReported() {
		AppDriver app = new AppDriver();
		assertEquals(app.main.getString(R.string.msg_camera_framework_bug), ShadowToast.getTextOfLatestToast());
		Statistics statistics = (Statistics) app.main.getApplication();
		// Statistics marks the camera as not open with "0" and keeps the exception's message.
		assertEquals("0", statistics.getCameraIsOpen());
		assertTrue(statistics.getExceptionInfo().contains("Fail to connect"));
	}
}
