/*
 * Shows the stored scan history in a list and lets the user delete one entry, clear everything, or
 * narrow the list to one result type picked from a popup. Every refresh takes the same path: fetch
 * a list from HistoryManager, clear the adapter, re-add each item, then show the nodata label if
 * the adapter is empty. The items field, the long-pressed position and the isShowClearHistory flag
 * are shared between the click, context-menu and lifecycle callbacks, so the context menu depends
 * on which filter was picked last.
 */
package mobi.evnevik.android.qrcode.history;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;

import java.util.ArrayList;
import java.util.List;

import mobi.evnevik.android.qrcode.CaptureActivityPortrait;
import mobi.evnevik.android.qrcode.R;

/**
 * The barcode scanning history activity.
 */
public final class HistoryActivity extends Activity implements
		View.OnClickListener {
	private HistoryManager historyManager;
	private HistoryItemAdapter adapter;
	public static final String DELETE_HISTORY_ACCOUNT = "delete_history_result";
	private PopupWindow categoryPopupWindow;
	private TextView nodata;
	private RelativeLayout titleLayout;
	private ImageView categorySearch;
	private String display;
	private String title;
	/**
	 * Row index captured when the context menu opens; onContextItemSelected uses it to find the
	 * entry to delete, so it only matches the menu that set it.
	 */
	private int position;
	private ListView listview;
	/**
	 * Decides whether the context menu offers the clear-all entry; true until a single-type filter
	 * is chosen, and set back to true by the all tag.
	 */
	private boolean isShowClearHistory = true;
	/**
	 * Last list fetched from HistoryManager; onClick fills it for the chosen filter and then
	 * copies it into the adapter.
	 */
	private List<HistoryItem> items;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		historyManager = new HistoryManager(this);
		setContentView(R.layout.history);
		setupViews();
		init();

	}

	private void setupViews() {
		adapter = new HistoryItemAdapter(this);
		listview = (ListView) findViewById(R.id.list);
		registerForContextMenu(listview);
		listview.setAdapter(adapter);
		nodata = (TextView) findViewById(R.id.nodata);
		categoryPopupWindow = new PopupWindow(this);
		titleLayout = (RelativeLayout) findViewById(R.id.rl);
		categorySearch = (ImageView) findViewById(R.id.history_categorySearch);
		categorySearch.setOnClickListener(this);

	}

	private void init() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilds the full, unfiltered list on every resume, so entries added while the activity
		// was in the background appear; the adapter is cleared first so nothing is listed twice.
		items = historyManager.buildHistoryItems();
		adapter.clear();
		for (HistoryItem item : items) {
			adapter.add(item);
		}
		if (adapter.isEmpty()) {
			nodata.setVisibility(View.VISIBLE);
		} else {
			nodata.setVisibility(View.GONE);
		}
	}

	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Only rows whose stored Result is non-null close the screen with RESULT_OK; the Intent
		// carries no extras.
		if (adapter.getItem(position).getResult() != null) {
			Intent intent = new Intent(HistoryActivity.this,
					CaptureActivityPortrait.class);
			this.setResult(Activity.RESULT_OK, intent);
			this.finish();
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// Stores the pressed row so the later selection callback can look the item up.
		position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
		// Item id 1 deletes one entry and id 2 clears all; onContextItemSelected switches on these
		// same ids, so they must change together.
		menu.add(Menu.NONE, 1, position,
				R.string.history_clear_one_history_text);
		if (isShowClearHistory) {
			menu.add(Menu.NONE, 2, position, R.string.empty);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			// Deletes the item at the stored position, then reloads the whole list from
			// HistoryManager instead of removing only the row; the reload is unfiltered, so an
			// earlier type filter no longer applies.
			historyManager.deleteHistoryItem(adapter.getItem(position));
			List<HistoryItem> items = historyManager.buildHistoryItems();
			adapter.clear();
			for (HistoryItem item1 : items) {
				adapter.add(item1);
			}
			break;
		case 2:
			// After clearing, the list is rebuilt from whatever HistoryManager now returns.
			historyManager.clearHistory();
			items = historyManager.buildHistoryItems();
			adapter.clear();
			for (HistoryItem item1 : items) {
				adapter.add(item1);
			}
			break;
		}
		nodata.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
		return true;
	}

	/**
	 * Inside HistoryActivity, new HistoryItemAdapter(this) resolves to this member class, which
	 * shadows the package-level class of the same name.
	 */
	private final class HistoryItemAdapter extends ArrayAdapter<HistoryItem> {
		private final Activity activity;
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

			// ResultParser turns the raw ZXing Result into a typed ParsedResult; if it yields
			// null, the row shows the history_empty strings and timer stays null.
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

			// Maps ParsedResultType names to localized labels: a URI result gives "URI", which
			// becomes the R.string.uri text. WIFI keeps its literal name, and types not listed
			// here show their enum name unchanged.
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
				title = activity.getResources()
						.getString(R.string.addressbook);
			} else if (title.equals("EMAIL_ADDRESS")) {
				title = activity.getResources().getString(R.string.email);
			} else if (title.equals("PRODUCT")) {
				title = activity.getResources().getString(R.string.product1);
			} else if (title.equals("WIFI")) {
				title = "WIFI";
			}
			String text = title + " " + timer;
			((TextView) view.findViewById(R.id.history_title)).setText(text);
			((TextView) view.findViewById(R.id.history_detail))
					.setText(display);
			// Copies the row's detail text into the activity field, so that field holds whichever
			// row was bound last.
			HistoryActivity.this.display = display;
			return view;
		}
	}

	/**
	 * Inflates the category popup on every call and registers this activity as click listener for
	 * each tag, so tag taps arrive in onClick.
	 */
	private void showMorePopupViews() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View popupView = inflater.inflate(R.layout.category_popupwindow, null);

		TextView allTag = (TextView) popupView.findViewById(R.id.all_tag);
		allTag.setOnClickListener(this);
		TextView urlTag = (TextView) popupView.findViewById(R.id.url_tag);
		urlTag.setOnClickListener(this);
		TextView productTag = (TextView) popupView
				.findViewById(R.id.product_tag);
		productTag.setOnClickListener(this);
		TextView emailTag = (TextView) popupView.findViewById(R.id.email_tag);
		emailTag.setOnClickListener(this);
		TextView textTag = (TextView) popupView.findViewById(R.id.text_tag);
		textTag.setOnClickListener(this);
		TextView smsTag = (TextView) popupView.findViewById(R.id.sms_tag);
		smsTag.setOnClickListener(this);
		TextView wifiTag = (TextView) popupView.findViewById(R.id.wifi_tag);
		wifiTag.setOnClickListener(this);
		TextView locationTag = (TextView) popupView
				.findViewById(R.id.location_tag);
		locationTag.setOnClickListener(this);
		TextView addressbookTag = (TextView) popupView
				.findViewById(R.id.addressbook_tag);
		addressbookTag.setOnClickListener(this);
		TextView scheduleTag = (TextView) popupView
				.findViewById(R.id.schedule_tag);
		scheduleTag.setOnClickListener(this);
		// A background drawable together with outside-touchable and focusable lets a tap outside
		// the popup dismiss it.
		categoryPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		categoryPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		categoryPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		categoryPopupWindow.setOutsideTouchable(true);
		categoryPopupWindow.setFocusable(true);
		categoryPopupWindow.setContentView(popupView);
		categoryPopupWindow.showAsDropDown(titleLayout, 9999, 10);
	}

	@Override
	public void onClick(View v) {
		// The search icon only opens the popup; each tag loads items for one type name, the same
		// names getView maps to labels, and all_tag loads everything.
		if (v.getId() == R.id.history_categorySearch) {
			showMorePopupViews();
		} else if (v.getId() == R.id.all_tag) {
			isShowClearHistory = true;
			items = historyManager.buildHistoryItems();
		} else if (v.getId() == R.id.url_tag) {
			items = historyManager.buildHistoryItems("URI");

		} else if (v.getId() == R.id.product_tag) {
			items = historyManager.buildHistoryItems("PRODUCT");

		} else if (v.getId() == R.id.email_tag) {
			items = historyManager.buildHistoryItems("EMAIL_ADDRESS");

		} else if (v.getId() == R.id.text_tag) {
			items = historyManager.buildHistoryItems("TEXT");
		} else if (v.getId() == R.id.sms_tag) {
			items = historyManager.buildHistoryItems("SMS");
		} else if (v.getId() == R.id.wifi_tag) {
			items = historyManager.buildHistoryItems("WIFI");
		} else if (v.getId() == R.id.location_tag) {
			items = historyManager.buildHistoryItems("GEO");
		} else if (v.getId() == R.id.addressbook_tag) {
			items = historyManager.buildHistoryItems("ADDRESSBOOK");
		} else if (v.getId() == R.id.schedule_tag) {
			items = historyManager.buildHistoryItems("CALENDAR");
		}
		// Every view except the search icon is a popup tag, so this block applies the selection:
		// close the popup, then refill the adapter from items.
		if (v.getId() != R.id.history_categorySearch) {
			// A type tag hides the clear-all entry; all_tag has offered it again above.
			if (v.getId() != R.id.all_tag) {
				isShowClearHistory = false;
			}
			categoryPopupWindow.dismiss();
			adapter.clear();
			for (HistoryItem item : items) {
				adapter.add(item);
			}
			if (adapter.isEmpty()) {
				nodata.setVisibility(View.VISIBLE);
			} else {
				nodata.setVisibility(View.GONE);
			}
		}
	}
}
