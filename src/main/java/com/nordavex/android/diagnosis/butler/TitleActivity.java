/*
 * Title screen. It asks for the ad settings, then a background thread polls until AppCommon holds
 * them. Once they are there, it hands over to the main thread, which opens the menu and closes the
 * title.
 */
package com.nordavex.android.diagnosis.butler;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * タイトル画面Activity: 広告設定を取得し、揃ったらメニューへ
 */
public class TitleActivity extends BaseActivity implements Runnable, Handler.Callback {

    private Handler hdTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title);

        // Bound to the main looper, so handleMessage runs on the UI thread even though run sends
        // from a worker thread.
        hdTitle = new Handler(Looper.getMainLooper(), this);

        // 広告設定をサーバーから取得する
        FCMReceiverService.GetLoadAdType();
        new Thread(this).start();
    }

    /**
     * 広告設定が揃うまで待機する
     */
    @Override
    public void run() {
        // Polls every WAIT_LAYOUT_COMPLETE ms; an interrupt only cuts one sleep short, and the
        // loop goes on.
        while (myApp.getMyAdState() == null) {
            try {
                Thread.sleep(AppCommon.WAIT_LAYOUT_COMPLETE);
            } catch (InterruptedException e) {}
        }
        // The message carries no data; its arrival alone means the ad settings are ready.
        hdTitle.sendEmptyMessage(0);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // メニュー画面へ
        startActivity(new Intent(this, MenuActivity.class));
        overridePendingTransition(R.anim.activity_fadein, R.anim.activity_fadeout);
        finish();
        // Returning false lets the Handler's own handleMessage run as well, which does nothing for
        // a plain Handler.
        return false;
    }
}
