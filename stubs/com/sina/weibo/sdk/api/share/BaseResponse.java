package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo SDK's answer to a request: 0 OK, 1 cancelled, 2 failed.
 */
public class BaseResponse
{
	public int errCode;
}
