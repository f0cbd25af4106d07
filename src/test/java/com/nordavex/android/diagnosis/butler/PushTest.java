/*
 * Robolectric tests that deliver push messages through the Firebase receiver to the app's
 * messaging service. Each test checks the notification posted and any action left for the next
 * screen. The action id picks the outcome: an address opened from the notification, the
 * information, wall or review page opened by the next menu, or nothing.
 */
package com.nordavex.android.diagnosis.butler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.google.firebase.iid.FirebaseInstanceIdReceiver;
import com.google.firebase.messaging.FcmBroadcastProcessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 12 and 13: pushes as Play services delivers them, and the actions they leave for the next screen. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTest {

    /** Delivers a push, a name and value after another, and waits for its notification. */
    private static Notification Push(int notificationId, String... data) throws InterruptedException {
        // The RECEIVE action, sent directly to FirebaseInstanceIdReceiver with a sender id in
        // from.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        push.setComponent(new ComponentName(App(), FirebaseInstanceIdReceiver.class));
        push.putExtra("from", "1234567890");
        // Extras come in name and value pairs; a trailing name without a value is skipped.
        for (int i = 0; i + 1 < data.length; i += 2) push.putExtra(data[i], data[i + 1]);
        // The system binds the receiver's dispatch to this app's messaging service; the library keeps
        // its connection in a static, so it binds afresh.
        FcmBroadcastProcessor.reset();
        // The service is created first, so its binder can be registered for the bind that the
        // library makes.
        FCMReceiverService service = Robolectric.buildService(FCMReceiverService.class).create().get();
        shadowOf(App()).setComponentNameAndServiceForBindService(new ComponentName(App(), FCMReceiverService.class),
                service.onBind(new Intent("com.google.firebase.MESSAGING_EVENT")));
        NotificationManager manager = (NotificationManager) App().getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears earlier notifications, so the wait below sees only this push's notification.
        manager.cancelAll();
        App().sendBroadcast(push);
        // Waits up to 10 s, running the main looper, for a notification with the given id.
        WaitFor(() -> shadowOf(manager).getNotification(notificationId) != null, 10000);
        return shadowOf(manager).getNotification(notificationId);
    }

    private static boolean ActionPending() {
        // True while a push's action waits for the next screen to run it; false when nothing is
        // stored.
        return App().LoadPrefAs(App().getString(R.string.key_bool_actionExec), false);
    }

    @Test
    public void UrlPushOpensItsUrl() throws Exception {
        // Action 1 carries an address; notification_id 7 sets the notification's id, and
        // click_once TRUE sets its auto-cancel flag.
        Notification notification = Push(7, "action_id", "1", "notification_id", "7", "title", "お知らせ",
                "message", "新しい執事", "url", "https://example.com/news", "click_once", "TRUE");

        assertEquals("お知らせ", shadowOf(notification).getContentTitle().toString());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, opens.getAction());
        assertEquals("https://example.com/news", opens.getDataString());
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // A push with an address stores no action for later screens.
        assertFalse(ActionPending());
    }

    @Test
    public void ActionPushLaunchesAppAndNextScreenRunsItOnce() throws Exception {
        // The push gives no notification_id, yet the notification is expected under id 1.
        Notification notification = Push(1, "action_id", "2", "title", "t", "message", "m");
        Intent launch = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(TitleActivity.class.getName(), launch.getComponent().getClassName());
        // Without click_once, the notification stays after it is tapped.
        assertEquals(0, notification.flags & Notification.FLAG_AUTO_CANCEL);
        assertTrue(ActionPending());

        App().setMyAdState(new AdStateSet(false, AdvertisingType.UNKNOWN, MovieAdType.UNKNOWN));
        // The action runs on the first resume after setup; the pause and resume that follow must
        // not start it again.
        Robolectric.buildActivity(MenuActivity.class).setup().pause().resume();
        assertEquals(InformationActivity.class.getName(), NextStarted().getComponent().getClassName());
        assertNull(NextStarted());
        // Running the action clears the stored flag.
        assertFalse(ActionPending());
    }

    @Test
    public void WallPushOpensWallPage() throws Exception {
        Push(1, "action_id", "3");
        App().setMyAdState(new AdStateSet(false, AdvertisingType.UNKNOWN, MovieAdType.UNKNOWN));
        Robolectric.buildActivity(MenuActivity.class).setup();

        WallActivity wall = Open(NextStarted());
        WebView page = (WebView) ((android.view.ViewGroup) wall.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(App().getString(R.string.url_wall), shadowOf(page).getLastLoadedUrl());
        // Same failure path as the information page: the wall page closes and leaves the web view
        // error flag set for the screen below.
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "unreachable", shadowOf(page).getLastLoadedUrl());
        assertTrue(wall.isFinishing());
        assertTrue(App().getIsWebViewError());
    }

    @Test
    public void ReviewPushOpensReviewAndOthersOpenNothing() throws Exception {
        App().setMyAdState(new AdStateSet(false, AdvertisingType.UNKNOWN, MovieAdType.UNKNOWN));
        Push(1, "action_id", "4");
        Robolectric.buildActivity(MenuActivity.class).setup();
        assertEquals(ReviewActivity.class.getName(), NextStarted().getComponent().getClassName());

        // Action ids 0 and 5 and a non-number all open nothing and leave no action pending.
        for (String action : new String[]{"0", "5", "x"}) {
            Push(2, "action_id", action, "notification_id", "2");
            Robolectric.buildActivity(MenuActivity.class).setup();
            assertNull(NextStarted());
            assertFalse(ActionPending());
        }
    }

    @Test
    public void PushWithoutActionStillStartsAppCleanly() throws Exception {
        Push(1, "title", "t", "message", "m");
        // A push without action_id stores -1; passing 0 as the default shows that the value was
        // written.
        assertEquals(-1, App().LoadPrefAs(App().getString(R.string.key_int_gcmActionId), 0));

        LaunchToMenu();
        assertFalse(ActionPending());
        // A second launch must also reach the menu, with nothing left pending from the push.
        LaunchToMenu();
    }
}
