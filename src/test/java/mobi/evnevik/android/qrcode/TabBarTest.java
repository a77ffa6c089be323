/*
 * Drives Main's tab bar through AppDriver: each of the five buttons shows its activity inside the
 * content layout, time spent on the scan tab is counted, back goes to the scan tab and then asks
 * before exit, the options menu adds a launcher shortcut and opens settings, and changed settings
 * take effect on resume.
 */
package mobi.evnevik.android.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import mobi.evnevik.android.fw.DialogEx;
import mobi.evnevik.android.qrcode.activity.AboutActivity;
import mobi.evnevik.android.qrcode.activity.PreferencesActivity;
import mobi.evnevik.android.qrcode.activity.SplashActivity;
import mobi.evnevik.android.qrcode.bean.Statistics;
import mobi.evnevik.android.qrcode.history.HistoryActivity;
import mobi.evnevik.android.qrcode.store.StoreActivity;
import mobi.evnevik.android.qrcode.wxapi.WeixinHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TabBarTest {
	/**
	 * JUnit makes a new instance for each test, so each test starts from a freshly set-up Main
	 * showing the scan tab.
	 */
	private final AppDriver app = new AppDriver();

	@Test
	public void eachTabShowsItsActivityAndScanTimeIsKept() throws InterruptedException {
		RadioGroup tabBar = (RadioGroup) app.main.findViewById(R.id.tabBar);
		assertEquals(5, tabBar.getChildCount());
		// The checked button at start has id 2, the scan tab.
		assertEquals(2, tabBar.getCheckedRadioButtonId());
		assertTrue(app.current() instanceof CaptureActivityPortrait);
		LinearLayout content = (LinearLayout) app.main.findViewById(R.id.contentViewLayout);
		// The current tab activity's window decor is placed as the first child of the content
		// layout.
		assertSame(app.current().getWindow().getDecorView(), content.getChildAt(0));

		Class<?>[] tabs = { HistoryActivity.class, StoreActivity.class, CaptureActivityPortrait.class,
				PreferencesActivity.class, AboutActivity.class };
		for (int i = 0; i < tabs.length; i++) {
			tabBar.getChildAt(i).performClick();
			assertEquals(tabs[i], app.current().getClass());
		}
		tabBar.getChildAt(2).performClick();
		// Staying on the scan tab for a second and then leaving it adds at least one second to the
		// scan time.
		Thread.sleep(1000);
		tabBar.getChildAt(0).performClick();
		assertTrue(((Statistics) app.main.getApplication()).getScanTime() >= 1);
		// No button 5, and nothing past the last result screen.
		assertEquals(HistoryActivity.class, app.changeTab(5).getClass());
		assertEquals(HistoryActivity.class, app.changeTab(16).getClass());
	}

	private void back() {
		// Sends a whole back press, down then up, and runs the main looper's pending work before
		// the checks.
		app.main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		app.main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AppDriver.idle();
	}

	@Test
	public void backReturnsToScanTabThenAsksBeforeExit() {
		app.changeTab(4);
		// Back on any other tab returns to the scan tab.
		back();
		assertTrue(app.current() instanceof CaptureActivityPortrait);

		// Back on the scan tab shows a DialogEx; button2 dismisses it and leaves Main running,
		// while button1 on the next one finishes Main.
		back();
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit instanceof DialogEx && exit.isShowing());
		exit.findViewById(android.R.id.button2).performClick();
		assertFalse(exit.isShowing());
		assertFalse(app.main.isFinishing());

		back();
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
		assertTrue(app.main.isFinishing());
	}

	@Test
	public void menuAddsShortcutAndOpensSettings() {
		// Menu item 1 broadcasts the launcher's install-shortcut action with an intent for
		// SplashActivity; item 2 starts PreferencesActivity.
		app.main.onOptionsItemSelected(new RoboMenuItem(1));
		Intent shortcut = shadowOf(app.main.getApplication()).getBroadcastIntents().stream()
				.filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction()))
				.findFirst().get();
		Intent launch = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

		app.main.onOptionsItemSelected(new RoboMenuItem(2));
		assertEquals(PreferencesActivity.class.getName(),
				shadowOf(app.main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	@SuppressWarnings("deprecation")
	public void settingsHideTheWeixinIconAndOfferScreenTimeouts() {
		PreferencesActivity settings = (PreferencesActivity) app.changeTab(3);
		ListPreference timeout = (ListPreference) settings.findPreference("screenTimeout");
		// The timeout list defaults to value 2 and offers five entries.
		assertEquals("2", timeout.getValue());
		assertEquals(5, timeout.getEntries().length);
		View icon = app.main.findViewById(R.id.weixinIcon);
		assertEquals(View.VISIBLE, icon.getVisibility());

		((CheckBoxPreference) settings.findPreference(WeixinHelper.KEY_OF_WEIXIN_SHARE_ICON)).setChecked(false);
		timeout.setValue("4");
		// Pausing and resuming Main makes it apply the changed preferences: the WeChat icon is
		// hidden and value 4 sets the system screen-off timeout to 600000 ms, ten minutes.
		app.controller.pause().resume();
		assertEquals(View.INVISIBLE, icon.getVisibility());
		assertEquals(600000, Settings.System.getInt(settings.getContentResolver(),
				Settings.System.SCREEN_OFF_TIMEOUT, 0));
	}
}
