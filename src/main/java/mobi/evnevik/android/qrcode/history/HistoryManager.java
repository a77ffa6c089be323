package mobi.evnevik.android.qrcode.history;

import android.app.Activity;
import android.content.ContentValues;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The scan history: every decoded code, kept in its own database.
 */
public final class HistoryManager {
	private final ScanDatabaseHelper database;

	public HistoryManager(Activity activity) {
		database = new ScanDatabaseHelper(activity, "history.db", false);
	}

	public void addHistoryItem(Result result, ParsedResult parsed) {
		database.add(result, parsed.getType().toString(), parsed.getDisplayResult());
	}

	public List<HistoryItem> buildHistoryItems() {
		return buildHistoryItems(null);
	}

	/**
	 * The scans of one ParsedResultType name (all scans for null), newest first.
	 */
	public List<HistoryItem> buildHistoryItems(String type) {
		List<HistoryItem> items = new ArrayList<HistoryItem>();
		for (ContentValues row : database.rows(type)) {
			items.add(new HistoryItem(ScanDatabaseHelper.result(row),
					row.getAsString("display"), null, row.getAsLong("time")));
		}
		return items;
	}

	/**
	 * Deletes this scan, an item of buildHistoryItems() of any type.
	 */
	public void deleteHistoryItem(HistoryItem item) {
		database.delete(item.getResult());
	}

	public void clearHistory() {
		database.clear();
	}
}
