/*
 * Result screen for a scanned web address. On each resume it shows the scanned text. Its jump
 * button opens the parsed URI with a view intent through launchIntent, which shows a dialog when
 * no app handles it.
 */
package mobi.evnevik.android.qrcode.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.client.result.URIParsedResult;

import mobi.evnevik.android.qrcode.CaptureActivityPortrait;
import mobi.evnevik.android.qrcode.R;

/**
 * Shows a scanned address and offers opening it in the browser, copy and favourite.
 */
public class Result_uriActivity extends ResultScreenActivity {

	private TextView uri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uri);
		setupViews();
	}

	private void setupViews() {
		uri = (TextView) findViewById(R.id.uri);
		findViewById(R.id.jump).setOnClickListener(this);
		setupCommonViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		uri.setText(content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jump:
			URIParsedResult uriResult = (URIParsedResult) CaptureActivityPortrait.result_P;
			// The URI comes from the parsed result, which CaptureActivityPortrait sends here for
			// URI scans; content is only displayed.
			launchIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uriResult.getURI())));
			break;
		default:
			super.onClick(v);
		}
	}
}
