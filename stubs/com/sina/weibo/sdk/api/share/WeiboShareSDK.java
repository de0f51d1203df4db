package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Weibo SDK: sharing is not rebuilt. A request is handed on, as the SDK does, by
 * starting an activity that carries it; Weibo's answer comes back in an Intent's "errCode" extra.
 */
public class WeiboShareSDK
{
	public static IWeiboShareAPI createWeiboAPI(final Context context, final String appKey)
	{
		return new IWeiboShareAPI()
		{
			private boolean mRegistered;

			@Override
			public boolean registerApp()
			{
				mRegistered = true;
				return true;
			}

			@Override
			public boolean sendRequest(SendMessageToWeiboRequest request)
			{
				if (!mRegistered)
				{
					return false;
				}
				context.startActivity(new Intent()
						.putExtra("appKey", appKey)
						.putExtra("transaction", request.transaction)
						.putExtra("image", request.message.mediaObject.bitmap));
				return true;
			}

			@Override
			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler)
			{
				if (intent == null || !intent.hasExtra("errCode"))
				{
					return false;
				}
				BaseResponse response = new BaseResponse();
				response.errCode = intent.getIntExtra("errCode", 0);
				handler.onResponse(response);
				return true;
			}
		};
	}
}
