/*
 * Shows the image and two texts for the result whose index was saved in preferences, with three
 * banners, a native ad and a full-screen ad from the network AppCommon reports. onCreate seeds the
 * banner flags, starts loading the full-screen ad and increments a persisted open count. That
 * count later decides whether the back button goes straight to MenuActivity or shows the
 * full-screen ad first, and whether reaching the bottom of the scroll view offers a review.
 * Closing either network's full-screen ad also leads to ToMenu.
 */
package com.nordavex.android.diagnosis.butler;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Arrays;

import jp.co.imobile.sdkads.android.FailNotificationReason;
import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.co.imobile.sdkads.android.ImobileSdkAdListener;

import net.nend.android.NendAdFullBoard;
import net.nend.android.NendAdFullBoardLoader;

/**
 * 詳細結果表示クラス
 * 
 *	[フィールド定数]
 *	・ibBack	Button (メニューに戻るボタン)
 *	・ivBulter		ImageView (執事 画像)
 *	・tvTextA	TextView (文言A)
 *	・tvTextB	TextView (文言B)
 *	・rlAdTop	RelativeLayout (Top バナー広告)
 *	・rlAdBottom	RelativeLayout (Bottom バナー広告)
 *	・rlAdRect	RelativeLayout (Rect バナー広告)
 *	・rlContents	RelativeLayout (コンテンツ全体レイアウト)
 *	・nendFull		NendAdFullBoard (ネンド フルボード広告表示)
 *	・nendFullLoader	NendAdFullBoardLoader (ネンド フルボード広告読込)
 *	・svScroller		CustomScrollView (スクロールしたかリスナー処理)
 *	
 *	[フィールド]
 *	・ResultType	結果格納変数
 *	・nendJudge		すべての広告が表示されたか判定 (Nend)
 *	・imobileJudge	すべての広告が表示されたか判定 (imobile)
 *	・isFullBoardLoaded 読み込み判定
 *
 *	[nend広告ID]
 *	・TOP_SPOT	バナー広告表示 (上)
 *	・BOTTOM_SPOT	バナー広告表示 (下)
 *	・RECT_SPOT	バナー広告表示 (中央)
 *	・FULL_SPOT	フルボード広告
 *	
 *
 */

public class DetailActivity extends BaseActivity
										implements CustomScrollView.OnScrollViewListener, NendAdFullBoard.FullBoardAdListener {
	
	
	//クラス定数----------------------------------------------
	/**	nend バナー広告 (Top) NendSDK */
	private static final int NEND_TOP_SPOT = 646933;
	private static final String NEND_TOP_API = "YOUR_NEND_TOP_API_KEY";
	/**	nend バナー広告 (Bottom) NendSDK */
	private static final int NEND_BOTTOM_SPOT = 646934;
	private static final String NEND_BOTTOM_API = "YOUR_NEND_BOTTOM_API_KEY";
	/**	nend バナー広告 (Rect) NendSDK */
	private static final int NEND_RECT_SPOT = 646936;
	private static final String NEND_RECT_API = "YOUR_NEND_RECT_API_KEY";
	/**	nend フルボード広告 (Full) NendSDK */
	private static final int NEND_FULL_SPOT = 732406;
	private static final String NEND_FULL_API = "YOUR_NEND_FULL_API_KEY";
	
	/**	IMobile バナー広告 (Top) */
	private static final String IMOBILE_TOP_SPOT = "1077625";
	/**	IMobile バナー広告 (Bottom) */
	private static final String IMOBILE_BOTTOM_SPOT = "1077626";
	/**	IMobile バナー広告 (Rect) */
	private static final String IMOBILE_RECT_SPOT = "1077627";
	/**	IMobile フルボード広告 (Full) */
	private static final String IMOBILE_FULL_SPOT = "1370499";

	
	// フィールド定数-------------------------------------------
	private ImageButton ibBack;
	private ImageView ivBulter;
	private TextView tvTextA;	// テキストエリア上部
	private TextView tvTextB;	// テキストエリア下部
	private RelativeLayout rlAdTop;
	private RelativeLayout rlAdBottom;
	private RelativeLayout rlAdRect;
	private RelativeLayout rlContents;
	private NendAdFullBoard nendFull;
	private NendAdFullBoardLoader nendFullLoader;
	private CustomScrollView svScroller;
	
	// フィールド-----------------------------------------------
	private ResultType myType;
	/**
	 * Starts true, so the back button tries the full-screen ad before any load result arrives;
	 * only a load failure sets it false.
	 */
	private boolean isFullBoardLoaded = true;	// フルボード広告が表示可能かどうか
	/**
	 * Loaded from the saved review-completed flag and set true once the dialog is shown, so the
	 * dialog appears at most once per screen instance.
	 */
	private boolean isReviewShow = false;
	
	/**
	 * Persisted count of how many times this screen has been created, including the current one;
	 * used by onClick and CheckScrollBottom.
	 */
	private int showCount = 0;	// 画面表示回数
	/**
	 * Latest vertical scroll offset reported by svScroller.
	 */
	private int scrollY = 0;
	
	// imobileバナーラインナップIndex
	private static final int IMOBILE_TOP_INDEX = 0;	// Top
	/**
	 * Positions in imobileJudge; they must match the three slots created in onCreate.
	 */
	private static final int IMOBILE_BOTTOM_INDEX = 1;	// Bottom
	private static final int IMOBILE_RECT_INDEX = 2;	// Rect
	

	/**
	 * 初回画面表示
	 */
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		
		// 前画面の入力項目・結果を復元
		Results myResults = new Results( false );
		// Falls back to index 0 when no result index has been saved.
		int selectIndex = myApp.LoadPrefAs( getString(R.string.key_int_resultIndex), 0 );
		myType  = (ResultType)myResults.GetResultAs( selectIndex );

		// 部品を連結
		rlAdTop = findViewById( R.id.rl_container_ad_top_detail );
		rlAdBottom = findViewById( R.id.rl_container_ad_bottom_detail );
		rlAdRect = findViewById( R.id.rl_container_ad_rect_detail );
		rlContents = findViewById( R.id.rl_container_contents_detail );
		svScroller = findViewById( R.id.sv_scroll_contents_detail );
		ibBack = findViewById( R.id.ib_back_detail );
		ivBulter = findViewById( R.id.iv_butler_detail );
		tvTextA = findViewById( R.id.tv_text_a_detail );
		tvTextB = findViewById( R.id.tv_text_b_detail );
		
		// Viewに文言などを設定
		ivBulter.setImageDrawable( myApp.GetDrawableForName( myType.getDetailHeader() ) );
		tvTextA.setText( myType.getTextA() );
		tvTextB.setText( myType.getTextB() );
		
		// Listenerを設定
		ibBack.setOnClickListener( this );
		svScroller.setOnScrollViewListener( this );

		// 広告表示フラグを格納 (初期値False)
		nendJudge.append(NEND_TOP_SPOT, false);
		// The spot ids are appended in ascending order, as SparseBooleanArray.append expects for
		// cheap insertion; each flag stays false until a banner callback reports.
		nendJudge.append(NEND_BOTTOM_SPOT, false);
		nendJudge.append(NEND_RECT_SPOT, false);
		
		// Arrays.asList yields a fixed-size list of three false slots, one per imobile index;
		// callbacks may set slots, but adding would throw.
		imobileJudge = Arrays.asList( false, false, false );
		
		// 広告生成
		myApp.SelectedAdBanner(this, rlAdTop, NEND_TOP_SPOT, NEND_TOP_API, 
				IMOBILE_TOP_SPOT, new ImobileSdkAdListener(){
			
				@Override
				public void onAdShowCompleted() {
					// Success and failure both mark the slot, here and in the other two listeners,
					// so a failed banner still lets IsLayoutCompleted finish before the timeout.
					imobileJudge.set( IMOBILE_TOP_INDEX, true );
				}
				
				@Override
				public void onFailed(FailNotificationReason arg0) {
					imobileJudge.set( IMOBILE_TOP_INDEX, true );
				}
				
			});
		myApp.SelectedAdBanner(this, rlAdBottom, NEND_BOTTOM_SPOT, NEND_BOTTOM_API, 
				IMOBILE_BOTTOM_SPOT, new ImobileSdkAdListener(){
			
				@Override
				public void onAdShowCompleted() {
					imobileJudge.set( IMOBILE_BOTTOM_INDEX, true );
				}
				
				@Override
				public void onFailed(FailNotificationReason arg0) {
					imobileJudge.set( IMOBILE_BOTTOM_INDEX, true );
				}
				
			});
		myApp.SelectedAdBanner(this, rlAdRect, NEND_RECT_SPOT, NEND_RECT_API, 
				IMOBILE_RECT_SPOT, new ImobileSdkAdListener(){
			
				@Override
				public void onAdShowCompleted() {
					imobileJudge.set( IMOBILE_RECT_INDEX, true );
				}
				
				@Override
				public void onFailed(FailNotificationReason arg0) {
					imobileJudge.set( IMOBILE_RECT_INDEX, true );
				}
			
			});
		
		// ネイティブ広告を生成し、広告表示方法に応じてフルボード広告を準備
		CreateAdNative( R.id.lo_native_ad_detail );
		// Any other network value prepares no full-screen ad, and ShowFullBoard then goes straight
		// to the menu.
		switch( myApp.getMyAdState().getMyAdvertising() ){
		
			case NEND:
				// Nendのフルボード広告を読み込み
				nendFullLoader = new NendAdFullBoardLoader(this, NEND_FULL_SPOT, NEND_FULL_API);
				// Loading is asynchronous: nendFull stays null until onSuccess stores it, and
				// until then ShowFullBoard falls back to ToMenu.
				nendFullLoader.loadAd(new NendAdFullBoardLoader.Callback(){
					
					@Override
					public void onFailure(NendAdFullBoardLoader.FullBoardAdError error) {
						// 読み込めなければフルボードはすっ飛ばす
						isFullBoardLoaded = false;
					}

					@Override
					public void onSuccess(NendAdFullBoard arg0) {
						nendFull = arg0;
						// Registers this activity so that onDismissAd returns to the menu after
						// the ad closes.
						nendFull.setAdListener(DetailActivity.this);
					}
				
				});
				break;
				
			case IMOBILE:
				// IMobileのフルボード広告を準備
				ImobileSdkAd.registerSpotFullScreen( this, AppCommon.IMOBILE_PUBLISHER_ID, AppCommon.IMOBILE_MEDIA_ID, IMOBILE_FULL_SPOT );
				// The close callback navigates to the menu, so after showAd the screen moves on
				// only once the ad is dismissed.
				ImobileSdkAd.setImobileSdkAdListener( IMOBILE_FULL_SPOT, new ImobileSdkAdListener(){
				
					@Override
					public void onAdCloseCompleted() {
						// フルボード表示終了時は画面遷移
						ToMenu();
					}
					
					@Override
					public void onFailed(FailNotificationReason arg0) {
						// 読み込めなければフルボードはすっ飛ばす
						isFullBoardLoaded = false;
					}
				
				});
				
				ImobileSdkAd.start( IMOBILE_FULL_SPOT );
				break;
		
		}	//end of switch
		
		// レビュー表示対象か判定
		showCount = myApp.LoadPrefAs( getString(R.string.key_int_detailShowCount), 0 ) + 1;
		// Saved before use, so each creation counts once; e.g. a stored 2 becomes 3 for this
		// visit.
		myApp.SavePrefAs( getString(R.string.key_int_detailShowCount), showCount );
		isReviewShow = myApp.LoadPrefAs( getString(R.string.key_bool_reviewCompleted), false );
		
	}	//end of onCreate()
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The shared flag is cleared first so the redirect to MenuActivity happens once, then this
		// screen closes.
		if( myApp.getIsInstOpened() ){
			
			myApp.setIsInstOpened( false );
			
			Intent iTrans = new Intent( this, MenuActivity.class );
			startActivity( iTrans );
			overridePendingTransition( R.anim.activity_fadein, R.anim.activity_fadeout );
			finish();
			
		}
		
	}	//end of onResume()
	
	
	@Override
	public void onClick(View v) {
		
		switch( v.getId() ){
		
			case R.id.ib_back_detail:
				// Even counts go straight to the menu and odd ones show the full-screen ad first;
				// e.g. the first visit (1) shows the ad, the second (2) does not.
				if( showCount % 2 == 0 ){
					// 画面遷移
					ToMenu();
				} else {
					// FullBoardを表示
					ShowFullBoard();
				}

				break;
		
			default:
				// Bottom-menu buttons and any other ids are handled by BaseActivity.
				super.onClick( v );
		
		}	//end of switch
		
	}	//end of onClick()

	/**
	 * スクロール位置をリスナー処理
	 */
	
	@Override
	public void onScrollChanged(CustomScrollView scrollView, int newX, int newY, int oldX, int oldY) {

		// Only the vertical offset is kept, and horizontal movement is ignored.
		scrollY = newY;
		
		CheckScrollBottom();
		
	}	//end of onScrollChanged()
	
	/**
	 * フルボード表示終了通知 (NEND)
	 */
	
	@Override
	public void onDismissAd(NendAdFullBoard arg0) {
		// The nend full-screen ad has closed, so continue to the menu.
		ToMenu();
	}
	
	/**
	 * 下までスクロールしたかチェック
	 */
	
	private void CheckScrollBottom() {
		
		// Bottom test: visible height plus offset must exceed the content height minus the back
		// button's height; e.g. viewport 1000, content 1700 and button 100 give a threshold of
		// 1600, passed once scrollY exceeds 600.
		if( svScroller.getHeight() + scrollY > rlContents.getHeight() - ibBack.getHeight() ) {
			
			// A review is offered on every third visit (3, 6, 9 and so on), unless it was already
			// completed or has been shown in this instance.
			if( showCount % 3 == 0 && !isReviewShow ){
				isReviewShow = true;
				myApp.ShowReviewDialog();
			}
			
		}
		
	}	//end of CheckScrollBottom()
	
	/**
	 * メニュー画面へ画面遷移
	 */
	
	private void ToMenu(){
		
		Intent iTrans = new Intent( this, MenuActivity.class );
		startActivity( iTrans );
		overridePendingTransition( R.anim.activity_fadein, R.anim.activity_fadeout );
		// The detail screen is finished, so going back from the menu does not return here.
		finish();
		
	}	//end of ToMenu()
	
	private void ShowFullBoard(){
		
		// A failed load or an unlisted network skips the ad and goes directly to the menu.
		if( isFullBoardLoaded ){
			
			// FullBoardを表示
			switch( myApp.getMyAdState().getMyAdvertising() ){
			
				case NEND:
					// 読み込み完了前ならメニュー画面へ
					if( nendFull != null ){ nendFull.show(this); } else { ToMenu(); }
					break;
				// For imobile the move to the menu happens later, in onAdCloseCompleted.
				case IMOBILE: ImobileSdkAd.showAd(this, IMOBILE_FULL_SPOT); break;
				default: ToMenu(); break;
			
			}

			
		} else {
			// 表示できなければメニュー画面へ
			ToMenu();
		}
		
	}	//end of ShowFullBoard()

	
	
	@Override
	public void onClickAd(NendAdFullBoard arg0) {
		// フルボードタップ時は何もしない
	}

	@Override
	public void onShowAd(NendAdFullBoard arg0) {
		// フルボード表示時は何もしない
	}
	

}	//end of DetailActivity
