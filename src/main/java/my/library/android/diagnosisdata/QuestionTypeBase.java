/*
 * Holds one question's text, its answer labels and the points each answer earns, with labels and
 * points matched by index to the answer buttons.
 */
package my.library.android.diagnosisdata;

import java.util.List;

public class QuestionTypeBase {

	/**
	 * 問題文を取得します。
	 */
	protected String mainQuestion;
	public String getMainQuestion() { return mainQuestion; }
	
	/**
	 * 回答リストを取得します。
	 */
	protected List<String> answers;
	public List<String> getAnswers() { return answers; }
	
	/**
	 * 回答ボタンに対応する獲得ポイントを取得します。
	 */
	protected List<Integer> points;
	public List<Integer> getPoints() { return points; }

	/**
	 * The lists are kept by reference, so later changes the caller makes to them show through the
	 * getters.
	 */
	public QuestionTypeBase (String mainQuestion, List<String> answers, List<Integer> points) {
		this.mainQuestion = mainQuestion;
		this.answers = answers;
		this.points = points;
	}
	
}
