/*
 * Tests the rules of QuestionsBase and ResultsBase through two small subclasses. Plain holds three
 * questions whose two answers score i and 10 times i, and Bands turns each {min, max} pair into a
 * result. The tests cover drawing questions in order and at random, mapping a count to an index,
 * summing points and picking a band.
 */
package my.library.android.diagnosisdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Job 16: QuestionsBase's draw, count index and sum; ResultsBase's pick. */
@RunWith(RobolectricTestRunner.class)
public class LibraryRulesTest {

    private static class Plain extends QuestionsBase {
        Plain(int testCount, boolean random) {
            this(RuntimeEnvironment.getApplication(), testCount, random);
        }

        Plain(Context context, int testCount, boolean random) {
            super(context, testCount, random, true, new TextView(context), new View(context), new View(context));
        }

        @Override
        protected void Initialize() {
            for (int i = 0; i < 3; i++) {
                // Scores per answer index: Q0 gives 0 and 0, Q1 gives 1 and 10, Q2 gives 2 and 20.
                myQuestions.add(new QuestionTypeBase("Q" + i, Arrays.asList("a", "b"), Arrays.asList(i, 10 * i)));
            }
            maxCount = myQuestions.size();
        }
    }

    private static class Bands extends ResultsBase {
        private final int[][] bands;

        Bands(boolean random, int[]... bands) {
            super(random);
            this.bands = bands;
            for (int[] band : bands) myResults.add(new ResultTypeBase(band[0], band[1], "", ""));
            resultCount = myResults.size();
        }

        @Override
        protected void Initialize() {
        }
    }

    @Test
    public void DrawsInOrderOrRandomlyWithoutRepeatAndRefusesMoreThanHeld() {
        Plain ordered = new Plain(3, false);
        for (int i = 0; i < 3; i++) assertEquals("Q" + i, ordered.GetNextQuestion().getMainQuestion());
        assertNull(ordered.GetNextQuestion());

        // Each of twenty random runs draws three questions, and the test expects no repeat within
        // any run.
        for (int run = 0; run < 20; run++) {
            Plain random = new Plain(3, true);
            Set<String> drawn = new HashSet<>();
            for (int i = 0; i < 3; i++) drawn.add(random.GetNextQuestion().getMainQuestion());
            assertEquals(3, drawn.size());
        }

        // Asking for four questions when three are held makes construction throw.
        assertThrows(RuntimeException.class, () -> new Plain(4, false));
    }

    @Test
    public void IndexToCountBoundsAndPointSum() {
        Plain quiz = new Plain(3, false);
        assertEquals(-1, quiz.GetIndexToCount(1));
        assertEquals(0, quiz.GetPointSum());

        quiz.GetNextQuestion();
        // SavePoint(1) takes the second answer: Q0 scores 0 and Q1 scores 10, for a sum of 10.
        quiz.SavePoint(1);
        quiz.GetNextQuestion();
        quiz.SavePoint(1);
        assertEquals(0, quiz.GetIndexToCount(1));
        assertEquals(1, quiz.GetIndexToCount(2));
        // After two draws, count 0 and count 3 are out of range and give -1.
        assertEquals(-1, quiz.GetIndexToCount(0));
        assertEquals(-1, quiz.GetIndexToCount(3));
        assertEquals(10, quiz.GetPointSum());
    }

    @Test
    public void PicksFirstHoldingBandKeepsLastWhenNoneRandomlyOrRefusesEmpty() {
        Bands bands = new Bands(false, new int[]{0, 10}, new int[]{5, 20}, new int[]{30, 40});
        // Nothing is picked yet and 25 lies in no band, so the starting band 0 is returned.
        assertEquals(0, bands.GetResult(25).getMinPoint());
        // 7 lies in both 0-10 and 5-20, and the first band wins.
        bands.GetResult(7);
        assertEquals(0, bands.getResultIndex());
        bands.GetResult(35);
        assertEquals(2, bands.getResultIndex());
        // 25 lies in no band, so index 2 from the previous pick stays.
        bands.GetResult(25);
        assertEquals(2, bands.getResultIndex());

        Bands random = new Bands(true, new int[]{0, 10}, new int[]{5, 20});
        Set<Integer> picked = new HashSet<>();
        for (int i = 0; i < 100; i++) {
            // With random picking, a point outside every band lands on each band over 100 tries.
            random.GetResult(100);
            picked.add(random.getResultIndex());
        }
        assertEquals(new HashSet<>(Arrays.asList(0, 1)), picked);

        assertThrows(RuntimeException.class, () -> new Bands(false).GetResult(0));
    }
}
