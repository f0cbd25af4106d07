/*
 * Shows the wall page by handing the url_wall address resource to the shared web page screen.
 */
package com.nordavex.android.diagnosis.butler;

/**
 * ウォール広告画面
 */
public class WallActivity extends WebPageActivity {

    public WallActivity() {
        super(R.string.url_wall);
    }
}
