/*
 * Checks the renderer's GL callbacks and its texture loading under Robolectric. A frame loop
 * drives surface creation, resize and draw, then checks the activity's static size and the engine
 * log. The texture tests load a 64x32 bundled image and read back two things: the size the
 * renderer kept, and the size that ShadowGLUtils saw uploaded.
 */
package com.cydarix.citadel1986;

import static com.cydarix.citadel1986.AndroidTest.engineLog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AndroidRendererTest {

	Android activity;

	@Before
	public void launch() {
		// setup() runs create, start and resume, so the launch calls are logged; clearing the log
		// next leaves only the calls made inside each test.
		activity = Robolectric.buildActivity(Android.class).setup().get();
		ShadowLog.clear();
	}

	@Test
	public void frameLoop() {
		AndroidRenderer renderer = AndroidTest.surfaceOf(activity).renderer;
		// The GL arguments are passed as null because these checks cover only what the callbacks
		// forward to the engine and the size they store.
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 1280, 720);
		renderer.onDrawFrame(null);
		// Width and height are static on Android, so the resize is observed through the class
		// rather than through the renderer.
		assertEquals(1280, Android.width);
		assertEquals(720, Android.height);
		assertEquals(Arrays.asList("init", "resize 1280 720", "render"), engineLog());
	}

	@Test
	public void textureLoadKeepsTheLastDecodedSize() {
		assertTrue(AndroidRenderer.textureLoad("placeholder.png", 0, 0, 1));
		assertEquals(64, AndroidRenderer.textureWidth());
		assertEquals(32, AndroidRenderer.textureHeight());
		// A failed load returns false and keeps the earlier 64x32 values, so the reported size
		// always belongs to the last image that decoded.
		assertFalse(AndroidRenderer.textureLoad("missing.png", 0, 0, 1));
		assertEquals(64, AndroidRenderer.textureWidth());
		assertEquals(32, AndroidRenderer.textureHeight());
	}

	/** The 64x32 placeholder: fitted to a 64 square, halved when both axes repeat, kept below 1024 on one. */
	@Test
	public void textureFitting() {
		// Each row puts c[0] and c[1] into the second and third textureLoad arguments and expects
		// a square bitmap of side c[2]: the 64x32 image becomes 64x64, then 32x32, then 64x64.
		int[][] cases = {{0, 0, 64}, {1, 1, 32}, {1, 0, 64}};
		for (int[] c : cases) {
			assertTrue(AndroidRenderer.textureLoad("placeholder.png", c[0], c[1], 1));
			// The upload fields are static and overwritten on every upload, so each iteration sees
			// only the bitmap from its own load.
			assertEquals(c[2], ShadowGLUtils.uploadedWidth);
			assertEquals(c[2], ShadowGLUtils.uploadedHeight);
		}
	}

}
