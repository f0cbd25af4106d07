/*
 * Robolectric tests of the menu. They cover its banner and start button, and the bottom menu's
 * share buttons with and without the target apps installed. They also cover the information page
 * with its one-time failure toast, and the finish dialog that closes the open screens. Each test
 * starts from the menu built in Menu, with IMOBILE as the banner network.
 */
package com.nordavex.android.diagnosis.butler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2, 9, 10 and 11: the menu, its bottom menu's share and information buttons, and finishing. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest extends AppTest {

    private ActivityController<MenuActivity> controller;
    private MenuActivity menu;

    @Before
    public void Menu() {
        // Set before setup, which runs onCreate and its banner call.
        App().setMyAdState(new AdStateSet(false, AdvertisingType.IMOBILE, MovieAdType.UNKNOWN));
        controller = Robolectric.buildActivity(MenuActivity.class).setup();
        menu = controller.get();
    }

    @Test
    public void MenuShowsBannerAndStartOpensDiagnosis() {
        // Exactly one view is added to the top banner container.
        assertEquals(1, ((RelativeLayout) menu.findViewById(R.id.rl_container_ad_top_menu)).getChildCount());
        menu.findViewById(R.id.ib_start_menu).performClick();
        assertEquals(DiagnoseActivity.class.getName(), NextStarted().getComponent().getClassName());
        assertTrue(menu.isFinishing());
    }

    /**
     * Registers a package with Robolectric's package manager, so the share code finds that app
     * installed.
     */
    private static void Install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(App().getPackageManager()).installPackage(info);
    }

    @Test
    public void ShareOpensInstalledApps() {
        // The packages named by AppCommon's constants, one for each share button.
        Install(AppCommon.TWITTER_PACKAGE);
        Install(AppCommon.LINE_PACKAGE);
        Install(AppCommon.FACEBOOK_PACKAGE);

        menu.findViewById(R.id.ib_bottom_menu_twitter).performClick();
        // Each click starts an intent straight away, and NextStarted takes it off the list, so the
        // checks follow the order of the clicks.
        assertTrue(NextStarted().getDataString().startsWith("twitter://post?message=執事診断"));

        menu.findViewById(R.id.ib_bottom_menu_line).performClick();
        assertTrue(NextStarted().getDataString().startsWith("line://msg/text/" + "%E5%9F%B7"));

        menu.findViewById(R.id.ib_bottom_menu_facebook).performClick();
        Intent facebook = NextStarted();
        // The third share button targets its app by package and passes the application page as
        // EXTRA_TEXT.
        assertEquals(AppCommon.FACEBOOK_PACKAGE, facebook.getPackage());
        assertEquals(AppCommon.APPLICATION_PAGE, facebook.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void ShareToMissingAppShowsToast() {
        menu.findViewById(R.id.ib_bottom_menu_line).performClick();
        // Without the app installed, nothing is started and the matching warning toast is shown.
        assertNull(NextStarted());
        assertEquals(App().getString(R.string.string_warning_noexist_line), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void InformationShowsPageAndFailureToastsOnce() throws Exception {
        menu.findViewById(R.id.ib_bottom_menu_information).performClick();
        // Paused as the system does when the information page covers the menu.
        controller.pause();
        InformationActivity information = Open(NextStarted());
        // WebPageActivity builds its WebView in code, so it is fetched as the first child of the
        // content frame.
        WebView page = (WebView) ((android.view.ViewGroup) information.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(App().getString(R.string.url_information), shadowOf(page).getLastLoadedUrl());

        // Error -2 is fed to the page's client as a failed load would be.
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "unreachable", shadowOf(page).getLastLoadedUrl());
        assertTrue(information.isFinishing());
        controller.resume();
        // On resume, the menu turns the web view error flag into a browse-failed toast.
        assertEquals(App().getString(R.string.string_failed_browse), ShadowToast.getTextOfLatestToast());
        controller.pause().resume();
        // A second resume shows no further toast, so the flag is cleared once it has been
        // reported.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void BackAsksToFinishAndYesClosesEveryScreen() {
        // A result screen is built and paused first, to act as the screen under the menu.
        ActivityController<ResultActivity> below = Robolectric.buildActivity(ResultActivity.class).setup().pause();
        controller.resume();

        menu.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Idle(0);
        assertFalse(menu.isFinishing());

        menu.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Idle(0);
        // Yes finishes the menu.
        assertTrue(menu.isFinishing());
        // As the system does it: the screen below comes to the front before the top one is destroyed.
        controller.pause();
        below.resume();
        // The screen below finishes itself when it resumes, because the app is closing.
        assertTrue(below.get().isFinishing());
        controller.stop().destroy();
        below.pause().stop().destroy();
        // Once both screens are destroyed, the app-finish flag must be false again so that a later
        // launch is not closed at once.
        assertFalse(App().getIsAppFinish());
    }
}
