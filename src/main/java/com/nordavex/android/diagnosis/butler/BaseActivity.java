/*
 * Shared base for the app's screens: each activity registers itself with the AppCommon singleton
 * on create and resume, and sends back presses and bottom-menu taps to it. Subclasses set their
 * content view and then call CreateBottomMenu and CreateAdNative. They seed nendJudge or
 * imobileJudge with one false flag per banner, and the banner callbacks flip those flags to true.
 * IsLayoutCompleted, given the elapsed time, reports true once every registered banner has shown
 * or failed, or once the timeout has passed.
 */
package com.nordavex.android.diagnosis.butler;

import android.app.Activity;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import net.nend.android.NendAdListener;
import net.nend.android.NendAdView;

/**
 * 処理クラス
 * 
 *	[設計メモ]
 *	・Activityに共通する処理をまとめる
 *
 */

public class BaseActivity extends Activity
									implements View.OnClickListener, NendAdListener  {									
	
	// クラス定数-----------------------------------------------
	/**	Layout表示タイムアウト時間 (ms)	*/
	protected final long LAYOUT_TIME_OUT = 5 * 1000;
	
	
	// フィールド定数-------------------------------------------
	protected ImageButton ibInformation;
	protected ImageButton ibTwitter;
	protected ImageButton ibLine;
	protected ImageButton ibFacebook;
	protected ImageButton ibReview;
	
	protected AppCommon myApp;
	
	protected long layoutWait = 0;									// Layout描画待機(タイムアウトで強制終了)用
	/**
	 * Starts empty, which IsLayoutCompleted treats as nothing to wait for; a subclass may replace
	 * it with a fixed-size list, whose slots can be set but not added to.
	 */
	protected List<Boolean> imobileJudge = new ArrayList<Boolean>();	// すべてのimobileバナーが描画されたか判定用
	/**
	 * Keyed by nend spot id; only ids placed here beforehand are updated by onReceiveAd and
	 * onFailedToReceiveAd.
	 */
	protected SparseBooleanArray nendJudge = new SparseBooleanArray();	// すべてのnendアラインメントが描画されたか判定用
	
	protected String screenName;	// トラッキング用の画面名称
	
	
	/**
	 * 画面描画時に1度だけ呼び出される
	 */
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Registers this screen as the current one with the shared AppCommon instance; onResume
		// repeats this so the most recently shown activity stays registered.
		myApp = AppCommon.getInstance();
		myApp.setMySelf(this);
		
	}	//end of onCreate()

	/**
	 * 最前面表示時に毎回呼び出される
	 */
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// When the app-wide finish flag is set, each resumed screen closes itself and skips
		// re-registration and pending actions, so the screens below close in turn as they resume.
		if( myApp.getIsAppFinish() ){ finish(); return; }
		myApp.setMySelf(this);
		myApp.ExecutePushAction();
		myApp.CheckBrowseError();
	
	}	//end of onResume()

	/**
	 * 終了時に1度だけ呼び出される
	 */
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Clears the shared finish state only when a screen is destroyed while that flag is set.
		if( myApp.getIsAppFinish() ){ myApp.ResetToFinish(); }
		
	}	//end of onDestroy()
	
	
	@Override
	public void onBackPressed() {
		
		// Replaces the default back behaviour, so the screen is not closed here; the shared finish
		// dialog handles it.
		myApp.ShowFinishDialog();
		
	}	//end of onBackPressed()
	

	// 共通処理--------------------------------------------------------------------------
	
	/**
	 * 下部メニューのボタンを生成
	 * 
	 * @param viewId	下部メニューのレイアウトID
	 */

	protected void CreateBottomMenu( int viewId ) {

		// viewId must name a RelativeLayout that contains all five bottom-menu buttons, since each
		// lookup result is used without a null check.
		RelativeLayout myLayout = findViewById( viewId );
		
		ibInformation = myLayout.findViewById(R.id.ib_bottom_menu_information);
		ibTwitter = myLayout.findViewById(R.id.ib_bottom_menu_twitter);
		ibLine = myLayout.findViewById(R.id.ib_bottom_menu_line);
		ibFacebook = myLayout.findViewById(R.id.ib_bottom_menu_facebook);
		ibReview = myLayout.findViewById(R.id.ib_bottom_menu_review);
		
		ibInformation.setOnClickListener(this);
		ibTwitter.setOnClickListener(this);
		ibLine.setOnClickListener(this);
		ibFacebook.setOnClickListener(this);
		ibReview.setOnClickListener(this);
		
	}	//end of CreateBottomMenu()
	
	@Override
	public void onClick(View v) {
		
		// Ids other than the five menu buttons fall through with no action; subclasses handle
		// their own ids first and pass the rest here.
		switch( v.getId() ){
		
			case R.id.ib_bottom_menu_information:
				myApp.OpenInformation();
				break;
				
			case R.id.ib_bottom_menu_twitter:
				myApp.PostByTwitter( AppCommon.SNS_DEFAULT_MSG );
				break;
				
			case R.id.ib_bottom_menu_line:
				myApp.PostByLine( AppCommon.SNS_DEFAULT_MSG );
				break;
				
			case R.id.ib_bottom_menu_facebook:
				myApp.PostByFacebook( AppCommon.SNS_DEFAULT_MSG );
				break;
				
			case R.id.ib_bottom_menu_review:
				myApp.ShowReviewDialog();
				break;
			
		}
		
	}	//end of onClick()
	
	@Override
	public void onClick(NendAdView arg0) {
	}

	@Override
	public void onReceiveAd(NendAdView nendAdView) {
		// Only ids already registered in nendJudge are marked, so unrelated nend views add no
		// entries.
		if( nendJudge.size() > 0 && nendJudge.indexOfKey(nendAdView.getId()) > -1 ){ nendJudge.put( nendAdView.getId(), true); }
		
	}	//end of onReceiveAd()

	@Override
	public void onFailedToReceiveAd(NendAdView nendAdView) {
		// A failed banner is marked true as well, so it does not hold IsLayoutCompleted until the
		// timeout.
		if( nendJudge.size() > 0 && nendJudge.indexOfKey(nendAdView.getId()) > -1 ){ nendJudge.put( nendAdView.getId(), true); }

	}	//end of onFailedToReceiveAd()

	// Nendの不要なメソッド。。。
	@Override
	public void onDismissScreen(NendAdView arg0) {}
	

	/**
	 * アドネイティブ広告を生成
	 * @param viewID	レイアウトID
	 */
	
	protected void CreateAdNative( int viewID ){
		
		RelativeLayout rlAdInfo = findViewById(viewID);
		// Hands AppCommon the container together with the view ids of both the nend and the
		// imobile native layouts.
		myApp.SelectedAdNative(this, rlAdInfo, R.id.bt_adnative,
				R.id.iv_nend_icon_adnative, R.id.tv_nend_caption_adnative, R.id.tv_nend_pr_adnative, 
				R.id.iv_imobile_icon_adnative, R.id.tv_imobile_pr_adnative, R.id.tv_imobile_caption_adnative);
		
	}	//end of CreateAdNative()
	
	
	/**
	 * すべてのViewがロードされたかチェック
	 * @param nowTime	経過時間 (ms)
	 * @return	タイムアウト、または判定対象の広告がすべて表示済み(判定対象なしを含む)ならtrue
	 */
		
	protected boolean IsLayoutCompleted( long nowTime ) {
		
		// Example: any nowTime of 5000 or more returns true regardless of the flags.
		if( LAYOUT_TIME_OUT <= nowTime ){ return true; }
		
		// Only the flags of the current network are checked; any type other than NEND uses
		// imobileJudge.
		AdvertisingType myType = myApp.getMyAdState().getMyAdvertising();
		
		boolean isReady = true;
		
		if( myType == AdvertisingType.NEND ){

			if( nendJudge.size() > 0 ){

				// isReady ends as false at the first false flag, or true when all are true; e.g.
				// flags true, false, true stop at the second entry with false.
				for( int i=0; i<nendJudge.size(); i++ ){
					isReady = nendJudge.valueAt(i);
					if( !nendJudge.valueAt(i) ){ break; }
				}
				
				if( isReady ){ return true; }

			}

		} else {
			
			if( imobileJudge.size() > 0 ){

				for( boolean isShow : imobileJudge ){

					isReady = isShow;
					if( !isShow ){ break; }

				}
				
				if( isReady ){ return true; }
			}
			
		}
		
		// Reached with true when the checked map or list is empty, so a screen with no registered
		// banners counts as loaded; otherwise false.
		return isReady;
		
	}	//end of IsLayoutCompleted()
	
	
	
}	//end of class BaseActivity
