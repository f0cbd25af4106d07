/*
 * Shows the menu with a top ad banner and the shared bottom menu. The start button opens the
 * diagnosis and closes the menu. Every other click is passed on to BaseActivity's onClick.
 */
package com.nordavex.android.diagnosis.butler;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

/**
 * メニュー画面Activity
 */
public class MenuActivity extends BaseActivity {

    // nendのための要素
    private static final int NEND_TOP_SPOT = 646933;
    /**
     * The banner spot id, key and second spot are passed unchanged to SelectedAdBanner;
     * ResultActivity passes the same three values.
     */
    private static final String NEND_TOP_API = "YOUR_NEND_TOP_API_KEY";

    // imobileのための要素
    private static final String IMOBILE_TOP_SPOT = "YOUR_IMOBILE_TOP_SPOT_ID";

    private RelativeLayout rlAdTop;
    private ImageButton ibStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        rlAdTop = findViewById(R.id.rl_container_ad_top_menu);
        ibStart = findViewById(R.id.ib_start_menu);

        CreateBottomMenu(R.id.lo_bottom_menu_menu);
        // The activity itself is the click listener, so the start button has to be routed by id in
        // onClick below.
        ibStart.setOnClickListener(this);

        // 広告バナーを表示する
        myApp.SelectedAdBanner(this, rlAdTop, NEND_TOP_SPOT, NEND_TOP_API, IMOBILE_TOP_SPOT, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_start_menu:
                // 診断画面へ
                startActivity(new Intent(this, DiagnoseActivity.class));
                overridePendingTransition(R.anim.activity_fadein, R.anim.activity_fadeout);
                // Finishing removes the menu from the back stack, so pressing back on the
                // diagnosis does not return here.
                finish();
                break;
            default:
                super.onClick(v);
                break;
        }
    }
}
