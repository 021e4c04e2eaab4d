package com.cydarix.citadel1986;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

// This is the main activity of the project. At the highest level, what is happening here is 
//  that the Android() view is being populated with the contents of the AndroidSurface view, 
//  which will perform the simpler tasks of handling user input and launching the actual 
//  render thread via the AndroidRenderer class.
@SuppressLint("NewApi")
public class Android extends Activity {

	/**
	 * The GL view built in onCreate; onPause and onResume forward to it, so both need onCreate to
	 * have run first.
	 */
	private GLSurfaceView view;

	/**
	 * Runs the 250 ms poll built in onCreate; onDestroy removes the poll from it.
	 */
	private Handler loop;

	/**
	 * Surface size in pixels, set by AndroidRenderer.onSurfaceChanged and 0 until then.
	 * AndroidSurface divides touch positions by these.
	 */
	public static int width = 0;
	public static int height = 0;

	/**
	 * Kept static so AndroidRenderer.textureLoad can open assets; set in onCreate.
	 */
	public static AssetManager assetManager;

	/**
	 * Written by openURL and showMessage and read by the 250 ms poll in onCreate. Each flag is
	 * cleared before acting, so a request is handled once.
	 */
	public static volatile boolean openURLNow = false;
	public static String openURLPage = "";
	public static volatile boolean messageNow = false;
	public static String messageTitle = "";
	public static String messageMessage = "";

	//  Calls out to the library (code) to advise the engine of the asset manager, the total
	//  memory available, and the local path to the storage area for serialized data such
	//  as settings changes and game state.
	private static native void androidAssets(AssetManager assetManager);
	private static native void androidClosed();
	private static native void androidData(String dataPath);
	private static native void androidMemory(long availableMemory);
	private static native void androidSmall();

	static {
		System.loadLibrary("code");
	}

	/**
	 * Only records the request; the poll opens it within about 250 ms. A second call before then
	 * replaces the first URL.
	 */
	static void openURL(String url) {
		openURLPage = url;
		openURLNow = true;
	}

	/**
	 * Only records the message. If this is called twice before the next poll, only the later title
	 * and text are shown.
	 */
	static void showMessage(String title, String message) {
		messageTitle = title;
		messageMessage = message;
		messageNow = true;
	}

	/**
	 * Pauses the view and engine while the dialog is up. OK and cancel both report androidClosed
	 * before resuming.
	 */
	private void showMessageNow() {
		onPause();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(messageTitle);
		builder.setMessage(messageMessage);
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				androidClosed();
				dialog.dismiss();
				onResume();
			}
		});
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				androidClosed();
				dialog.dismiss();
				onResume();
			}
		});
		builder.show();
	}
	
	// Terminates the app when the signing certificate doesn't match the expected one.
	private void verifySignature() throws PackageManager.NameNotFoundException {
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(),PackageManager.GET_SIGNATURES);		
			int hashCode = info.signatures[0].hashCode();

			if (hashCode != 1961694519) {
				android.os.Process.killProcess(android.os.Process.myPid());
				int min = 0;
				int max = 0;
				int aux = min / max;
			}
		} catch (Throwable dummy) {
			throw dummy;
		}
	}	
	
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView or the title bar request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Either landscape side, following the sensor.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

		// Created on the UI thread, so the URL intent and dialog run there. The runnable re-posts
		// itself every 250 ms until onDestroy.
		loop = new Handler();
		loop.post(new Runnable() {
			public void run() {
				if (openURLNow) {
					openURLNow = false;
					Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(openURLPage));
					startActivity(webIntent);
				}
				if (messageNow) {
					messageNow = false;
					showMessageNow();
				}

				loop.postDelayed(this, 250);
			}
		});
		super.onCreate(savedInstanceState);

		view = new AndroidSurface(this);
		setContentView(view);

		// Every layout size below xlarge counts as small for the engine.
		Configuration cfg = this.getResources().getConfiguration();
		if ((cfg.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_XLARGE ) {
			androidSmall();
		}

		assetManager = getResources().getAssets();
		androidAssets(assetManager);

		ActivityManager actManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
		actManager.getMemoryInfo(memInfo);
		// availMem is a byte count sampled once at creation.
		androidMemory(memInfo.availMem);

		// App-private internal storage, used for settings and saved state.
		androidData(getFilesDir().toString());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		loop.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		view.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		view.onResume();
	}

	@Override
	public void onWindowFocusChanged (boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The immersive flags need API 19. They are reapplied whenever focus returns, since they
		// can be cleared while another window has focus.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if (hasFocus) {
				getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
					View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
					View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
					View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
					View.SYSTEM_UI_FLAG_FULLSCREEN
				);
			}
		}
	}

}
