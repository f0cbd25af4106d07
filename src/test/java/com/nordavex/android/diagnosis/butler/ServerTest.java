/*
 * Tests token registration through FCMReceiverService against a server that StartServer runs, and
 * the app's start when no server runs. NewToken builds the service and hands it a NEW_TOKEN intent
 * carrying the token. SavedToken reads the stored token, empty when none. The tests compare these
 * with the tokens and errors the server recorded.
 */
package com.nordavex.android.diagnosis.butler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import standin.AppServer;

/** Job 14, and the app when its server refuses or is not there. */
@RunWith(RobolectricTestRunner.class)
public class ServerTest extends AppTest {

    /** Hands a new token to the app as the firebase library does. */
    private static void NewToken(String token) {
        Robolectric.buildService(FCMReceiverService.class).create().get()
                .handleIntent(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", token));
    }

    private static String SavedToken() {
        return App().LoadPrefAs(App().getString(R.string.key_string_gcmRegist), "");
    }

    @Test
    public void NewTokenReplacesOldOneAndIsSaved() throws Exception {
        StartServer(AppServer.AD_NONE, false);
        NewToken("old-token");
        NewToken("new-token");

        // The server holds exactly the newer token, so the older one was replaced rather than
        // added.
        assertEquals(Collections.singleton("new-token"), server.getTokens());
        assertEquals("new-token", SavedToken());
    }

    @Test
    public void RefusedTokenReachesServerAsErrorAndOldOneStays() throws Exception {
        StartServer(AppServer.AD_NONE, false);
        NewToken("old-token");
        // An empty token is refused with HTTP 400: the refusal reaches the server's error list and
        // the saved token stays unchanged.
        NewToken("");

        assertEquals("old-token", SavedToken());
        assertEquals(1, server.getErrors().size());
        assertTrue(server.getErrors().get(0).startsWith("FCMReceiverService: regist: HTTP 400"));
    }

    @Test
    public void WithoutServerAppReachesMenuWithoutAdsAndKeepsToken() throws Exception {
        // No server is started here, so the new token cannot be registered and the preset one
        // stays.
        App().SavePrefAs(App().getString(R.string.key_string_gcmRegist), "old-token");
        NewToken("new-token");
        assertEquals("old-token", SavedToken());

        MenuActivity menu = LaunchToMenu();
        assertEquals(AdvertisingType.UNKNOWN, App().getMyAdState().getMyAdvertising());
        assertEquals(0, ((RelativeLayout) menu.findViewById(R.id.rl_container_ad_top_menu)).getChildCount());
    }
}
