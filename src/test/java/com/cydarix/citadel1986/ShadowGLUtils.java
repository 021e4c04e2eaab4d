/*
 * Replaces GLUtils.texImage2D under Robolectric so that a texture upload only records the bitmap's
 * width and height in static fields, which AndroidRendererTest reads after each textureLoad.
 */
package com.cydarix.citadel1986;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

// Test helper, named in robolectric.properties: Robolectric has no GL, so this only records the size
// of the last bitmap that textureLoad uploads.
@Implements(GLUtils.class)
public class ShadowGLUtils {

	/**
	 * These fields hold the last upload only, start at 0 and are never reset.
	 */
	static int uploadedWidth = 0;
	static int uploadedHeight = 0;

	@Implementation
	protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
		uploadedWidth = bitmap.getWidth();
		uploadedHeight = bitmap.getHeight();
	}

}
