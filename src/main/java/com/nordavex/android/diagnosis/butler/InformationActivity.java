/*
 * Shows the information page by handing the url_information address resource to the shared web
 * page screen.
 */
package com.nordavex.android.diagnosis.butler;

/**
 * お知らせ画面
 */
public class InformationActivity extends WebPageActivity {

    public InformationActivity() {
        super(R.string.url_information);
    }
}
