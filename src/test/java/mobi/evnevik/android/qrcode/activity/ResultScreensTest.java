/*
 * Tests each result screen reached by scanning a real code through AppDriver: the screen must show
 * the decoded text, and its action button must start the right intent carrying the fields parsed
 * from the code. Wifi codes configure the shadow WifiManager, text codes use the clipboard and the
 * starred store, and a missing target app is reported in a dialog. A new AppDriver is set up
 * before each test.
 */
package mobi.evnevik.android.qrcode.activity;

import static com.google.zxing.BarcodeFormat.EAN_13;
import static com.google.zxing.BarcodeFormat.QR_CODE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Intents.Insert;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import mobi.evnevik.android.qrcode.AppDriver;
import mobi.evnevik.android.qrcode.CaptureActivityPortrait;
import mobi.evnevik.android.qrcode.R;
import mobi.evnevik.android.qrcode.store.StoreItem;
import mobi.evnevik.android.qrcode.store.StoreManager;

@RunWith(RobolectricTestRunner.class)
public class ResultScreensTest {
	private AppDriver app;

	@Before
	public void start() {
		app = new AppDriver();
	}

	/**
	 * Scans the code, checks that its screen shows the scanned text, presses the action and returns
	 * the intent started.
	 */
	private Intent act(String code, BarcodeFormat format, Class<?> screen, int shown, int action) throws Exception {
		Activity activity = app.scan(code, format);
		assertEquals(screen, activity.getClass());
		// The shown view must hold exactly the display text of this scan, which
		// CaptureActivityPortrait keeps in lastDisplayText.
		assertEquals(CaptureActivityPortrait.lastDisplayText, ((TextView) activity.findViewById(shown)).getText().toString());
		activity.findViewById(action).performClick();
		// Read from the result activity's own shadow; null if the press started nothing.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static void assertIntent(Intent intent, String action, String data) {
		assertEquals(action, intent.getAction());
		assertEquals(data, intent.getDataString());
	}

	@Test
	public void contactIsAdded() throws Exception {
		// MECARD's N:Doe,John comes out as "John Doe", and the TEL, EMAIL and ADR fields fill the
		// matching insert extras.
		Intent intent = act("MECARD:N:Doe,John;TEL:+123456;EMAIL:john@example.com;ADR:1 Main St;;", QR_CODE,
				resultActivity.class, R.id.name, R.id.increase_name);
		assertIntent(intent, Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI.toString());
		assertEquals("John Doe", intent.getStringExtra(Insert.NAME));
		assertEquals("+123456", intent.getStringExtra(Insert.PHONE));
		assertEquals("john@example.com", intent.getStringExtra(Insert.EMAIL));
		assertEquals("1 Main St", intent.getStringExtra(Insert.POSTAL));
	}

	@Test
	public void emailAndSmsAreWritten() throws Exception {
		Intent email = act("mailto:ann@example.com?subject=Hi&body=Hello", QR_CODE, result_emailActivity.class,
				R.id.email, R.id.imail_jump);
		assertIntent(email, Intent.ACTION_SENDTO, "mailto:ann@example.com");
		assertEquals("Hi", email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Hello", email.getStringExtra(Intent.EXTRA_TEXT));
		Intent sms = act("smsto:+123456:See you", QR_CODE, result_smsActivity.class, R.id.sms, R.id.jump);
		assertIntent(sms, Intent.ACTION_SENDTO, "smsto:+123456");
		assertEquals("See you", sms.getStringExtra("sms_body"));
	}

	@Test
	public void telUriMapAndProductOpenTheirApps() throws Exception {
		assertIntent(act("tel:+123456", QR_CODE, Result_telActivity.class, R.id.tel, R.id.dial),
				Intent.ACTION_DIAL, "tel:+123456");
		assertIntent(act("http://example.com/page", QR_CODE, Result_uriActivity.class, R.id.uri, R.id.jump),
				Intent.ACTION_VIEW, "http://example.com/page");
		assertIntent(act("geo:48.85,2.35", QR_CODE, Result_mapsActivity.class, R.id.address, R.id.map_b),
				Intent.ACTION_VIEW, "geo:48.85,2.35");
		// For a product the scanned text is shown in the tel view and the action opens a search
		// page for the EAN.
		Intent product = act("6901234567892", EAN_13, Result_goodsActivity.class, R.id.tel, R.id.increase_name);
		assertEquals(Intent.ACTION_VIEW, product.getAction());
		assertTrue(product.getDataString().contains("/m/products?q=6901234567892"));
	}

	@Test
	public void productStarStaysShownAfterASearchPage() throws Exception {
		Activity goods = app.scan("6901234567892", EAN_13);
		View star = goods.findViewById(R.id.store_r);
		star.performClick();
		goods.findViewById(R.id.baiduSearch).performClick();
		// A full stop and restart, as after returning from the search page, must keep the star
		// set; a second press then clears it to store_d.
		app.controller.pause().stop().restart().start().resume();
		assertEquals(R.drawable.store_r, shadowOf(star.getBackground()).getCreatedFromResId());
		star.performClick();
		assertEquals(R.drawable.store_d, shadowOf(star.getBackground()).getCreatedFromResId());
	}

	@Test
	public void calendarEventIsAdded() throws Exception {
		// The %s slot takes an optional DTEND line.
		String event = "BEGIN:VEVENT\nSUMMARY:Meeting\nDTSTART:20300101T100000Z\n%sLOCATION:Room 1\nEND:VEVENT";
		Intent intent = act(String.format(event, "DTEND:20300101T110000Z\n"), QR_CODE, Result_calendarActivity.class,
				R.id.result, R.id.jump);
		assertIntent(intent, Intent.ACTION_INSERT, Events.CONTENT_URI.toString());
		assertEquals("Meeting", intent.getStringExtra(Events.TITLE));
		// 20300101T100000Z is 1893492000000 ms since the epoch; the end an hour later adds 3600000
		// ms.
		assertEquals(1893492000000L, intent.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
		assertEquals(1893495600000L, intent.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
		assertEquals("Room 1", intent.getStringExtra(Events.EVENT_LOCATION));
		// An event without an end gets none, not zxing's -1.
		intent = act(String.format(event, ""), QR_CODE, Result_calendarActivity.class, R.id.result, R.id.jump);
		assertFalse(intent.hasExtra(CalendarContract.EXTRA_EVENT_END_TIME));
	}

	@Test
	public void wifiNetworkIsJoinedOrReportedUnsupported() throws Exception {
		WifiManager wifi = (WifiManager) app.main.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// Wifi is turned off first, so joining the nopass network must turn it on; the network is
		// saved quoted, with no key management, and enabled.
		wifi.setWifiEnabled(false);
		act("WIFI:S:home;T:nopass;;", QR_CODE, result_wifiActivity.class, R.id.wifi, R.id.wifi_net);
		assertTrue(wifi.isWifiEnabled());
		WifiConfiguration home = wifi.getConfiguredNetworks().get(0);
		assertEquals("\"home\"", home.SSID);
		assertTrue(home.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
		assertTrue(shadowOf(wifi).isNetworkEnabled(home.networkId));
		// The WPA code shows the not_support toast and the configured list still holds only the
		// first network.
		act("WIFI:S:work;T:WPA;P:secret;;", QR_CODE, result_wifiActivity.class, R.id.wifi, R.id.wifi_net);
		assertEquals(app.main.getString(R.string.not_support), ShadowToast.getTextOfLatestToast());
		assertEquals(1, wifi.getConfiguredNetworks().size());
	}

	@Test
	public void textIsCopiedAndStarredOnLeaving() throws Exception {
		Activity text = app.scan("just some words", QR_CODE);
		assertEquals(Result_textActivity.class, text.getClass());
		text.findViewById(R.id.copy).performClick();
		ClipboardManager clip = (ClipboardManager) text.getSystemService(Context.CLIPBOARD_SERVICE);
		// Copy puts the full scanned text on the clipboard and shows copy_toast.
		assertEquals("just some words", clip.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(text.getString(R.string.copy_toast), ShadowToast.getTextOfLatestToast());
		// Starred and unstarred again: nothing is saved.
		text.findViewById(R.id.store_r).performClick();
		text.findViewById(R.id.store_r).performClick();
		// The star is saved when the screen is left, so the store is checked after changing tab.
		app.changeTab(1);
		assertTrue(new StoreManager(app.main).buildStoreItems().isEmpty());
		// A later scan reuses the text screen with the new text; starring it once and leaving
		// saves exactly one item.
		text = app.scan("other words", QR_CODE);
		assertEquals("other words", ((TextView) text.findViewById(R.id.textViewResult)).getText().toString());
		text.findViewById(R.id.store_r).performClick();
		app.changeTab(1);
		List<StoreItem> items = new StoreManager(app.main).buildStoreItems();
		assertEquals(1, items.size());
		assertEquals("other words", items.get(0).getResult().getText());
	}

	@Test
	public void missingAppIsReported() throws Exception {
		// With activity checking on and no dialer installed, the dial intent cannot be resolved
		// and msg_intent_failed is shown in an alert.
		shadowOf(app.main.getApplication()).checkActivities(true);
		act("tel:+123456", QR_CODE, Result_telActivity.class, R.id.tel, R.id.dial);
		assertEquals(app.main.getString(R.string.msg_intent_failed),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
