package com.game.SuperMii;

import android.widget.Toast;

/**
 * Static bridge between the game's native code and the activity; init must run in onCreate before
 * the game calls any other method.
 */
public class UtilityHelper
{
	private static SuperMii s_pActivity = null;

	/**
	 * This must run before ShowToastTip, which throws while s_pActivity is still null.
	 */
	public static void init(SuperMii pActivity)
	{
		s_pActivity = pActivity;
		AndroidPersonList.Init(pActivity);
	}

	public static void onResume()
	{
	}

	public static void onPause()
	{
	}

	// Shows the game's tip as a short Toast; the game calls it from its own thread.
	public static void ShowToastTip(final String strTip)
	{
		// A Toast is made on the UI thread, so the call is posted there from the game's thread.
		s_pActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Toast.makeText(s_pActivity, strTip, Toast.LENGTH_SHORT).show();
			}
		});
	}

	// Hands a contact's photo to the game; implemented in the native library "game".
	public static native void nativeGetPhotoResult(byte[] photo);
}
