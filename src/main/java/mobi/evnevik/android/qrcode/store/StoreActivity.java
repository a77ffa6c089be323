/*
 * Shows saved scan records in a list and lets the user filter them by content type or delete them.
 * Records always come from StoreManager.buildStoreItems, with or without a type name, and are
 * copied one by one into the shared adapter. After each refill, the nodata label is shown only
 * when the adapter ends up empty. onResume reloads the full list each time the screen returns. The
 * title-bar filter button opens a popup whose entries pick a type, and the list's long-press menu
 * removes one record or all of them.
 */
package mobi.evnevik.android.qrcode.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import mobi.evnevik.android.qrcode.CaptureActivityPortrait;
import mobi.evnevik.android.qrcode.R;

public final class StoreActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Backs the ListView; every reload clears it first, so entries never pile up across refreshes.
	 */
	private StoreItemAdapter adapter;
	private ListView listview;
	private StoreManager storeManager;
	/**
	 * Last list fetched from storeManager; onClick copies it into the adapter after a popup entry
	 * has replaced it.
	 */
	private List<StoreItem> items;
	private TextView nodata;
	/**
	 * Row index captured when the context menu opens, so the later menu selection knows which
	 * record to delete.
	 */
	private int position;
	private PopupWindow categoryPopupWindow;
	private ImageView categorySearch;// 分类搜索按钮
	private RelativeLayout titleLayout;
	private boolean isShowClearHistory = true;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		storeManager = new StoreManager(this);
		setContentView(R.layout.store);
		this.setupViews();
		init();
	}

	private void setupViews() {
		adapter = new StoreItemAdapter(this);
		listview = (ListView) findViewById(R.id.list);
		// Long-pressing a row triggers onCreateContextMenu below.
		registerForContextMenu(listview);
		listview.setAdapter(adapter);
		nodata = (TextView) findViewById(R.id.nodata);
		// Created once and reused; showMorePopupViews only swaps its content each time it opens.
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
		// Runs on every return to the screen, so any type filter chosen earlier is dropped and the
		// full list is shown again.
		items = storeManager.buildStoreItems();
		adapter.clear();
		for (StoreItem storeItem : items) {
			adapter.add(storeItem);
		}
		if (adapter.isEmpty()) {
			nodata.setVisibility(View.VISIBLE);
		} else {
			nodata.setVisibility(View.GONE);
		}
	}

	protected void onListItemClick(ListView l, View v, int position, long id) {
		StoreItem item = adapter.getItem(position);
		if (item.getResult() != null) {
			Intent resultIntent = new Intent(this,
					CaptureActivityPortrait.class);
			setResult(Activity.RESULT_OK, resultIntent);
			this.finish();
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// The cast holds because the menu is registered only on the ListView, whose long-press
		// menu info is AdapterContextMenuInfo.
		position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
		menu.add(Menu.NONE, 1, position, R.string.history_clear_one_history_text);
		menu.add(Menu.NONE, 2, position, R.string.empty);
	}

	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			// Id 1 deletes the single record under the long-pressed row, and the list is then
			// rebuilt unfiltered.
			storeManager.deleteHistoryItem(adapter.getItem(position));
			List<StoreItem> tempItems = storeManager.buildStoreItems();
			adapter.clear();
			for (StoreItem storeItem : tempItems) {
				adapter.add(storeItem);
			}
			break;
		case 2:
			// Id 2 wipes every record, so rebuilding yields an empty adapter and the nodata label
			// appears.
			storeManager.clearHistory();
			List<StoreItem> tempitems2 = storeManager.buildStoreItems();
			adapter.clear();
			for (StoreItem storeItem : tempitems2) {
				adapter.add(storeItem);
			}
			break;
		}
		// Shared by both menu choices, since either may leave the list empty.
		nodata.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
		return true;
	}

	/**
	 * 显示分类选择界面
	 */
	private void showMorePopupViews() {
		// Inflates a fresh layout on each open and wires every category label back to this
		// activity's onClick.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.category_popupwindow, null);
		/** 分类选择 */
		TextView all_tag = (TextView) layout.findViewById(R.id.all_tag);
		all_tag.setOnClickListener(this);
		TextView url_tag = (TextView) layout.findViewById(R.id.url_tag);
		url_tag.setOnClickListener(this);
		TextView product_tag = (TextView) layout.findViewById(R.id.product_tag);
		product_tag.setOnClickListener(this);
		TextView email_tag = (TextView) layout.findViewById(R.id.email_tag);
		email_tag.setOnClickListener(this);
		TextView text_tag = (TextView) layout.findViewById(R.id.text_tag);
		text_tag.setOnClickListener(this);
		TextView sms_tag = (TextView) layout.findViewById(R.id.sms_tag);
		sms_tag.setOnClickListener(this);
		TextView wifi_tag = (TextView) layout.findViewById(R.id.wifi_tag);
		wifi_tag.setOnClickListener(this);
		TextView location_tag = (TextView) layout
				.findViewById(R.id.location_tag);
		location_tag.setOnClickListener(this);
		TextView addressbook_tag = (TextView) layout
				.findViewById(R.id.addressbook_tag);
		addressbook_tag.setOnClickListener(this);
		TextView schedule_tag = (TextView) layout
				.findViewById(R.id.schedule_tag);
		schedule_tag.setOnClickListener(this);
		// A background is needed so that touches outside close the popup. It is kept transparent.
		categoryPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		categoryPopupWindow.setWidth(LayoutParams.WRAP_CONTENT);
		categoryPopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// Outside touches plus focus let the popup close on a tap elsewhere or on the back key.
		categoryPopupWindow.setOutsideTouchable(true);
		categoryPopupWindow.setFocusable(true);
		categoryPopupWindow.setContentView(layout);

		categoryPopupWindow.showAsDropDown(titleLayout, 9999, 10);
	}

	@Override
	public void onClick(View v) {
		// All clicks route here: the filter button and the labels inside the popup.
		if (v.getId() == R.id.history_categorySearch) {
			showMorePopupViews();
		} else if (v.getId() == R.id.all_tag) {
			isShowClearHistory = true;
			// The all entry calls buildStoreItems with no type, matching what onResume loads.
			items = storeManager.buildStoreItems();
		} else if (v.getId() == R.id.url_tag) {
			// Each label passes a type name that StoreItemAdapter also maps to a display title, so
			// the two sets of strings must match.
			items = storeManager.buildStoreItems("URI");
		} else if (v.getId() == R.id.product_tag) {
			items = storeManager.buildStoreItems("PRODUCT");
		} else if (v.getId() == R.id.email_tag) {
			items = storeManager.buildStoreItems("EMAIL_ADDRESS");
		} else if (v.getId() == R.id.text_tag) {
			items = storeManager.buildStoreItems("TEXT");
		} else if (v.getId() == R.id.sms_tag) {
			items = storeManager.buildStoreItems("SMS");
		} else if (v.getId() == R.id.wifi_tag) {
			items = storeManager.buildStoreItems("WIFI");
		} else if (v.getId() == R.id.location_tag) {
			items = storeManager.buildStoreItems("GEO");
		} else if (v.getId() == R.id.addressbook_tag) {
			items = storeManager.buildStoreItems("ADDRESSBOOK");
		} else if (v.getId() == R.id.schedule_tag) {
			items = storeManager.buildStoreItems("CALENDAR");
		}
		// Any click other than the filter button is a popup entry, so the popup closes and the
		// list refills from items. A click on a view not handled above refills from whatever list
		// items last held.
		if (v.getId() != R.id.history_categorySearch) {
			isShowClearHistory = false;
			categoryPopupWindow.dismiss();
			adapter.clear();
			for (StoreItem storeItem : items) {
				adapter.add(storeItem);
			}
			if (adapter.isEmpty()) {
				nodata.setVisibility(View.VISIBLE);
			} else {
				nodata.setVisibility(View.GONE);
			}
		}
	}
}
