/*
 * Shows a scanned goods code and offers actions on it: copy to the clipboard, share by mail, web
 * and product searches, and a favourite toggle. onResume takes the first line of the
 * addressbook_value extra as the code, and every action reads that stored string. The favourite
 * flag only toggles in memory until onPause, which hands the last scan held in static fields of
 * CaptureActivityPortrait to StoreManager when the flag is set. Every outward launch goes through
 * launchIntent, which shows a dialog when no app can handle the intent.
 */
package mobi.evnevik.android.qrcode.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import mobi.evnevik.android.fw.TCUManager;
import mobi.evnevik.android.qrcode.CaptureActivityPortrait;
import mobi.evnevik.android.qrcode.LocaleManager;
import mobi.evnevik.android.qrcode.R;
import mobi.evnevik.android.qrcode.store.StoreManager;

public class Result_goodsActivity extends Activity implements View.OnClickListener {

	private TextView number;
	private TextView tel;
	private Button addbutt;
	private Button sharebutt;
	private ImageButton copy_butt;
	private ImageView taobaoSearch;
	private ImageView baiduSearch;
	private ImageView googleSearch;
	private ImageView tianmaoSearch;
	private ImageView store_butt;//收藏
	private StoreManager sm;
	/**
	 * Goods code taken from the first line of the incoming extra in onResume; the copy, share and
	 * search actions all read it.
	 */
	private String uri_goods;
	/**
	 * Code for the most recently chosen search site, sent with the tracking event.
	 */
	private String searchType;
	/**
	 * Favourite state, flipped by the star view and read in onResume and onPause.
	 */
	private boolean isStore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods);
		setupViews();
		init();
	}

	private void setupViews() {

		number = (TextView) findViewById(R.id.number);
		tel = (TextView) findViewById(R.id.tel);
		addbutt = (Button) findViewById(R.id.increase_name);
		sharebutt = (Button) findViewById(R.id.share);
		copy_butt = (ImageButton) findViewById(R.id.copy);
		store_butt = (ImageView) findViewById(R.id.store_r);
	

		store_butt.setOnClickListener(this);
		addbutt.setOnClickListener(this);
		sharebutt.setOnClickListener(this);
		copy_butt.setOnClickListener(this);

		baiduSearch = (ImageView) findViewById(R.id.baiduSearch);
		baiduSearch.setOnClickListener(this);
		tianmaoSearch = (ImageView) findViewById(R.id.tianmaoSearch);
		tianmaoSearch.setOnClickListener(this);
		taobaoSearch = (ImageView) findViewById(R.id.taobaoSearch);
		taobaoSearch.setOnClickListener(this);
		googleSearch = (ImageView) findViewById(R.id.googleSearch);
		googleSearch.setOnClickListener(this);

	}

	private void init() {

	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onResume() {
		super.onResume();

		String addressbook_name_value = getIntent().getStringExtra("addressbook_value");
		// Only the first line is kept: for an extra of A followed by a newline and B, the code
		// shown is A.
		String[] lines = addressbook_name_value.split("\n");
		// A new StoreManager is built on every resume.
		sm = new StoreManager(Result_goodsActivity.this);
		uri_goods = lines[0];
		Log.e("uri_goods",uri_goods);
		tel.setText(uri_goods);
		// Restores the star image from the flag, so returning to the screen shows the current
		// favourite state.
		store_butt.setBackgroundResource(isStore ? R.drawable.store_r : R.drawable.store_d);


	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.store_r:

			if(isStore == false)
			{
				store_butt.setBackgroundResource(R.drawable.store_r);
				isStore = true;

			}
			else
			{ 
				store_butt.setBackgroundResource(R.drawable.store_d);
				isStore = false;
			}

			break;
		case R.id.increase_name:
			openProductSearch(uri_goods);
			break;
		case R.id.share:
			shareByEmail(uri_goods);
			break;
		case R.id.copy:
			ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			clip.setText(uri_goods);
			Toast.makeText(this,  getString(R.string.copy_toast), 2000).show();
			break;
		case R.id.baiduSearch:
			openSearch("baidu");
			break;
		case R.id.tianmaoSearch:
			openSearch("tianmao");
			break;
		case R.id.taobaoSearch:
			openSearch("taobao");
			break;
		case R.id.googleSearch:
			openSearch("google");
			break;
		}
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		// Runs on every pause while the flag is set, so each time the screen is left addStoreItem
		// is called again.
		if(isStore)
		{
			sm.addStoreItem(CaptureActivityPortrait.lastResult, CaptureActivityPortrait.result_P, CaptureActivityPortrait.result_P.getType().toString());
		}
	}
	final void openURL(String url) {
		launchIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
	void launchIntent(Intent intent) {
		if (intent != null) {
			// Added to every intent launched here, including the mail share and the search views.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
			Log.d("==","Launching intent: " + intent + " with extras: " + intent.getExtras());
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException anfe) {
				AlertDialog.Builder builder = new AlertDialog.Builder(Result_goodsActivity.this);
				builder.setTitle(R.string.app_name);
				builder.setMessage(R.string.msg_intent_failed);
				builder.setPositiveButton(R.string.button_ok, null);
				builder.show();
			}
		}
	}
	private void shareByEmail(String contents) {
		sendEmailFromUri("mailto:", null, getString(R.string.msg_share_subject_line), contents);
	}
	private void sendEmailFromUri(String uri, 
			String email, 
			String subject, 
			String body) {
		Intent intent = new Intent(Intent.ACTION_SEND, Uri.parse(uri));
		if (email != null) {
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
		}
		putExtra(intent, Intent.EXTRA_SUBJECT, subject);
		putExtra(intent, Intent.EXTRA_TEXT, body);
		intent.setType("text/plain");
		launchIntent(intent);
	}
	private static void putExtra(Intent intent, String key, String value) {
		// Null or empty values are skipped, leaving the extra absent rather than empty.
		if (value != null && value.length() > 0) {
			intent.putExtra(key, value);
		}
	}
	final void openProductSearch(String upc) {
		// The country domain comes from LocaleManager and upc goes into the query unencoded; with
		// domain com and upc 123 the query part is q=123&source=zxing.
		Uri uri = Uri.parse("http://www.google." + LocaleManager.getProductSearchCountryTLD(this) +
				"/m/products?q=" + upc + "&source=zxing");
		launchIntent(new Intent(Intent.ACTION_VIEW, uri));
	}
	private void openSearch(String site)
	{
		String strUri = null;
		Map<String, String> m = new HashMap<String,String>();
		
		
		// Each site key picks a search page and a searchType code from 1 to 4; the google key
		// delegates to openProductSearch instead of building a URL here.
		if(site.equals("baidu"))
		{
			strUri = "http://www.baidu.com/s?"+
					"ie=utf-8&bs=百度商品搜索参数&f=8&rsv_bp=1&wd="+uri_goods;	
			searchType = "1";
		}
		else if(site.equals("tianmao"))
		{
			strUri = "http://list.tmall.com/search_product.htm?q=" + uri_goods;
			searchType = "2";

		}
		else if(site.equals("taobao"))
		{
			strUri = "http://s.taobao.com/search?q=" + uri_goods + "&app=detail";
			searchType = "3";

		}
		else if(site.equals("google"))
		{
			openProductSearch(uri_goods);
			searchType = "4";
		}
		// The google branch has already launched its own intent above.
		if(!site.equals("google"))
		{
			Uri uri = Uri.parse(strUri);
			launchIntent(new Intent(Intent.ACTION_VIEW, uri));
		}


		// The tracking map carries the site code under v5 and a fixed value under v20.
		m.put("v5", searchType);
		m.put("v20", "1802");
		TCUManager.getInstance().trackGeneric(m);
	}
}
