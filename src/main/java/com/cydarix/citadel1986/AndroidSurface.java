package com.cydarix.citadel1986;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

//  An Android view that is populated with a GLSurfaceView. The main thing this deals 
//  with is the touch screen events, translating them then communicating them with a 
//  bunch of Java native calls followed by the code library to handle.

class AndroidSurface extends GLSurfaceView {

	AndroidRenderer renderer;

	private static native void androidPause();
	private static native void androidResume();
	private static native void androidTouch(float x, float y, int event);

	/**
	 * setRenderer starts the render thread and must be called once, before the view is attached.
	 */
	public AndroidSurface(Context context) {
		super(context);
		renderer = new AndroidRenderer();
		setRenderer(renderer);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		androidPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		androidResume();
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		// Positions are sent as fractions of the surface, so x = 540 on a 1080-wide surface gives
		// 0.5.
		float x = motionEvent.getX()/Android.width;
		float y = motionEvent.getY()/Android.height;

		// Codes sent to the engine: 0 down, 1 move, 2 up, 3 cancel. getAction keeps the pointer
		// index bits, so extra pointers fall through to the masked check below.
		switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				androidTouch(x, y, 0);
				break;
			case MotionEvent.ACTION_UP:
				androidTouch(x, y, 2);
				break;
			case MotionEvent.ACTION_MOVE:
				androidTouch(x, y, 1);
				// After the primary move, every active pointer is sent as a move in index order.
				int pointerCount = motionEvent.getPointerCount();
				for (int i = 0; i < pointerCount; i++) {
					x = motionEvent.getX(i)/Android.width;
					y = motionEvent.getY(i)/Android.height;	
					androidTouch(x, y, 1);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				androidTouch(x, y, 3);
				break;
		}

		// Extra fingers are located by the action index, not by pointer 0.
		if (motionEvent.getActionMasked() != MotionEvent.ACTION_DOWN) {
			int index = motionEvent.getActionIndex();
			x = motionEvent.getX(index)/Android.width;
			y = motionEvent.getY(index)/Android.height;
			switch (motionEvent.getActionMasked()) {
				case MotionEvent.ACTION_POINTER_DOWN:
					androidTouch(x, y, 0);
					break;
				case MotionEvent.ACTION_POINTER_UP:
					androidTouch(x, y, 2);
					break;
			}
		}

		return true;
	}

}
