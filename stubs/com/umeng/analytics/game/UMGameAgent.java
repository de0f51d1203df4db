package com.umeng.analytics.game;

import android.content.Context;

/**
 * Stand-in for Umeng's game analytics: analytics is not rebuilt, so the session hooks do nothing.
 */
public class UMGameAgent
{
	public static void onResume(Context context)
	{
	}

	public static void onPause(Context context)
	{
	}
}
