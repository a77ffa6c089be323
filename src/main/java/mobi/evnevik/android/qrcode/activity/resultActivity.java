/*
 * Result screen for a scanned contact. On each resume it shows the scanned text. Its add button
 * opens the contacts insert screen prefilled from the parsed address book entry. A contact can
 * carry several names, numbers, emails and addresses, and only the first of each is used.
 */
package mobi.evnevik.android.qrcode.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.client.result.AddressBookParsedResult;

import mobi.evnevik.android.qrcode.CaptureActivityPortrait;
import mobi.evnevik.android.qrcode.R;

/**
 * Shows a scanned contact and offers adding it to the contacts, copy and favourite.
 */
public class resultActivity extends ResultScreenActivity {

	private TextView name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result_addressbook);
		setupViews();
	}

	private void setupViews() {
		name = (TextView) findViewById(R.id.name);
		findViewById(R.id.increase_name).setOnClickListener(this);
		setupCommonViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		name.setText(content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.increase_name:
			AddressBookParsedResult contact = (AddressBookParsedResult) CaptureActivityPortrait.result_P;
			Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
			// A field with no values becomes null through first() and is then left out by
			// putExtra, so the insert screen leaves it empty.
			putExtra(intent, ContactsContract.Intents.Insert.NAME, first(contact.getNames()));
			putExtra(intent, ContactsContract.Intents.Insert.PHONE, first(contact.getPhoneNumbers()));
			putExtra(intent, ContactsContract.Intents.Insert.EMAIL, first(contact.getEmails()));
			putExtra(intent, ContactsContract.Intents.Insert.POSTAL, first(contact.getAddresses()));
			launchIntent(intent);
			break;
		default:
			super.onClick(v);
		}
	}

	/** The first of the values, or null when there are none. */
	private static String first(String[] values) {
		// Null and zero-length arrays both count as no value: {} gives null, and {"a", "b"} gives
		// "a".
		return values == null || values.length == 0 ? null : values[0];
	}
}
