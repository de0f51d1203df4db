/*
 * Checks SuperMii's start-up, its screen mode, the BACK key's handling of the web page and the QQ
 * login result. Each test builds its own activity; tests that depend on static state (the contacts
 * list, the QQ singleton, screen qualifiers) set it first.
 */
package com.game.SuperMii;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import provider.ContactsProvider;

@RunWith(RobolectricTestRunner.class)
public class SuperMiiTest
{
	private static boolean isFullScreen(Activity activity)
	{
		// FLAG_FULLSCREEN is one bit of the window flags, so it is tested by masking.
		return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
	}

	@Test
	public void startsWithTheGameViewThroughPauseAndResume()
	{
		// Start-up reaches the contacts helper, so the provider is registered and the static list
		// cleared before the activity is built.
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		AndroidPersonList.s_aPersonList = null;
		ActivityController<SuperMii> controller = Robolectric.buildActivity(SuperMii.class).setup();
		SuperMii activity = controller.get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The engine activity makes the game view the content's first child; other views, such as
		// the web page, come after it.
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertTrue(isFullScreen(activity));
		// The contacts helper got the activity: it reads the (empty) address book.
		assertEquals(0, AndroidPersonList.GetPersonCount());

		// The engine, analytics and UtilityHelper hooks run without throwing.
		controller.pause().resume();
	}

	@Test
	public void aTallScreenKeepsTheStatusBar()
	{
		// A 320 by 640 dp screen is the tall case; there the activity leaves FLAG_FULLSCREEN
		// unset.
		RuntimeEnvironment.setQualifiers("w320dp-h640dp");
		assertFalse(isFullScreen(Robolectric.setupActivity(SuperMii.class)));
	}

	@Test
	public void backGoesThroughTheOpenPageAndClosesIt()
	{
		SuperMii activity = Robolectric.setupActivity(SuperMii.class);
		ViewGroup content = activity.findViewById(android.R.id.content);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// With no page open, BACK is not handled and returns false.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));

		// Called on the main thread, runOnUiThread runs the Runnable at once, so the page is
		// already added as the second child.
		activity.webView_Operate.openWebView("http://localhost/a");
		assertEquals(2, content.getChildCount());
		ShadowWebView page = shadowOf((android.webkit.WebView) content.getChildAt(1));
		// The page was opened, then a link on it followed.
		page.pushEntryToHistory("http://localhost/a");
		page.pushEntryToHistory("http://localhost/b");
		// Keys other than BACK are not handled, even with a page open.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		// With two history entries the page can go back: the first BACK steps back and keeps the
		// view.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(1, page.getGoBackInvocations());
		assertEquals(2, content.getChildCount());
		// At the first entry, BACK removes the view and destroys it; after that, BACK is unhandled
		// again.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(1, content.getChildCount());
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
	}

	@Test
	public void onlyTheQQResultFinishesAQQLogin()
	{
		ReflectionHelpers.setStaticField(QQShareManager.class, "sQQShareManager", null);
		SuperMii activity = Robolectric.setupActivity(SuperMii.class);
		ShadowActivity shadow = shadowOf(activity);
		QQShareManager qq = QQShareManager.getInstance(activity);
		qq.QQLogin();
		Intent answer = new Intent().putExtra("openid", "user");

		// A RESULT_OK answer carrying an openid does not complete the login: the next QQLogin
		// starts another login for a result.
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, answer);
		qq.QQLogin();
		ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
		assertEquals(10100, login.requestCode);

		// Only result code 10101 completes it, after which QQLogin goes on to the avatar Intent.
		shadow.receiveResult(login.intent, 10101, answer);
		qq.QQLogin();
		assertTrue(shadow.getNextStartedActivity().hasExtra("picture"));
	}
}
