/*
 * Immutable record of one scan (the ZXing Result, display and detail strings, and a millisecond
 * timestamp) with helpers that format it for a list row, plus a mutable selected flag.
 */
package mobi.evnevik.android.qrcode.history;

import com.google.zxing.Result;

import java.text.SimpleDateFormat;

public final class HistoryItem {

	private final Result result;
	private final String display;
	private final String details;
	private final Long time;
	private boolean selected;

	HistoryItem(Result result, String display, String details, long time) {
		this.result = result;
		this.display = display;
		this.details = details;
		this.time = time;
	}

	public Result getResult() {
		return result;
	}

	/**
	 * Uses display, or the raw result text when display is null or empty, then appends " : " plus
	 * details when present; display "Shop" with details "2 items" gives "Shop : 2 items".
	 */
	public String getDisplayAndDetails() {
		StringBuilder displayResult = new StringBuilder();
		if (display == null || display.length() == 0) {
			displayResult.append(result.getText());
		} else {
			displayResult.append(display);
		}
		if (details != null && details.length() > 0) {
			displayResult.append(" : ").append(details);
		}
		return displayResult.toString();
	}

	public String getdisplaytime() {
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"MM-dd-yyyy HH:mm");
		return dateFormat.format(time);
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}
}
