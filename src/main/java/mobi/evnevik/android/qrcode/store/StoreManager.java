package mobi.evnevik.android.qrcode.store;

import android.app.Activity;
import android.content.ContentValues;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

import java.util.ArrayList;
import java.util.List;

import mobi.evnevik.android.qrcode.history.ScanDatabaseHelper;

/**
 * The favourites: results starred on a result screen, one row per text, in their own database.
 */
public final class StoreManager {
	private final ScanDatabaseHelper database;

	public StoreManager(Activity activity) {
		database = new ScanDatabaseHelper(activity, "store.db", true);
	}

	/**
	 * Starring a text again replaces its earlier row.
	 */
	public void addStoreItem(Result result, ParsedResult parsed, String type) {
		database.add(result, type, parsed.getDisplayResult());
	}

	public List<StoreItem> buildStoreItems() {
		return buildStoreItems(null);
	}

	/**
	 * The favourites of one ParsedResultType name (all favourites for null), newest first.
	 */
	public List<StoreItem> buildStoreItems(String type) {
		List<StoreItem> items = new ArrayList<StoreItem>();
		for (ContentValues row : database.rows(type)) {
			items.add(new StoreItem(ScanDatabaseHelper.result(row),
					row.getAsString("display"), null, row.getAsLong("time")));
		}
		return items;
	}

	/**
	 * Deletes this favourite, an item of buildStoreItems() of any type.
	 */
	public void deleteHistoryItem(StoreItem item) {
		database.delete(item.getResult());
	}

	public void clearHistory() {
		database.clear();
	}
}
