/*
 * Launches through to the menu with the server serving a nend ad and checks that a NendAdView
 * fills the top banner. It then draws the whole window into a bitmap, writes it as target/menu.png
 * and prints the text of every shown TextView. Native graphics mode makes the drawing produce real
 * pixels.
 */
package com.nordavex.android.diagnosis.butler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.nend.android.NendAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.AppServer;

/**
 * Job 1: the launcher, the title screen and the ad settings, on to the menu. Also the README's
 * start command: it prints the menu's texts and writes its picture to target/menu.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    @Test
    public void LauncherReachesMenuWithServedBanner() throws Exception {
        StartServer(AppServer.AD_NEND, false);
        MenuActivity menu = LaunchToMenu();

        assertEquals(AdvertisingType.NEND, App().getMyAdState().getMyAdvertising());
        RelativeLayout banner = menu.findViewById(R.id.rl_container_ad_top_menu);
        assertTrue(banner.getChildAt(0) instanceof NendAdView);

        View screen = menu.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so the decor view must already be laid
        // out.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // FileOutputStream does not create the target directory, so it must already exist.
        try (FileOutputStream out = new FileOutputStream(new File("target", "menu.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PrintTexts(screen);
    }

    private static void PrintTexts(View view) {
        // isShown also checks ancestors, so texts inside hidden containers are skipped; texts
        // print in depth-first child order.
        if (view instanceof TextView && view.isShown()) System.out.println("menu: " + ((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) PrintTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
