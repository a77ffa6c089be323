/*
 * Checks the scan history and the favourites both through the app's tabs, driven by AppDriver, and
 * directly through HistoryManager and StoreManager. The UI tests read each list through its
 * adapter with rows, pick a type filter from the category popup with chooseCategory, and delete
 * rows by long-pressing one and then sending a context menu item to the activity. The manager
 * tests compare the scanned texts of built item lists in order. Every check expects newest first;
 * history keeps duplicates, while favourites keep one row per text.
 */
package mobi.evnevik.android.qrcode.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;

import mobi.evnevik.android.qrcode.AppDriver;
import mobi.evnevik.android.qrcode.CaptureActivityPortrait;
import mobi.evnevik.android.qrcode.R;
import mobi.evnevik.android.qrcode.store.StoreActivity;
import mobi.evnevik.android.qrcode.store.StoreItem;
import mobi.evnevik.android.qrcode.store.StoreManager;

@RunWith(RobolectricTestRunner.class)
public class HistoryStoreTest {
	/**
	 * Matches a space followed by a "dd-dd-dddd dd:dd" stamp; rows cuts it out of each title so
	 * the expected strings don't depend on when the test runs.
	 */
	private static final String TIME = " \\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d";

	/** Each row of the tab's list as "title|detail". */
	private static String rows(Activity tab) {
		ListView list = (ListView) tab.findViewById(R.id.list);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Passing a null convertView makes the adapter build a fresh row for each position, so
			// rows that are not laid out on screen are read too.
			View row = list.getAdapter().getView(i, null, list);
			rows.append(((TextView) row.findViewById(R.id.history_title)).getText()
					.toString().replaceAll(TIME, "")).append('|')
					.append(((TextView) row.findViewById(R.id.history_detail)).getText()).append(';');
			// The stamp is only cut out after this check proves it was there, so a title missing
			// its stamp still fails.
			assertTrue(((TextView) row.findViewById(R.id.history_title)).getText().toString()
					.matches(".+" + TIME));
		}
		return rows.toString();
	}

	private static void chooseCategory(Activity tab, int tag) {
		tab.findViewById(R.id.history_categorySearch).performClick();
		// Robolectric's application shadow gives back the popup shown most recently, which is the
		// category picker just opened; choosing a tag must close it.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(tag).performClick();
		assertFalse(popup.isShowing());
	}

	/**
	 * GONE while the list has rows, VISIBLE when a filter leaves none.
	 */
	private static int nodata(Activity tab) {
		return tab.findViewById(R.id.nodata).getVisibility();
	}

	@Test
	public void historyTabListsFiltersDeletesAndClears() throws Exception {
		AppDriver app = new AppDriver();
		app.scan("http://example.com/a", BarcodeFormat.QR_CODE);
		app.scan("tel:+123456", BarcodeFormat.QR_CODE);
		app.scan("hello", BarcodeFormat.QR_CODE);
		Activity history = app.changeTab(0);
		assertTrue(history instanceof HistoryActivity);
		// Rows come newest first, so the last scan, "hello", heads the list.
		assertEquals("Text|hello;Phone|+123456;Link|http://example.com/a;", rows(history));
		assertEquals(View.GONE, nodata(history));

		chooseCategory(history, R.id.url_tag);
		assertEquals("Link|http://example.com/a;", rows(history));
		// Deleting a row of a filtered list deletes that scan, and all scans are shown again.
		((ListView) history.findViewById(R.id.list)).getChildAt(0).performLongClick();
		// Menu item id 1 deletes the long-pressed row; the later call with id 2 empties the whole
		// list.
		history.onContextItemSelected(new RoboMenuItem(1));
		assertEquals("Text|hello;Phone|+123456;", rows(history));
		chooseCategory(history, R.id.sms_tag);
		// No scan parsed as SMS, so the filtered list is empty and the no-data view shows.
		assertEquals("", rows(history));
		assertEquals(View.VISIBLE, nodata(history));
		chooseCategory(history, R.id.all_tag);
		assertEquals(View.GONE, nodata(history));

		// A long press on the second row opens the context menu for that position.
		((ListView) history.findViewById(R.id.list)).getChildAt(1).performLongClick();
		// The unfiltered list is now "hello", "+123456", so position 1 is the phone scan and
		// deleting it leaves only the text.
		history.onContextItemSelected(new RoboMenuItem(1));
		assertEquals("Text|hello;", rows(history));
		history.onContextItemSelected(new RoboMenuItem(2));
		assertEquals("", rows(history));
	}

	@Test
	public void favouritesTabListsAStarredResult() throws Exception {
		AppDriver app = new AppDriver();
		for (String code : new String[] { "http://example.com/a", "hello" }) {
			app.scan(code, BarcodeFormat.QR_CODE);
			// The test relies on these static fields of CaptureActivityPortrait holding the result
			// of the scan just made, so it stars each scan in turn.
			new StoreManager(app.main).addStoreItem(CaptureActivityPortrait.lastResult,
					CaptureActivityPortrait.result_P, CaptureActivityPortrait.result_P.getType().toString());
		}
		Activity store = app.changeTab(1);
		assertTrue(store instanceof StoreActivity);
		assertEquals("Text|hello;Link|http://example.com/a;", rows(store));
		assertEquals(View.GONE, nodata(store));
		chooseCategory(store, R.id.url_tag);
		((ListView) store.findViewById(R.id.list)).getChildAt(0).performLongClick();
		store.onContextItemSelected(new RoboMenuItem(1));
		assertEquals("Text|hello;", rows(store));
	}

	private static Result qr(String text) {
		// The Result carries only text and format, with no raw bytes or result points.
		return new Result(text, null, null, BarcodeFormat.QR_CODE);
	}

	private static String texts(List<?> items) {
		StringBuilder texts = new StringBuilder();
		for (Object item : items) {
			// Items that aren't HistoryItem are cast to StoreItem, so any other type throws
			// ClassCastException.
			texts.append(item instanceof HistoryItem ? ((HistoryItem) item).getResult().getText()
					: ((StoreItem) item).getResult().getText()).append(' ');
		}
		// Trimming drops the last separator; an empty list gives "".
		return texts.toString().trim();
	}

	@Test
	public void historyKeepsEveryScanFiltersByTypeAndDeletesExactlyTheScanItIsGiven() {
		HistoryManager history = new HistoryManager(Robolectric.setupActivity(Activity.class));
		for (String text : new String[] { "http://a.com", "tel:1", "http://a.com", "hi" }) {
			history.addHistoryItem(qr(text), ResultParser.parseResult(qr(text)));
		}
		assertEquals("hi http://a.com tel:1 http://a.com", texts(history.buildHistoryItems()));
		// The filter matches the name of the parsed result type, so both URL scans, duplicates
		// included, are kept.
		assertEquals("http://a.com http://a.com", texts(history.buildHistoryItems("URI")));
		assertEquals(BarcodeFormat.QR_CODE,
				history.buildHistoryItems("TEL").get(0).getResult().getBarcodeFormat());
		history.deleteHistoryItem(history.buildHistoryItems().get(2));
		assertEquals("hi http://a.com http://a.com", texts(history.buildHistoryItems()));
		history.clearHistory();
		assertEquals("", texts(history.buildHistoryItems()));
	}

	@Test
	public void favouritesKeepOneRowPerTextNewestFirst() {
		StoreManager store = new StoreManager(Robolectric.setupActivity(Activity.class));
		for (String text : new String[] { "x", "http://y.com", "x" }) {
			store.addStoreItem(qr(text), ResultParser.parseResult(qr(text)),
					ResultParser.parseResult(qr(text)).getType().toString());
		}
		assertEquals("x http://y.com", texts(store.buildStoreItems()));
		assertEquals("x", texts(store.buildStoreItems("TEXT")));
		store.deleteHistoryItem(store.buildStoreItems().get(0));
		assertEquals("http://y.com", texts(store.buildStoreItems()));
		store.clearHistory();
		assertEquals("", texts(store.buildStoreItems()));
	}
}
