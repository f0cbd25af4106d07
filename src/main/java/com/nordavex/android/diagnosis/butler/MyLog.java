/*
 * Thin wrappers over Android logging; String.valueOf turns a null message into the text "null"
 * before it is logged.
 */
package com.nordavex.android.diagnosis.butler;

import android.util.Log;

/**
 * ログ出力
 */
public class MyLog {

    public static void v(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

}
