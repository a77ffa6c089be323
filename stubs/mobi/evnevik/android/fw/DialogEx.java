// Stand-in for the maker's exit dialog (not served by any registry): a plain dialog with the app's
// "exit" question and a positive and a negative button; either one tells the listener and closes it.
package mobi.evnevik.android.fw;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DialogEx extends Dialog {
	private DialogInterface.OnClickListener listener;

	public DialogEx(Context context, int theme) {
		super(context, theme);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(32, 32, 32, 32);
		TextView message = new TextView(context);
		message.setText(context.getResources().getIdentifier("exit", "string", context.getPackageName()));
		layout.addView(message);
		layout.addView(button(context, android.R.string.ok, BUTTON_POSITIVE));
		layout.addView(button(context, android.R.string.cancel, BUTTON_NEGATIVE));
		setContentView(layout);
	}

	private Button button(Context context, int text, final int which) {
		Button button = new Button(context);
		button.setText(text);
		button.setId(which == BUTTON_POSITIVE ? android.R.id.button1 : android.R.id.button2);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					listener.onClick(DialogEx.this, which);
				}
			}
		});
		return button;
	}

	public void setOnExitButtonClickListener(DialogInterface.OnClickListener listener) {
		this.listener = listener;
	}
}
