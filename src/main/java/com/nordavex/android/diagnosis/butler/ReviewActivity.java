/*
 * Shows a review prompt whose background tap and three buttons all close it with a slide-out
 * animation. Yes and No store the review-completed preference, and Yes also sets a flag so onStop
 * opens the review page in a browser. The screen registers itself with the shared AppCommon and
 * closes on resume once that object reports the app finishing.
 */
package com.nordavex.android.diagnosis.butler;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

public class ReviewActivity extends Activity implements View.OnClickListener {

	private AppCommon myApp;

	private RelativeLayout rlRoot, rlInner;

	private ImageButton ibYes, ibAfter, ibNo;

	/**
	 * Set only by Yes, then read and cleared in onStop so the browser opens once, after this
	 * screen stops.
	 */
	private boolean isOpenReview = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_review);

		myApp = AppCommon.getInstance();
		myApp.setMySelf(this);

		//ウィジェット群の取得
		rlRoot = findViewById(R.id.rl_root_review);
		rlInner = findViewById(R.id.rl_container_inner_review);
		ibYes = findViewById(R.id.ib_review_yes);
		ibAfter = findViewById(R.id.ib_review_after);
		ibNo = findViewById(R.id.ib_review_no);

		//クリックイベントの登録
		rlRoot.setOnClickListener(this);
		ibYes.setOnClickListener(this);
		ibAfter.setOnClickListener(this);
		ibNo.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (myApp.getIsAppFinish()) {
			finish();
		} else {
			myApp.setMySelf(this);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);


		//内部コンテナのサイズをルートの80パーセントに設定
		if (hasFocus && rlRoot.getLayoutParams().width == rlInner.getLayoutParams().width) {
			rlInner.getLayoutParams().width = (int) (rlRoot.getWidth() * 0.8f);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		//Yesボタンタップ時の遷移処理
		if (isOpenReview) {

			// ReviewページのURL
			String url = AppCommon.APPLICATION_PAGE;

			// ブラウザ起動
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// Started from onStop, so the browser comes up after finish() has begun closing this
			// screen.
			startActivity(i);

			isOpenReview = false;
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.activity_fix, R.anim.activity_slideout_to_bottom);
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
			case R.id.rl_root_review:

				//Activity終了
				finish();
				overridePendingTransition(R.anim.activity_fix, R.anim.activity_slideout_to_bottom);
				break;

			case R.id.ib_review_yes:

				isOpenReview = true;

				//レビュー完了状態を保存
				myApp.SavePrefAs(getString(R.string.key_bool_reviewCompleted), true);

				//Activity終了
				finish();
				overridePendingTransition(R.anim.activity_fix, R.anim.activity_slideout_to_bottom);
				break;

			// Unlike Yes and No, this closes without saving the review-completed preference.
			case R.id.ib_review_after:

				//Activity終了
				finish();
				overridePendingTransition(R.anim.activity_fix, R.anim.activity_slideout_to_bottom);
				break;

			case R.id.ib_review_no:

				//レビュー完了状態を保存
				myApp.SavePrefAs(getString(R.string.key_bool_reviewCompleted), true);

				//Activity終了
				finish();
				overridePendingTransition(R.anim.activity_fix, R.anim.activity_slideout_to_bottom);
				break;

			default:
				break;
		}
	}
}
