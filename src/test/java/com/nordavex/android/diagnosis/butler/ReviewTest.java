/*
 * Tests ReviewActivity's answers by clicking its views and reading the saved review flag. Yes
 * finishes, saves the flag and opens the store page once the screen stops. Later and a tap on the
 * root finish without saving, and no finishes and saves. A tap on the inner panel leaves the
 * screen open.
 */
package com.nordavex.android.diagnosis.butler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 8: the review screen's answers. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest extends AppTest {

    private boolean Completed() {
        return App().LoadPrefAs(App().getString(R.string.key_bool_reviewCompleted), false);
    }

    @Test
    public void YesSavesAndOpensStorePageWhenScreenStops() {
        ActivityController<ReviewActivity> controller = Robolectric.buildActivity(ReviewActivity.class).setup();
        controller.get().findViewById(R.id.ib_review_yes).performClick();
        assertTrue(controller.get().isFinishing());
        assertTrue(Completed());

        // The store intent is read only after pause and stop, the step at which the test expects
        // it to have started.
        controller.pause().stop();
        Intent store = NextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(AppCommon.APPLICATION_PAGE, store.getDataString());
    }

    @Test
    public void LaterNoAndOutsideTap() {
        int[] buttons = {R.id.ib_review_after, R.id.rl_root_review, R.id.ib_review_no};
        // No comes last because its saved true stays in preferences for the rest of the loop and
        // would break the earlier false checks.
        boolean[] completedAfter = {false, false, true};
        for (int i = 0; i < buttons.length; i++) {
            ActivityController<ReviewActivity> controller = Robolectric.buildActivity(ReviewActivity.class).setup();
            controller.get().findViewById(buttons[i]).performClick();
            assertTrue(controller.get().isFinishing());
            assertEquals(completedAfter[i], Completed());
            controller.pause().stop();
            // None of the three answers opens anything when the screen stops.
            assertNull(NextStarted());
        }
        // A tap inside the panel is no tap outside.
        ReviewActivity review = Robolectric.buildActivity(ReviewActivity.class).setup().get();
        review.findViewById(R.id.rl_container_inner_review).performClick();
        assertFalse(review.isFinishing());
    }
}
