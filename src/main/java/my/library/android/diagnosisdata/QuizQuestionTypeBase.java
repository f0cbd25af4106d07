/*
 * Extends a question with a list of booleans, matched to answers by index, that marks which
 * answers are correct.
 */
package my.library.android.diagnosisdata;

import java.util.List;

public class QuizQuestionTypeBase extends QuestionTypeBase {

	/**
	 * 回答ボタンが選ばれたとき、それが正解かどうかを示すデータを取得します
	 */
	protected List<Boolean> errata;
	public List<Boolean> getErrata() { return errata; }

	public QuizQuestionTypeBase(String mainQuestion, List<String> answers, List<Integer> points, List<Boolean> errata) {
		super(mainQuestion, answers, points);
		this.errata = errata;
	}
	
}
