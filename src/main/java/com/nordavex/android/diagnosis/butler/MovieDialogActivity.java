/*
 * Asks whether to watch a movie ad and keeps the answer in two static flags instead of returning a
 * result. A tap on either button, or back, sets isDialogShown, sets canStart only for yes, and
 * closes the screen. The screen that opened it reads the flags when it resumes, and ClearConfirm
 * sets both back to false before the question is asked again.
 */
package com.nordavex.android.diagnosis.butler;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

/**
 * 動画広告を見るかどうかの確認画面。選ばれた答えは DiagnoseActivity が onResume で読む。
 */
public class MovieDialogActivity extends Activity implements View.OnClickListener {

    /**
     * Static, so the answer outlives this activity's finish; both start false and stay as set
     * until ClearConfirm.
     */
    private static boolean isDialogShown = false, canStart = false;

    public static boolean getIsDialogShown() {
        return isDialogShown;
    }

    public static boolean getCanStart() {
        return canStart;
    }

    public static void ClearConfirm() {
        isDialogShown = false;
        canStart = false;
    }

    private AppCommon myApp;

    private ImageButton ibYes, ibNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_dialog);

        myApp = AppCommon.getInstance();
        myApp.setMySelf(this);

        ibYes = findViewById(R.id.ib_movie_yes);
        ibNo = findViewById(R.id.ib_movie_no);
        ibYes.setOnClickListener(this);
        ibNo.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the app is closing this screen finishes at once; otherwise it is registered again
        // with AppCommon.
        if (myApp.getIsAppFinish()) {
            finish();
        } else {
            myApp.setMySelf(this);
        }
    }

    @Override
    public void onBackPressed() {
        // 戻るは「いいえ」と同じ
        onClick(ibNo);
    }

    @Override
    public void onClick(View v) {
        // Any view other than the yes button, including ibNo passed from onBackPressed, counts as
        // no.
        canStart = v.getId() == R.id.ib_movie_yes;
        isDialogShown = true;
        finish();
        overridePendingTransition(R.anim.activity_fix, R.anim.activity_slideout_to_bottom);
    }
}
