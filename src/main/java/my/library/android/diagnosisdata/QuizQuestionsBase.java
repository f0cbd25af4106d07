package my.library.android.diagnosisdata;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds a countdown, scoring and a result image. The message codes are negative so they never clash
 * with the 0 that the base reveal loop sends.
 */
public abstract class QuizQuestionsBase extends QuestionsBase {
	
	protected static final int LOOP_THREAD_ID = -1;
	protected static final int LOOP_BRAKED_ID = -2;
	protected static final int JUDGE_THREAD_ID = -3;
	
	/**
	 * The countdown polls every 10 ms.
	 */
	protected static final long TIME_LIMIT_WAIT = 10;
	
	protected static final String FORMAT_COUNT_DEFAULT = "%d/%d";
	/**
	 * %1$02d pads the seconds to two digits, so 4 is shown as "04".
	 */
	protected static final String FORMAT_TIME_LIMIT_DEFAULT = "制限時間：%1$02d 秒";
	protected static final long SHOW_ERRATA_WAIT = 1200;

	protected String quizCountFormat;
	protected String timeLimitFormat;
	
	protected OnQuizFinishedListener finishedListener;
	
	protected TextView tvQuizCount;
	protected TextView tvLimit;
	protected ImageView ivErrata;

	/**
	 * 時間制限機能が有効かどうかを取得します。
	 */
	protected boolean enableTimeLimit = false;
	public boolean getEnableTimeLimit() { return enableTimeLimit; }
	
	/**
	 * 現在の設問への回答がすでに確定しているかどうかを取得します。
	 */
	protected boolean isAnswered = false;
	public boolean getIsAnswered() { return isAnswered; }

	/**
	 * 現在の設問に選択肢した回答が正しいかどうかを取得します。
	 */
	protected boolean myAnswer = false;
	public boolean getMyAnswer() { return myAnswer; }
	
	/**
	 * 採点中かどうかを取得します。
	 */
	protected boolean isJudgement = false;
	public boolean getIsJudgement() { return isJudgement; }
	
	/**
	 * 時間制限が超過したかどうかを取得します。
	 */
	protected boolean isLimitOut = false;
	public boolean getIsLimitOut() { return isLimitOut; }

	/**
	 * 時間制限の値（秒）を取得します。
	 */
	protected int timeLimit = 4;
	public int getTimeLimit() { return timeLimit; }

	/**
	 * 制限時間の終了時刻（ミリ秒）です。
	 */
	protected long timeLimitEpoc;

	/**
	 * 正解時に表示するドロワブル情報を取得します。
	 */
	protected int trueDrawableId;
	public int getTrueDrawableId() { return trueDrawableId; }
	
	/**
	 * 不正解時に表示するドロワブル情報を取得します。
	 */
	protected int falseDrawableId;
	public int getFalseDrawableId() { return falseDrawableId; }
	
	/**
	 * クイズのカウント部分のラベル文字列のフォーマットを取得します。
	 */
	public String getQuizCountFormat() { return quizCountFormat; }

	/**
	 * タイムリミット部分のラベル文字列のフォーマットを取得します。
	 */
	public String getTimeLimitFormat() { return timeLimitFormat; }
	
	/**
	 * 回答の正誤メモリを取得します
	 */
	protected List<Boolean> answerHistory = new ArrayList<Boolean>();
	public List<Boolean> getAnswerHistory() { return answerHistory; }

	/**
	 * 時間制限機能の有効・無効を設定します。
	 * @param enabled 時間制限機能を有効にする場合は true、無効にする場合は false を指定します。
	 */
	public void setEnableTimeLimit(boolean enabled) {
		enableTimeLimit = enabled;
	}

	/**
	 * クイズの回答を確定します。
	 * @param value 回答の確定値です。
	 */
	public void setIsAnswered(boolean value) {
		isAnswered = value;
	}

	/**
	 * 制限時間を設定します。
	 * @param sec 制限時間の値（秒）です。
	 */
	public void setTimeLimit(int sec) {
		timeLimit = sec;
	}
	
	/**
	 * 正解時に表示するドロワブルを指定します
	 * @param id ドロワブルのリソースIDです。
	 */
	public void setTrueDrawableId(int id) {
		trueDrawableId = id;
	}

	/**
	 * 不正解時に表示するドロワブルを指定します
	 * @param id ドロワブルのリソースIDです。
	 */
	public void setFalseDrawableId(int id) {
		falseDrawableId = id;
	}

	/**
	 * クイズのカウントを表示するラベルの文字列のフォーマットを指定します。
	 * @param format 文字列のフォーマットです。使い方はString.formatの場合と同じです。
	 */
	public void setQuizCountFormat(String format) {
		quizCountFormat = format;
	}
	
	/**
	 * タイムリミットを表示するラベルの文字列のフォーマットを指定します。
	 * 制限時間の値を指定する場合、フォーマットに'%1$02d'と指定します。
	 * 使い方はString.formatの場合と同じです。
	 */
	public void setTimeLimitFormat(String format) {
		timeLimitFormat = format;
	}

	/**
	 * クイズのカウント値を表示するラベルを指定します。
	 * @param textView ラベルのインスタンスです。
	 */
	public void setTvQuizCount(TextView textView) {
		tvQuizCount = textView;
	}
	
	/**
	 * 制限時間を表示するラベルを指定します。
	 * @param textView ラベルのインスタンスです。
	 */
	public void setTvLimit(TextView textView) {
		tvLimit = textView;
	}

	/**
	 * 正誤を表示するイメージビューを指定します。
	 * @param imageView イメージビューのインスタンスです。
	 */
	public void setIvErrata(ImageView imageView) {
		ivErrata = imageView;
	}

	/**
	 * クイズが決着がついたイベントに呼応するリスナを指定します。
	 * @param listener リスナのインスタンスです。
	 */
	public void setFinishedListener(OnQuizFinishedListener listener) {
		finishedListener = listener;
	}
	
	/**
	 * 制限時間による回答の監視が必要かどうかを取得します
	 * @return 制限時間による回答の監視が必要な場合( 時間制限が有効で、制限時間が0を超える )には true を返します。
	 */
	public boolean IsLimitRequest() {
		// A timeLimit of 0 or less disables the countdown even when enableTimeLimit is true.
		return enableTimeLimit && timeLimit > 0;
	}
	/**
	 * 設問の回答を選択していないかどうかを取得します
	 * @return 質問が解けていない場合には true を返します。タイムリミットを過ぎた場合には false を返します。
	 */
	public boolean IsThinking() {
		return !isLimitOut && !isAnswered;
	}

	/**
	 * クイズのインスタンスを初期化します。
	 * @param finishedListener クイズの終了を通知するためのイベントインターフェイス。
	 * @param context コンテキスト
	 * @param testCount 出題数
	 * @param timeLimit 制限時間
	 * @param trueDrawableId 正解表示に使われるイメージ
	 * @param falseDrawableId 不正解表示に使われるイメージ
	 * @param isRandom ランダム性を有効にする場合は true, そうでない場合は false
	 * @param isUseImageButton クイズの回答ボタンをイメージ表示にする場合は true, そうでない場合は false
	 * @param enableTimeLimit 時間制限機能を有効にする場合は true, そうでない場合は false
	 * @param tvQuizCount クイズのカウントを表示するテキストビュー
	 * @param tvLimit タイムリミットを表示するテキストビュー
	 * @param ivErrata 正誤を表示するイメージビュー
	 * @param tvQuestion 設問文を表示するテキストビュー
	 * @param btAnswers 回答ボタン
	 */
	public QuizQuestionsBase(OnQuizFinishedListener finishedListener, Context context, int testCount, int timeLimit, int trueDrawableId, int falseDrawableId, boolean isRandom, boolean isUseImageButton, boolean enableTimeLimit, TextView tvQuizCount, TextView tvLimit, ImageView ivErrata, TextView tvQuestion, View... btAnswers) {
		super(context, testCount, isRandom, isUseImageButton, tvQuestion, btAnswers);
		this.finishedListener = finishedListener;
		this.enableTimeLimit = enableTimeLimit;
		this.timeLimit = timeLimit;
		this.tvQuizCount = tvQuizCount;
		this.tvLimit = tvLimit;
		this.trueDrawableId = trueDrawableId;
		this.falseDrawableId = falseDrawableId;
		this.ivErrata = ivErrata;
		
		// The result image starts hidden; JudgementAction shows it.
		if (ivErrata.getVisibility() == View.VISIBLE) {
			this.ivErrata.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 制限時間を設けないクイズのインスタンスを初期化します。
	 * @param context コンテキスト
	 * @param testCount 出題数
	 * @param trueDrawableId 正解表示に使われるイメージ
	 * @param falseDrawableId 不正解表示に使われるイメージ
	 * @param isRandom ランダム性を有効にする場合は true, そうでない場合は false
	 * @param isUseImageButton クイズの回答ボタンをイメージ表示にする場合は true, そうでない場合は false
	 * @param tvQuestion 設問文を表示するテキストビュー
	 * @param tvQuizCount クイズのカウントを表示するテキストビュー
	 * @param ivErrata 正誤を表示するイメージビュー
	 * @param btAnswers 回答ボタン
	 */
	public QuizQuestionsBase(OnQuizFinishedListener finishedListener, Context context, int testCount, int trueDrawableId, int falseDrawableId, boolean isRandom, boolean isUseImageButton, TextView tvQuestion, TextView tvQuizCount, ImageView ivErrata, View... btAnswers) {
		// This constructor leaves tvLimit null and enableTimeLimit false, so no countdown runs
		// unless they are set later.
		super(context, testCount, isRandom, isUseImageButton, tvQuestion, btAnswers);
		
		this.finishedListener = finishedListener;
		this.trueDrawableId = trueDrawableId;
		this.falseDrawableId = falseDrawableId;
		this.tvQuizCount = tvQuizCount;
		this.ivErrata = ivErrata;
		
		if (ivErrata.getVisibility() == View.VISIBLE) {
			this.ivErrata.setVisibility(View.INVISIBLE);
		}		
	}
	
	/**
	 * 与えられた回答ボタンの回答が正しいかどうかを取得します。
	 * @param answerIndex 回答ボタンのインデックスです。
	 * @return 正解していた場合は true, 不正解の場合は false を返します。
	 */
	public boolean IsAnswerCorrect(int answerIndex) {
		boolean result = false;
		// Returns false for a negative index, a question without errata, or an index past the
		// errata list.
		if (answerIndex > -1 && nowQuestion instanceof QuizQuestionTypeBase) {
			QuizQuestionTypeBase myQuestion = (QuizQuestionTypeBase)nowQuestion;
			if (myQuestion.getErrata().size() > answerIndex) {
				result = myQuestion.getErrata().get(answerIndex);
			}
		}
		return result;
	}
	
	/**
	 * 正解数を取得します。
	 * @return 正解した設問の個数を返します。作問数とは異なります。
	 */
	public int GetTrueCount() {
		int trueCount = 0;
		for (boolean result : answerHistory) {
			trueCount += (result) ? 1 : 0;
		}
		return trueCount;
	}
	
	/**
	 * 採点を行います。答えボタンのインデックスを与え自動的に採点、表示を行います。
	 * @param answerIndex 答えボタンのインデックスです。
	 */
	public void Judgement(int answerIndex) {
		JudgementAction(IsAnswerCorrect(answerIndex));
	}

	/**
	 * 採点します。答えボタンの結果を与え自動採点・表示を行います。
	 * @param result 答えボタンの正誤です（正しければ true, そうでなければ false、とします）
	 */
	public void Judgement(boolean result) {
		JudgementAction(result);
	}
	
	/**
	 * 設問を表示します。
	 */
	@Override
	public void ShowQuestion() {
		if (tvQuizCount != null) {
			// An empty or null format falls back to the default. If GetNextQuestion ran first, the
			// first question reads "1/5" when five are asked.
			String format = (TextUtils.isEmpty(quizCountFormat)) ? FORMAT_COUNT_DEFAULT : quizCountFormat;
			tvQuizCount.setText(String.format(format, nowCount, testCount));
		}
		if (IsLimitRequest() && tvLimit != null) {
			String format = (TextUtils.isEmpty(timeLimitFormat)) ? FORMAT_TIME_LIMIT_DEFAULT : timeLimitFormat;
			// Shows the full limit before counting starts.
			tvLimit.setText(String.format(format, timeLimit));
		}

		// Clearing isJudgement lets JudgementAction accept an answer for the new question.
		isJudgement = false;
		isAnswered = false;
		super.ShowQuestion();
	}
	
	/**
	 * 設問文を表示のスレッド内で切り替えるタイマを動作します。
	 */
	@Override
	public void run() {
		// super.run returns only after the text and all buttons are shown, so the countdown starts
		// from that moment.
		super.run();
		if (IsLimitRequest()) {
			// For example, a 4-second limit ends 4000 ms after the last button appears. The 1000L
			// keeps the product in long arithmetic.
			timeLimitEpoc = System.currentTimeMillis() + timeLimit * 1000L;
			isLimitOut = false;
			// JudgementAction sets isAnswered, so this loop ends on an answer, on
			// setIsAnswered(true) or on the timeout.
			while (IsThinking()) {
				try {
					Thread.sleep(TIME_LIMIT_WAIT);
				} catch (InterruptedException e) { }

				if (timeLimitEpoc < System.currentTimeMillis()) {
					isLimitOut = true;
					break;
				}
				hdInterface.sendEmptyMessage(LOOP_THREAD_ID);
			}

			if (isLimitOut) {
				// A timeout is judged on the main thread as a wrong answer.
				hdInterface.sendEmptyMessage(LOOP_BRAKED_ID);
			}
		}
	}
	
	/**
	 * スレッドからのメッセージを受け取ります。
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case LOOP_THREAD_ID:
			if (IsInductionComplete()) {
				if (tvLimit != null) {
					// Integer division truncates, so with 3999 ms left the label shows 3.
					long sec = (isLimitOut) ? 0 : ((timeLimitEpoc - System.currentTimeMillis()) / 1000);
					String format = (TextUtils.isEmpty(timeLimitFormat)) ? FORMAT_TIME_LIMIT_DEFAULT : timeLimitFormat;
					tvLimit.setText(String.format(format, sec));
				}
			}
			else {
				super.handleMessage(msg);
			}
			break;

		case LOOP_BRAKED_ID:
			Judgement(false);
			break;

		case JUDGE_THREAD_ID:
			// Arrives SHOW_ERRATA_WAIT ms after judging. finishedListener must be set when the
			// last question ends.
			if (IsFinish()) {
				finishedListener.onQuizFinished();
			}
			else {
				ivErrata.setVisibility(View.INVISIBLE);
				// Hides the result, advances nowCount and reveals the next question.
				GetNextQuestion();
				ShowQuestion();
			}
			break;
			
		default:
			// Code 0 from the base reveal loop is handled here.
			super.handleMessage(msg);
			break;
		}

		return false;
	}

	/**
	 * 答えボタンの回答を元に採点、表示を行います。
	 * @param result 答えボタンの正誤です。
	 */
	protected void JudgementAction(boolean result) {
		// Only the first judgement per question counts. A later tap, or a timeout arriving after
		// an answer, is ignored until ShowQuestion clears the flag.
		if (isJudgement) return;

		isJudgement = true;
		// Ends this question's countdown, so it cannot time out the next question.
		isAnswered = true;
		
		// Recorded once per question, so GetTrueCount counts correctly answered questions.
		answerHistory.add(result);
		int id = (result) ? trueDrawableId : falseDrawableId;

		ivErrata.setVisibility(View.VISIBLE);
		ivErrata.setImageResource(id);
		ivErrata.invalidate();

		// After 1200 ms on the main looper, JUDGE_THREAD_ID finishes the quiz or moves to the next
		// question.
		Handler hdJudgement = new Handler(Looper.getMainLooper());
		hdJudgement.postDelayed(new Runnable() {
			@Override
			public void run() {
				hdInterface.sendEmptyMessage(JUDGE_THREAD_ID);
			}
		}, SHOW_ERRATA_WAIT);
	}

}
