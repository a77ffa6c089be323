/*
 * Result screen for a scanned place. On each resume it shows the scanned text. Its map button
 * opens the parsed geo URI with a view intent through launchIntent, which shows a dialog when no
 * app can open it.
 */
package mobi.evnevik.android.qrcode.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.client.result.GeoParsedResult;

import mobi.evnevik.android.qrcode.CaptureActivityPortrait;
import mobi.evnevik.android.qrcode.R;

/**
 * Shows a scanned place and offers showing it on a map, copy and favourite.
 */
public class Result_mapsActivity extends ResultScreenActivity {

	private TextView address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map);
		setupViews();
	}

	private void setupViews() {
		address = (TextView) findViewById(R.id.address);
		findViewById(R.id.map_b).setOnClickListener(this);
		setupCommonViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		address.setText(content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.map_b:
			// result_P is the last parsed scan; the cast relies on CaptureActivityPortrait routing
			// GEO results to this screen.
			GeoParsedResult geoResult = (GeoParsedResult) CaptureActivityPortrait.result_P;
			launchIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(geoResult.getGeoURI())));
			break;
		default:
			super.onClick(v);
		}
	}
}
