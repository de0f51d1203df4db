/*
 * Wraps the Sina Weibo share SDK in a lazily created singleton that posts a local image to Weibo.
 * The first getInstance call creates the API object with the Sina app key and registers the app.
 * It then passes the launching intent to the SDK, so a pending Weibo reply reaches
 * SinaShareResponse. Each share request gets the current time in milliseconds as its transaction
 * id, and replies are shown only as toasts.
 */
package com.game.SuperMii;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

public class SinaShareManager{
	
		private static IWeiboShareAPI  mWeiboShareAPI = null;
		private static SinaShareManager sSinaShareManager = null;
		
		public static SinaShareManager getInstance(SuperMii pActivity)
		{
			if(sSinaShareManager == null)
			{
				// Registration and intent handling run only once; intents that arrive later are
				// not passed to handleWeiboResponse here.
				sSinaShareManager = new SinaShareManager();
				
		        // 创建微博 SDK 接口实例
		        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(pActivity, AppConstants.SINA_APP_KEY);
		        
				// 通过app key 注册应用
				mWeiboShareAPI.registerApp();
				
				// 处理启动Intent中的微博回调结果
				mWeiboShareAPI.handleWeiboResponse(pActivity.getIntent(), new SinaShareResponse());
			}
			
			return sSinaShareManager;
		}
		
		//分享本地图片到新浪微博
		public void shareMsgToSina(String imagePath)
		{
			if(mWeiboShareAPI != null)
			{
				// 初始化ImageObject和WeiboMessage对象
		        ImageObject imageObject = new ImageObject();
		        // The whole file is decoded into one full-size bitmap before it is attached to the
		        // message.
		        Bitmap bmp = BitmapFactory.decodeFile(imagePath);
		        imageObject.setImageObject(bmp);
		        
		        WeiboMessage weiboMessage = new WeiboMessage();
		        weiboMessage.mediaObject = imageObject;
		        
		        // 用transaction唯一标识一个请求
		        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
		        request.transaction = String.valueOf(System.currentTimeMillis());
		        request.message = weiboMessage;
		        
				// 发送请求消息到微博，唤起微博分享界面
				mWeiboShareAPI.sendRequest(request);
			}
		}
		
		private static class SinaShareResponse implements IWeiboHandler.Response
		{
			
			@Override
			public void onResponse(BaseResponse baseResp) 
			{
				// This toast shows for every reply; codes other than 0, 1 and 2 show nothing
				// further.
				UtilityHelper.ShowToastTip("SinaShareResponse");
				switch (baseResp.errCode) {
	            case 0:
	            	UtilityHelper.ShowToastTip("ERR_OK");
	                break;
	            case 1:
	            	UtilityHelper.ShowToastTip("ERR_CANCEL");
	                break;
	            case 2:
	            	UtilityHelper.ShowToastTip("ERR_FAIL");
	                break;
				}
			}
			
		}

}
