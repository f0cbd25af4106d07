package com.nordavex.android.diagnosis.butler;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * スクロールビューのコンテンツ追加箇所
 * 
 *	[フィールド]
 *	・myLister :OnScrollViewListenerのインスタンス
 */

public class CustomScrollView extends ScrollView {
	
	/**
	 * Only one listener is held. Setting another replaces it, and null stops forwarding.
	 */
	private OnScrollViewListener myLister = null;

	/**
	 * コンストラクタ
	 * @param context	Context
	 */
	
	public CustomScrollView( Context context ){
		
		super( context );
		
	}	//end of コンストラクタ
	
	/**
	 * コンストラクタ
	 * @param context	Context
	 * @param attrs		AttributeSet
	 */
	
	public CustomScrollView( Context context, AttributeSet attrs ){
		
		super( context, attrs );
		
	}	//end of コンストラクタ
	
	/**
	 * Listenerに注入する
	 */
	
	public void setOnScrollViewListener( OnScrollViewListener myLister ){
		
		this.myLister = myLister;
		
	}	//end of setOnScrollViewListener()

	@Override
	protected void onScrollChanged( int newX, int newY, int oldX, int oldY ){
		
		super.onScrollChanged(newX, newY, oldX, oldY);
		
		// Forwarded after the base class has handled the scroll. Nothing is forwarded until a
		// listener is set.
		if( myLister != null ){ myLister.onScrollChanged( this, newX, newY, oldX, oldY ); }
		
	}	//end of onScrollChanged()
	
	/**
	 * スクロール位置を返すListenerのインスタンス
	 * 
	 *	[設計メモ]
	 *	・スクロールさせたい箇所にチェック処理を呼び出す
	 *
	 */
	
	public interface OnScrollViewListener {
		
		/**
		 * スクロール処理を実装する
		 * @param scrollView
		 * @param newX
		 * @param newY
		 * @param oldX
		 * @param oldY
		 */
		
		public void onScrollChanged( CustomScrollView scrollView, int newX, int newY, int oldX, int oldY );
		
		
	}	//end of interface OnScrollViewListener
	
	
	
}	//end of CustomScrollView
