/*
 * Robolectric tests of the result and detail screens, driven by saved preferences. A stored point
 * becomes a band index on ResultActivity. A stored index, visit count and review flag decide what
 * DetailActivity shows and where back and scrolling lead. Detail writes those preferences before
 * building the activity, since the checks right after setup depend on them.
 */
package com.nordavex.android.diagnosis.butler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 6 and 7: the result of the saved points, and its detail with the back button and review prompt. */
@RunWith(RobolectricTestRunner.class)
public class ResultDetailTest extends AppTest {

    /**
     * Sets a nend banner with no movie ad type for every test, so visits take the nend path unless
     * a test resets the state.
     */
    @Before
    public void Nend() {
        App().setMyAdState(new AdStateSet(false, AdvertisingType.NEND, MovieAdType.UNKNOWN));
    }

    /**
     * The visit count stored here is the count before this visit: Detail(4, 0, false) leaves 1
     * behind, as the next test checks.
     */
    private DetailActivity Detail(int index, int visitsBefore, boolean reviewCompleted) {
        App().SavePrefAs(App().getString(R.string.key_int_resultIndex), index);
        App().SavePrefAs(App().getString(R.string.key_int_detailShowCount), visitsBefore);
        App().SavePrefAs(App().getString(R.string.key_bool_reviewCompleted), reviewCompleted);
        return Robolectric.buildActivity(DetailActivity.class).setup().get();
    }

    @Test
    public void ResultShowsBandOfSavedPointsAndLeadsToDetail() throws Exception {
        App().SavePrefAs(App().getString(R.string.key_int_diagnosePoint), 45);
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class).setup().get();

        // Point 45 is saved as index 2 and drawn with bg_result_03; index 4 in the detail test
        // likewise maps to bg_detail_05.
        assertEquals(2, App().LoadPrefAs(App().getString(R.string.key_int_resultIndex), -1));
        ImageView image = result.findViewById(R.id.iv_result_result);
        assertEquals(R.drawable.bg_result_03, shadowOf(image.getDrawable()).getCreatedFromResId());

        result.findViewById(R.id.ib_detail_result).performClick();
        assertEquals(DetailActivity.class.getName(), NextStarted().getComponent().getClassName());
    }

    @Test
    public void ResultBandEdges() {
        Results results = new Results(false);
        // Point and expected index at the band edges: 19 still gives 0 while 20 gives 1, 59 gives
        // 2 while 60 gives 3, and 80 and 100 both give 4.
        int[][] pointToIndex = {{0, 0}, {19, 0}, {20, 1}, {59, 2}, {60, 3}, {80, 4}, {100, 4}};
        for (int[] pair : pointToIndex) {
            results.GetResult(pair[0]);
            assertEquals("point " + pair[0], pair[1], results.getResultIndex());
        }
    }

    @Test
    public void DetailShowsSavedResultAndCountsVisits() throws Exception {
        DetailActivity detail = Detail(4, 0, false);
        // Expected texts come from index 4, the same index Detail stored.
        ResultType type = (ResultType) new Results(false).GetResultAs(4);

        ImageView image = detail.findViewById(R.id.iv_butler_detail);
        assertEquals(R.drawable.bg_detail_05, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals(type.getTextA(), ((TextView) detail.findViewById(R.id.tv_text_a_detail)).getText().toString());
        assertEquals(type.getTextB(), ((TextView) detail.findViewById(R.id.tv_text_b_detail)).getText().toString());
        assertEquals(1, App().LoadPrefAs(App().getString(R.string.key_int_detailShowCount), 0));

        // Visit 1, odd: the full board shows, and the menu opens when it closes.
        detail.findViewById(R.id.ib_back_detail).performClick();
        assertEquals(MenuActivity.class.getName(), NextStarted().getComponent().getClassName());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void BackReachesMenuOnEvenVisitsAndOnOddOnesWithoutAds() throws Exception {
        // One earlier visit makes this the second, even visit, so back goes straight to the menu.
        DetailActivity even = Detail(0, 1, false);
        even.findViewById(R.id.ib_back_detail).performClick();
        assertEquals(MenuActivity.class.getName(), NextStarted().getComponent().getClassName());

        App().setMyAdState(new AdStateSet(false, AdvertisingType.UNKNOWN, MovieAdType.UNKNOWN));
        // The third visit is odd, but with no ad type set the menu still opens.
        DetailActivity oddWithoutAds = Detail(0, 2, false);
        oddWithoutAds.findViewById(R.id.ib_back_detail).performClick();
        assertEquals(MenuActivity.class.getName(), NextStarted().getComponent().getClassName());

        App().setMyAdState(new AdStateSet(false, AdvertisingType.IMOBILE, MovieAdType.UNKNOWN));
        // The fifth visit is odd and uses i-mobile: back reaches the menu as well.
        DetailActivity oddWithImobile = Detail(0, 4, false);
        oddWithImobile.findViewById(R.id.ib_back_detail).performClick();
        assertEquals(MenuActivity.class.getName(), NextStarted().getComponent().getClassName());
    }

    /**
     * ScrollView clamps the 100000 offset to the bottom of its content. Idling before the scroll
     * lets queued work settle, and idling after it lets the reaction to the scroll run before
     * NextStarted is read.
     */
    private static void ScrollToBottom(DetailActivity detail) {
        Idle(0);
        detail.findViewById(R.id.sv_scroll_contents_detail).scrollTo(0, 100000);
        Idle(0);
    }

    @Test
    public void ReviewPromptOnlyAtBottomOfEveryThirdVisitOnceAndNeverAfterCompletion() throws Exception {
        // Two visits before makes this the third, so reaching the bottom opens the review screen.
        DetailActivity third = Detail(0, 2, false);
        ScrollToBottom(third);
        assertEquals(ReviewActivity.class.getName(), NextStarted().getComponent().getClassName());
        // Scrolling up and down again in the same visit starts nothing a second time.
        third.findViewById(R.id.sv_scroll_contents_detail).scrollTo(0, 0);
        ScrollToBottom(third);
        assertNull(NextStarted());

        // The fourth visit is not a multiple of three, so no prompt appears.
        ScrollToBottom(Detail(0, 3, false));
        assertNull(NextStarted());

        // The sixth visit is a multiple of three, but the completed flag blocks the prompt.
        ScrollToBottom(Detail(0, 5, true));
        assertNull(NextStarted());
    }
}
