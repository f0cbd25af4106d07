/*
 * Runs a sequence of questions on Android views. GetNextQuestion picks a question index, either in
 * order or at random without repeats, and ShowQuestion then hides the buttons and starts a worker
 * thread. That thread ticks and posts messages to a main-looper Handler, which adds one character
 * of the question text per tick and then reveals the answer buttons one at a time. Call
 * GetNextQuestion before ShowQuestion, because ShowQuestion reads nowQuestion. SavePoint records
 * the points for the chosen answer, and GetPointSum adds them up.
 */
package my.library.android.diagnosisdata;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public abstract class QuestionsBase implements Runnable, Handler.Callback {

	/**
	 * Delays in milliseconds: between question characters, between button reveals, and the longest
	 * ShowQuestion waits for the previous reveal thread.
	 */
	protected static final long WAIT_QUESTION_STRING = 50;
	protected static final long WAIT_ANSWER_FADE = 300;
	
	protected static final long WAIT_BEFORE_JOIN = 1000;
	
	protected Context context;
	
	protected TextView tvQuestion;
	protected List<View> btAnswers;
	
	protected int testCount;
	/**
	 * maxCount is the number of defined questions and is set by Initialize; nowCount is how many
	 * questions GetNextQuestion has handed out.
	 */
	protected int maxCount;
	protected int nowCount;
	
	protected int answerCount;
	
	protected boolean isUseImageButton;
	protected boolean isRandom;
	
	protected Handler hdInterface;
	
	protected Thread tdInduction;
	/**
	 * Set by handleMessage on the main thread and polled by the loop in run; both are reset at the
	 * start of each run.
	 */
	protected boolean isQuestionAllOut;
	protected boolean isAnswerAllOut;
	
	protected char[] titleSequence;
	protected int showLength;
	
	protected QuestionTypeBase nowQuestion;
	
	/**
	 * Question indices in the order they were asked; GetIndexToCount reads this list.
	 */
	protected List<Integer> testHistory = new ArrayList<Integer>();
	protected List<Integer> pointHistory = new ArrayList<Integer>();
	
	protected List<QuestionTypeBase> myQuestions = new ArrayList<QuestionTypeBase>();

	/**
	 * 問題文がすべて表示されたかどうかを取得します。
	 */
	public boolean getIsQuestionAllOut() { return isQuestionAllOut; }

	/**
	 * 回答ボタンがすべて表示されたかどうかを取得します。
	 */
	public boolean getIsAnswerAllOut() { return isAnswerAllOut; }

	/**
	 * テストの問題数を取得します。
	 */
	public int getTestCount() { return testCount; }

	/**
	 * テストの最大問題数を取得します。
	 */
	public int getMaxCount() { return maxCount; }

	/**
	 * 現在の問題数を取得します。
	 */
	public int getNowCount() { return nowCount; }
	
	/**
	 * このテストの問題がランダムに選択されるかどうかを取得します。
	 */
	public boolean getIsRandom() { return isRandom; }
	
	/**
	 * 現在の問題を取得します。
	 */
	public QuestionTypeBase getNowQuestion() { return nowQuestion; }

	/**
	 * このクイズの誘導が完了したかどうかを取得
	 */
	public boolean IsInductionComplete() {
		return isQuestionAllOut && isAnswerAllOut;
	}

	/**
	 * テストが終了したかどうかを取得
	 */
	public boolean IsFinish() {
		return nowCount >= testCount;
	}
	
	public QuestionsBase(Context context, int testCount, boolean isRandom, boolean isUseImageButton, TextView tvQuestion, View...btAnswers) {
		this.context = context;
		this.testCount = testCount;
		this.isUseImageButton = isUseImageButton;
		this.isRandom = isRandom;

		// Initialize runs before tvQuestion and btAnswers are assigned, so it must not touch them;
		// it has to fill myQuestions and set maxCount, because maxCount stays 0 otherwise and any
		// positive testCount throws below.
		Initialize();

		this.tvQuestion = tvQuestion;
		this.btAnswers = Arrays.asList(btAnswers);
		
		// SetAnswers reads this many labels from each question, so every question's answers list
		// needs at least one entry per button.
		this.answerCount = this.btAnswers.size();

		// The Handler is bound to the main looper so messages from the worker thread update views
		// on the UI thread.
		hdInterface = new Handler(Looper.getMainLooper(), this);
		
		if (this.testCount > this.maxCount) throw new RuntimeException("設問数を出題数が上回っています");
	}
	
	/**
	 * クイズをセットアップします
	 */

	protected abstract void Initialize();
	
	/**
	 * コンストラクタによって渡された回答ボタンに設問と選択肢をセットします。
	 * @param question 設問の定義です。
	 */
	protected void SetAnswers(QuestionTypeBase question) {
		for (int i=0; i<answerCount; i++) {
			// Without image buttons, every answer view must be a Button, or this cast fails.
			if (!isUseImageButton) ((Button)btAnswers.get(i)).setText(question.getAnswers().get(i));
			btAnswers.get(i).setVisibility(View.INVISIBLE);
		}
		// handleMessage grows the text from its current length, so it must start empty.
		tvQuestion.setText("");
	}
	
	/**
	 * 次の設問をセットします。
	 * @return 次の設問に関するデータタイプです。次問がない場合はnullを返します。
	 */
	public QuestionTypeBase GetNextQuestion() {
		if (IsFinish()) return null;
		
		int nextIndex = -1;
		if (isRandom) {
			// Clearing only once every index is used means no question repeats until all maxCount
			// have been asked; for example, with maxCount 3 and history [2, 0], the only candidate
			// is 1.
			if (testHistory.size() == this.maxCount) {
				testHistory.clear();
			}

			List<Integer> candidates = new ArrayList<Integer>();
			for (int i=0; i<maxCount; i++) {
				if (testHistory.contains(i)) continue;
				candidates.add(i);
			}
			if (candidates.size() > 0) {
				nextIndex = candidates.get(new Random().nextInt(candidates.size()));
			}
		}
		else {
			// In order mode the index equals the count so far, giving 0, 1, 2, and so on.
			nextIndex = nowCount;
		}

		if (nextIndex == -1) throw new RuntimeException("不明な設問インデックスです");

		nowCount++;
		testHistory.add(nextIndex);

		nowQuestion = myQuestions.get(nextIndex);
		return nowQuestion;
	}

	/**
	 * 設問を表示します。
	 */
	public void ShowQuestion() {
		// If the previous thread is still alive after the wait, it is dropped and a new one is
		// started anyway.
		if (tdInduction != null && tdInduction.isAlive()) {
			try {
				tdInduction.join(WAIT_BEFORE_JOIN);
			} catch (InterruptedException e) { }
			tdInduction = null;
		}
		SetAnswers(nowQuestion);
		tdInduction = new Thread(this);
		tdInduction.start();
	}

	/**
	 * ポイントを記録します。
	 * @param answerIndex 回答ボタンのインデックスです。
	 */
	public void SavePoint(int answerIndex) {
		// answerIndex indexes the current question's points list, so it must be below that list's
		// size.
		pointHistory.add(nowQuestion.getPoints().get(answerIndex));
	}
	
	/**
	 * 今までの累計ポイントを取得します。
	 * @return ポイント累計点です。
	 */
	public int GetPointSum() {
		int sum = 0;
		for (int point : pointHistory) {
			sum += point;
		}
		return sum;
	}

	/**
	 * 指定された出題順の設問番号を取得します。
	 * @param count 出題順番（1から始まる）です。
	 * @return 問題番号を返します。
	 */
	public int GetIndexToCount(int count) {
		// count is 1-based; for example, with history [4, 1], count 2 returns 1, and any count
		// outside 1..nowCount returns -1.
		if (count < 1) return -1;
		if (testHistory.size() == 0) return -1;
		if (testHistory.size() < count) return -1;
		if (nowCount < count) return -1;

		return testHistory.get(count - 1);
	}

	/**
	 * 問題文を一文字ずつ表示するスレッド内で走る関数です。
	 */
	@Override
	public void run() {
		isQuestionAllOut = false;
		isAnswerAllOut = false;

		titleSequence = nowQuestion.getMainQuestion().toCharArray();
		showLength = titleSequence.length;

		while (!IsInductionComplete()) {
			// Ticks are 50 ms while the text appears and 300 ms per button after that.
			long interval = (!isQuestionAllOut) ? WAIT_QUESTION_STRING : WAIT_ANSWER_FADE;
			try {
				Thread.sleep(interval);
			} catch (InterruptedException e) { }

			// The loop ends only when handleMessage has set both flags.
			hdInterface.sendEmptyMessage(0);
		}
	}

	/**
	 * 問題を誘導するアニメーションを表示します。
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (isQuestionAllOut) {
			Animation anim = AnimationUtils.loadAnimation(context, R.anim.answer_fadein);
			boolean isAllFinished = true;
			for (int i=0 ; i<answerCount; i++) {
				// Each message reveals the first still-hidden button; the flag is set on the first
				// message that finds none hidden, so 4 buttons take 5 messages.
				if (btAnswers.get(i).getVisibility() == View.INVISIBLE) {
					btAnswers.get(i).setVisibility(View.VISIBLE);
					btAnswers.get(i).startAnimation(anim);
					isAllFinished = false;
					break;
				}
			}
			isAnswerAllOut = isAllFinished;
		}
		else {
			int nowLength = this.tvQuestion.getText().length();
			// For "ABC", messages show "A", "AB" and "ABC"; on the third, 2 + 1 reaches showLength
			// 3 and sets the flag.
			tvQuestion.setText(titleSequence, 0, nowLength + 1);
			if (nowLength + 1 >= showLength) isQuestionAllOut = true;
		}

		return false;
	}
	
}
