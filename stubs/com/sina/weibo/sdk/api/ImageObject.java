package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/**
 * Stand-in for the Weibo SDK's image of a message.
 */
public class ImageObject
{
	public Bitmap bitmap;

	public void setImageObject(Bitmap bitmap)
	{
		this.bitmap = bitmap;
	}
}
