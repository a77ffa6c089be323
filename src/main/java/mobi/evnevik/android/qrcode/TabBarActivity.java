/*
 * Hosts a bottom tab bar whose buttons each embed a child activity's window into contentViewLayout
 * through the LocalActivityManager. A caller first calls addTabButton for each tab, then commit,
 * which lays the buttons out and opens tab 2. After that, a radio selection, an ACTION_CHANGE_TAB
 * broadcast carrying CurIndex, or the back key all load a screen into the same layout. Indexes
 * above 5 open result screens instead of tabs. The field index records the current screen and
 * decides back-key handling and share-icon visibility. TCUManager callbacks create the gift and
 * open views on the UI thread once they are allowed.
 */
package mobi.evnevik.android.qrcode;

import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.evnevik.android.fw.DialogEx;
import mobi.evnevik.android.fw.GIFTView;
import mobi.evnevik.android.fw.TCUManager;
import mobi.evnevik.android.fw.TCUManager.GIFTStateCallBack;
import mobi.evnevik.android.fw.TCUManager.TC_GIFT_CATEGORY;
import mobi.evnevik.android.qrcode.activity.PreferencesActivity;
import mobi.evnevik.android.qrcode.activity.Result_calendarActivity;
import mobi.evnevik.android.qrcode.activity.Result_goodsActivity;
import mobi.evnevik.android.qrcode.activity.Result_mapsActivity;
import mobi.evnevik.android.qrcode.activity.Result_telActivity;
import mobi.evnevik.android.qrcode.activity.Result_textActivity;
import mobi.evnevik.android.qrcode.activity.Result_uriActivity;
import mobi.evnevik.android.qrcode.activity.resultActivity;
import mobi.evnevik.android.qrcode.activity.result_emailActivity;
import mobi.evnevik.android.qrcode.activity.result_smsActivity;
import mobi.evnevik.android.qrcode.activity.result_wifiActivity;
import mobi.evnevik.android.qrcode.bean.Statistics;
import mobi.evnevik.android.qrcode.util.ToastUtils;
import mobi.evnevik.android.qrcode.util.Utils;
import mobi.evnevik.android.qrcode.wxapi.WeixinHelper;

/**
 * TabBarActivity
 * 
 */
public class TabBarActivity extends ActivityGroup implements
		RadioGroup.OnCheckedChangeListener, GIFTStateCallBack,
		OnClickListener {
	/**
	 * 更换TAB的广播
	 */
	public static final String ACTION_CHANGE_TAB = "android.view.tabbar.changeTab";

	private long appStartTime = -1;

	/**
	 * Default button width in pixels; commit replaces it only when the buttons are too few to fill
	 * the screen at this width.
	 */
	private int btnWidth = 64;

	/**
	 * layout_params
	 */
	private RadioGroup.LayoutParams buttonLayoutParams;

	/**
	 * 按钮集合
	 */
	private List<TabBarButton> buttonList;

	/**
	 * 接收更换TAB的广播
	 */
	private ChangeTabBroadcastReceiver receiver;

	/**
	 * 内容页布局
	 */
	private LinearLayout contentViewLayout;

	/**
	 * tabbar 单选按钮
	 */
	private RadioGroup tabBar;

	private Toast toast;

	/** The openAPI */
	private IWXAPI api;

	// Gift view manager.
	private GIFTView giftView;

	private GIFTView openView;

	private GoogleAnalyticsTracker tracker;

	/** 微信分享图标 */
	private ImageView weixinIcon;
	//统计
	private Statistics statistics;
	
	private SharedPreferences preferences;

	/**
	 * Reused by every result screen: each call sets its target class and refreshes its
	 * addressbook_value extra, so any other extras stay from earlier calls.
	 */
	private Intent resultIntent = new Intent();
	/**
	 * Index last passed to setCurrentTab; it starts at 0, and the back-key handlers and onResume
	 * read it.
	 */
	private int index;
	/**
	 * Time when tab 2 was entered, in milliseconds; recordUserTime sets it.
	 */
	long start;
	long end;
	long userTime;
	/**
	 * True while a visit to tab 2 has a start time that has not yet been turned into a scan time.
	 */
	boolean isindex2;

	/**
	 * Latched by onGIFTStateChange: once true it stays true, and later calls are ignored.
	 */
	private boolean enableGIFT = false;
	
	private boolean enableOPEN = false;

	private ImageView gift;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// TCUManager is given this context before any issue or callback call below uses it.
		TCUManager.getInstance().setContext(this);
		setContentView(R.layout.tabbar);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		statistics = (Statistics)getApplicationContext();
		preferences = getSharedPreferences(
				"mobi.evnevik.android.qrcode_preferences", Context.MODE_PRIVATE);
		toast = ToastUtils.getToastInstance(this);
		contentViewLayout = (LinearLayout) findViewById(R.id.contentViewLayout);
		tabBar = (RadioGroup) findViewById(R.id.tabBar);
		tabBar.setOnCheckedChangeListener(this);
		buttonList = new ArrayList<TabBarButton>();
		/** 获取界面中微信分享按钮 */
		weixinIcon = (ImageView) findViewById(R.id.weixinIcon);
		weixinIcon.setOnClickListener(this);
		// 取得IWXAPI的实例
		api = WeixinHelper.regToWx(this);
		
		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.startNewSession("UA-00000000-0", 20, this);
		tracker.trackPageView("/qrcode_21");
		enableGIFT = false;
		enableOPEN = false;
		gift = (ImageView) findViewById(R.id.gift);
		gift.setVisibility(View.GONE);
		// The gift button stays hidden until onGIFTStateChange allows it.
		gift.setOnClickListener(new GiftListener());

		String from = getIntent().getStringExtra("from");
		String stat = getIntent().getStringExtra("stat");
		String rid_n2 = getIntent().getStringExtra("rid_n2");
		// Both extras must match for the special issue path. The two keys are then cleared from
		// the activity's intent, so later reads of getIntent no longer see them.
		if ("not_de".equals(from) && "1".equals(stat)) {
			TCUManager.getInstance().issueTCCKUFromNOTDE(this, rid_n2);
			Intent intent = getIntent();
			intent.removeExtra("from");
			intent.removeExtra("stat");
			setIntent(intent);
		} else {
			TCUManager.getInstance().issueTCCKU(this);
		}
		// The callback is registered last, after the issue call above.
		TCUManager.getInstance().setGIFTStateCallback(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		tracker.stopSession();
		// Either view exists only if its state callback enabled it, hence the null checks.
		if (giftView != null) {
			giftView.destory();
		}
		if (openView != null) {
			openView.destory();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter(
				TabBarActivity.ACTION_CHANGE_TAB);
		receiver = new ChangeTabBroadcastReceiver();
		// The receiver is registered here and unregistered in onPause, so tab-change broadcasts
		// are handled only while this activity is resumed.
		registerReceiver(receiver, filter);
		// Tab 4 keeps the icon hidden, as setCurrentTab does.
		if (index != 4) {
			setWeixinIconIsShow();
		}
		// Reapplied on each resume through the shared Utils helper.
		Utils.screenTimeout(this);
	}

	@Override
	public void onPause() {
		unregisterReceiver(receiver);
		super.onPause();
	}
	/**
	 * 添加 按钮
	 * @param imageId 按钮图标
	 * @param intent 要跳转的activity
	 * 
	 */
	public void addTabButton(int[] imageId, Intent intent) {
		// Buttons are only collected here; nothing appears in the bar until commit.
		TabBarButton btn = new TabBarButton(this);
		btn.setState(imageId, intent);
		buttonList.add(btn);
	}
	/**
	 * 提交
	 */
	public void commit() {
		// Clears the bar, so commit can run again with the current button list.
		tabBar.removeAllViews();
		WindowManager windowManager = getWindowManager();
		int windowWidth = windowManager.getDefaultDisplay().getWidth();
		int windowHeight = windowManager.getDefaultDisplay().getHeight();
		
		// compute the button's width.
		int btnNum = windowWidth / 64;
		// Example: a 720-pixel-wide screen fits 720 / 64 = 11 buttons, so 5 buttons take 720 / 5 =
		// 144 pixels each. Twelve buttons are not fewer than 11, so they keep the current
		// btnWidth.
		if (buttonList.size() < btnNum) {
			btnWidth = windowWidth / buttonList.size();
		}
		// The drawable class reads this static width when it draws button states.
		ButtonStateDrawable.WIDTH = btnWidth;
		// set the top margin of each button according to the screen size

		buttonLayoutParams = new RadioGroup.LayoutParams(btnWidth,
				LayoutParams.FILL_PARENT);
		// Exact screen sizes get fixed top margins; any other size gets 10 pixels.
		if (windowWidth == 320 && windowHeight == 480) {
			buttonLayoutParams.setMargins(0, 0, 0, 0);
		} else if (windowWidth == 720 && windowHeight == 1280) {
			buttonLayoutParams.setMargins(0, 20, 0, 0);
		} else if (windowWidth == 1080 && windowHeight == 1920) {
			buttonLayoutParams.setMargins(0, 40, 0, 0);
		} else if (windowWidth == 800 && windowHeight == 1280) {
			buttonLayoutParams.setMargins(0, 20, 0, 0);
		} else {
			buttonLayoutParams.setMargins(0, 10, 0, 0);
		}
		for (int i = 0; i < buttonList.size(); i++) {
			TabBarButton btn = buttonList.get(i);
			// Each button's view id equals its position, so a checked id from the RadioGroup is
			// also the tab index used by setCurrentTab and getChildAt.
			btn.setId(i);
			tabBar.addView(btn, i, buttonLayoutParams);
		}
		setCurrentTab(2);
	}
	
	/**
	 * Indexes 0–5 are tab buttons, each started under its button label. Indexes 6–15 are result
	 * screens started under the index as text, all through the shared intent resultIntent.
	 */
	public void setCurrentTab(int index) {
		this.index = index;
		if (index <= 5) {
			// When the checked id changes, RadioGroup.check notifies onCheckedChanged, which calls
			// this method again with the same index.
			tabBar.check(index);
			contentViewLayout.removeAllViews();
			TabBarButton btn = (TabBarButton) tabBar.getChildAt(index);
			// The button label is the embedded activity's id in the LocalActivityManager, and the
			// decor view of that activity is what the layout shows.
			View tabView = getLocalActivityManager().startActivity(btn.getLabel(), btn.getIntent()).getDecorView();
			contentViewLayout.addView(tabView, new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			// Tabs 0 to 4 report to recordUserTime; tab 5 does not.
			if (index == 0) {
				recordUserTime(index);
			} else if (index == 1) {
				recordUserTime(index);
			} else if (index == 2) {
				recordUserTime(index);
			} else if (index == 3) {
				recordUserTime(index);
			} else if (index == 4) {
				weixinIcon.setVisibility(View.INVISIBLE);
				recordUserTime(index);
			}
		} else {
			// Result indexes have no matching button, so this only moves the RadioGroup's checked
			// id.
			tabBar.check(index);
			contentViewLayout.removeAllViews();
			if (index == 6) {
				resultIntent.setClass(this, resultActivity.class);
			} else if (index == 7) {
				resultIntent.setClass(this, result_emailActivity.class);
			} else if (index == 8) {
				resultIntent.setClass(this, result_wifiActivity.class);
			} else if (index == 9) {
				resultIntent.setClass(this, result_smsActivity.class);
			} else if (index == 10) {
				resultIntent.setClass(this, Result_telActivity.class);
			} else if (index == 11) {
				resultIntent.setClass(this, Result_calendarActivity.class);
			} else if (index == 12) {
				resultIntent.setClass(this, Result_uriActivity.class);
			} else if (index == 13) {
				resultIntent.setClass(this, Result_textActivity.class);
			} else if (index == 14) {
				resultIntent.setClass(this, Result_goodsActivity.class);
			}else if (index==15) {
				resultIntent.setClass(this, Result_mapsActivity.class);
			}

			// Each result screen receives the text from CaptureActivityPortrait's static
			// lastDisplayText.
			resultIntent.putExtra("addressbook_value", CaptureActivityPortrait.lastDisplayText);

			// The id is the index as text, for example "9" for the SMS result, so each result type
			// has its own embedded activity id.
			View v = getLocalActivityManager().startActivity(index + "", resultIntent)
					.getDecorView();
			contentViewLayout.addView(v, new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		}
		if (index != 4) {
			setWeixinIconIsShow();
		}
	}
	private void setScanResultsType(String type){
		statistics.setScanResultsType(type);
	}
	/**
	 * Measures the stay on tab 2. Entering tab 2 stamps start. The next switch to tab 0, 1, 3 or 4
	 * stores the elapsed whole seconds, for example 5300 ms gives 5. That switch also clears the
	 * result type and ends the measurement.
	 */
	private void recordUserTime(int index) {
		if (index == 2) {
			start = System.currentTimeMillis();
			isindex2 = true;
		} else if(isindex2) {
			end = System.currentTimeMillis();
			userTime = (end - start) / 1000;
			statistics.setScanTime(userTime);
			setScanResultsType("");
			isindex2 = false;
		}

	}
	/**
	 * Sends the collected scan statistics.
	 */
	private void sendParams(){
		// Values come from the shared Statistics application object; v3 is the scan time in
		// seconds from recordUserTime.
		Map<String,String> para=new HashMap<String, String>();
		para.put("v1", statistics.getCameraIsOpen());
		para.put("v2", statistics.getExceptionInfo());
		para.put("v3", String.valueOf(statistics.getScanTime()));
		para.put("v4",String.valueOf(statistics.getScanResultsType()));
		TCUManager.getInstance().trackGeneric(para);
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Because button ids equal positions, checkedId is used directly as the tab index.
		setCurrentTab(checkedId);
	}

	/**
	 * 广播接收器
	 */
	class ChangeTabBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// With no extras the broadcast is ignored.
			Bundle extras = intent.getExtras();
			if (extras == null) {
				return;
			}
			// getInt returns 0 when the key is missing, so extras without CurIndex select tab 0.
			int curIndex = extras.getInt("CurIndex");
			// Rejects indexes outside 0 to 15, and tab indexes that have no button. This keeps
			// getChildAt in setCurrentTab from returning null.
			if (curIndex < 0 || curIndex > 15
					|| (curIndex <= 5 && curIndex >= tabBar.getChildCount())) {
				return;
			}
			setCurrentTab(curIndex);
		}
	}

	private long mLastBackTime = 0;

	private long TIME_DIFF = 2000;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// A back release is consumed here; every other event goes to the normal dispatch.
		boolean ret = true;
		int action = event.getAction();
		int keyCode = event.getKeyCode();
		// Only the release of back is taken here; the press still passes through super to
		// onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_UP) {
			// Away from tab 2, the back release rebuilds tab 2's content directly rather than
			// through setCurrentTab; on tab 2 it does nothing here.
			if(index!=2){
			tabBar.check(2);
			contentViewLayout.removeAllViews();
			TabBarButton btn = (TabBarButton) tabBar.getChildAt(2);
			View tabView = getLocalActivityManager()
					.startActivity(btn.getLabel(), btn.getIntent())
					.getDecorView();
			contentViewLayout.addView(tabView, new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			setWeixinIconIsShow();
			Utils.screenTimeout(this);
			}

		} else {
			ret = super.dispatchKeyEvent(event);
		}
		return ret;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// On tab 2, a showing gift view gets the key first, then a showing open view; if
			// neither shows, the exit dialog opens.
			if(index==2){
			// If the gift view is already show.
			if (enableGIFT && giftView != null && giftView.shows()) {
				return giftView.onKeyDown(keyCode, event);
			} else if(enableOPEN && openView!=null && openView.shows()){
				return openView.onKeyDown(keyCode, event);
			}
				showExit();
				return true;
			}else{
				// Away from tab 2, the key press also reloads tab 2 and then falls through to
				// super.onKeyDown.
				tabBar.check(2);
				contentViewLayout.removeAllViews();
				TabBarButton btn = (TabBarButton) tabBar.getChildAt(2);
				View tabView = getLocalActivityManager()
						.startActivity(btn.getLabel(), btn.getIntent())
						.getDecorView();
				contentViewLayout.addView(tabView, new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showExit() {
		DialogEx dia = new DialogEx(this, R.style.DialogEx);
		dia.setCanceledOnTouchOutside(false);
		dia.setOnExitButtonClickListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,
					int which) {
				// Only the positive button closes the activity; any other button leaves it open.
				if (which == DialogInterface.BUTTON_POSITIVE) {
					finish();
				}
			}
		});
		dia.show();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.weixinIcon) {
			WeixinHelper.showWeixinShareDialog(TabBarActivity.this, api);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, 1, 0, R.string.shortcuts).setIcon(
				android.R.drawable.ic_menu_set_as);
		menu.add(Menu.NONE, 2, 1, R.string.menu_settings).setIcon(
				android.R.drawable.ic_menu_manage);
		return true;
	}
	private void setWeixinIconIsShow(){
		// The icon shows when the preference is absent. Every call also reports the current choice
		// to TCUManager, so each resume and each non-4 tab change sends one report.
		boolean showWeixinIcon = preferences.getBoolean(WeixinHelper.KEY_OF_WEIXIN_SHARE_ICON, true);
		if (showWeixinIcon) {
			weixinIcon.setVisibility(View.VISIBLE);
		} else {
			weixinIcon.setVisibility(View.INVISIBLE);
		}
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("req_type", "1");
		params.put("wxicon", showWeixinIcon ? "1" : "0");
		TCUManager.getInstance().trackWeixinShare(params);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Ids 1 and 2 are the ones added in onCreateOptionsMenu.
		switch (item.getItemId()) {
		case 1:
			Utils.addShortcut(this);
			break;
		case 2:
			Intent intent = new Intent();
			intent.setClass(this, PreferencesActivity.class);
			startActivity(intent);
			break;
		}
		// Returns false for every item, including the two it handles.
		return false;
	}

	@Override
	public void onGIFTStateChange(boolean giftAvil) {
		// Acts only on the first call that reports the gift as available; the view is built and
		// the gift button revealed in a task posted to the UI thread.
		if (!enableGIFT) {
			enableGIFT = giftAvil;
			if (enableGIFT) { // Create gift view when GIFT permission received.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						giftView = new GIFTView(TabBarActivity.this);
						giftView.setHost(TabBarActivity.this);
						giftView.initGIFTFrame(TC_GIFT_CATEGORY.GIFT);
						// Make the gift button available to users.
						findViewById(R.id.gift).setVisibility(View.VISIBLE);											
					}
				});
			}
		}
	}

	@Override
	public void onOPENStateChange(boolean openAvil) {
		// Ignores the callback while the activity is finishing, so no view is built for a closing
		// activity.
		if(isFinishing()){
			return;
		}
		if (!enableOPEN) {
			enableOPEN = openAvil;
			if (enableOPEN) { // Create open view when OPEN permission received.
				// Unlike the gift view, the open view is shown at once when created, with no
				// button to open it.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						openView = new GIFTView(TabBarActivity.this);
						openView.setHost(TabBarActivity.this);
						openView.initGIFTFrame(TC_GIFT_CATEGORY.OPEN);
						if (openView != null) {
							openView.showGIFT(true); // Show the open view right away.
						}
					}
				});
			}
		}
	
	}
	
	/**
	 * Clicks do nothing until onGIFTStateChange has enabled the gift and created giftView.
	 */
	private class GiftListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			if (enableGIFT) {
				if (giftView != null) {
					giftView.showGIFT(true);
				}
			}
		}
}
	
}
