/*
 * Robolectric tests of the diagnosis screen. They cover answering all twenty questions and saving
 * the total, aborting through the confirm dialog, and the movie ad offer with yes, with no, and
 * with a movie that never gets ready. A last test checks when a screen's banner layout counts as
 * complete. Each test puts the ad settings in AppCommon before building a screen.
 */
package com.nordavex.android.diagnosis.butler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import jp.maio.sdk.android.MaioAds;
import net.nend.android.NendAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Arrays;

/** Jobs 3, 4 and 5: the diagnosis, its abort, and the movie ad before the result. */
@RunWith(RobolectricTestRunner.class)
public class DiagnoseTest extends AppTest {

    /**
     * NEND is fixed as the banner network; movie and movieAd decide what follows the last answer.
     */
    private ActivityController<DiagnoseActivity> Diagnose(boolean movie, MovieAdType movieAd) {
        App().setMyAdState(new AdStateSet(movie, AdvertisingType.NEND, movieAd));
        return Robolectric.buildActivity(DiagnoseActivity.class).setup();
    }

    @Test
    public void TwentyQuestionsSaveTheirSumAndLeadToResult() throws Exception {
        DiagnoseActivity diagnose = Diagnose(false, MovieAdType.UNKNOWN).get();
        TextView count = diagnose.findViewById(R.id.tv_question_count_diag);

        // A tap during the reveal of question 1 is dropped.
        WaitFor(() -> "Q.1/20".contentEquals(count.getText()), 10000);
        diagnose.findViewById(R.id.ib_answer_b_diag).performClick();
        // Only the count is checked: an answer that was taken would have moved it on to Q.2/20.
        assertEquals("Q.1/20", count.getText().toString());

        int sum = AnswerAll(diagnose);
        // AnswerAll adds up the first-answer points from its own Questions bank, so the screen's
        // saved total is checked against a separate sum.
        assertEquals(sum, App().LoadPrefAs(App().getString(R.string.key_int_diagnosePoint), -1));

        // Moves the main looper's clock 1100 ms on, so steps delayed after the last answer run.
        Idle(1100);
        assertEquals(View.VISIBLE, diagnose.findViewById(R.id.rl_container_nomovie_diag).getVisibility());
        diagnose.findViewById(R.id.ib_result_diag).performClick();
        assertEquals(ResultActivity.class.getName(), NextStarted().getComponent().getClassName());
        assertTrue(diagnose.isFinishing());
    }

    @Test
    public void AbortAsksAndYesOpensMenu() throws Exception {
        DiagnoseActivity diagnose = Diagnose(false, MovieAdType.UNKNOWN).get();
        WaitFor(() -> "Q.1/20".contentEquals(((TextView) diagnose.findViewById(R.id.tv_question_count_diag)).getText()), 10000);

        diagnose.findViewById(R.id.ib_abort_diag).performClick();
        // No closes the dialog and leaves the diagnosis open.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idle(0) runs tasks already queued on the main looper without moving its clock.
        Idle(0);
        assertFalse(diagnose.isFinishing());

        diagnose.findViewById(R.id.ib_abort_diag).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Idle(0);
        assertEquals(MenuActivity.class.getName(), NextStarted().getComponent().getClassName());
        assertTrue(diagnose.isFinishing());
    }

    @Test
    public void MovieReadyAsksAndYesShowsItThenResult() throws Exception {
        // Movie enabled with MAIO, so the confirm dialog should follow the last answer.
        ActivityController<DiagnoseActivity> controller = Diagnose(true, MovieAdType.MAIO);
        AnswerAll(controller.get());
        Idle(1100);

        // The dialog must be the next screen started within 10 s; Open builds it as the system
        // would.
        MovieDialogActivity dialog = Open(WaitForStarted(10000));
        dialog.findViewById(R.id.ib_movie_yes).performClick();
        assertTrue(dialog.isFinishing());
        // The diagnosis reads the dialog's static answer in onResume, so a pause and resume
        // simulates returning to it.
        controller.pause().resume();
        assertEquals(ResultActivity.class.getName(), NextStarted().getComponent().getClassName());
    }

    @Test
    public void MovieDeclinedGoesToResult() throws Exception {
        ActivityController<DiagnoseActivity> controller = Diagnose(true, MovieAdType.MAIO);
        // The dialog is built on its own, because its static flags, not the way it was opened,
        // carry the answer.
        MovieDialogActivity dialog = Robolectric.buildActivity(MovieDialogActivity.class).setup().get();
        dialog.findViewById(R.id.ib_movie_no).performClick();
        controller.pause().resume();
        assertEquals(ResultActivity.class.getName(), NextStarted().getComponent().getClassName());
    }

    @Test
    public void MovieNotReadyWithinEightSecondsGoesToResult() throws Exception {
        // A new process: maio was never initialised, and the settings name no movie network it knows.
        Field initialized = MaioAds.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        // initialized is a static field of MaioAds; setting it to false makes the SDK look never
        // started.
        initialized.setBoolean(null, false);

        DiagnoseActivity diagnose = Diagnose(true, MovieAdType.UNKNOWN).get();
        AnswerAll(diagnose);
        Idle(1100);
        // The wait image shows while the screen waits for the movie.
        assertEquals(View.VISIBLE, diagnose.findViewById(R.id.iv_movie_wait_diag).getVisibility());
        long start = System.currentTimeMillis();
        assertEquals(ResultActivity.class.getName(), WaitForStarted(15000).getComponent().getClassName());
        // Measured in wall-clock time, because WaitForStarted sleeps for real between looper runs;
        // the result must not come before 7000 ms have passed.
        assertTrue(System.currentTimeMillis() - start >= 7000);
    }

    @Test
    public void LayoutCompletesOnTimeoutOrOnceTrackedBannersAreIn() {
        App().setMyAdState(new AdStateSet(false, AdvertisingType.NEND, MovieAdType.UNKNOWN));
        MenuActivity screen = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // With no banners tracked, the layout counts as complete at 0 ms elapsed.
        assertTrue(screen.IsLayoutCompleted(0));

        screen.nendJudge.put(1, false);
        screen.nendJudge.put(2, true);
        // While banner 1 is unresolved, the layout is incomplete at 4900 ms and complete at 5000
        // ms, so 5000 is the cut-off.
        assertFalse(screen.IsLayoutCompleted(4900));
        assertTrue(screen.IsLayoutCompleted(5000));
        NendAdView untracked = new NendAdView(screen, 3, "", true);
        untracked.setId(3);
        // An ad for an id that nendJudge does not hold adds no entry, so the map keeps its 2 keys.
        screen.onReceiveAd(untracked);
        assertEquals(2, screen.nendJudge.size());
        NendAdView tracked = new NendAdView(screen, 1, "", true);
        tracked.setId(1);
        // A failed load settles tracked id 1 as well, so both entries are settled and the layout
        // completes at 0 ms.
        screen.onFailedToReceiveAd(tracked);
        assertTrue(screen.IsLayoutCompleted(0));

        App().setMyAdState(new AdStateSet(false, AdvertisingType.IMOBILE, MovieAdType.UNKNOWN));
        screen.imobileJudge = Arrays.asList(true, false);
        // With IMOBILE set, the one false entry in imobileJudge keeps the layout incomplete, even
        // though the nend entries are all settled.
        assertFalse(screen.IsLayoutCompleted(0));
    }
}
