/*
 * Result screen for a scanned phone number. On each resume it shows the scanned text. Its dial
 * button opens the dialler with the parsed number through launchIntent.
 */
package mobi.evnevik.android.qrcode.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.client.result.TelParsedResult;

import mobi.evnevik.android.qrcode.CaptureActivityPortrait;
import mobi.evnevik.android.qrcode.R;

/**
 * Shows a scanned phone number and offers dialling it, copy and favourite.
 */
public class Result_telActivity extends ResultScreenActivity {

	private TextView tel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tel);
		setupViews();
	}

	private void setupViews() {
		tel = (TextView) findViewById(R.id.tel);
		findViewById(R.id.dial).setOnClickListener(this);
		setupCommonViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		tel.setText(content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dial:
			TelParsedResult telResult = (TelParsedResult) CaptureActivityPortrait.result_P;
			// ACTION_DIAL only fills in the dialler, and the user still places the call. The
			// number comes from the parsed result, not from the displayed text.
			launchIntent(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telResult.getNumber())));
			break;
		default:
			super.onClick(v);
		}
	}
}
