/*
 * Runs a multiple-choice diagnosis of TEST_COUNT questions, then goes either straight to
 * ResultActivity or through a movie-ad step first. onCreate wires the views and ad banners, builds
 * Questions and starts a background Runnable that waits for the layout. Its single empty message
 * reaches handleMessage on the main thread, which enables the buttons and shows the first
 * question. onClick records answers until Questions reports the end; ShowQuestionCompleted then
 * fades in the final view, and in the movie case sets isMovieWait and reruns the same Runnable,
 * which now polls MaioAds instead of the layout.
 */
package com.nordavex.android.diagnosis.butler;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Arrays;

import jp.co.imobile.sdkads.android.FailNotificationReason;
import jp.co.imobile.sdkads.android.ImobileSdkAdListener;
import jp.maio.sdk.android.MaioAds;
import jp.maio.sdk.android.MaioAdsListener;

/**
 * 診断画面Activity
 */
public class DiagnoseActivity extends BaseActivity implements Runnable, Handler.Callback {

    /**
     * Number of questions asked; it is also the total shown by ShowQuestionCount.
     */
    private static final int TEST_COUNT = 20;
    /**
     * All values are in milliseconds: FADE_DURATION is the closing fade, WAIT_MOVIE_CYCLE is the
     * poll step for both the movie wait and the layout wait, and WAIT_MOVIE_READIED is the fixed
     * pause when the movie can already be shown.
     */
    private static final long FADE_DURATION = 1000, WAIT_MOVIE_CYCLE = 100, WAIT_MOVIE_READIED = 1500;
    /**
     * Upper bound for polling the movie ad: 8000 / 100 gives at most 80 checks before run stops
     * waiting and handleMessage falls back to the result screen.
     */
    private static final long WAIT_MAX_MOVIE_LOADING = 8000;

    /**
     * Zone passed to every MaioAds.canShow and MaioAds.show call in this activity.
     */
    private static final String MAIO_ZONE_ID = "YOUR_MAIO_ZONE_ID";

    // nendのための要素
    private static final int NEND_TOP_SPOT = 646933, NEND_BOTTOM_SPOT = 646934, NEND_RECT_SPOT = 646936;
    private static final String NEND_TOP_API = "YOUR_NEND_TOP_API_KEY",
            NEND_BOTTOM_API = "YOUR_NEND_BOTTOM_API_KEY",
            NEND_RECT_API = "YOUR_NEND_RECT_API_KEY";

    // imobileのための要素
    private static final String IMOBILE_TOP_SPOT = "YOUR_IMOBILE_TOP_SPOT_ID", IMOBILE_BOTTOM_SPOT = "YOUR_IMOBILE_BOTTOM_SPOT_ID", IMOBILE_RECT_SPOT = "YOUR_IMOBILE_RECT_SPOT_ID";
    /**
     * Positions in imobileJudge written by the three banner listeners below.
     */
    private static final int IMOBILE_TOP_INDEX = 0, IMOBILE_BOTTOM_INDEX = 1, IMOBILE_RECT_INDEX = 2;

    private ImageView ivMovieWait;
    private RelativeLayout rlDiagnosis, rlNoMovie, rlAdTop, rlAdBottom, rlAdRect;
    private TextView tvQuestionCount, tvQuestionBody, tvAnswerA, tvAnswerB, tvAnswerC;
    private RelativeLayout rlAnswerA, rlAnswerB, rlAnswerC;
    private ImageButton ibAbort, ibAnswerA, ibAnswerB, ibAnswerC, ibResult;

    /**
     * Worker that runs this activity's run(); the movie wait replaces it with a fresh Thread
     * because a Thread object can only be started once.
     */
    private Thread thDiag;
    /**
     * Bound to the main looper, so handleMessage, which changes views, runs on the UI thread even
     * though the worker thread sends the message.
     */
    private Handler hdDiag;

    private Questions myQuestions;
    /**
     * hasFocus is only ever set to true; isButtonEnable gates every tap in onClick; isMovieWait
     * switches run and handleMessage from the layout wait to the movie wait.
     */
    private boolean hasFocus = false, isButtonEnable = false, isMovieWait = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnose);

        thDiag = new Thread(this);
        hdDiag = new Handler(Looper.getMainLooper(), this);

        rlAdTop = findViewById(R.id.rl_container_ad_top_diag);
        rlAdBottom = findViewById(R.id.rl_container_ad_bottom_diag);
        rlAdRect = findViewById(R.id.rl_container_ad_rect_diag);
        rlDiagnosis = findViewById(R.id.rl_container_diganosis_diag);
        rlNoMovie = findViewById(R.id.rl_container_nomovie_diag);
        rlAnswerA = findViewById(R.id.rl_container_answer_a_diag);
        rlAnswerB = findViewById(R.id.rl_container_answer_b_diag);
        rlAnswerC = findViewById(R.id.rl_container_answer_c_diag);
        ibAbort = findViewById(R.id.ib_abort_diag);
        ibAnswerA = findViewById(R.id.ib_answer_a_diag);
        ibAnswerB = findViewById(R.id.ib_answer_b_diag);
        ibAnswerC = findViewById(R.id.ib_answer_c_diag);
        ibResult = findViewById(R.id.ib_result_diag);
        ivMovieWait = findViewById(R.id.iv_movie_wait_diag);
        tvQuestionCount = findViewById(R.id.tv_question_count_diag);
        tvQuestionBody = findViewById(R.id.tv_question_body_diag);
        tvAnswerA = findViewById(R.id.tv_answer_a_diag);
        tvAnswerB = findViewById(R.id.tv_answer_b_diag);
        tvAnswerC = findViewById(R.id.tv_answer_c_diag);

        CreateBottomMenu(R.id.lo_bottom_menu_diag);

        // The answer rows, the no-movie panel, the rectangle ad and the wait image stay hidden
        // until Questions or ShowQuestionCompleted shows them; the result button is GONE, so it
        // takes no space.
        rlAnswerA.setVisibility(View.INVISIBLE);
        rlAnswerB.setVisibility(View.INVISIBLE);
        rlAnswerC.setVisibility(View.INVISIBLE);
        rlNoMovie.setVisibility(View.INVISIBLE);
        rlAdRect.setVisibility(View.INVISIBLE);
        ibResult.setVisibility(View.GONE);
        ivMovieWait.setVisibility(View.INVISIBLE);

        // All five buttons share onClick, which ignores taps until isButtonEnable is true.
        ibAbort.setOnClickListener(this);
        ibAnswerA.setOnClickListener(this);
        ibAnswerB.setOnClickListener(this);
        ibAnswerC.setOnClickListener(this);
        ibResult.setOnClickListener(this);

        // Nend SDKの返答記憶を初期化する
        nendJudge.append(NEND_TOP_SPOT, false);
        nendJudge.append(NEND_BOTTOM_SPOT, false);
        nendJudge.append(NEND_RECT_SPOT, false);

        // imobileSDKの返答記録を初期化する
        imobileJudge = Arrays.asList(false, false, false);
        // 各広告バナーを表示する
        myApp.SelectedAdBanner(this, rlAdTop, NEND_TOP_SPOT, NEND_TOP_API, IMOBILE_TOP_SPOT, new ImobileSdkAdListener() {
            @Override
            public void onAdShowCompleted() {
                // Each listener sets its slot to true on success or on failure, so the flag
                // records that the banner answered, not that it was shown.
                imobileJudge.set(IMOBILE_TOP_INDEX, true);
            }

            @Override
            public void onFailed(FailNotificationReason failNotificationReason) {
                imobileJudge.set(IMOBILE_TOP_INDEX, true);
            }
        });
        myApp.SelectedAdBanner(this, rlAdBottom, NEND_BOTTOM_SPOT, NEND_BOTTOM_API, IMOBILE_BOTTOM_SPOT, new ImobileSdkAdListener() {
            @Override
            public void onAdShowCompleted() {
                imobileJudge.set(IMOBILE_BOTTOM_INDEX, true);
            }

            @Override
            public void onFailed(FailNotificationReason failNotificationReason) {
                imobileJudge.set(IMOBILE_BOTTOM_INDEX, true);
            }
        });
        myApp.SelectedAdBanner(this, rlAdRect, NEND_RECT_SPOT, NEND_RECT_API, IMOBILE_RECT_SPOT, new ImobileSdkAdListener() {
            @Override
            public void onAdShowCompleted() {
                imobileJudge.set(IMOBILE_RECT_INDEX, true);
            }

            @Override
            public void onFailed(FailNotificationReason failNotificationReason) {
                imobileJudge.set(IMOBILE_RECT_INDEX, true);
            }
        });

        // Movie setup runs only when the ad state enables movies and selects MovieAdType.MAIO.
        if (myApp.getMyAdState().getIsMovieEnable() && myApp.getMyAdState().getMyMovieAd() == MovieAdType.MAIO) {
            MovieDialogActivity.ClearConfirm();
            MaioAds.setAdTestMode(AppCommon.MAIO_TEST_MODE);
            // Both listeners send a closed movie ad to ToResult, so the result screen follows the
            // ad.
            MaioAds.setMaioAdsListener(new MaioAdsListener() {
                @Override
                public void onClosedAd(String s) {
                    ToResult();
                }
            });
            MaioAds.init(this, AppCommon.MAIO_MEDIA_ID, new MaioAdsListener() {
                @Override
                public void onClosedAd(String s) {
                    ToResult();
                }
            });
        }

        // 設問を初期化する
        myQuestions = new Questions(this, TEST_COUNT, false, false, tvQuestionBody,
                Arrays.asList(tvAnswerA, tvAnswerB, tvAnswerC), rlAnswerA, rlAnswerB, rlAnswerC);

        // Starts the layout wait; isMovieWait is still false here, so run takes the layout branch.
        thDiag.start();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 動画広告のインタースティシャルが押されて戻ってきたかどうかを判定する
        if(MovieDialogActivity.getIsDialogShown()) {
            // Reached on return from MovieDialogActivity: a confirmed start plays the MAIO_ZONE_ID
            // movie, whose close listener then calls ToResult; any other answer opens the result
            // screen directly.
            if(MovieDialogActivity.getCanStart()) {
                MovieDialogActivity.ClearConfirm();
                MaioAds.show(MAIO_ZONE_ID);
            } else {
                ToResult();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // フォーカスを得たことを記録する
        if (hasFocus) this.hasFocus = true;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until the layout wait finishes, and again after the last answer until
        // the closing fade ends.
        if (!isButtonEnable) return;

        // Stays -1 for the abort, result and other buttons, so the answer block below is skipped
        // for them.
        int answerID = -1;
        switch (v.getId()) {
            case R.id.ib_abort_diag:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(R.drawable.ic_shituji_144);
                builder.setTitle(getString(R.string.string_dialog_abort_title));
                builder.setMessage(getString(R.string.string_dialog_abort_msg));
                builder.setPositiveButton(getString(R.string.string_confirm_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Confirming returns to MenuActivity and finishes this activity; the
                        // negative button only closes the dialog.
                        startActivity(new Intent(DiagnoseActivity.this, MenuActivity.class));
                        overridePendingTransition(R.anim.activity_fadein, R.anim.activity_fadeout);
                        finish();
                    }
                });
                builder.setNegativeButton(getString(R.string.string_confirm_no), null);
                builder.create().show();
                break;
            case R.id.ib_answer_a_diag:
                answerID = 0;
                break;
            case R.id.ib_answer_b_diag:
                answerID = 1;
                break;
            case R.id.ib_answer_c_diag:
                answerID = 2;
                break;
            case R.id.ib_result_diag:
                ToResult();
                break;
            default:
                // Ids not matched above go to the base class handler.
                super.onClick(v);
                break;
        }

        // An answer counts only once Questions reports IsInductionComplete; for example, tapping B
        // sets answerID to 1, SavePoint(1) records it, and unless that was question 20 the next
        // question and the counter are shown.
        if (answerID > -1 && myQuestions.IsInductionComplete()) {
            myQuestions.SavePoint(answerID);
            if (myQuestions.IsFinish()) {
                // 最後の問題だったシーン
                myApp.SavePrefAs(getString(R.string.key_int_diagnosePoint), myQuestions.GetPointSum());
                // Taps are disabled during the closing fade; the fade's end listener enables them
                // again.
                isButtonEnable = false;
                ShowQuestionCompleted();
            } else {
                // 次の問題へ
                myQuestions.GetNextQuestion();
                ShowQuestionCount();
                myQuestions.ShowQuestion();
            }
        }
    }

    @Override
    public void run() {
        // 動画広告またはレイアウトの準備を待機する
        if (isMovieWait) {
            // In the movie branch, if the ad cannot be shown yet, poll every 100 ms for up to 8000
            // ms and stop early once canShow turns true; if it can already be shown, pause 1500 ms
            // instead.
            if (!MaioAds.canShow(MAIO_ZONE_ID)) {
                // 動画広告の待機処理
                long waitTime = 0;
                while (waitTime < WAIT_MAX_MOVIE_LOADING) {
                    try {
                        Thread.sleep(WAIT_MOVIE_CYCLE);
                        waitTime += WAIT_MOVIE_CYCLE;
                    } catch (InterruptedException e) {}
                    // Breaking here leaves canShow true, which handleMessage checks again to
                    // choose the movie dialog.
                    if (MaioAds.canShow(MAIO_ZONE_ID)) break;
                }
            } else {
                // 動画準備が完了していたので、少し待機する
                try {
                    Thread.sleep(WAIT_MOVIE_READIED);
                } catch (InterruptedException e) {}
            }
        } else {
            // レイアウト完了の待機処理
            while (!IsLayoutCompleted(layoutWait)) {
                try {
                    Thread.sleep(WAIT_MOVIE_CYCLE);
                    // layoutWait grows by 100 on each cycle and is passed back to
                    // IsLayoutCompleted on the next check.
                    layoutWait += WAIT_MOVIE_CYCLE;
                } catch (InterruptedException e) {}
            }
        }
        // Sends one empty message per run; handleMessage reads isMovieWait to decide what it
        // means.
        hdDiag.sendEmptyMessage(0);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // canShow is checked again on the main thread because the worker may have stopped waiting
        // while the ad was still not ready.
        if(isMovieWait) {
            if (!MaioAds.canShow(MAIO_ZONE_ID)) {
                // 動画広告が準備できなかったので、そのまま診断結果へ
                ToResult();
            } else {
                // 動画広告表示画面へ移行する
                startActivity(new Intent(DiagnoseActivity.this, MovieDialogActivity.class));
                overridePendingTransition(R.anim.activity_slidein_from_bottom, R.anim.activity_fix);
            }
        } else {
            // 診断の開始を宣言する
            isButtonEnable = true;
            // The first question is shown the same way onClick shows later ones: advance, update
            // the counter, then display.
            myQuestions.GetNextQuestion();
            ShowQuestionCount();
            myQuestions.ShowQuestion();
        }
        // Returning false passes the message on to the Handler's own handleMessage, which does
        // nothing for a plain Handler.
        return false;
    }

    /**
     * 問題番号を表示させる
     */
    private void ShowQuestionCount() {
        // Shows the current position against the total, for example Q.3/20 when getNowCount
        // returns 3.
        tvQuestionCount.setText(String.format("Q.%d/%d", myQuestions.getNowCount(), TEST_COUNT));
    }

    /**
     * 広告部分以外を非表示にする
     */
    private void CloseQuestion() {
        // Leaves the ad containers as they are; the abort and answer buttons become GONE, so they
        // can no longer be tapped.
        rlDiagnosis.setVisibility(View.INVISIBLE);
        ibAbort.setVisibility(View.GONE);
        ibAnswerA.setVisibility(View.GONE);
        ibAnswerB.setVisibility(View.GONE);
        ibAnswerC.setVisibility(View.GONE);
    }

    private void ShowQuestionCompleted() {
        // 表示アニメーションの定義を行う
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        // Fades the target view from transparent to opaque over 1000 ms; setFillAfter keeps it
        // opaque once the fade ends.
        alphaAnimation.setDuration(FADE_DURATION);
        alphaAnimation.setFillAfter(true);

        // The movie path waits for the ad after the fade; the other path shows the rectangle ad
        // and the result button.
        if (myApp.getMyAdState().getIsMovieEnable()) {
            // 動画広告を表示するプランを行う
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // 問題があるレイアウトを消す
                    CloseQuestion();
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ivMovieWait.setVisibility(View.VISIBLE);
                    isButtonEnable = true;

                    // Set before a fresh Thread starts, so run takes the movie branch; a new
                    // Thread is needed because thDiag was already started in onCreate.
                    isMovieWait = true;
                    // 別スレッドにして動画広告を待機させる
                    thDiag = new Thread(DiagnoseActivity.this);
                    thDiag.start();
                }

                @Override
                public void onAnimationRepeat(Animation animation) { }
            });

            ivMovieWait.startAnimation(alphaAnimation);
        } else {
            // 通常通り、広告配信を行う
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    CloseQuestion();
                    // The rectangle ad and the result button appear as the fade begins, while
                    // rlNoMovie itself fades in and stays visible afterwards.
                    rlAdRect.setVisibility(View.VISIBLE);
                    ibResult.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rlNoMovie.setVisibility(View.VISIBLE);
                    // From here on, the result button leads to ToResult.
                    isButtonEnable = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) { }
            });

            rlNoMovie.startAnimation(alphaAnimation);
        }
    }

    /**
     * 結果画面へ遷移する
     */
    private void ToResult() {
        // Clears MovieDialogActivity's state, opens ResultActivity with a fade and finishes this
        // activity, so Back does not return to the questions.
        MovieDialogActivity.ClearConfirm();
        startActivity(new Intent(this, ResultActivity.class));
        overridePendingTransition(R.anim.activity_fadein, R.anim.activity_fadeout);
        finish();
    }
}
