/*
 * Drives a two-question QuizQuestionsBase subclass built on real views, a listener that sets
 * finished, and an optional countdown. Each round runs GetNextQuestion and then ShowQuestion,
 * which sets the counter and starts the reveal. Answers are given only after IsInductionComplete,
 * and Judgement shows a right or wrong mark. After the mark's display time the mark hides and the
 * next question or the listener follows.
 */
package my.library.android.diagnosisdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordavex.android.diagnosis.butler.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Job 15: a caller's quiz on QuizQuestionsBase. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest extends AppTest {

    /**
     * Two framework drawables serve as the right and wrong marks, so Shown can compare resource
     * ids.
     */
    private static final int TRUE_ID = android.R.drawable.checkbox_on_background, FALSE_ID = android.R.drawable.ic_delete;

    private static class Quiz extends QuizQuestionsBase {
        Quiz(OnQuizFinishedListener listener, Context context, int testCount, int timeLimit, TextView count, TextView limit,
             ImageView errata, TextView question, View... answers) {
            // A positive time limit also switches the countdown on.
            super(listener, context, testCount, timeLimit, TRUE_ID, FALSE_ID, false, false, timeLimit > 0, count, limit,
                    errata, question, answers);
        }

        @Override
        protected void Initialize() {
            // The right answer is at index 0 for the first question and at index 1 for the second.
            myQuestions.add(new QuizQuestionTypeBase("1+1は？", Arrays.asList("2", "3"), Arrays.asList(1, 0), Arrays.asList(true, false)));
            myQuestions.add(new QuizQuestionTypeBase("2+2は？", Arrays.asList("3", "4"), Arrays.asList(0, 1), Arrays.asList(false, true)));
            maxCount = myQuestions.size();
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final TextView count = new TextView(context), limit = new TextView(context), question = new TextView(context);
    private final ImageView errata = new ImageView(context);
    private final Button answerA = new Button(context), answerB = new Button(context);
    /**
     * JUnit makes a new instance per test, so finished and the views start fresh each time.
     */
    private boolean finished = false;

    private Quiz NewQuiz(int testCount, int timeLimit) {
        return new Quiz(() -> finished = true, context, testCount, timeLimit, count, limit, errata, question, answerA, answerB);
    }

    private int Shown() {
        return shadowOf(errata.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void QuizRevealsJudgesOnceAndFinishes() throws Exception {
        Quiz quiz = NewQuiz(2, 0);
        quiz.GetNextQuestion();
        quiz.ShowQuestion();
        assertEquals("1/2", count.getText().toString());
        WaitFor(quiz::IsInductionComplete, 5000);
        assertEquals("1+1は？", question.getText().toString());
        assertEquals("3", answerB.getText().toString());
        assertEquals(View.VISIBLE, answerB.getVisibility());

        // Answer 0 is 2, which is right, so the right mark shows.
        quiz.Judgement(0);
        assertEquals(View.VISIBLE, errata.getVisibility());
        assertEquals(TRUE_ID, Shown());
        // Past the mark's display time the mark hides and the counter moves to the second
        // question.
        Idle(1200);
        assertEquals(View.INVISIBLE, errata.getVisibility());
        assertEquals("2/2", count.getText().toString());

        WaitFor(quiz::IsInductionComplete, 5000);
        quiz.Judgement(0);
        // A second answer to the same question is ignored: the mark stays wrong and the history
        // holds two entries, not three.
        quiz.Judgement(1);
        assertEquals(FALSE_ID, Shown());
        Idle(1200);
        assertTrue(finished);
        assertEquals(1, quiz.GetTrueCount());
        assertEquals(2, quiz.getAnswerHistory().size());
    }

    @Test
    public void CountdownRunningOutJudgesWrong() throws Exception {
        Quiz quiz = NewQuiz(1, 1);
        quiz.GetNextQuestion();
        quiz.ShowQuestion();
        // The one-second limit is shown as two digits.
        assertEquals("制限時間：01 秒", limit.getText().toString());

        // Waits up to 10 s for the countdown to run out and judge on its own, recording false.
        WaitFor(quiz::getIsJudgement, 10000);
        assertTrue(quiz.getIsLimitOut());
        assertEquals(FALSE_ID, Shown());
        assertEquals(Arrays.asList(false), quiz.getAnswerHistory());
    }

    @Test
    public void AnswerEndsItsCountdown() throws Exception {
        Quiz quiz = NewQuiz(2, 1);
        quiz.GetNextQuestion();
        quiz.ShowQuestion();
        WaitFor(quiz::IsInductionComplete, 5000);
        // Answers about 0.6 s into the one-second countdown, before it runs out.
        long answerAt = System.currentTimeMillis() + 600;
        WaitFor(() -> System.currentTimeMillis() > answerAt, 5000);
        quiz.Judgement(0);
        Idle(1200);

        // The answered question's countdown, with 0.4 s left, judges nothing of the next question.
        WaitFor(() -> "2+2は？".contentEquals(question.getText()), 5000);
        // The history holds only the true answer, so the leftover countdown added no false entry.
        assertEquals(Arrays.asList(true), quiz.getAnswerHistory());
    }
}
