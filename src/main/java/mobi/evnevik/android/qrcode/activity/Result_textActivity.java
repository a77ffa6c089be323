/*
 * Result screen for scans that have no screen of their own: it shows the scanned text on each
 * resume and leaves copy and the star to the base class, with no action button.
 */
package mobi.evnevik.android.qrcode.activity;

import android.os.Bundle;
import android.widget.TextView;

import mobi.evnevik.android.qrcode.R;

/**
 * Shows scanned plain text with copy and favourite only.
 */
public class Result_textActivity extends ResultScreenActivity {

	private TextView textViewResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.text);
		setupViews();
	}

	private void setupViews() {
		textViewResult = (TextView) findViewById(R.id.textViewResult);
		setupCommonViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		textViewResult.setText(content);
	}
}
