/*
 * Implements the GLSurfaceView renderer, which passes surface creation, resizing and each frame to
 * native code, and provides static helpers that the native side calls on the GL thread.
 * textureLoad decodes an asset through the asset manager held by Android, resizes it into a square
 * and uploads it to a GL texture. It also records the decoded size for textureWidth and
 * textureHeight. openURL and showMessage only set flags that Android's UI-thread poll acts on.
 */
package com.cydarix.citadel1986;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.opengl.GLES10;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

// This just interfaces with the actual native render functions.

class AndroidRenderer implements GLSurfaceView.Renderer {

	/**
	 * Hold the size of the last successfully decoded bitmap, before resizing; a failed load leaves
	 * the previous values in place.
	 */
	static int width = 0;
	static int height = 0;

	private static native void androidDone();
	private static native void androidInit();
	private static native void androidRender();
	private static native void androidResize(int width, int height);

	static void openURL(String url) {
		Android.openURL(url);
	}

	static void showMessage(String title, String message) {
		Android.showMessage(title, message);
	}

	static int textureHeight() {
		return height;
	}

	/**
	 * Decodes an asset and uploads it to the texture named by textureId. Needs the GL thread's
	 * current context. Returns false on decode or IO failure.
	 */
	static boolean textureLoad(String texture, int repeatX, int repeatY, int textureId) {
		boolean success = true;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Keeps the asset at its own pixel size instead of scaling it for screen density.
		options.inScaled = false;
		try (InputStream stream = Android.assetManager.open(texture)) {
			Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
			if (bitmap == null) {
				Log.e("Java:LoadTexture", "Failed to load : " + texture);
				success =  false;
			}
			else {
				width = bitmap.getWidth();
				height = bitmap.getHeight();

				// Really stupid hack to do some rudimentary fitting for weird aspect ratios
				int finalWidth = 0;
				int finalHeight = 0;

				// Caps width at 1024, then makes the texture square at the larger of that and the
				// height: 2048x512 gives 1024x1024, and 300x600 gives 600x600.
				if (width > 1024)
					finalWidth = 1024;
				else
					finalWidth = width;
				if (finalWidth > height)
					finalHeight = finalWidth;
				else {
					finalWidth = height;
					finalHeight = height;
				}

				// Both repeats equal to 1 halve the square (1024 becomes 512); exactly one equal
				// to 1 shrinks a square of 1024 or more to 512.
				if (repeatX == 1 && repeatY == 1) {
					finalWidth /= 2;
					finalHeight /= 2;
				}
				else if (repeatX == 1 || repeatY == 1) {
					if (finalWidth >= 1024) {
						finalWidth = 512;
						finalHeight = 512;
					}
				}

				// The whole source is stretched onto the new square, so the aspect ratio is not
				// kept.
				if (width != finalWidth || height != finalHeight) {
					Bitmap newBitmap = Bitmap.createBitmap(finalWidth, finalHeight, Bitmap.Config.ARGB_8888);
					Rect originalRect = new Rect(0,0,bitmap.getWidth(),bitmap.getHeight());
					Rect destinationRect = new Rect(0,0,finalWidth,finalHeight);
					new Canvas(newBitmap).drawBitmap(bitmap, originalRect, destinationRect, null);
					bitmap.recycle();
					bitmap = newBitmap;
				}

				GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, textureId);
				GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GLES10.GL_LINEAR);
				GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GLES10.GL_LINEAR);
				GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GLES10.GL_REPEAT);
				GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GLES10.GL_REPEAT);

				GLUtils.texImage2D(GLES10.GL_TEXTURE_2D, 0, bitmap, 0);
				bitmap.recycle();
			}
		} catch (IOException e) {
			Log.e("Java:LoadTexture", "Failed to load " + texture);
			success = false;		
		}
		return success;
	}

	static int textureWidth() {
		return width;
	}

	public void onDrawFrame(GL10 unused) {
		androidRender();
	}

	public void onSurfaceChanged(GL10 unused, int setWidth, int setHeight) {
		// Stored before native resize because AndroidSurface divides touch coordinates by these
		// values.
		Android.width = setWidth;
		Android.height = setHeight;
		androidResize(setWidth, setHeight);
	}

	public void onSurfaceCreated(GL10 unused, EGLConfig config) {
		androidInit();
	}
	
}
