/*
 * Runs MyTwitterActivity over HTTPS against TwitterStandIn. The first test takes the place of the
 * browser in the sign-in, waits for the access token to be saved, posts, and then starts the
 * activity again to post with the saved sign-in. The second test starts no server and checks that
 * the error dialog's OK closes the activity. Network replies reach the UI thread later, so dialog
 * polls the main looper until the expected dialog shows, and tearDown stops the server after each
 * test.
 */
package com.pridatra.razoom_mss;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.EditText;

import com.pridatra.razoom_mss.stubs.TwitterStandIn;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import static com.pridatra.razoom_mss.MenuTest.find;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tweeting through the stand-in (stubs/TwitterStandIn): runs in its own JVM, where twitter.com and
 * api.twitter.com are this machine and the stand-in's certificate is trusted (see pom.xml).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class MyTwitterActivityTest {
	/**
	 * Stays null in a test that starts no server, and tearDown then has nothing to stop.
	 */
	private TwitterStandIn m_StandIn = null;

	@After
	public void tearDown() {
		if (m_StandIn != null) {
			m_StandIn.stop();
		}
	}

	// what Twitter's calls hand on to the UI thread comes when they are done
	private static AlertDialog dialog(String title) {
		AlertDialog found = null;
		// Up to 200 tries 50 ms apart, about 10 seconds, running the main looper each time so that
		// posted callbacks can show their dialog; the test fails if none appears.
		for (int i = 0; i < 200 && found == null; i++) {
			ShadowLooper.idleMainLooper();
			found = shown(title);
			if (found == null) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
		}
		assertNotNull("dialog " + title, found);
		return found;
	}

	private static AlertDialog shown(String title) {
		AlertDialog found = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// The title is matched exactly, and String.valueOf turns a null title into "null"
			// instead of throwing; if several shown dialogs match, the last one in the list wins.
			if (d instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
				found = (AlertDialog) d;
			}
		}
		return found;
	}

	private static void post(String text) {
		// Fills the first EditText in the dialog, confirms it, and then waits for the dialog whose
		// message repeats the posted text.
		AlertDialog tweet = dialog("twitterつぶやく");
		find(tweet.getWindow().getDecorView(), EditText.class).get(0).setText(text);
		tweet.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(text, String.valueOf(shadowOf(dialog("つぶやきました")).getMessage()));
	}

	@Test
	public void signsInPostsAndReadsTheSavedSignInBack() throws Exception {
		// The consumer secret has to be the one the app signs with, since TwitterStandIn refuses
		// any request whose HMAC-SHA1 signature does not match it.
		m_StandIn = new TwitterStandIn(Twitter.CALLBACK_URL, "YOUR_CONSUMER_SECRET");
		m_StandIn.start();
		MyTwitterActivity activity = Robolectric.buildActivity(MyTwitterActivity.class).setup().get();

		// the sign-in page shows in the WebView; the browser's part is done here
		WebView web = null;
		// The sign-in page is in a dialog; the last shown dialog that holds a WebView is used.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (!find(d.getWindow().getDecorView(), WebView.class).isEmpty()) {
				web = find(d.getWindow().getDecorView(), WebView.class).get(0);
			}
		}
		ShadowWebView shadowWeb = shadowOf(web);
		String authorize = shadowWeb.getLastLoadedUrl();
		assertTrue(authorize, authorize.startsWith(Twitter.POST_CODE_URL + "?oauth_token="));
		// The test requests the authorize URL itself with redirects turned off, so the 302's
		// Location header gives the callback URL with the verifier in it.
		HttpURLConnection conn = (HttpURLConnection) new URL(authorize).openConnection();
		conn.setInstanceFollowRedirects(false);
		String callback = conn.getHeaderField("Location");
		assertTrue(callback, callback.startsWith(Twitter.CALLBACK_URL) && callback.contains("oauth_verifier="));
		// the redirect, and a second navigation after it
		assertFalse(shadowWeb.getWebViewClient().shouldOverrideUrlLoading(web, callback));
		assertFalse(shadowWeb.getWebViewClient().shouldOverrideUrlLoading(web, callback));
		shadowWeb.getWebViewClient().onPageStarted(web, callback, null);
		shadowWeb.getWebViewClient().onPageFinished(web, callback);
		String saved = "";
		// The token exchange runs off the main thread, so the saved access token in the
		// lib_twitter preferences is polled for about 10 seconds.
		for (int i = 0; i < 200 && saved.isEmpty(); i++) {
			Thread.sleep(50);
			saved = activity.getSharedPreferences("lib_twitter", 0).getString("access_token", "");
		}
		assertFalse(saved.isEmpty());

		post("100m 9.85");
		// Each stored status is { screen name, text }, and TwitterStandIn names the user of every
		// access token it issues runner.
		assertEquals("100m 9.85", m_StandIn.statuses.get(0)[1]);
		assertEquals("runner", m_StandIn.statuses.get(0)[0]);

		// the next start reads the saved sign-in back and posts with it
		ShadowDialog.reset();
		Robolectric.buildActivity(MyTwitterActivity.class).setup();
		ShadowLooper.idleMainLooper();
		assertEquals("保存していたログイン情報を取得しました", String.valueOf(shadowOf(dialog("")).getMessage()));
		post("again");
		assertEquals(2, m_StandIn.statuses.size());
		java.lang.reflect.Field field = MyTwitterActivity.class.getDeclaredField("twitter");
		field.setAccessible(true);
		// The first activity's private twitter field fetches the timeline, which TwitterStandIn
		// lists newest first, so the later post must come before the earlier one.
		String timeline = ((Twitter) field.get(activity)).gettubuyaki();
		assertTrue(timeline, timeline.indexOf("again") < timeline.indexOf("100m 9.85"));
	}

	@Test
	public void withoutTheServiceShowsTheErrorAndOkCloses() {
		// With no server listening, signing in fails and the activity shows its error dialog.
		MyTwitterActivity activity = Robolectric.buildActivity(MyTwitterActivity.class).setup().get();
		AlertDialog error = dialog("Twitterエラー");
		error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());
	}
}
