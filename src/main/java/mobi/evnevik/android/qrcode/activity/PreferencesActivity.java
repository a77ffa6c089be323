package mobi.evnevik.android.qrcode.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import mobi.evnevik.android.qrcode.R;

/**
 * 设置: the WeChat share icon switch and the screen timeout.
 */
public class PreferencesActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
