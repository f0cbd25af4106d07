package com.nordavex.android.diagnosis.butler;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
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
}
