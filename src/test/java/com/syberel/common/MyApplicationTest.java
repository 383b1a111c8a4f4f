/*
 * Uses the running MyApplication for three things: its Facebook ConnectionRepository, the Facebook
 * access token it keeps, and the list of open activities it can finish together. The second part
 * builds a fresh MyApplication on the same base context to show the token survives a new instance.
 */
package com.syberel.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evrobex.jumai.xixiche.account.activity.FeedbackActivity;
import com.evrobex.jumai.xixiche.account.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.springframework.social.connect.ConnectionData;
import org.springframework.social.connect.ConnectionRepository;
import org.springframework.social.facebook.api.Facebook;

/** Job 27: the application's Facebook connection store, access token and activity list. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

	@Test
	public void connectionsTokenAndActivities() {
		final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		ConnectionRepository repository = app.getConnectionRepository();
		// Adds one Facebook connection with provider user id 1001 and access token token-1.
		repository.addConnection(app.getFacebookConnectionFactory().createConnection(
				new ConnectionData("facebook", "1001", "Wang", null, null, "token-1", null, null, null)));
		assertEquals("1001", repository.findPrimaryConnection(Facebook.class).getKey().getProviderUserId());
		assertEquals(1, repository.findAllConnections().get("facebook").size());
		app.clearFacebookConnections();
		// After clearing, the repository has no primary Facebook connection.
		assertNull(repository.findPrimaryConnection(Facebook.class));

		app.setFacebookAccessToken("token-2");
		MyApplication restarted = new MyApplication() {
			{
				// The instance initializer attaches the first application as base context, so the
				// new instance reads whatever the first one stored.
				attachBaseContext(app);
			}
		};
		assertEquals("token-2", restarted.getFacebookAccessToken());

		Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Both activities are finishing afterwards, so each one was added to the application's
		// list when it was created.
		app.finishActivityLists();
		assertTrue(feedback.isFinishing() && setting.isFinishing());
	}
}
