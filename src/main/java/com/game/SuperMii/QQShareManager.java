/*
 * Wraps the Tencent QQ SDK in a lazily created singleton for sharing a local image to QQ or QZone
 * and for login. The first getInstance call fixes the activity and creates the Tencent object;
 * until then, every other method does nothing. Login and share results come back through
 * onActivityResult, which the activity forwards to onTencentActivityResult. The listener passed to
 * each call ignores all callbacks.
 */
package com.game.SuperMii;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QQShareManager{

	private static Tencent mTencent = null;
	private static SuperMii actInstance = null;
	private static QQShareManager sQQShareManager = null;
	
	public static QQShareManager getInstance(SuperMii pActivity)
	{
		// Later calls with a different activity still share and log in through the first one.
		if(sQQShareManager == null)
		{
			sQQShareManager = new QQShareManager();
			
			actInstance = pActivity;
			
	        // Instantiate the Tencent object here.
	        mTencent = Tencent.createInstance(AppConstants.QQ_APP_ID, pActivity);
		}
		
		return sQQShareManager;
	}
	
	public void shareMsgToQQ(String imagePath)
	{
		if(mTencent != null)
		{
			Bundle params = new Bundle();
			
			params.putInt("req_type", 5);
			params.putString("imageLocalUrl", imagePath);
			params.putString("appName", "SuperMii");
			
			mTencent.shareToQQ(actInstance, params, new BaseUiListener());
		}
	}
	
	public void shareMsgToQZone(String imagePath)
	{
		if(mTencent != null)
		{
			Bundle params = new Bundle();
			
			params.putInt("req_type", 5);
			params.putString("imageLocalUrl", imagePath);
			params.putString("appName", "SuperMii");
			// This extra flag is the only thing separating the QZone request from the QQ one; both
			// go through shareToQQ.
			params.putInt("cflag", 1);
			
			mTencent.shareToQQ(actInstance, params, new BaseUiListener());
		}
	}
	
    public void QQLogin() 
    {
    	if(mTencent != null)
    	{
	    	// With a valid session the avatar is set at once. Otherwise only the login starts, and
	    	// because the listener is empty, this class does not set the avatar once login
	    	// completes.
	    	if(!mTencent.isSessionValid()){
	            mTencent.login(actInstance, "get_simple_userinfo", new BaseUiListener());
	        } else {
	        	QQSetAvatar();
	        }
    	}
    }
    
    public static void onTencentActivityResult(int requestCode, int resultCode, Intent data) {
        if (mTencent != null) {
        	mTencent.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    /**
     * 自定义监听器实现IUiListener接口后，需要实现的3个方法
     * onComplete完成 onError错误 onCancel取消
     *
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
        }

        protected void doComplete(Object values) {

        }

        @Override
        public void onError(UiError e) {

        }

        @Override
        public void onCancel() {
        }
    }
    
    protected void QQSetAvatar() {

        if (mTencent.isSessionValid() && mTencent.getOpenId() != null){
            Bundle params = new Bundle();
            
            // Always uploads test.png from the root of external storage.
            String imgPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/test.png";
            params.putString("picture", imgPath);
            mTencent.setAvatar(actInstance, params, new BaseUiListener(), R.anim.zoomin, R.anim.zoomout);
        }
    }
}
