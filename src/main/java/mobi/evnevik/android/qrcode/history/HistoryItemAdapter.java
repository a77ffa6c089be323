/*
 * Binds HistoryItem objects to history_list_item rows. Each row's title line shows a localized
 * name for the parsed result type followed by the scan time, and its detail line shows the item's
 * display and detail text. Rows are recycled when possible, and both text views are set on every
 * bind.
 */
package mobi.evnevik.android.qrcode.history;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;

import java.util.ArrayList;

import mobi.evnevik.android.qrcode.R;

final class HistoryItemAdapter extends ArrayAdapter<HistoryItem> {
	private final Activity activity;
	/**
	 * Holds the item of the row bound most recently; every getView call overwrites it.
	 */
	private HistoryItem item;

	HistoryItemAdapter(Activity activity) {
		super(activity, R.layout.history_list_item,
				new ArrayList<HistoryItem>());
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// A recycled row is reused only when it is a RelativeLayout, the root type of
		// history_list_item.
		if (convertView instanceof RelativeLayout) {
			view = convertView;
		} else {
			view = LayoutInflater.from(activity).inflate(
					R.layout.history_list_item, parent, false);
		}

		item = getItem(position);

		// A null ParsedResult sends the row to the history_empty strings, leaving timer null.
		ParsedResult result = ResultParser.parseResult(item.getResult());
		String title;
		String display;
		String timer = null;
		if (result != null) {
			title = result.getType().toString();
			display = item.getDisplayAndDetails();
			timer = item.getdisplaytime();
		} else {
			Resources resources = getContext().getResources();
			title = resources.getString(R.string.history_empty);
			display = resources.getString(R.string.history_empty_detail);
		}

		// Each known ParsedResultType name becomes a resource label, for example "TEL" becomes
		// R.string.contents_phone; WIFI stays literal, and unlisted types keep their enum name.
		if (title.equals("CALENDAR")) {
			title = activity.getResources().getString(R.string.schedule);
		} else if (title.equals("GEO")) {
			title = activity.getResources().getString(
					R.string.geographic_coordinates);
		} else if (title.equals("SMS")) {
			title = activity.getResources().getString(R.string.sms);
		} else if (title.equals("TEL")) {
			title = activity.getResources().getString(
					R.string.contents_phone);
		} else if (title.equals("URI")) {
			title = activity.getResources().getString(R.string.uri);
		} else if (title.equals("TEXT")) {
			title = activity.getResources().getString(R.string.text);
		} else if (title.equals("ADDRESSBOOK")) {
			title = activity.getResources().getString(R.string.addressbook);
		} else if (title.equals("EMAIL_ADDRESS")) {
			title = activity.getResources().getString(R.string.email);
		} else if (title.equals("PRODUCT")) {
			title = activity.getResources().getString(R.string.product1);
		} else if (title.equals("WIFI")) {
			title = "WIFI";
		}
		// The title line reads as the label, a space, then the time in MM-dd-yyyy HH:mm form.
		String text = title + " " + timer;
		((TextView) view.findViewById(R.id.history_title)).setText(text);
		((TextView) view.findViewById(R.id.history_detail)).setText(display);
		return view;
	}
}
