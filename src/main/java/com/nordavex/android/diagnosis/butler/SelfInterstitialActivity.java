package com.nordavex.android.diagnosis.butler;

/**
 * 自社インタースティシャル画面 (SelectedAdBanner がnendリスナーとして扱う画面)
 */
public class SelfInterstitialActivity extends BaseActivity {
}
