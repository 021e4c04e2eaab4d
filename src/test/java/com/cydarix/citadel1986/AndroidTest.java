/*
 * Checks the Android activity's launch and lifecycle against the calls it passes to the engine.
 * Those calls are read back from Robolectric's log under the tag "code" through engineLog, which
 * the other test classes share along with surfaceOf. Launch tests set system state first, such as
 * available memory or a screen size qualifier, so the expected log carries those values. Later
 * tests idle the main looper 250 ms so the activity's polls can open a URL or show a message
 * dialog.
 */
package com.cydarix.citadel1986;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AndroidTest {

	/** What the stand-in engine was handed, in order. */
	static List<String> engineLog() {
		List<String> lines = new ArrayList<>();
		// Each message under this tag is one engine call, kept in the order it was made.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("code"))
			lines.add(item.msg);
		return lines;
	}

	static AndroidSurface surfaceOf(Android activity) {
		// The cast holds only while the surface is the first child of the content frame.
		return (AndroidSurface) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void launch() {
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		memory.availMem = 123456789;
		// Memory is set before the activity is built because launch reads it, and the log then
		// shows "memory 123456789".
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setMemoryInfo(memory);
		Android activity = Robolectric.buildActivity(Android.class).setup().get();

		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// 6 is ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE.
		assertEquals(6, activity.getRequestedOrientation());
		assertTrue(surfaceOf(activity) instanceof AndroidSurface);
		assertEquals(Arrays.asList("small", "assets", "memory 123456789", "data " + activity.getFilesDir(), "resume"), engineLog());
	}

	@Test
	public void xlargeLayoutIsNotSmall() {
		// The qualifier is set before build, so the activity is created with the xlarge
		// configuration.
		RuntimeEnvironment.setQualifiers("xlarge");
		Robolectric.buildActivity(Android.class).setup();
		assertFalse(engineLog().contains("small"));
	}

	@Test
	public void pauseAndResumeReachTheEngine() {
		ActivityController<Android> controller = Robolectric.buildActivity(Android.class).setup();
		// The launch calls are cleared so that only the pause and resume appear.
		ShadowLog.clear();
		controller.pause().resume();
		assertEquals(Arrays.asList("pause", "resume"), engineLog());
	}

	@Test
	public void focusMakesImmersive() {
		Android activity = Robolectric.buildActivity(Android.class).setup().get();
		activity.onWindowFocusChanged(true);
		assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN,
				activity.getWindow().getDecorView().getSystemUiVisibility());
	}

	@Test
	public void openURLOpensTheLatestPageWithinThePoll() {
		Android activity = Robolectric.buildActivity(Android.class).setup().get();
		// Both URLs are queued before any poll runs, and only the second opens, so a later call
		// replaces a pending one.
		AndroidRenderer.openURL("https://example.org/first");
		AndroidRenderer.openURL("https://example.org/second");
		ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("https://example.org/second"), intent.getData());
	}

	@Test
	public void showMessagePausesUntilOkOrCancel() {
		ActivityController<Android> controller = Robolectric.buildActivity(Android.class).setup();
		for (boolean ok : new boolean[] {true, false}) {
			ShadowLog.clear();
			AndroidRenderer.showMessage("Title", "Text");
			// Idling 250 ms lets the poll pick up the message; by then the engine shows only a
			// pause.
			ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			assertEquals("Title", shadowOf(dialog).getTitle().toString());
			assertEquals("Text", shadowOf(dialog).getMessage().toString());
			assertEquals(Arrays.asList("pause"), engineLog());

			// The loop closes the dialog once with OK and once with back, and both must log closed
			// and then resume.
			if (ok)
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			else
				dialog.onBackPressed();
			// Idling runs the dismiss callbacks that report the close and resume to the engine.
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(dialog.isShowing());
			assertEquals(Arrays.asList("pause", "closed", "resume"), engineLog());
		}

		// Once the activity is destroyed its poll stops, so a later message waits for a live one.
		controller.pause().stop().destroy();
		AndroidRenderer.showMessage("Later", "Text");
		ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
		// messageNow is static and stays set while no live activity polls, so it is reset here to
		// keep it from leaking into later tests.
		assertTrue(Android.messageNow);
		Android.messageNow = false;
	}

}
