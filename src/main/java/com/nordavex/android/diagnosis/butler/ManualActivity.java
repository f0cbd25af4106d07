package com.nordavex.android.diagnosis.butler;

/**
 * 説明画面 (SelectedAdBanner がnendリスナーとして扱う画面)
 */
public class ManualActivity extends BaseActivity {
}
