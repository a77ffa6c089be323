/*
 * Exercises the About tab's buttons, the WeChat share icon, and the gift and open views on Main.
 * The tab screens run inside Main, and the intents they start are read from Main's shadow. The
 * follow button is checked under two setups: with activity checking on and only a browser for
 * https links it opens the tweet web page, and with a simplified Chinese default locale it sends
 * to Weibo's package.
 */
package mobi.evnevik.android.qrcode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

import mobi.evnevik.android.qrcode.AppDriver;
import mobi.evnevik.android.qrcode.CaptureActivityPortrait;
import mobi.evnevik.android.qrcode.Main;
import mobi.evnevik.android.qrcode.R;
import mobi.evnevik.android.qrcode.wxapi.WeixinHelper;

@RunWith(RobolectricTestRunner.class)
public class AboutShareGiftTest {
	private final AppDriver app = new AppDriver();
	private final Main main = app.main;

	private Intent click(Activity activity, int id) {
		return press(activity.findViewById(id));
	}

	/**
	 * Clicks, runs the main looper so posted work finishes, then takes the next intent Main
	 * recorded; null if nothing was started.
	 */
	private Intent press(View view) {
		view.performClick();
		AppDriver.idle();
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void aboutShowsVersionLinksShareFollowAndGoesBack() {
		Activity about = app.changeTab(4);
		assertTrue(about instanceof AboutActivity);
		// The expected text follows the app's version name and must change along with it.
		assertEquals("Version 2.1.21", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
		Intent more = click(about, R.id.about_btn_more);
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals(about.getString(R.string.more_link), more.getDataString());
		assertEquals(about.getString(R.string.feedback_link), click(about, R.id.about_btn_feedback).getDataString());
		Intent share = click(about, R.id.about_btn_share);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(about.getString(R.string.share_intent_subject), share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(about.getString(R.string.share_intent_text), share.getStringExtra(Intent.EXTRA_TEXT));

		// No Twitter app: the follow button falls back to the web page, opened by a browser.
		shadowOf(main.getApplication()).checkActivities(true);
		// A fake browser answering default VIEW intents for https, so the web fallback resolves
		// while activity checking is on.
		ComponentName browser = new ComponentName("com.example.browser", "Browser");
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("https");
		shadowOf(main.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(main.getPackageManager()).addIntentFilterForActivity(browser, web);
		Intent twitter = click(about, R.id.follow_01);
		assertEquals(Intent.ACTION_VIEW, twitter.getAction());
		assertTrue(twitter.getDataString().startsWith("https://twitter.com/intent/tweet?text="));

		// The default locale is swapped for simplified Chinese and restored in finally so later
		// tests keep theirs; activity checking is off so the Weibo send intent needs no installed
		// app.
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
		try {
			shadowOf(main.getApplication()).checkActivities(false);
			Intent weibo = click(about, R.id.follow_01);
			assertEquals(Intent.ACTION_SEND, weibo.getAction());
			assertEquals("com.sina.weibo", weibo.getPackage());
		} finally {
			Locale.setDefault(locale);
		}

		// Both the back button and the back key return from About to the scan tab.
		click(about, R.id.about_btn_back);
		assertTrue(app.current() instanceof CaptureActivityPortrait);
		app.changeTab(4);
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AppDriver.idle();
		assertTrue(app.current() instanceof CaptureActivityPortrait);
	}

	@Test
	public void weixinIconOffersDownloadOrSharesToTimeline() {
		View icon = main.findViewById(R.id.weixinIcon);
		// With no com.tencent.mm package installed the icon shows a dialog whose positive button
		// opens the download address WEIXIN_PKG_URL.
		press(icon);
		AlertDialog missing = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.wixin_not_installed), shadowOf(missing).getTitle().toString());
		Intent download = press(missing.getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(ReflectionHelpers.getStaticField(WeixinHelper.class, "WEIXIN_PKG_URL"), download.getDataString());

		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		// Once the package is installed the icon shows a list of three share items; item 1 is the
		// timeline one, with text wixin_texts_2 and icon weixin_1.
		shadowOf(main.getPackageManager()).installPackage(wechat);
		press(icon);
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter items = list.getListView().getAdapter();
		assertEquals(3, items.getCount());
		View timeline = items.getView(1, null, list.getListView());
		assertEquals(main.getString(R.string.wixin_texts_2),
				((TextView) timeline.findViewById(R.id.weixin_share_list_item_text)).getText().toString());
		assertEquals(R.drawable.weixin_1, shadowOf(((ImageView) timeline.findViewById(R.id.weixin_share_list_item_icon))
				.getDrawable()).getCreatedFromResId());
		// Choosing the timeline sends to the WeChat package with scene 1, the timeline title as
		// subject and text ending in the timeline url.
		shadowOf(list).clickOnItem(1);
		AppDriver.idle();
		Intent sent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("com.tencent.mm", sent.getPackage());
		assertEquals(main.getString(R.string.weixin_share_timeline_title), sent.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith(main.getString(R.string.weixin_share_timeline_url)));
		assertEquals(1, sent.getIntExtra("scene", -1));
	}

	@Test
	public void giftButtonOpensGiftViewThatBackClosesAndOpenViewShowsAtOnce() {
		View gift = main.findViewById(R.id.gift);
		// The gift button stays gone until the gift state becomes true.
		assertEquals(View.GONE, gift.getVisibility());
		main.onGIFTStateChange(true);
		AppDriver.idle();
		assertEquals(View.VISIBLE, gift.getVisibility());
		press(gift);
		Dialog giftView = ShadowDialog.getLatestDialog();
		assertTrue(giftView.isShowing());
		// onKeyDown consumes back while the gift view shows and dismisses it without creating
		// another dialog.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(giftView.isShowing());
		assertSame(giftView, ShadowDialog.getLatestDialog());

		// The open state shows a new dialog of its own at once, with no button press.
		main.onOPENStateChange(true);
		AppDriver.idle();
		Dialog openView = ShadowDialog.getLatestDialog();
		assertNotSame(giftView, openView);
		assertTrue(openView.isShowing());
	}
}
