/*
 * Application-wide hub holding one static instance, the current activity and the ad setup, with
 * helpers the activities call for preferences, toasts, dialogs, ads, sharing and screen changes.
 * onCreate stores the instance and, on Android 8.0 and later, creates the push notification
 * channel. Most helpers act through mySelf, so an activity must register itself with setMySelf
 * first, and the ad helpers also need setMyAdState. The ad helpers branch on the AdvertisingType
 * in that state and fill a caller-supplied layout with nend or i-mobile views. Push actions arrive
 * as two preference values that ExecutePushAction reads, acts on, then clears.
 */
package com.nordavex.android.diagnosis.butler;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.multidex.MultiDexApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;

import jp.co.imobile.sdkads.android.FailNotificationReason;
import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.co.imobile.sdkads.android.ImobileSdkAdListener;
import jp.co.imobile.sdkads.android.ImobileSdkAdsNativeAdData;

import net.nend.android.NendAdNative;
import net.nend.android.NendAdNativeClient;
import net.nend.android.NendAdView;

/**
 * Runs as the process's Application object, so its fields outlive individual activities and are
 * shared by every screen that reaches it through getInstance.
 */
public class AppCommon extends MultiDexApplication {

    //---------------------------------------------
    //　定数パッケージ
    //---------------------------------------------

    //アプリケーションID
    public static final int APPLICATION_ID = 9;
    //アプリケーションページ
    public static final String APPLICATION_PAGE = "https://play.google.com/store/apps/details?id=com.nordavex.android.diagnosis.butler";

    //Twitter、LINE、Facebookパッケージ
    public static final String TWITTER_PACKAGE = "com.twitter.android";
    /**
     * These package names are checked with IsInstalled before each share intent is built; the
     * Facebook one also pins the share intent to that app.
     */
    public static final String LINE_PACKAGE = "jp.naver.line.android";
    public static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    //メールSNS連携メッセージ
    public static final String SNS_DEFAULT_MSG = String.format("%s\n%s", "執事診断", AppCommon.APPLICATION_PAGE);

    //レイアウト完了待機時間、レイアウト待機上限時間
    public static final long WAIT_LAYOUT_COMPLETE = 100L;
    public static final long WAIT_LIMIT_LAYOUT = 5000L;

    //movie広告テスト設定 (リリース時は必ず false に設定)
    public static final boolean MAIO_TEST_MODE = false;

    //maio広告設定
    public static final String MAIO_MEDIA_ID = "YOUR_MAIO_MEDIA_ID";

    //nend広告ネイティブ設定
    public static final String NEND_NATIVE_API = "YOUR_NEND_NATIVE_API_KEY";
    /**
     * Passed as the spot id to NendAdNativeClient together with NEND_NATIVE_API in
     * SelectedAdNative.
     */
    public static final int NEND_NATIVE_SPOT = 0;

    //imobile広告設定
    public static final String IMOBILE_PUBLISHER_ID = "YOUR_IMOBILE_PUBLISHER_ID";
    public static final String IMOBILE_MEDIA_ID = "YOUR_IMOBILE_MEDIA_ID";
    /**
     * Used to register the i-mobile native spot and again as the key for start and
     * getNativeAdData, so all three calls name the same spot.
     */
    public static final String IMOBILE_NATIVE_SPOT = "YOUR_IMOBILE_NATIVE_SPOT";
    public static final String IMOBILE_ISTITIAL_SPOT = "YOUR_IMOBILE_INTERSTITIAL_SPOT";

    //---------------------------------------------
    //　実体定数、設定
    //---------------------------------------------
    private static AppCommon instance;

    /**
     * Returns the object stored by onCreate; it is null until the framework has created the
     * Application.
     */
    public static AppCommon getInstance() {
        return instance;
    }

    //wallログ接続エラーフラグ
    private boolean isWebViewError;
    /**
     * Raised through setIsWebViewError when a page fails; CheckBrowseError reads it, shows one
     * toast and clears it.
     */
    public boolean getIsWebViewError() {
        return isWebViewError;
    }

    //インテント起動フラグ
    private boolean isInstOpened = false;
    public boolean getIsInstOpened() {
        return isInstOpened;
    }

    //終了フラグ
    private boolean isAppFinish = false;
    /**
     * Becomes true when the user confirms the finish dialog and false again in ResetToFinish.
     */
    public boolean getIsAppFinish() {
        return isAppFinish;
    }

    //自分自身のアクティビティ
    private Activity mySelf;
    /**
     * Activity that toasts, dialogs, screen changes, package checks and drawable lookups run
     * against; those helpers dereference it, so calling them while it is null throws.
     */
    public Activity getMySelf() {
        return mySelf;
    }

    //広告設定
    private AdStateSet myAdState;
    /**
     * Must be set before SelectedAdBanner or SelectedAdNative, which read its advertising type
     * without a null check.
     */
    public AdStateSet getMyAdState() {
        return myAdState;
    }

    public void setIsWebViewError(boolean _isWebViewError) {
        this.isWebViewError = _isWebViewError;
    }
    public void setIsInstOpened(boolean _isInstOpened) {
        this.isInstOpened = _isInstOpened;
    }
    public void setIsAppFinish(boolean _isAppFinish) {
        this.isAppFinish = _isAppFinish;
    }
    public void setMySelf(Activity _mySelf) {
        this.mySelf = _mySelf;
    }
    public void setMyAdState(AdStateSet _myAdState) {
        this.myAdState = _myAdState;
    }

    //---------------------------------------------
    //　共通処理パッケージ
    //---------------------------------------------

    @Override
    public void onCreate() {
        super.onCreate();

        // Stored after super.onCreate so getInstance works for any activity created later in the
        // process.
        instance = this;

        //Android 8.0以降の場合チャンネルを作成
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            //通知チャンネル作成
            final String name = getString(R.string.fcm_push_channel_name);
            // The channel id comes from a string resource, so notifications must use that same id
            // to land in this channel.
            final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // High importance lets notifications posted to this channel make sound and appear as
            // heads-up.
            final NotificationChannel channel = new NotificationChannel(getString(R.string.fcm_push_channel_id), name, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);

        }

    }

    //すべてをリセット
    public void ResetToFinish() {

        // Only the finish flag and the activity reference are cleared; ad state, the web view
        // error flag and the intent flag keep their values.
        isAppFinish = false;
        mySelf = null;

    }

    //設定読み込み
    public boolean LoadPrefAs(String keyName, boolean initial) {
        // The overload is picked by the default's type, e.g. LoadPrefAs(key, -1) reads an int and
        // LoadPrefAs(key, -1L) a long; reading a key stored as another type throws
        // ClassCastException.
        return GetPreference().getBoolean(keyName, initial);
    }
    public int LoadPrefAs(String keyName, int initial) {
        return GetPreference().getInt(keyName, initial);
    }
    public long LoadPrefAs(String keyName, long initial) {
        return GetPreference().getLong(keyName, initial);
    }
    public float LoadPrefAs(String keyName, float initial) {
        return GetPreference().getFloat(keyName, initial);
    }
    public String LoadPrefAs(String keyName, String initial) {
        return GetPreference().getString(keyName, initial);
    }

    //設定保存
    public void SavePrefAs(String keyName,  boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // LoadPrefAs right after already sees the new value.
        SharedPreferences.Editor editor = GetPreference().edit();
        editor.putBoolean(keyName, value);
        editor.apply();
    }
    public void SavePrefAs(String keyName,  int value) {
        SharedPreferences.Editor editor = GetPreference().edit();
        editor.putInt(keyName, value);
        editor.apply();
    }
    public void SavePrefAs(String keyName, long value) {
        SharedPreferences.Editor editor = GetPreference().edit();
        editor.putLong(keyName, value);
        editor.apply();
    }
    public void SavePrefAs(String keyName,  String value) {
        SharedPreferences.Editor editor = GetPreference().edit();
        editor.putString(keyName, value);
        editor.apply();
    }

    //設定削除
    public void RemovePrefAs(String keyName) {
        // Removing a key makes later LoadPrefAs calls return their default again.
        SharedPreferences.Editor editor = GetPreference().edit();
        editor.remove(keyName);
        editor.apply();
    }

    //トースト表示
    public void ShowToast(String show_text, boolean isLength) {
        // Uses mySelf as the context, so it needs a registered activity; isLength true picks
        // LENGTH_LONG, false LENGTH_SHORT.
        Toast.makeText(mySelf, show_text, isLength ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
    public void ShowToast(Context context, String show_text, boolean isLength) {
        // Variant with an explicit context, used by the share and browse-error helpers below.
        Toast.makeText(context, show_text, isLength ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    //終了ダイアログ表示
    public void ShowFinishDialog() {

        AlertDialog.Builder _dialog = new AlertDialog.Builder(mySelf);
        _dialog.setIcon(R.drawable.ic_shituji_144);
        _dialog.setTitle(getString(R.string.app_name));
        _dialog.setMessage(getString(R.string.string_dialog_finish_msg));
        _dialog.setPositiveButton(getString(R.string.string_confirm_yes), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dlg, int which) {
                // Set before finish so getIsAppFinish already reads true while the activity is
                // torn down.
                isAppFinish = true;
                mySelf.finish();
            }

        });
        // A null listener only dismisses the dialog and leaves the app running.
        _dialog.setNegativeButton(getString(R.string.string_confirm_no), null);
        _dialog.create().show();

    }

    //バナー広告登録処理
    public void SelectedAdBanner(Activity activity, RelativeLayout adBannerWrap, int nendBannerID, String nendBannerAPI, String imobileSpotID, ImobileSdkAdListener adBannerListener) {

        // A banner is added only for NEND or IMOBILE; UNKNOWN or a null type leaves adBannerWrap
        // empty.
        if(myAdState.getMyAdvertising() == AdvertisingType.NEND) {
            //ネンド広告登録
            NendAdView bannerNend = new NendAdView(activity, nendBannerID, nendBannerAPI, true);
            // nendBannerID serves as the nend spot id in the constructor and as this view's id.
            bannerNend.setId(nendBannerID);

            // Only these activity types are wired as the banner's listener, each cast to its own
            // class; a banner in any other activity loads without a listener.
            if(activity instanceof TitleActivity) {

                bannerNend.setListener((TitleActivity) activity);

            }
            else if(activity instanceof  MenuActivity) {

                bannerNend.setListener((MenuActivity) activity);

            }
            else if(activity instanceof ManualActivity) {

                bannerNend.setListener((ManualActivity) activity);

            }
            else if(activity instanceof DiagnoseActivity) {

                bannerNend.setListener((DiagnoseActivity) activity);

            }
            else if(activity instanceof ResultActivity) {

                bannerNend.setListener((ResultActivity) activity);

            }
            else if(activity instanceof DetailActivity) {

                bannerNend.setListener((DetailActivity) activity);

            }
            else if(activity instanceof  SelfInterstitialActivity) {

                bannerNend.setListener((SelfInterstitialActivity) activity);

            }

            // WRAP_CONTENT lets the banner take the size the ad view measures for itself.
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            param.addRule(RelativeLayout.CENTER_IN_PARENT, nendBannerID);

            //ネンド広告バナーを表示
            adBannerWrap.addView(bannerNend, param);
            // Loading starts only after the view is attached to adBannerWrap.
            bannerNend.loadAd();

        }
        else if(myAdState.getMyAdvertising() == AdvertisingType.IMOBILE) {

            //イモバイル広告登録
            ImobileSdkAd.registerSpotInline(activity, IMOBILE_PUBLISHER_ID, IMOBILE_MEDIA_ID, imobileSpotID);

            //リスナーが存在する場合
            if(adBannerListener != null) {
                // A null adBannerListener skips this call, so the spot runs with no listener set
                // here.
                ImobileSdkAd.setImobileSdkAdListener(imobileSpotID, adBannerListener);
            }

            //広告登録を開始
            ImobileSdkAd.start(imobileSpotID);

            //イモバイル広告バナーを表示
            ImobileSdkAd.showAd(activity, imobileSpotID, adBannerWrap, true);

        }

    }

    //ネイティブ広告表示処理
    public void SelectedAdNative(Activity activity,
                                 RelativeLayout adNativeWrap,
                                 int nativeButtonID,
                                 int nendIconID,
                                 int nendCaptionID,
                                 int nendExpressID,
                                 int imobileIconID,
                                 int imobileExpressID,
                                 int imobileCaptionID) {

        // Every id must resolve inside adNativeWrap; both the nend and the i-mobile views are
        // touched in either ad branch, so a missing one throws NullPointerException.
        Button nativeButton = adNativeWrap.findViewById(nativeButtonID);

        ImageView nendIconImg           = adNativeWrap.findViewById(nendIconID);
        TextView nendCaptionText        = adNativeWrap.findViewById(nendCaptionID);
        TextView nendExpressText        = adNativeWrap.findViewById(nendExpressID);

        ImageView imobileIconImg        = adNativeWrap.findViewById(imobileIconID);
        TextView imobileExpressText     = adNativeWrap.findViewById(imobileExpressID);
        TextView imobileCaptionText     = adNativeWrap.findViewById(imobileCaptionID);

        // The views of the network not in use are hidden so only one set shows inside the shared
        // wrap.
        if(myAdState.getMyAdvertising() == AdvertisingType.NEND) {

            //各変数の表示非表示
            imobileIconImg.setVisibility(View.GONE);
            imobileExpressText.setVisibility(View.GONE);
            imobileCaptionText.setVisibility(View.GONE);

            nendIconImg.setVisibility(View.VISIBLE);
            nendCaptionText.setVisibility(View.VISIBLE);
            nendExpressText.setVisibility(View.VISIBLE);

            //クリックイベントを無効化
            nativeButton.setClickable(false);

            // nativeButton is made unclickable here, while in the i-mobile branch setClickEvent
            // attaches the click to it; for nend, activate binds the ad to adNativeWrap instead.
            NendAdNativeClient client = new NendAdNativeClient(activity, NEND_NATIVE_SPOT, NEND_NATIVE_API);
            client.loadAd(new NendAdNativeClient.Callback() {

                //読み込み完了
                @Override
                public void onSuccess(NendAdNative ad) {

                    //説明文
                    nendCaptionText.setText(ad.getContentText());

                    //PR
                    nendExpressText.setText(NendAdNative.AdvertisingExplicitly.PR.getText());

                    //画像読み込み
                    ad.downloadAdImage(new NendAdNative.Callback() {

                        //画像読み込み完了
                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            // The downloaded bitmap is used as is, unlike the i-mobile icon, which
                            // is rounded by CreateRoundBitmap.
                            nendIconImg.setImageBitmap(bitmap);
                        }

                        //画像読み込み失敗
                        @Override
                        public void onFailure(Exception e) {

                            // An image failure clears the icon background and hides the whole
                            // wrap, so no half-filled ad is left on screen.
                            SetBackgroundAs(nendIconImg, null);
                            adNativeWrap.setVisibility(View.GONE);

                        }

                    });

                    //広告をアクチベート
                    ad.activate(adNativeWrap, nendExpressText);

                }

                //読み込み失敗時
                @Override
                public void onFailure(NendAdNativeClient.NendError nendError) {

                    // Failure to load the ad itself gets the same cleanup as a failed image.
                    SetBackgroundAs(nendIconImg, null);
                    adNativeWrap.setVisibility(View.GONE);

                }

            });

        }
        else if(myAdState.getMyAdvertising() == AdvertisingType.IMOBILE) {

            //各変数の表示非表示
            nendIconImg.setVisibility(View.GONE);
            nendCaptionText.setVisibility(View.GONE);
            nendExpressText.setVisibility(View.GONE);

            imobileIconImg.setVisibility(View.VISIBLE);
            imobileExpressText.setVisibility(View.VISIBLE);
            imobileCaptionText.setVisibility(View.VISIBLE);

            //ネイティブ広告スポットを登録
            ImobileSdkAd.registerSpotInline(activity, IMOBILE_PUBLISHER_ID, IMOBILE_MEDIA_ID, IMOBILE_NATIVE_SPOT);

            // The wrap's visibility is not changed here; it stays as the layout left it until
            // onAdShowCompleted or onFailed runs.
            ImobileSdkAd.start(IMOBILE_NATIVE_SPOT);
            // The listener handles three outcomes: data arrives, the ad is shown, or the request
            // fails; only the show and fail callbacks change the wrap's visibility.
            ImobileSdkAd.getNativeAdData(activity, IMOBILE_NATIVE_SPOT, new ImobileSdkAdListener() {

                //ネイティブ広告データ取得完了
                @Override
                public void onNativeAdDataReciveCompleted(List<ImobileSdkAdsNativeAdData> dataList) {

                    //先頭のデータのみ表示
                    for(ImobileSdkAdsNativeAdData data : dataList) {

                        //PR表記を表示
                        imobileExpressText.setText("PR");

                        //テキスト表示
                        imobileCaptionText.setText(data.getDescription());

                        //画像表示
                        data.getAdImage(activity, new ImobileSdkAdListener() {

                            // Runs once the icon arrives; the image is cropped to rounded corners
                            // before display.
                            @Override
                            public void onNativeAdImageReciveCompleted(Bitmap bitmap) {

                                //アイコン画像表示
                                imobileIconImg.setImageBitmap(CreateRoundBitmap(bitmap));

                            }

                        });

                        //クリックリスナー設定
                        data.setClickEvent(nativeButton);

                        // break makes the loop use only the first entry; an empty list leaves the
                        // texts, icon and button untouched.
                        break;

                    }

                }

                //広告表示完了
                @Override
                public void onAdShowCompleted() {

                    //ネイティブ広告エリアを表示
                    adNativeWrap.setVisibility(View.VISIBLE);

                }

                //広告取得失敗
                @Override
                public void onFailed(FailNotificationReason reason) {

                    //ネイティブ広告エリアを非表示
                    adNativeWrap.setVisibility(View.GONE);

                }

            });

        }
        else {

            //ネイティブ広告非表示
            adNativeWrap.setVisibility(View.GONE);

        }

    }

    //お知らせ画面遷移
    public void OpenInformation() {

        // Opens the notice screen over mySelf with the bottom slide-in; unlike ExecutePushAction,
        // it does not check whether that screen is already current.
        mySelf.startActivity(new Intent(mySelf, InformationActivity.class));
        // Must follow startActivity directly for the custom slide-in and fixed-exit animations to
        // apply.
        mySelf.overridePendingTransition(R.anim.activity_slidein_from_bottom, R.anim.activity_fix);

    }

    //ブラウズエラーチェック
    public void CheckBrowseError() {

        // Clearing the flag after the toast means each recorded error is reported once, however
        // many screens call this.
        if (isWebViewError) {
            ShowToast(getMySelf(), getString(R.string.string_failed_browse), true);
            isWebViewError = false;
        }

    }

    //パッケージインストール済みチェック
    public boolean IsInstalled(String packageName) {

        PackageManager manager = mySelf.getPackageManager();
        boolean isInstalled;

        try {

            // Flags 0 asks for basic info only; the call is used just for the
            // NameNotFoundException it throws when the package is absent.
            manager.getApplicationInfo(packageName, 0);
            isInstalled = true;

        }
        catch (PackageManager.NameNotFoundException e) {

            isInstalled = false;
            // A missing package is logged and reported as false rather than thrown to the caller.
            MyLog.e("NotInstalled:", packageName);

        }

        return isInstalled;

    }

    //Twitterで投稿する
    public void PostByTwitter(String message) {

        if(IsInstalled(TWITTER_PACKAGE)) {

            //ツイートのURIを構築
            try {

                // Builds the twitter scheme URI with the message after message=; any failure from
                // parsing or starting the intent falls to the toast below.
                String tweetWithURI = String.format("twitter://post?message=%s", message);

                //Intent生成
                Intent twitterTweetIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(tweetWithURI));

                //Twitter起動
                mySelf.startActivity(twitterTweetIntent);

            }
            catch (Exception e) {

                //Twitter、登録失敗時
                ShowToast(mySelf, getString(R.string.string_failed_open_twitter), true);

            }

        }
        else {

            //対応するパッケージが存在するかどうか
            ShowToast(mySelf, getString(R.string.string_warning_noexist_twitter), true);

        }

    }

    //LINEで投稿する
    public void PostByLine(String message) {

        if(IsInstalled(LINE_PACKAGE)) {

            //LINE投稿スキーム構築
            try {

                // URLEncoder turns spaces into '+' and reserved characters into %XX, e.g. "a b&c"
                // becomes "a+b%26c", before the text goes into the LINE path.
                String encoded = URLEncoder.encode(message, "UTF-8");
                // Intent.parseUri with URI_INTENT_SCHEME turns a non-intent: string into a VIEW
                // intent carrying it as data; the narrower UnsupportedEncodingException catch has
                // to precede the Exception catch or the code does not compile.
                String lineWithStr = String.format("line://msg/text/%s", encoded);

                //Intent生成
                Intent lineSendIntent = Intent.parseUri(lineWithStr, Intent.URI_INTENT_SCHEME);

                //LINE起動
                mySelf.startActivity(lineSendIntent);

            }
            catch (UnsupportedEncodingException unencodable) {

                //UTF-8変換、失敗
                ShowToast(mySelf, getString(R.string.string_failed_unencodable), true);

            }
            catch (Exception e) {

                //LINE登録失敗
                ShowToast(mySelf, getString(R.string.string_failed_open_line), true);

            }

        }
        else {

            //対応するパッケージが存在するかどうか
            ShowToast(mySelf, getString(R.string.string_warning_noexist_line), true);

        }

    }

    //Facebookで投稿する
    public void PostByFacebook(String fbMessage) {

        //Facebookパッケージが存在するか確認
        if(IsInstalled(FACEBOOK_PACKAGE)) {

            try {

                // ACTION_SEND with text/plain shares APPLICATION_PAGE; setPackage limits
                // resolution to the Facebook app, so no chooser appears and an unhandled intent
                // raises an exception that the toast below reports.
                Intent fbSendIntent = new Intent(Intent.ACTION_SEND);
                fbSendIntent.setType("text/plain");
                fbSendIntent.putExtra(Intent.EXTRA_TEXT, AppCommon.APPLICATION_PAGE);
                fbSendIntent.setPackage(FACEBOOK_PACKAGE);

                //Facebook起動
                mySelf.startActivity(fbSendIntent);

            }
            catch (Exception e) {

                //Facebook登録失敗時
                ShowToast(mySelf, getString(R.string.string_failed_open_facebook), true);

            }

        }
        else {

            //対応するパッケージが存在するかどうか
            ShowToast(mySelf, getString(R.string.string_warning_noexist_facebook), true);

        }

    }

    //レビュー処理
    public void ShowReviewDialog() {

        //レビュー選択画面表示処理
        mySelf.startActivity(new Intent(mySelf, ReviewActivity.class));
        // Same bottom slide-in as the other modal screens; this opens the review screen directly,
        // while ExecutePushAction skips it when it is already current.
        mySelf.overridePendingTransition(R.anim.activity_slidein_from_bottom, R.anim.activity_fix);


    }

    //毎回使うDrawable取得処理
    public Drawable GetDrawableForName(String name) {

        //資源変換
        return ResourcesCompat.getDrawable(mySelf.getResources(), mySelf.getResources().getIdentifier(name, "drawable", mySelf.getPackageName()), null);

    }

    //毎回使う背景セット処理
    public void SetBackgroundAs(View view, Drawable d) {

        // setBackground exists from API 16; older versions fall back to the deprecated
        // setBackgroundDrawable, and a null drawable removes the background.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(d);
        }
        else {
            view.setBackgroundDrawable(d);
        }

    }
    public void SetBackgroundAs(View view, int id) {

        // Resolves the resource id through mySelf's resources; an id that does not exist throws
        // Resources.NotFoundException.
        SetBackgroundAs(view, ResourcesCompat.getDrawable(mySelf.getResources(), id, null));

    }

    //丸角Bitmap作成
    public Bitmap CreateRoundBitmap(Bitmap source) {

        //ソース画像の幅と高さ
        int width = source.getWidth();
        // Output matches the source size, and the corner radii are a fifth of each side after
        // integer division, e.g. 100x80 gives radii of 20 and 16.
        int height = source.getHeight();

        //出力画像のエリア
        final Rect rect = new Rect(0, 0, width, height);
        // rect covers the whole bitmap for both source and destination, so the image is copied one
        // to one; rectF is the float form drawRoundRect needs.
        final RectF rectF = new RectF(0, 0, width, height);

        //出力先Bitmapを作成する
        Bitmap roundRect = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        //描画キャンバスを設定
        Canvas canvas = new Canvas(roundRect);

        //ペイントを設定
        Paint paint = new Paint();
        // Antialiasing softens the curved edge of the mask; the same paint later carries the
        // SRC_IN mode.
        paint.setAntiAlias(true);

        //Canvasに丸角の矩形を描画
        canvas.drawRoundRect(rectF, width / 5, height / 5, paint);

        //丸角画像の内側に描画するようにする設定
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        //引数Bitmapを丸く切って描画
        canvas.drawBitmap(source, rect, rect, paint);

        // ARGB_8888 keeps an alpha channel, so pixels outside the rounded mask stay transparent
        // after SRC_IN drew the source only where the mask is opaque.
        return roundRect;

    }

    //プッシュ通知動作をここで処理
    public void ExecutePushAction() {

        //actionExecが有効か
        if(LoadPrefAs(this.getString(R.string.key_bool_actionExec), false)) {

            //アクティビティ動作設定
            int actionId = LoadPrefAs(this.getString(R.string.key_int_gcmActionId), -1);
            // Ids are stored with -1 as the "none" value. That value and any unknown id match no
            // type, and only open the app as OPEN_TOP does.
            FCMActionType actionType = FCMActionType.GetActionTypeWithId(actionId);
            if (actionType == null) actionType = FCMActionType.OPEN_TOP;

            //アクション種類を判別
            switch (actionType) {

                // OPEN_TOP and OPEN_SHARE_SELECTION only log; the other three start a screen
                // unless mySelf already is that screen.
                case OPEN_TOP:

                    //ログ出力のみ
                    MyLog.v("GCMActionExec", "OPEN TOP Execute");
                    break;

                // Each opening case checks mySelf's type first so a push does not stack a second
                // copy of the screen already in front.
                case OPEN_INFORMATION_PAGE:

                    //現在のアクティビティがお知らせ画面以外の場合に起動
                    if(!(mySelf instanceof InformationActivity)) {

                        //お知らせ画面を開く
                        mySelf.startActivity(new Intent(mySelf, InformationActivity.class));
                        mySelf.overridePendingTransition(R.anim.activity_slidein_from_bottom, R.anim.activity_fix);

                    }

                    break;

                case OPEN_WALL_PAGE:

                    //現在のアクティビティがウォール画面以外の場合に起動
                    if(!(mySelf instanceof WallActivity)) {

                        //ウォール画面を開く
                        mySelf.startActivity(new Intent(mySelf, WallActivity.class));
                        mySelf.overridePendingTransition(R.anim.activity_slidein_from_bottom, R.anim.activity_fix);

                    }

                    break;

                case OPEN_REVIEW_SELECTTION:

                    //現在のアクティビティがレビュー選択画面以外の場合に起動
                    if(!(mySelf instanceof ReviewActivity)) {

                        //レビュー選択画面を開く
                        mySelf.startActivity(new Intent(mySelf, ReviewActivity.class));
                        mySelf.overridePendingTransition(R.anim.activity_slidein_from_bottom, R.anim.activity_fix);

                    }

                    break;

                case OPEN_SHARE_SELECTION:

                    //ログ出力のみ
                    MyLog.v("GCMActionExec", "OPEN SHARE SELECTION Execute");
                    break;

            }

            //実行設定をリセット
            SavePrefAs(this.getString(R.string.key_bool_actionExec), false);
            // With the flag cleared on the previous line, the id returns to -1, so a push is acted
            // on once; the reset follows every action type.
            SavePrefAs(this.getString(R.string.key_int_gcmActionId), -1);

        }

    }

    //---------------------------------------------
    //　プライベート処理
    //---------------------------------------------
    private SharedPreferences GetPreference() {
        // Every load, save and remove goes through this one private file named by key_pref, so all
        // keys share a single namespace.
        return getSharedPreferences(this.getString(R.string.key_pref), Context.MODE_PRIVATE);
    }

}
