/*
 * Maps each notification action to the numeric code carried in push messages, with a lookup from a
 * code back to its constant.
 */
package com.nordavex.android.diagnosis.butler;

/**
 * FCMのアクション種
 */
public enum FCMActionType {

    // トップを開く
    OPEN_TOP(0),

    // 指定したURLを開く
    ACCESS_URL(1),

    // インフォメーション画面
    OPEN_INFORMATION_PAGE(2),

    // 壁広告ページを開く
    OPEN_WALL_PAGE(3),

    // 評価入力を開く
    OPEN_REVIEW_SELECTTION(4),

    // 共有メニューを開く
    OPEN_SHARE_SELECTION(5);

    /**
     * Code compared with the action_id value of incoming messages.
     */
    private int actionId;

    public int getActionId() {
        return actionId;
    }

    private FCMActionType(int actionId) {
        this.actionId = actionId;
    }

    /**
     * 特定のコードから1つを取得する
     * @param actionId コード
     * @return 検索に掛けた結果
     */
    public static FCMActionType GetActionTypeWithId(int actionId) {
        // Scans values() in order and returns null when no constant has the code, for example 6 or
        // -1.
        FCMActionType result = null;
        for (FCMActionType a : FCMActionType.values()) {
            if (a.getActionId() == actionId) {
                result = a;
                break;
            }
        }
        return result;
    }
}
