/*
 * Holds the possible results and picks one for a score: the first entry whose inclusive range
 * contains the score, or a random entry when isRandom is set. Subclasses fill myResults and
 * resultCount in Initialize.
 */
package my.library.android.diagnosisdata;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public abstract class ResultsBase {
	public static final String MARK_LINE_FEED = "<br>";

	/**
	 * このリストをランダムに利用するかどうかを取得します
	 */
	protected boolean isRandom;
	/**
	 * リスト数を取得します
	 */
	protected int resultCount;
	/**
	 * 結果のリストを取得します
	 */
	protected List<ResultTypeBase> myResults = new ArrayList<ResultTypeBase>();
	/**
	 * このリストをランダムに利用するかどうかを取得します
	 */
	public boolean getIsRandom() { return isRandom; }
	/**
	 * リスト数を取得します
	 */
	public int getResultCount() { return resultCount; }
	/**
	 * 最後に選ばれた結果のインデックスを取得します
	 */
	protected int resultIndex;
	public int getResultIndex() { return resultIndex; }
	
	public ResultsBase(boolean isRandom) {
		this.isRandom = isRandom;
		// Initialize runs after isRandom is stored, so it may read it.
		Initialize();
	}
	
	/**
	 * リストを初期化します
	 */

	protected abstract void Initialize();
	
	/**
	 * 結果を一つピックアップします。
	 * @param point スコアです。
	 * @return 結果が返されます。
	 */
	public ResultTypeBase GetResult(int point) {
		// resultCount stays 0 unless Initialize sets it, and then every call throws.
		if (resultCount == 0) throw new RuntimeException("結果リストが見つかりません");
		if (!isRandom) {
			// The first matching entry wins when ranges overlap; for ranges [0,5] and [6,10],
			// point 7 gives index 1. If nothing matches, resultIndex keeps its previous value,
			// which is 0 on the first call.
			for (int i=0; i<resultCount; i++) {
				if(myResults.get(i).getMinPoint() <= point && point <= myResults.get(i).getMaxPoint()) {
					resultIndex = i;
					break;
				}
			}
		}
		else {
			// Random mode ignores the score.
			resultIndex = new Random().nextInt(resultCount);
		}
		return myResults.get(resultIndex);
	}
	/**
	 * 指定されたIndexの結果を返します
	 * @param index 結果を取得したいインデックスです。
	 * @return 結果が返されます。
	 */
	public ResultTypeBase GetResultAs(int index) {
		return myResults.get(index);
	}
	
}
