/*
 * Starts the splash screen, presses its start button, builds Main from the intent the splash
 * started and prints the visible view tree of each screen. Views are printed indented by depth,
 * with their resource name, their text or the details of a tab button.
 */
package mobi.evnevik.android.qrcode;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mobi.evnevik.android.qrcode.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): runs the app from its launcher activity in Robolectric and prints
 * what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		show(splash);
		splash.findViewById(R.id.start_used).performClick();
		Main main = Robolectric.buildActivity(Main.class, shadowOf(splash).getNextStartedActivity())
				.setup().get();
		AppDriver.idle();
		show(main);
	}

	private static void show(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView(), "");
	}

	private static void print(View view, String indent) {
		// An invisible or gone view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only ids whose top byte is 0x7f, the app's own resource package, are looked up by entry
		// name; a view with no id or a framework id gets an empty name.
		String name = view.getId() > 0 && view.getId() >>> 24 == 0x7f
				? view.getResources().getResourceEntryName(view.getId()) : "";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		if (view instanceof TabBarButton) {
			TabBarButton tab = (TabBarButton) view;
			text = " tab " + tab.getId() + ": " + tab.getIntent().getComponent().getShortClassName()
					+ (tab.isChecked() ? " (checked)" : "");
		}
		// A view with neither a name nor text is not printed, but its children still are.
		if (!name.isEmpty() || !text.isEmpty()) {
			System.out.println(indent + view.getClass().getSimpleName() + " " + name + text);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
