package mobi.evnevik.android.qrcode;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Drives the app as its user does: Main with its tab bar, tab switches and scans of real codes.
 */
public final class AppDriver {
	public final ActivityController<Main> controller;
	public final Main main;

	public AppDriver() {
		controller = Robolectric.buildActivity(Main.class).setup();
		main = controller.get();
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The activity shown in the tab bar's content. */
	public Activity current() {
		return main.getLocalActivityManager().getCurrentActivity();
	}

	/** Sends the tab bar's change-tab broadcast, as the app's screens do. */
	public Activity changeTab(int index) {
		main.sendBroadcast(new Intent(TabBarActivity.ACTION_CHANGE_TAB).putExtra("CurIndex", index));
		idle();
		return current();
	}

	/**
	 * Shows a code to the scan tab's camera: a preview frame whose luminance plane holds the code
	 * as the portrait screen sees it, decoded by the app. Returns the screen shown afterwards.
	 */
	public Activity scan(String contents, BarcodeFormat format) throws WriterException {
		changeTab(2);
		Camera camera = ReflectionHelpers.getField(current(), "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		java.util.Arrays.fill(frame, (byte) 255);
		if (contents != null) {
			int side = Math.min(size.width, size.height) - 20;
			BitMatrix code = new MultiFormatWriter().encode(contents, format, side, side);
			for (int y = 0; y < side; y++) {
				for (int x = 0; x < side; x++) {
					// Portrait (x, y) stands at landscape (y, height - 1 - x) of the sensor's frame.
					int lx = 10 + y;
					int ly = size.height - 11 - x;
					frame[ly * size.width + lx] = code.get(x, y) ? 0 : (byte) 255;
				}
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);
		idle();
		return current();
	}
}
