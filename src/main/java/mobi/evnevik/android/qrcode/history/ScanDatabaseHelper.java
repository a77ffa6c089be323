package mobi.evnevik.android.qrcode.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * The scans of one database file (HistoryManager and StoreManager each have their own). Every
 * operation closes the database when done.
 */
public final class ScanDatabaseHelper extends SQLiteOpenHelper {
	private static final String TABLE = "scans";
	private static final String NEWEST_FIRST = "time DESC, id DESC";
	private final boolean oneRowPerText;

	/**
	 * With oneRowPerText, adding a text drops its earlier rows.
	 */
	public ScanDatabaseHelper(Context context, String name, boolean oneRowPerText) {
		super(context, name, null, 1);
		this.oneRowPerText = oneRowPerText;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, "
				+ "text TEXT, format TEXT, type TEXT, display TEXT, time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Stores a scan under a ParsedResultType name, stamped with the current time.
	 */
	public void add(Result result, String type, String display) {
		ContentValues values = new ContentValues();
		values.put("text", result.getText());
		values.put("format", result.getBarcodeFormat().name());
		values.put("type", type);
		values.put("display", display);
		values.put("time", System.currentTimeMillis());
		try {
			SQLiteDatabase db = getWritableDatabase();
			if (oneRowPerText) {
				db.delete(TABLE, "text = ?", new String[] { result.getText() });
			}
			db.insert(TABLE, null, values);
		} finally {
			close();
		}
	}

	/**
	 * The rows of one ParsedResultType name, or all rows for null, newest first.
	 */
	public List<ContentValues> rows(String type) {
		List<ContentValues> rows = new ArrayList<ContentValues>();
		try {
			Cursor cursor = getReadableDatabase().query(TABLE, null,
					type == null ? null : "type = ?",
					type == null ? null : new String[] { type }, null, null,
					NEWEST_FIRST);
			while (cursor.moveToNext()) {
				ContentValues row = new ContentValues();
				DatabaseUtils.cursorRowToContentValues(cursor, row);
				rows.add(row);
			}
			cursor.close();
		} finally {
			close();
		}
		return rows;
	}

	/**
	 * The barcode of a row from rows(), rebuilt from its text and format.
	 */
	public static Result result(ContentValues row) {
		return new Result(row.getAsString("text"), null, null,
				BarcodeFormat.valueOf(row.getAsString("format")),
				row.getAsLong("time"));
	}

	/**
	 * Deletes one row of the text and time of a result that result() rebuilt.
	 */
	public void delete(Result result) {
		try {
			getWritableDatabase().delete(TABLE, "id = (SELECT id FROM " + TABLE
					+ " WHERE text = ? AND time = ? LIMIT 1)",
					new String[] { result.getText(), String.valueOf(result.getTimestamp()) });
		} finally {
			close();
		}
	}

	public void clear() {
		try {
			getWritableDatabase().delete(TABLE, null, null);
		} finally {
			close();
		}
	}
}
