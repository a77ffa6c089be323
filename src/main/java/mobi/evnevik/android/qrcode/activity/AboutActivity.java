/*
 * Shows the app's about screen: a version label filled from the package manager, buttons that open
 * configured links or a generic text share, and three follow buttons that share a message to an
 * installed social app or, failing that, to its web share page in a browser. Which three services
 * the follow buttons target depends on whether the default locale is exactly simplified Chinese.
 * Each share helper first tries an ACTION_SEND intent pinned to one package and, when starting it
 * throws, falls back to openBrowser with an encoded URL, except the messaging helper, which shows
 * a toast. Back, whether the on-screen button or the key, does not finish the activity but
 * broadcasts a tab change to the tab bar host.
 */
package mobi.evnevik.android.qrcode.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import mobi.evnevik.android.qrcode.R;
import mobi.evnevik.android.qrcode.TabBarActivity;

/**
 * 显示应用的相关信息
 */
public class AboutActivity extends Activity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_about);

		// All seven clicks route to onClick below, which dispatches on the view id.
		findViewById(R.id.follow_01).setOnClickListener(this);
		findViewById(R.id.follow_02).setOnClickListener(this);
		findViewById(R.id.follow_03).setOnClickListener(this);
		findViewById(R.id.about_btn_more).setOnClickListener(this);
		findViewById(R.id.about_btn_feedback).setOnClickListener(this);
		findViewById(R.id.about_btn_share).setOnClickListener(this);
		findViewById(R.id.about_btn_back).setOnClickListener(this);
		// onCreate already runs on the UI thread, so runOnUiThread executes showVersion at once.
		// The version label exists by then because setContentView has run.
		this.runOnUiThread(showVersion);

	}

	@Override
	public void onClick(View v) {
		// Matches both language and country, so zh_CN gives true while zh_TW or a bare zh locale
		// gives false and picks the second set of services.
		boolean isCN = Locale.getDefault().equals(Locale.SIMPLIFIED_CHINESE);
		switch (v.getId()) {
		case R.id.about_btn_back:
			jumpToApp();
			break;
		case R.id.about_btn_more:
			// Opens the link string from resources with whatever app handles the view intent.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse(getString(R.string.more_link))));
			break;
		case R.id.about_btn_feedback:
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse(getString(R.string.feedback_link))));
			break;
		case R.id.about_btn_share:
			// The wildcard text type lets any app accepting a text type take the subject and body.
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/*");
			intent.putExtra(Intent.EXTRA_SUBJECT,
					getString(R.string.share_intent_subject));
			intent.putExtra(Intent.EXTRA_TEXT,
					getString(R.string.share_intent_text));
			startActivity(intent);
			break;

		case R.id.follow_01:
			if (isCN) {
				shareToSinaWeibo(this, getString(R.string.share_intent_subject),
						getString(R.string.share_intent_text));
			} else {
				shareToTwitter(this, getString(R.string.share_intent_subject),
						getString(R.string.share_intent_text));
			}
			break;
		case R.id.follow_02:
			if (isCN) {
				shareToWechat(this, getString(R.string.share_intent_subject),
						getString(R.string.share_intent_text));
			} else {
				shareToGooglePlus(this,
						getString(R.string.share_intent_subject),
						getString(R.string.share_intent_text),
						getString(R.string.share_url));
			}
			break;

		case R.id.follow_03:
			if (isCN) {
				shareToTencentWeibo(this,
						getString(R.string.share_intent_subject),
						getString(R.string.share_intent_text));
			} else {
				// This branch sends the share link, not the message text, as the shared body.
				shareToFacebook(this, getString(R.string.share_intent_subject),
						getString(R.string.share_url));
			}
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key so the default finish does not run; the tab switch
		// takes its place.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			jumpToApp();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Asks the tab bar host to switch to the tab at index 2 instead of closing this activity, through
	 * its change-tab broadcast and the CurIndex extra that its receiver reads.
	 */
	private void jumpToApp() {
		final Intent intent = new Intent();
		intent.setAction(TabBarActivity.ACTION_CHANGE_TAB);
		intent.putExtra("CurIndex", 2);
		sendBroadcast(intent);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Resources res = getResources();
		// The background bitmap is decoded again on every start and set as a new drawable on the
		// about_bg view.
		Bitmap bmp = BitmapFactory.decodeResource(res, R.drawable.about_bg);
		findViewById(R.id.about_bg).setBackgroundDrawable(
				new BitmapDrawable(res, bmp));
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Asks the runtime for a collection once the activity stops; onStart decodes the
		// background anew on return.
		System.gc();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 显示版本信息
	 */
	private Runnable showVersion = new Runnable() {

		public void run() {
			// If the package lookup fails, versionName stays null and versionCode keeps its
			// default of 1.
			String versionName = null;
			int versionCode = 1;
			try {
				PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
				if (pi != null) {
					versionName = pi.versionName;
					versionCode = pi.versionCode;
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			TextView tv = (TextView) findViewById(R.id.about_version);
			// Appends to the text the layout already holds: with versionName 2.1 and versionCode 5
			// the label gains 2.1.5.
			tv.append(versionName);
			tv.append(".");
			tv.append(String.valueOf(versionCode));
		}
	};

	/**
	 * 分享到Google+
	 */
	private static void shareToGooglePlus(Context context, String subject,
			String msg, String url) {
		// A null context makes the helper do nothing.
		if (context == null) {
			return;
		}
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			intent.putExtra(Intent.EXTRA_TEXT, msg);

			// Starting from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; the calls in this
			// class pass the activity, so the flag is not added there.
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			// Pinning the package makes startActivity throw ActivityNotFoundException when that
			// app is absent, which leads to the browser fallback in the catch.
			intent.setPackage("com.google.android.apps.plus");
			context.startActivity(intent);
		} catch (Exception e) {
			// The url argument is appended as given, without the encoding the other fallbacks
			// apply.
			String googlePlusUrl = "https://plus.google.com/share?url="
					+ url;
			openBrowser(context, googlePlusUrl);
		}
	}

	/**
	 * 分享到Twitter
	 */
	private static void shareToTwitter(Context context, String subject,
			String msg) {
		if (context == null) {
			return;
		}
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			intent.putExtra(Intent.EXTRA_TEXT, msg);

			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			intent.setPackage("com.twitter.android");
			context.startActivity(intent);
		} catch (Exception e) {
			StringBuilder buffer = new StringBuilder();
			buffer.append("https://twitter.com/intent/tweet?text=");
			try {
				// An empty message leaves the text parameter with no value, so the web page opens
				// with empty text.
				if (!TextUtils.isEmpty(msg)) {
					buffer.append(URLEncoder.encode(msg, "UTF-8"));
				}
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			openBrowser(context, buffer.toString());
		}
	}

	/**
	 * 分享到facebook
	 */
	private void shareToFacebook(Context context, String subject, String url) {
		if (context == null) {
			return;
		}
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			intent.putExtra(Intent.EXTRA_TEXT, url);

			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}

			intent.setPackage("com.facebook.katana");
			// Calls this activity's startActivity rather than the context argument's, so unlike
			// the other helpers this one cannot be static.
			startActivity(intent);
		} catch (Exception e) {
			StringBuilder buffer = new StringBuilder();
			// The link is encoded as UTF-8 form data; for example a space becomes + and a slash
			// becomes %2F.
			buffer.append("http://www.facebook.com/sharer/sharer.php?u=");
			if (!TextUtils.isEmpty(url)) {
				try {
					buffer.append(URLEncoder.encode(url, "UTF-8"));
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
			}
			openBrowser(context, buffer.toString());
		}
	}

	/**
	 * 分享到新浪微博
	 */
	private static void shareToSinaWeibo(Context context, String subject,
			String msg) {
		if (context == null) {
			return;
		}
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			intent.putExtra(Intent.EXTRA_TEXT, msg);

			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			intent.setPackage("com.sina.weibo");
			context.startActivity(intent);
		} catch (Exception e) {
			StringBuilder buffer = new StringBuilder();
			// Same fallback shape as the other web shares: the message is URL-encoded as UTF-8
			// into the title parameter and skipped when empty.
			buffer.append("http://v.t.sina.com.cn/share/share.php?title=");
			if (!TextUtils.isEmpty(msg)) {
				try {
					buffer.append(URLEncoder.encode(msg, "UTF-8"));
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}

			}
			openBrowser(context, buffer.toString());
		}
	}

	/**
	 * 分享到腾讯微博
	 */
	private static void shareToTencentWeibo(Context context, String subject,
			String msg) {
		if (context == null) {
			return;
		}
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			intent.putExtra(Intent.EXTRA_TEXT, msg);

			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			intent.setPackage("com.tencent.WBlog");
			context.startActivity(intent);
		} catch (Exception e) {
			StringBuilder buffer = new StringBuilder();
			buffer.append("http://share.v.t.qq.com/index.php?c=share&a=index&title=");
			if (!TextUtils.isEmpty(msg)) {
				try {
					buffer.append(URLEncoder.encode(msg, "UTF-8"));
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}

			}
			openBrowser(context, buffer.toString());
		}
	}

	/**
	 * 分享到微信
	 */
	private static void shareToWechat(Context context, String subject,
			String msg) {
		if (context == null) {
			return;
		}
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			intent.putExtra(Intent.EXTRA_TEXT, msg);

			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			intent.setPackage("com.tencent.mm");
			context.startActivity(intent);
		} catch (Exception e) {
			// There is no web fallback here; any exception from the start, including a missing
			// app, only shows a short toast.
			Toast.makeText(context, "您没有安装微信", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 打开浏览器
	 */
	public static void openBrowser(Context context, String url) {
		// Returns silently on a null context or a null or empty URL.
		if (context == null || TextUtils.isEmpty(url)) {
			return;
		}

		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			// A missing handler for the URI is caught and ignored, so the tap has no visible
			// effect.
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {

		}

	}

}
