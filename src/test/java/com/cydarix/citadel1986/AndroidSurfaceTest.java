/*
 * Checks how AndroidSurface turns Android touch events into engine touch calls. Each call is
 * logged as x and y as fractions of the surface size, followed by an action code. Single-pointer
 * events cover down, move, up and cancel. twoFingers builds two-pointer events to show that
 * pointer-down and pointer-up report only the pointer at the action index.
 */
package com.cydarix.citadel1986;

import static com.cydarix.citadel1986.AndroidTest.engineLog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AndroidSurfaceTest {

	AndroidSurface surface;

	@Before
	public void launch() {
		surface = AndroidTest.surfaceOf(Robolectric.buildActivity(Android.class).setup().get());
		// The surface is sized to 1000x500 before any touch, because the logged fractions divide
		// by this size; the log is cleared after it.
		surface.renderer.onSurfaceChanged(null, 1000, 500);
		ShadowLog.clear();
	}

	/** Pointer 0 at (100, 50) and pointer 1 at (800, 400). */
	static MotionEvent twoFingers(int action) {
		// The first pointer keeps the default id 0 and the second gets id 1, so the two pointers
		// stay distinct.
		MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		properties[1].id = 1;
		coords[0].x = 100;
		coords[0].y = 50;
		coords[1].x = 800;
		coords[1].y = 400;
		// The pointer count is 2, and x and y precision are 1; every other meta, button, device,
		// edge, source and flag value is 0.
		return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void touchReachesTheEngineAsFractions() {
		// onTouchEvent returns true for a down, so the view goes on to receive the rest of the
		// gesture.
		assertTrue(surface.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 125, 0)));
		surface.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 250, 250, 0));
		surface.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 250, 250, 0));
		surface.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 1000, 500, 0));
		// (500,125) on 1000x500 gives 0.500 0.250. The up at (250,250) logs a move (1) before the
		// up (2). The cancel at (1000,500) reaches exactly 1.000 1.000 with code 3.
		assertEquals(Arrays.asList("touch 0.500 0.250 0", "touch 0.250 0.500 1", "touch 0.250 0.500 1",
				"touch 0.250 0.500 2", "touch 1.000 1.000 3"), engineLog());
	}

	@Test
	public void extraPointersUseTheActionIndex() {
		// The pointer index sits above the action bits, so this selects pointer 1 for the
		// pointer-down and pointer-up actions.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		surface.onTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | second));
		surface.onTouchEvent(twoFingers(MotionEvent.ACTION_MOVE));
		surface.onTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_UP | second));
		// Pointer 1 at (800,400) gives 0.800 0.800 and is the only pointer on down and up. Pointer
		// 0 at (100,50) gives 0.100 0.100. Both pointers sit at equal fractions on each axis.
		assertEquals(Arrays.asList("touch 0.800 0.800 0", "touch 0.100 0.100 1", "touch 0.100 0.100 1",
				"touch 0.800 0.800 1", "touch 0.800 0.800 2"), engineLog());
	}

}
