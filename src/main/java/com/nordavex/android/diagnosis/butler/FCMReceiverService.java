/*
 * Handles Firebase Cloud Messaging for the app: new tokens are registered with the server, and
 * each data message becomes a system notification. onMessageReceived reads the payload keys with
 * fallbacks. It sends the ACCESS_URL action to a notification that opens the url, and every other
 * action id to one that launches the app after storing the id in preferences. ServerConnection's
 * IsFatal flag decides between throwing, logging and saving. GetLoadAdType is a separate static
 * helper that refreshes the shared ad state on a background thread.
 */
package com.nordavex.android.diagnosis.butler;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * FCMからのメッセージを受信するServiceクラス
 */
public class FCMReceiverService extends FirebaseMessagingService {

    /**
     * Keys read from the data map of each RemoteMessage.
     */
    private static final String NOTIFY_KEY_CLICK_ONCE = "click_once", NOTIFY_KEY_ID = "notification_id", NOTIFY_KEY_ACTION_ID = "action_id",
            NOTIFY_KEY_TITLE = "title", NOTIFY_KEY_MESSAGE = "message", NOTIFY_KEY_URL = "url";
    /**
     * Used when notification_id is missing or not a number; such messages share one id, so each
     * one replaces the previous notification.
     */
    private static final int NOTIFICATION_ID_DEFAULT = 1;

    /**
     * Reassigned from getSystemService each time a notification is sent.
     */
    private NotificationManager notify;

    /**
     * 広告の表示状況を取得する
     */
    public static void GetLoadAdType() {
        final AppCommon myApp = AppCommon.getInstance();
        final ServerConnection myApi = new ServerConnection();
        // The server call runs on its own thread, off the caller's thread; its result replaces the
        // ad state in AppCommon even when IsFatal is set, and the error is only logged.
        final Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                myApp.setMyAdState(myApi.GetLoadAd());
                if (myApi.IsFatal())
                    MyLog.e("GetLoadAd", myApi.getFatalMessage());
            }
        });
        th.start();
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        try {
            // A failed registration is reported to the server through PostToError instead of being
            // passed on.
            PostToRegist(token);
        } catch (Exception ex) {
            PostToError(this.getClass().getSimpleName(), ex.getMessage());
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();

        // Missing keys take the defaults: click_once false, id 1 and action -1; an action of -1
        // goes to the self-wakeup path.
        boolean clickOnce = ParseToBoolean(data.get(NOTIFY_KEY_CLICK_ONCE), false);
        int notifyId = ParseToInt(data.get(NOTIFY_KEY_ID), NOTIFICATION_ID_DEFAULT);
        int actionId = ParseToInt(data.get(NOTIFY_KEY_ACTION_ID), -1);
        String title = data.get(NOTIFY_KEY_TITLE), msg = data.get(NOTIFY_KEY_MESSAGE), url = data.get(NOTIFY_KEY_URL);

        // Only action 1 (ACCESS_URL) opens a URL; all other codes, including unknown ones, launch
        // the app.
        if (actionId == FCMActionType.ACCESS_URL.getActionId()) {
            SendNotificationForUrlOpen(notifyId, title, msg, url, clickOnce);
        } else {
            SendNotificationForSelfWakeup(notifyId, actionId, title, msg, clickOnce);
        }
    }

    private static void PostToRegist(String regid) throws Exception {
        final AppCommon myApp = AppCommon.getInstance();
        // The previously stored token is sent along with the new one; it is empty when none was
        // saved.
        final String oldRegId = myApp.LoadPrefAs(myApp.getString(R.string.key_string_gcmRegist), "");
        final ServerConnection myApi = new ServerConnection();

        final String version = Build.VERSION.RELEASE;
        final String product = Build.PRODUCT;

        myApi.RegistFCM(regid, oldRegId, version, product);
        // Throwing here skips the save, so the old token stays stored and onNewToken reports the
        // message.
        if (myApi.IsFatal()) throw new Exception(myApi.getFatalMessage());
        myApp.SavePrefAs(myApp.getString(R.string.key_string_gcmRegist), regid);
    }

    private static void PostToError(String title, String message) {
        final ServerConnection myApi = new ServerConnection();
        myApi.RegistError(title, message);
        if (myApi.IsFatal()) MyLog.e("RegistError", myApi.getFatalMessage());
    }

    /**
     * アプリを起動する通知を表示する
     *
     * @param actionId 通知アクションID
     * @param title    通知タイトル
     * @param message  通知メッセージ
     */
    private void SendNotificationForSelfWakeup(int notificationId, int actionId, String title, String message, boolean isClickOnce) {
        AppCommon myApp = AppCommon.getInstance();

        // アプリ起動後に実行するためのデータを登録しておく
        myApp.SavePrefAs(myApp.getString(R.string.key_bool_actionExec), true);
        // The flag and the action id are stored so the app can act on them after this notification
        // launches it.
        myApp.SavePrefAs(myApp.getString(R.string.key_int_gcmActionId), actionId);

        // 通知サービスを取得する
        notify = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // 通知ハンドラに埋め込むActivityを設定する
        PendingIntent pi = PendingIntent.getActivity(this, 0,
                getPackageManager().getLaunchIntentForPackage(myApp.getPackageName()),
                0);

        // 通知を作り込む
        NotificationCompat.Builder b = new NotificationCompat.Builder(this, getString(R.string.fcm_push_channel_id));
        b.setSmallIcon(R.drawable.ic_app_shituji_192_small);
        b.setColor(getResources().getColor(R.color.bg_notification));
        b.setContentTitle(title);
        b.setContentText(message);
        b.setWhen(System.currentTimeMillis());
        b.setContentIntent(pi);

        Notification n = b.build();
        // The LED blinks green, 300 ms on and 2000 ms off; FLAG_SHOW_LIGHTS turns it on.
        n.ledARGB = Color.GREEN;
        n.ledOnMS = 300;
        n.ledOffMS = 2000;
        n.flags |= Notification.FLAG_SHOW_LIGHTS;
        // When click_once is true, the notification is removed once it is tapped.
        if (isClickOnce) n.flags |= Notification.FLAG_AUTO_CANCEL;

        // 通知を発動する
        notify.notify(notificationId, n);
    }

    /**
     * Builds the same notification as SendNotificationForSelfWakeup, but a tap opens url with
     * ACTION_VIEW and no action data is stored.
     */
    private void SendNotificationForUrlOpen(int notificationId, String title, String message, String url, boolean isClickOnce) {
        // 通知サービスを取得する
        notify = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // 通知ハンドラに埋め込むActivityを設定する
        PendingIntent pi = PendingIntent.getActivity(this, 0,
                new Intent(Intent.ACTION_VIEW, Uri.parse(url)),
                0);

        // 通知を作り込む
        NotificationCompat.Builder b = new NotificationCompat.Builder(this, getString(R.string.fcm_push_channel_id));
        b.setSmallIcon(R.drawable.ic_app_shituji_192_small);
        b.setColor(getResources().getColor(R.color.bg_notification));
        b.setContentTitle(title);
        b.setContentText(message);
        b.setWhen(System.currentTimeMillis());
        b.setContentIntent(pi);

        Notification n = b.build();
        n.ledARGB = Color.GREEN;
        n.ledOnMS = 300;
        n.ledOffMS = 2000;
        n.flags |= Notification.FLAG_SHOW_LIGHTS;
        if (isClickOnce) n.flags |= Notification.FLAG_AUTO_CANCEL;

        // 通知を発動する
        notify.notify(notificationId, n);
    }

    /**
     * booleanにする
     *
     * @param value        文字列
     * @param defaultValue 解析失敗時のデフォルト値
     * @return booleanにしたもの
     */
    private boolean ParseToBoolean(String value, boolean defaultValue) {
        // Lower-cases, then parses, so only "true" in any letter case gives true: "TRUE" is true,
        // while "yes" or "1" is false; null returns defaultValue.
        return value != null ? Boolean.parseBoolean(value.toLowerCase()) : defaultValue;
    }

    /**
     * intにする
     *
     * @param value        文字列
     * @param defaultValue 解析失敗時のデフォルト値
     * @return intにしたもの
     */
    private int ParseToInt(String value, int defaultValue) {
        int result;
        try {
            // Integer.parseInt throws NumberFormatException for null as well as for text like
            // "abc", so both give defaultValue, while "5" gives 5.
            result = Integer.parseInt(value);
        } catch (NumberFormatException ex) {
            result = defaultValue;
        }
        return result;
    }
}
