/*
 * Result screen for a scanned wifi network. On each resume it shows the scanned text. Its join
 * button hands the parsed network and the system WifiManager to WifiConfigManager.configure. Copy
 * and the star go to the base class.
 */
package mobi.evnevik.android.qrcode.activity;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.client.result.WifiParsedResult;

import mobi.evnevik.android.qrcode.CaptureActivityPortrait;
import mobi.evnevik.android.qrcode.R;
import mobi.evnevik.android.qrcode.wifi.WifiConfigManager;

/**
 * Shows a scanned wifi network and offers joining it, copy and favourite.
 */
public class result_wifiActivity extends ResultScreenActivity {

	private TextView wifi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifi);
		setupViews();
	}

	private void setupViews() {
		wifi = (TextView) findViewById(R.id.wifi);
		findViewById(R.id.wifi_net).setOnClickListener(this);
		setupCommonViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		wifi.setText(content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wifi_net:
			WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			try {
				// The cast relies on CaptureActivityPortrait routing WIFI results to this screen.
				// The changing-network toast shows only when configure returns normally.
				WifiConfigManager.configure(wifiManager, (WifiParsedResult) CaptureActivityPortrait.result_P);
				Toast.makeText(this, R.string.wifi_changing_network, Toast.LENGTH_SHORT).show();
			} catch (IllegalArgumentException e) {
				Toast.makeText(this, R.string.not_support, Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			super.onClick(v);
		}
	}
}
