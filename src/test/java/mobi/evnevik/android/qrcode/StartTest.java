/*
 * Checks the splash screen: a first run waits for a press of the start button before opening Main,
 * a later launch opens Main at once, the background drawable depends on the locale, and push
 * extras are passed on to Main.
 */
package mobi.evnevik.android.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import mobi.evnevik.android.qrcode.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstRunWaitsForStartThenLaterLaunchesGoStraightToMain() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(View.INVISIBLE, splash.findViewById(R.id.agreement1).getVisibility());
		// Under the default qualifiers the splash hides agreement1 and uses the splash_en
		// background.
		assertEquals(R.drawable.splash_en, shadowOf(splash.rl.getBackground()).getCreatedFromResId());
		// On a first run nothing is started until the button is pressed.
		assertNull(shadowOf(splash).getNextStartedActivity());

		splash.findViewById(R.id.start_used).performClick();
		assertEquals(Main.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		// The splash finishes itself once it has started Main.
		assertTrue(splash.isFinishing());

		// The earlier press is remembered within the test, so this second build starts Main
		// without waiting.
		SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(Main.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void otherLanguagesGetTheDefaultSplash() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(R.drawable.splash, shadowOf(splash.rl.getBackground()).getCreatedFromResId());
	}

	@Test
	public void pushExtrasAreHandedOnToMainWhichIssuesWithTheirId() {
		// The extras mimic a push: from and stat mark its source, rid_n2 carries its id.
		Intent push = new Intent().putExtra("from", "not_de").putExtra("stat", "1").putExtra("rid_n2", "r7");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, push).setup().get();
		splash.findViewById(R.id.start_used).performClick();
		Intent toMain = shadowOf(splash).getNextStartedActivity();
		assertEquals("r7", toMain.getStringExtra("rid_n2"));

		Main main = Robolectric.buildActivity(Main.class, toMain).setup().get();
		// Main consumes the from extra, removing it from its intent, and logs the issue under
		// TCUManager with the rid_n2 value r7.
		assertFalse(main.getIntent().hasExtra("from"));
		assertTrue(ShadowLog.getLogsForTag("TCUManager").stream()
				.anyMatch(log -> log.msg.equals("issueTCCKUFromNOTDE r7")));
	}
}
