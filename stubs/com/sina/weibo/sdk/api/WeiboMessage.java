package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's message to share.
 */
public class WeiboMessage
{
	public ImageObject mediaObject;
}
