/*
 * Tests MyFirebaseMessagingService by handing it RemoteMessage objects directly and reading what
 * Robolectric's notification manager has posted. A message with a url and a non-empty body must
 * post one notification. Its tap intent must open WebViewActivity on that page, marked as coming
 * from a notification. A missing body, url or notification part posts nothing. Token refresh in
 * the instance id service is checked through its log line.
 */
package com.valrevio.news.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.androidlive.news.hindi.R;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.valrevio.news.Backend;
import com.valrevio.news.view.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Push message: MyFirebaseMessagingService as Firebase hands it a message. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    private static final String PAGE = "https://news.example.com/breaking.html";

    @Before
    public void setUp() throws Exception {
        Backend.resetDatabase();
    }

    /**
     * Each call builds a fresh service, but getAllNotifications covers the whole test, so the
     * three empty results in one test show that none of those messages posted anything.
     */
    private static List<Notification> receive(Map<String, String> data, RemoteMessage.Notification notification) {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data, notification));
        ShadowNotificationManager manager = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));
        return manager.getAllNotifications();
    }

    private static boolean logged(String tag, String msg) {
        return ShadowLog.getLogs().stream().anyMatch(l -> l.tag.equals(tag) && l.msg.equals(msg));
    }

    @Test
    public void messageWithBodyAndUrlNotifiesAndTapOpensThePage() {
        List<Notification> posted = receive(Collections.singletonMap("url", PAGE), new RemoteMessage.Notification("Breaking", "Read it now"));
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Breaking", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Read it now", notification.extras.getString(Notification.EXTRA_TEXT));

        // getSavedIntent gives the intent wrapped in the notification's PendingIntent, that is,
        // what a tap would start.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(WebViewActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("notification", tap.getStringExtra("from"));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, tap).setup().get();
        // Building the activity from the tap intent checks that the url extra reaches the WebView
        // and that the page logs the app_notification event.
        assertEquals(PAGE, shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(logged("FirebaseAnalytics", "Logging event: view_item Bundle[{item_name=app_notification}]"));
    }

    @Test
    public void messageWithoutBodyOrUrlPostsNothing() {
        // An empty body, data without a url, and a null notification part are each rejected on
        // their own.
        assertTrue(receive(Collections.singletonMap("url", PAGE), new RemoteMessage.Notification("Breaking", "")).isEmpty());
        assertTrue(receive(Collections.emptyMap(), new RemoteMessage.Notification("Breaking", "Read it now")).isEmpty());
        assertTrue(receive(Collections.singletonMap("url", PAGE), null).isEmpty());
    }

    @Test
    public void tokenRefreshIsLogged() {
        Robolectric.buildService(MyFirebaseInstanceIdService.class).create().get().onTokenRefresh();
        // The expected line uses the token FirebaseInstanceId returns, so the check does not
        // depend on its value.
        assertTrue(logged("info", "Refreshed token: " + FirebaseInstanceId.getInstance().getToken()));
    }
}
