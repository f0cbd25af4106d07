/*
 * Talks to the app server with form-encoded POST requests over HttpURLConnection, blocking the
 * calling thread. Each public call sends the app id plus its own fields through Post. Post clears
 * the error state, writes the form, reads the whole reply as JSON and throws unless the reply is
 * HTTP 200 with status "ok". The public calls catch every exception and record it through
 * SetFatal, so callers check IsFatal and getFatalMessage afterwards. GetLoadAd additionally falls
 * back to a no-ads setting.
 */
package com.nordavex.android.diagnosis.butler;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * アプリ用サーバーとの通信。通信を伴うので、メインスレッド以外から呼び出すこと。
 * The server's address is the server_url setting. Every call posts a form and reads a JSON
 * answer whose status is "ok"; anything else makes IsFatal true until the next call.
 */
public class ServerConnection {

    /**
     * In milliseconds; used for both the connect timeout and the read timeout.
     */
    private static final int TIMEOUT = 10000;

    /**
     * These describe only the latest call, since Post clears them before each request.
     */
    private boolean isFatal = false;
    private String fatalMessage = "";

    public boolean IsFatal() {
        return isFatal;
    }

    public String getFatalMessage() {
        return fatalMessage;
    }

    /**
     * 広告設定を取得する。失敗した場合は広告なしの設定を返す。
     */
    public AdStateSet GetLoadAd() {
        try {
            // A missing key or a wrong type in the reply makes getInt or getBoolean throw, which
            // ends in the catch and the no-ads fallback.
            JSONObject json = Post("loadad", "app_id", String.valueOf(AppCommon.APPLICATION_ID));
            // Ids the app does not know come back as null and become UNKNOWN below, so the
            // returned set never holds null; for example movie_id 7 matches no MovieAdType and
            // gives UNKNOWN.
            AdvertisingType advertising = AdvertisingType.GetAdvertisingTypeWithId(json.getInt("medium_id"));
            MovieAdType movieAd = MovieAdType.GetMovieAdTypeWithId(json.getInt("movie_id"));
            return new AdStateSet(json.getBoolean("movie_enable"),
                    advertising != null ? advertising : AdvertisingType.UNKNOWN,
                    movieAd != null ? movieAd : MovieAdType.UNKNOWN);
        } catch (Exception e) {
            SetFatal(e);
            return new AdStateSet(false, AdvertisingType.UNKNOWN, MovieAdType.UNKNOWN);
        }
    }

    /**
     * FCMの登録IDを登録する。以前のIDは新しいIDに置き換えられる。
     */
    public void RegistFCM(String regId, String oldRegId, String version, String product) {
        try {
            Post("regist", "app_id", String.valueOf(AppCommon.APPLICATION_ID), "reg_id", regId, "old_reg_id", oldRegId,
                    "version", version, "product", product);
        } catch (Exception e) {
            SetFatal(e);
        }
    }

    /**
     * エラーを報告する
     */
    public void RegistError(String title, String message) {
        try {
            Post("error", "app_id", String.valueOf(AppCommon.APPLICATION_ID), "title", title, "message", message);
        } catch (Exception e) {
            SetFatal(e);
        }
    }

    private void SetFatal(Exception e) {
        isFatal = true;
        // Some exceptions carry no message, so the text from toString is kept instead, and
        // fatalMessage is never null.
        fatalMessage = e.getMessage() != null ? e.getMessage() : e.toString();
    }

    /**
     * @param nameValues 名前と値を交互に並べたもの
     */
    private JSONObject Post(String path, String... nameValues) throws Exception {
        // Cleared first, so a call that succeeds wipes the error left by an earlier one.
        isFatal = false;
        fatalMessage = "";

        StringBuilder form = new StringBuilder();
        // Items are read in pairs; a trailing name without a value is not sent, so 5 items send 2
        // fields.
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            if (form.length() > 0) form.append('&');
            // A null value is sent as an empty field; a null old_reg_id, for example, becomes
            // old_reg_id=.
            form.append(URLEncoder.encode(nameValues[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(nameValues[i + 1] != null ? nameValues[i + 1] : "", "UTF-8"));
        }

        // The path is appended directly to server_url with no separator between them.
        URL url = new URL(AppCommon.getInstance().getString(R.string.server_url) + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            // Must be set before getOutputStream so the request can carry a body.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Closing the stream ends the body before the response code is requested.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }

            int code = connection.getResponseCode();
            // getInputStream throws for codes of 400 and above, so the error body is read instead.
            // getErrorStream may give null, which leaves the body empty and makes the JSON parse
            // below throw.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[4096];
                    // read returns -1 at the end of the stream, which ends the loop.
                    for (int n; (n = stream.read(buffer)) > 0; ) body.write(buffer, 0, n);
                }
            }

            // A reply that is not a JSON object throws here, even when the code is HTTP 200.
            JSONObject json = new JSONObject(body.toString("UTF-8"));
            // Both checks must pass; for example, path loadad with HTTP 500 and message busy
            // throws "loadad: HTTP 500 busy".
            if (code != HttpURLConnection.HTTP_OK || !"ok".equals(json.optString("status"))) {
                throw new Exception(String.format("%s: HTTP %d %s", path, code, json.optString("message")));
            }
            return json;
        } finally {
            // Runs both on success and when an exception is thrown, releasing the connection
            // either way.
            connection.disconnect();
        }
    }

}
