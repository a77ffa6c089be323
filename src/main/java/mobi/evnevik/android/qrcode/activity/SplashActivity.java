/*
 * Shows a full-screen splash with a start button and an agreement link, and goes straight to Main
 * when the saved first_use and isStart flags are both false. Pressing start writes first_use as
 * false before moving on, so later launches take the skip path. jumpMainActivity forwards some
 * launch extras to Main and finishes this activity so back does not return here.
 */
package mobi.evnevik.android.qrcode.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.evnevik.android.qrcode.Main;
import mobi.evnevik.android.qrcode.R;

/**
 * 闪屏页面 只有在程序第一次安装后才有效
 */
public class SplashActivity extends Activity {

	public RelativeLayout rl;
	private TextView agreement1;
	private TextView agreement2;
	private Button startUse;
	private SharedPreferences preferences;
	private Editor editor;
	private boolean isFirstUse = true;
	private boolean isStart = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.splash);
		// preferences reads and editor writes the same private preferences file.
		preferences = SplashActivity.this
				.getSharedPreferences(
						"mobi.evnevik.android.qrcode_preferences",
						Context.MODE_PRIVATE);
		editor = SplashActivity.this
				.getSharedPreferences(
						"mobi.evnevik.android.qrcode_preferences",
						Context.MODE_PRIVATE).edit();
		String language = getResources().getConfiguration().locale.getLanguage();

		rl = (RelativeLayout)findViewById(R.id.myRelativeLayout);
		agreement1 = (TextView) findViewById(R.id.agreement1);
		agreement2 = (TextView) findViewById(R.id.agreement2);
		// Both agreement views start hidden; the English branch below hides them again and only
		// picks a different background.
		agreement1.setVisibility(View.INVISIBLE);
		agreement2.setVisibility(View.INVISIBLE);

		// Wraps the agreement text in a font tag so Html.fromHtml renders it in the given colour.
		String str = "<font color='#94B5FF'>" + getResources().getString(R.string.agreement2) + "</font>"; 
		agreement2.setText(Html.fromHtml(str));

		startUse = (Button) findViewById(R.id.start_used);
		if (language.equals("en")) {
			agreement1.setVisibility(View.INVISIBLE);
			agreement2.setVisibility(View.INVISIBLE);
			rl.setBackgroundResource(R.drawable.splash_en);

		} else {
			rl.setBackgroundResource(R.drawable.splash);
		}

		startUse.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				editor.putBoolean("first_use", false);
				// commit writes synchronously, so the flag is stored before Main starts.
				editor.commit();
				jumpMainActivity();
			}
		});
		agreement2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setData(Uri.parse("http://www.vendor.example/eula"));
				intent.setAction(Intent.ACTION_VIEW);
				startActivity(intent);
			}
		});
		// The defaults make a fresh install show the splash: first_use reads true and isStart
		// reads false.
		isFirstUse = preferences.getBoolean("first_use", true);
		isStart = preferences.getBoolean("isStart", false);
		if (!(isFirstUse) && !(isStart)) {

			jumpMainActivity();

		}

	}

	private void jumpMainActivity() {
		Intent intent = new Intent();
		intent.setClass(SplashActivity.this, Main.class);

		String from = getIntent().getStringExtra("from");
		String state = getIntent().getStringExtra("stat");
		String rid_n2 = getIntent().getStringExtra("rid_n2");

		// Extras pass on only when from is not_de and stat is 1; from and stat are then removed
		// from this intent, while rid_n2 stays.
		if ("not_de".equals(from) && "1".equals(state)) {
			intent.putExtra("from", from);
			intent.putExtra("stat", state);
			intent.putExtra("rid_n2", rid_n2);

			getIntent().removeExtra("from");
			getIntent().removeExtra("stat");
		}
		startActivity(intent);
		// finish removes the splash from the back stack.
		finish();

	}

}
