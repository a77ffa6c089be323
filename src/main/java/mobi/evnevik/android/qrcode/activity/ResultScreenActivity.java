package mobi.evnevik.android.qrcode.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import mobi.evnevik.android.qrcode.CaptureActivityPortrait;
import mobi.evnevik.android.qrcode.R;
import mobi.evnevik.android.qrcode.store.StoreManager;

/**
 * What the result screens share, as Result_goodsActivity does it: the scanned content with copy to
 * the clipboard, the favourite star saved on leaving the screen, and launching the screen's action.
 * A screen's own onClick hands the ids it does not handle to this one.
 */
abstract class ResultScreenActivity extends Activity implements View.OnClickListener {

	/** The scanned content, read from the "addressbook_value" extra on every resume. */
	String content;
	private ImageView storeButton;
	private boolean isStore = false;

	/** Looks up the copy button and the star that every result layout has. */
	void setupCommonViews() {
		findViewById(R.id.copy).setOnClickListener(this);
		storeButton = (ImageView) findViewById(R.id.store_r);
		storeButton.setOnClickListener(this);
	}

	/**
	 * The tab bar resumes the screen of a type again for that type's next scan, so each resume
	 * shows its result unstarred (a starred one was saved on the pause before).
	 */
	@Override
	protected void onResume() {
		super.onResume();
		content = getIntent().getStringExtra("addressbook_value");
		isStore = false;
		storeButton.setBackgroundResource(R.drawable.store_d);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Toggles only the flag and the icon. Saving happens in onPause.
		case R.id.store_r:
			isStore = !isStore;
			storeButton.setBackgroundResource(isStore ? R.drawable.store_r : R.drawable.store_d);
			break;
		case R.id.copy:
			ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			clip.setText(content);
			Toast.makeText(this, R.string.copy_toast, Toast.LENGTH_SHORT).show();
			break;
		}
	}

	/**
	 * The favourite is saved when leaving the screen, using the last result held statically by
	 * CaptureActivityPortrait.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (isStore) {
			new StoreManager(this).addStoreItem(CaptureActivityPortrait.lastResult, CaptureActivityPortrait.result_P, CaptureActivityPortrait.result_P.getType().toString());
		}
	}

	/**
	 * When no app handles the intent, a dialog is shown instead of letting the exception escape.
	 * NEW_DOCUMENT lets the target open as its own entry in recents.
	 */
	void launchIntent(Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException anfe) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.app_name);
			builder.setMessage(R.string.msg_intent_failed);
			builder.setPositiveButton(R.string.button_ok, null);
			builder.show();
		}
	}

	/**
	 * Null or empty values are left out rather than stored as empty extras.
	 */
	static void putExtra(Intent intent, String key, String value) {
		if (value != null && value.length() > 0) {
			intent.putExtra(key, value);
		}
	}
}
