package com.game.SuperMii;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * The game's web view helper: shows a page in a WebView over the game view, and lets BACK go back
 * through its pages and then close it.
 */
public class WebViewOperate
{
	private final SuperMii mActivity;
	private WebView mWebView = null;

	public WebViewOperate(SuperMii pActivity)
	{
		mActivity = pActivity;
	}

	// The game calls it from its own thread; the view is made on the UI thread.
	public void openWebView(final String url)
	{
		mActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// There is only one WebView. A later URL loads into the view already shown instead
				// of stacking another.
				if (mWebView == null)
				{
					mWebView = new WebView(mActivity);
					mActivity.addContentView(mWebView, new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				}
				mWebView.loadUrl(url);
			}
		});
	}

	/**
	 * Returns true only when BACK was used by an open page. Every other key, or BACK with no page,
	 * is left to the activity.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (mWebView == null || keyCode != KeyEvent.KEYCODE_BACK)
		{
			return false;
		}
		// With no page to go back to, the view is taken out of the layout and destroyed. The next
		// BACK then goes to the activity.
		if (mWebView.canGoBack())
		{
			mWebView.goBack();
		}
		else
		{
			((ViewGroup) mWebView.getParent()).removeView(mWebView);
			mWebView.destroy();
			mWebView = null;
		}
		return true;
	}
}
