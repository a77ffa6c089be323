package mobi.evnevik.android.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

import mobi.evnevik.android.qrcode.bean.Statistics;
import mobi.evnevik.android.qrcode.history.HistoryManager;

/**
 * 扫描: shows the camera preview in portrait, decodes its frames and opens the result screen of the
 * decoded code's type.
 */
public class CaptureActivityPortrait extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {
	/** The last result's display text, handed to every result screen. */
	public static String lastDisplayText;
	public static Result lastResult;
	public static ParsedResult result_P;

	private final MultiFormatReader reader = new MultiFormatReader();
	private SurfaceView surfaceView;
	private Camera camera;
	private HistoryManager historyManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);
		surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		surfaceView.getHolder().addCallback(this);
		historyManager = new HistoryManager(this);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		reader.setHints(hints);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			camera = Camera.open();
			if (camera == null) {
				throw new RuntimeException("no back-facing camera");
			}
			camera.setDisplayOrientation(90);
			camera.setPreviewCallback(this);
			SurfaceHolder holder = surfaceView.getHolder();
			if (holder.getSurface() != null && holder.getSurface().isValid()) {
				startPreview(holder);
			}
		} catch (RuntimeException e) {
			cameraFailed(e);
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	private void startPreview(SurfaceHolder holder) {
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			cameraFailed(e);
		}
	}

	/**
	 * Recorded in the statistics and told to the user.
	 */
	private void cameraFailed(Exception e) {
		Statistics statistics = (Statistics) getApplicationContext();
		statistics.setCameraIsOpen("0");
		statistics.setExceptionInfo(e.toString());
		Toast.makeText(this, R.string.msg_camera_framework_bug, Toast.LENGTH_LONG).show();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (camera != null) {
			startPreview(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		Result result = decode(data, size.width, size.height);
		if (result != null) {
			// One result per visit: frames are decoded again once the tab is shown again.
			camera.setPreviewCallback(null);
			handleDecode(result);
		}
	}

	/**
	 * The sensor's landscape frame is turned a quarter clockwise to the portrait screen before
	 * decoding its luminance (Y) plane. Returns null for a frame with no code.
	 */
	private Result decode(byte[] data, int width, int height) {
		byte[] rotated = new byte[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				rotated[x * height + height - y - 1] = data[x + y * width];
			}
		}
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, height, width, 0,
				0, height, width, false);
		try {
			return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			return null;
		} finally {
			reader.reset();
		}
	}

	private void handleDecode(Result result) {
		ParsedResult parsed = ResultParser.parseResult(result);
		lastDisplayText = parsed.getDisplayResult();
		lastResult = result;
		result_P = parsed;
		((Statistics) getApplicationContext()).setScanResultsType(parsed.getType().toString());
		historyManager.addHistoryItem(result, parsed);
		Intent intent = new Intent(TabBarActivity.ACTION_CHANGE_TAB);
		intent.putExtra("CurIndex", resultScreen(parsed.getType()));
		sendBroadcast(intent);
	}

	/**
	 * The TabBarActivity index of the result screen for a type; types with no screen of their own
	 * show as text.
	 */
	static int resultScreen(ParsedResultType type) {
		switch (type) {
		case ADDRESSBOOK:
			return 6;
		case EMAIL_ADDRESS:
			return 7;
		case WIFI:
			return 8;
		case SMS:
			return 9;
		case TEL:
			return 10;
		case CALENDAR:
			return 11;
		case URI:
			return 12;
		case PRODUCT:
		case ISBN:
			return 14;
		case GEO:
			return 15;
		default:
			return 13;
		}
	}
}
