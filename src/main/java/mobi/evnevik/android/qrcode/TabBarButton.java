package mobi.evnevik.android.qrcode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.RadioButton;

/**
 * A tab of the tab bar: shows its unchecked or checked image and keeps the intent of its activity.
 */
public class TabBarButton extends RadioButton {
	private Intent intent;

	public TabBarButton(Context context) {
		super(context);
		setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * @param imageIds the unchecked and the checked image
	 * @param intent the activity this tab shows
	 */
	public void setState(int[] imageIds, Intent intent) {
		this.intent = intent;
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] { android.R.attr.state_checked },
				new ButtonStateDrawable(getContext(), imageIds[1]));
		states.addState(new int[] {}, new ButtonStateDrawable(getContext(), imageIds[0]));
		setBackgroundDrawable(states);
	}

	public Intent getIntent() {
		return intent;
	}

	/**
	 * The name LocalActivityManager keeps the tab's activity under: its class, one per tab.
	 */
	public String getLabel() {
		return intent.getComponent().getClassName();
	}
}
