package com.nordavex.android.diagnosis.butler;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import my.library.android.diagnosisdata.QuestionTypeBase;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import standin.AppServer;

/**
 * Helpers of the tests: the stand-in server on this machine, and screens that follow one another
 * as the app starts them.
 */
public abstract class AppTest {

    protected AppServer server;

    protected AppServer StartServer(int adMedium, boolean movieEnable) throws Exception {
        server = new AppServer(AppServer.DEFAULT_PORT, adMedium, movieEnable);
        server.start();
        return server;
    }

    @After
    public void StopServer() {
        if (server != null) server.stop();
    }

    protected static AppCommon App() {
        return (AppCommon) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, in real time, until the condition holds. */
    protected static void WaitFor(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper on by this much of its clock. */
    protected static void Idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The intent that the app started last, or null; taken off the list. */
    protected static Intent NextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the main looper until the app starts a screen, and gives its intent. */
    protected static Intent WaitForStarted(long timeoutMs) throws InterruptedException {
        Intent[] started = new Intent[1];
        WaitFor(() -> (started[0] = NextStarted()) != null, timeoutMs);
        return started[0];
    }

    /** Creates and shows the screen that an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T Open(Intent intent) throws ClassNotFoundException {
        assertNotNull("no screen was opened", intent);
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the app from its launcher intent and runs it on to the menu. */
    protected static MenuActivity LaunchToMenu() throws Exception {
        Intent launch = App().getPackageManager().getLaunchIntentForPackage(App().getPackageName());
        TitleActivity title = Open(launch);
        WaitFor(() -> title.isFinishing(), 15000);
        return Open(NextStarted());
    }

    /**
     * Answers the diagnosis's 20 questions with the first answer as each is shown, checking that
     * question n is one of Questions group n. Gives the points that those answers score.
     */
    protected static int AnswerAll(DiagnoseActivity diagnose) throws Exception {
        Questions bank = new Questions(diagnose, 20, false, false, new TextView(diagnose),
                Arrays.asList(new TextView(diagnose), new TextView(diagnose), new TextView(diagnose)),
                new View(diagnose), new View(diagnose), new View(diagnose));
        TextView count = diagnose.findViewById(R.id.tv_question_count_diag);
        TextView body = diagnose.findViewById(R.id.tv_question_body_diag);
        View lastAnswer = diagnose.findViewById(R.id.rl_container_answer_c_diag);
        View answerA = diagnose.findViewById(R.id.ib_answer_a_diag);
        int sum = 0;
        for (int n = 1; n <= 20; n++) {
            String shown = String.format("Q.%d/20", n);
            WaitFor(() -> shown.contentEquals(count.getText()) && lastAnswer.getVisibility() == View.VISIBLE, 10000);
            QuestionTypeBase question = null;
            for (QuestionTypeBase candidate : bank.getMyGroup().get(n)) {
                if (candidate.getMainQuestion().contentEquals(body.getText())) question = candidate;
            }
            assertNotNull("question " + n + " is not of group " + n, question);
            sum += question.getPoints().get(0);
            boolean last = n == 20;
            WaitFor(() -> {
                answerA.performClick();
                return last ? App().LoadPrefAs(App().getString(R.string.key_int_diagnosePoint), -1) >= 0
                        : !shown.contentEquals(count.getText());
            }, 5000);
        }
        return sum;
    }
}
