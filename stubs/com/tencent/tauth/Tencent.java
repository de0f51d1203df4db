package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the QQ SDK: sign-in and sharing are not rebuilt. Each request is handed on, as the
 * SDK does, by starting an activity that carries it; the login's answer comes back through
 * onActivityResult, and its "openid" extra makes the session valid.
 */
public class Tencent
{
	public static final int REQUEST_LOGIN = 10100;

	private final String mAppId;
	private String mOpenId;
	private IUiListener mLoginListener;

	private Tencent(String appId)
	{
		mAppId = appId;
	}

	public static Tencent createInstance(String appId, Context context)
	{
		return new Tencent(appId);
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener)
	{
		activity.startActivity(new Intent().putExtras(params));
	}

	public void login(Activity activity, String scope, IUiListener listener)
	{
		mLoginListener = listener;
		activity.startActivityForResult(new Intent().putExtra("appid", mAppId).putExtra("scope", scope), REQUEST_LOGIN);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (mLoginListener == null)
		{
			return;
		}
		String openId = data == null ? null : data.getStringExtra("openid");
		if (openId != null)
		{
			mOpenId = openId;
			mLoginListener.onComplete(openId);
		}
		else
		{
			mLoginListener.onCancel();
		}
		mLoginListener = null;
	}

	public boolean isSessionValid()
	{
		return mOpenId != null;
	}

	public String getOpenId()
	{
		return mOpenId;
	}

	public void setAvatar(Activity activity, Bundle params, IUiListener listener, int enterAnim, int exitAnim)
	{
		activity.startActivity(new Intent().putExtras(params));
		activity.overridePendingTransition(enterAnim, exitAnim);
	}
}
