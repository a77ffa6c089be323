/*
 * Builds the main screen's tab bar from five tabs. Each tab has an unchecked and a checked image
 * and the intent of the activity it shows. commit() is called once, after all of them are added.
 */
package mobi.evnevik.android.qrcode;

import android.content.Intent;
import android.os.Bundle;

import mobi.evnevik.android.qrcode.activity.AboutActivity;
import mobi.evnevik.android.qrcode.activity.PreferencesActivity;
import mobi.evnevik.android.qrcode.history.HistoryActivity;
import mobi.evnevik.android.qrcode.store.StoreActivity;

/**
 * 主界面: the tab bar with history, favourites, scan (home), settings and about.
 */
public class Main extends TabBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each pair lists the unchecked image first and the checked one second, the order
		// TabBarButton.setState reads them in.
		addTabButton(new int[] { R.drawable.history, R.drawable.history_1 },
				new Intent(this, HistoryActivity.class));
		addTabButton(new int[] { R.drawable.store, R.drawable.store_1 },
				new Intent(this, StoreActivity.class));
		addTabButton(new int[] { R.drawable.take_p, R.drawable.take_p1 },
				new Intent(this, CaptureActivityPortrait.class));
		addTabButton(new int[] { R.drawable.setting, R.drawable.setting_1 },
				new Intent(this, PreferencesActivity.class));
		addTabButton(new int[] { R.drawable.about_p, R.drawable.about_r },
				new Intent(this, AboutActivity.class));
		commit();
	}
}
