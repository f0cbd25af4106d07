package my.library.android.diagnosisdata;

/**
 * クイズが終了したことを通知するためのインターフェイス
 */
public interface OnQuizFinishedListener {

	/**
	 * クイズが終了したときに呼び出されます。
	 */
	public void onQuizFinished();

}
