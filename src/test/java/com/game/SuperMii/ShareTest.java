/*
 * Drives the QQ and Weibo share managers on a live SuperMii activity and checks, through
 * Robolectric's shadows, the Intents that the SDK stubs start and the Toasts shown.
 */
package com.game.SuperMii;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ShareTest
{
	private SuperMii activity;
	private ShadowActivity shadow;

	@Before
	public void start()
	{
		// The managers keep the first activity they are given: each test starts them anew.
		ReflectionHelpers.setStaticField(QQShareManager.class, "sQQShareManager", null);
		ReflectionHelpers.setStaticField(SinaShareManager.class, "sSinaShareManager", null);
		activity = Robolectric.setupActivity(SuperMii.class);
		shadow = shadowOf(activity);
	}

	@Test
	public void sharesALocalImageToQQAndQZone()
	{
		QQShareManager qq = QQShareManager.getInstance(activity);
		qq.shareMsgToQQ("/sdcard/shot.png");
		Intent share = shadow.getNextStartedActivity();
		// The QQ stub copies the share Bundle into the started Intent's extras, so these are the
		// keys QQShareManager set; the QQ and QZone shares differ only in cflag, 0 then 1.
		assertEquals(5, share.getIntExtra("req_type", 0));
		assertEquals("/sdcard/shot.png", share.getStringExtra("imageLocalUrl"));
		assertEquals("SuperMii", share.getStringExtra("appName"));
		assertEquals(0, share.getIntExtra("cflag", 0));

		qq.shareMsgToQZone("/sdcard/shot.png");
		share = shadow.getNextStartedActivity();
		assertEquals(5, share.getIntExtra("req_type", 0));
		assertEquals(1, share.getIntExtra("cflag", 0));
	}

	@Test
	public void logsInToQQThenSetsTheAvatar()
	{
		QQShareManager qq = QQShareManager.getInstance(activity);
		qq.QQLogin();
		// With no valid session, QQLogin starts the login for a result under
		// Tencent.REQUEST_LOGIN.
		ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
		assertEquals(10100, login.requestCode);

		// A result code of 10101 carrying an openid completes the login. With the session valid,
		// the next QQLogin sets the avatar from test.png in external storage, using the zoomin and
		// zoomout transitions.
		shadow.receiveResult(login.intent, 10101, new Intent().putExtra("openid", "user"));
		qq.QQLogin();
		Intent avatar = shadow.getNextStartedActivity();
		assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath() + "/test.png",
				avatar.getStringExtra("picture"));
		assertEquals(R.anim.zoomin, shadow.getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.zoomout, shadow.getPendingTransitionExitAnimationResourceId());
	}

	@Test
	public void sharesALocalImageToWeibo() throws Exception
	{
		// The Weibo stub starts an activity only after registerApp, so the Intent also shows that
		// the manager registered; the bitmap extra keeps the 6 by 4 size of the file.
		SinaShareManager.getInstance(activity).shareMsgToSina(ContactsTest.imageFile());
		Intent share = shadow.getNextStartedActivity();
		assertNotNull(share.getStringExtra("transaction"));
		Bitmap image = share.getParcelableExtra("image");
		assertEquals(6, image.getWidth());
		assertEquals(4, image.getHeight());
	}

	@Test
	public void showsWeibosAnswerFromTheLaunchingIntent()
	{
		String[] tips = { "ERR_OK", "ERR_CANCEL", "ERR_FAIL" };
		// Codes 0 to 2 each add a named tip after the fixed SinaShareResponse Toast; 3 lies past
		// the known codes and adds none. The singleton and the Toast record are reset on each
		// pass, so getInstance sees this pass's activity and its launching Intent, and the counts
		// start from zero.
		for (int errCode = 0; errCode <= 3; errCode++)
		{
			ReflectionHelpers.setStaticField(SinaShareManager.class, "sSinaShareManager", null);
			ShadowToast.reset();
			Intent answer = new Intent(Intent.ACTION_MAIN).putExtra("errCode", errCode);
			SinaShareManager.getInstance(Robolectric.buildActivity(SuperMii.class, answer).setup().get());

			assertTrue(ShadowToast.showedToast("SinaShareResponse"));
			if (errCode < tips.length)
			{
				assertEquals(2, ShadowToast.shownToastCount());
				assertEquals(tips[errCode], ShadowToast.getTextOfLatestToast());
			}
			else
			{
				assertEquals(1, ShadowToast.shownToastCount());
			}
		}
	}
}
