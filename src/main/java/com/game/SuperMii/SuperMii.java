/*
 * Hosts the Cocos2d-x game: it loads the native game library when the class loads and sets up the
 * GL view. It also forwards lifecycle, activity-result and key events to the analytics agent,
 * UtilityHelper, the QQ manager and the web view helper.
 */
package com.game.SuperMii;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.umeng.analytics.game.UMGameAgent;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class SuperMii extends Cocos2dxActivity
{
	static
	{
		System.loadLibrary("game");
	}
	
	public WebViewOperate webView_Operate;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// hide status bar
		Display mDisplay = getWindowManager().getDefaultDisplay();
		float h = mDisplay.getHeight();
		float w = mDisplay.getWidth();

		// Only screens no taller than 1.5625 times their width hide the status bar: 1600x1024
		// (exactly 1.5625) goes fullscreen, while 1920x1080 (about 1.78) does not.
		if (h / w <= 1.5625F)
		{
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		webView_Operate = new WebViewOperate(this);

		UtilityHelper.init(this);
	}

	// 创建一个GLSurfaceView实例并且返回
	@Override
	public Cocos2dxGLSurfaceView onCreateView()
	{
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Asks for an RGB565 surface with no alpha, a 16-bit depth buffer and an 8-bit stencil
		// buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only this pair of request and result codes reaches the QQ SDK; every other result is
		// dropped.
		if (requestCode == 10100) // QQ
		{
			if (resultCode == 10101) // QQ
			{
				QQShareManager.onTencentActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		UMGameAgent.onResume(this);
		UtilityHelper.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		UMGameAgent.onPause(this);
		UtilityHelper.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Every key press goes to the web view helper, and its return value is final;
		// super.onKeyDown is never called.
		return webView_Operate.onKeyDown(keyCode, event);
	}

}
