/*
 * Holds one result entry, with a title and detail text, that applies when a score lies from
 * minPoint to maxPoint, both bounds inclusive, as ResultsBase.GetResult compares them.
 */
package my.library.android.diagnosisdata;

public class ResultTypeBase {

	/**
	 * この結果が採用される最低スコアを取得します
	 */
	protected int minPoint;
	public int getMinPoint() { return minPoint; }

	/**
	 * この結果が採用される最大スコアを取得します
	 */
	protected int maxPoint;
	public int getMaxPoint() { return maxPoint; }
	
	/**
	 * 結果のタイトルを取得します
	 */
	protected String resultTitle;
	public String getResultTitle() { return resultTitle; }
	
	/**
	 * 結果の内容を取得します
	 */
	protected String resultDetail;
	public String getResultDetail() { return resultDetail; }
	
	public ResultTypeBase(int minPoint, int maxPoint, String resultTitle, String resultDetail) {
		this.minPoint = minPoint;
		this.maxPoint = maxPoint;
		this.resultTitle = resultTitle;
		this.resultDetail = resultDetail;
	}

}
