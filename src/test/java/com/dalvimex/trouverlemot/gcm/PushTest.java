package com.dalvimex.trouverlemot.gcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dalvimex.trouverlemot.R;
import com.dalvimex.trouverlemot.TestSupport;
import com.dalvimex.trouverlemot.ui.HomeActivity;
import com.dalvimex.trouverlemot.ui.SplashActivity;
import com.dalvimex.trouverlemot.ui.WebViewActivity;
import com.google.android.gcm.GCMRegistrar;

import gameserver.GameServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private static final String C2DM = "com.google.android.c2dm.intent.";
	private final Application app = RuntimeEnvironment.getApplication();
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		// Fixes the device id, so the token the app sends can be looked up on the server under
		// that id.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
		// Lets the sounds that HomeActivity creates be decoded in the tests that build it.
		TestSupport.decodeSounds();
		server = TestSupport.startServer(app);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Broadcasts what the push service sends, then runs the service that the receiver started on it. */
	private void push(Intent intent, BooleanSupplier done) throws Exception {
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
		// The receiver only starts the service. Robolectric records that start, so the test builds
		// the service from the recorded intent and calls onStartCommand itself.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(GCMIntentService.class, started).create().startCommand(0, 1);
		// done is polled while the main queue runs, up to the 10 s limit in TestSupport.
		TestSupport.waitUntil(done);
	}

	@Test
	public void registrationReachesTheServerAndHomeSendsItAgainOrUnregisters() throws Exception {
		Robolectric.buildActivity(HomeActivity.class).setup();
		// Building Home asks the push service to register under the sender id from the resources.
		Intent request = shadowOf(app).getNextStartedService();
		assertEquals(C2DM + "REGISTER", request.getAction());
		assertEquals(app.getString(R.string.sender_id), request.getStringExtra("sender"));

		push(new Intent(C2DM + "REGISTRATION").putExtra("registration_id", "reg-1"),
				() -> GCMRegistrar.isRegisteredOnServer(app));
		assertEquals("reg-1", server.tokenOf("device-1"));

		// The server is down: Home's new try fails and unregisters the device.
		GCMRegistrar.setRegisteredOnServer(app, false);
		server.stop();
		Robolectric.buildActivity(HomeActivity.class).setup();
		// The unregister request is started after Home's failed call rather than during setup, so
		// the test waits for it instead of reading it at once.
		TestSupport.waitUntil(() -> shadowOf(app).peekNextStartedService() != null);
		assertEquals(C2DM + "UNREGISTER", shadowOf(app).getNextStartedService().getAction());

		// A new server without the id: Home sends it again.
		server = TestSupport.startServer(app);
		Robolectric.buildActivity(HomeActivity.class).setup();
		// reg-1 is still known to the app, so Home sends it to the new server without a new
		// REGISTRATION broadcast.
		TestSupport.waitUntil(() -> GCMRegistrar.isRegisteredOnServer(app));
		assertEquals("reg-1", server.tokenOf("device-1"));
	}

	/** Pushes a message and returns the notification that it posted. */
	private Notification message(String json) throws Exception {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		push(new Intent(C2DM + "RECEIVE").putExtra("message", json),
				() -> !shadowOf(manager).getAllNotifications().isEmpty());
		// Only the first posted notification is returned; each test pushes a single message.
		return shadowOf(manager).getAllNotifications().get(0);
	}

	private static Intent opened(Notification notification) {
		// The saved intent is the one that tapping the notification would start.
		return shadowOf(notification.contentIntent).getSavedIntent();
	}

	@Test
	public void urlMessageOpensTheWebPage() throws Exception {
		// The notification shows the m text, and the screen it opens loads the u address in the
		// WebView that is the content's first child.
		Notification notification = message("{\"t\":2,\"m\":\"Nouveaux mots\",\"u\":\"http://example.com/news\"}");
		assertEquals("Nouveaux mots", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, opened(notification)).setup().get();
		WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://example.com/news", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void storeMessageOpensTheMarket() throws Exception {
		Notification notification = message("{\"t\":4,\"m\":\"Essayez\",\"u\":\"https://play.google.com/store/apps/details?id=a.b\"}");
		assertEquals(Intent.ACTION_VIEW, opened(notification).getAction());
		// A store page address is turned into a market: address that keeps the same query.
		assertEquals("market://details?id=a.b", opened(notification).getDataString());
	}

	@Test
	public void otherMessageWithoutTextOpensTheGameUnderTheAppName() throws Exception {
		// A message without m falls back to the app name as its text and opens the splash screen.
		Notification notification = message("{\"t\":1}");
		assertEquals(app.getString(R.string.app_name), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(SplashActivity.class.getName(), opened(notification).getComponent().getClassName());
	}
}
