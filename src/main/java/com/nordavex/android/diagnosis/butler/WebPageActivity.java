/*
 * Base for screens that show one web page. Each subclass passes a string resource holding the
 * address, and onCreate loads it into a WebView built in code. A load error sets AppCommon's web
 * view error flag and closes the screen through onBackPressed, which finishes with the slide-out
 * animation.
 */
package com.nordavex.android.diagnosis.butler;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * ページを表示する画面の共通処理。読み込みに失敗したらエラーを記録して閉じる。
 */
public class WebPageActivity extends Activity {

    /**
     * A string resource id, resolved with getString only in onCreate, once the activity has a
     * context.
     */
    private final int urlId;

    private AppCommon myApp;

    private WebView wvPage;

    /**
     * @param urlId 表示するページのアドレス設定
     */
    protected WebPageActivity(int urlId) {
        this.urlId = urlId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        myApp = AppCommon.getInstance();
        myApp.setMySelf(this);

        wvPage = new WebView(this);
        setContentView(wvPage);
        wvPage.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // 下の画面が onResume でエラーを表示する
                myApp.setIsWebViewError(true);
                // Closing through onBackPressed gives the same exit animation as the user pressing
                // back.
                onBackPressed();
            }
        });
        wvPage.loadUrl(getString(urlId));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the app is closing this page finishes at once; otherwise it is registered again
        // with AppCommon.
        if (myApp.getIsAppFinish()) {
            finish();
        } else {
            myApp.setMySelf(this);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.activity_fix, R.anim.activity_slideout_to_bottom);
    }
}
