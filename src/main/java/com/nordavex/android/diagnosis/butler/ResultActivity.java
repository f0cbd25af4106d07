/*
 * Shows the diagnosis result. The saved point total is mapped to a ResultType, that result's index
 * is stored for the detail screen, and its image is shown. The screen also carries a top banner,
 * the bottom menu and a button to the detail screen.
 */
package com.nordavex.android.diagnosis.butler;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 診断結果画面Activity
 */
public class ResultActivity extends BaseActivity {

    // nendのための要素
    private static final int NEND_TOP_SPOT = 646933;
    private static final String NEND_TOP_API = "YOUR_NEND_TOP_API_KEY";

    // imobileのための要素
    private static final String IMOBILE_TOP_SPOT = "YOUR_IMOBILE_TOP_SPOT_ID";

    private RelativeLayout rlAdTop;
    private ImageView ivResult;
    private ImageButton ibDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        rlAdTop = findViewById(R.id.rl_container_ad_top_result);
        ivResult = findViewById(R.id.iv_result_result);
        ibDetail = findViewById(R.id.ib_detail_result);

        // 診断の合計点から結果を選び、詳細画面のためにその番号を保存する
        Results myResults = new Results(false);
        // The saved total defaults to 0 when no diagnosis has stored one, and the cast requires
        // Results built with false to hold ResultType entries.
        ResultType myType = (ResultType) myResults.GetResult(myApp.LoadPrefAs(getString(R.string.key_int_diagnosePoint), 0));
        // The index is read after GetResult, so it refers to the result that call just picked.
        myApp.SavePrefAs(getString(R.string.key_int_resultIndex), myResults.getResultIndex());
        // getResultImage gives a drawable resource name, which GetDrawableForName turns into the
        // image.
        ivResult.setImageDrawable(myApp.GetDrawableForName(myType.getResultImage()));

        CreateBottomMenu(R.id.lo_bottom_menu_result);
        ibDetail.setOnClickListener(this);

        // 広告バナーを表示する
        myApp.SelectedAdBanner(this, rlAdTop, NEND_TOP_SPOT, NEND_TOP_API, IMOBILE_TOP_SPOT, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_detail_result:
                // 詳細画面へ
                startActivity(new Intent(this, DetailActivity.class));
                overridePendingTransition(R.anim.activity_fadein, R.anim.activity_fadeout);
                // Finishing keeps the result screen off the back stack once the detail screen
                // opens.
                finish();
                break;
            default:
                super.onClick(v);
                break;
        }
    }
}
