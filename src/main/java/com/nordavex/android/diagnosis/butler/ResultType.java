package com.nordavex.android.diagnosis.butler;

import my.library.android.diagnosisdata.ResultTypeBase;

/**
 * 診断結果1件: 結果画像、詳細画像と2つの文言
 */
public class ResultType extends ResultTypeBase {

    private String detailHeader;
    private String textB;

    /**
     * The result image's name is kept as the base's title, text A as its detail.
     */
    public String getResultImage() {
        return resultTitle;
    }

    public String getDetailHeader() {
        return detailHeader;
    }

    public String getTextA() {
        return resultDetail;
    }

    public String getTextB() {
        return textB;
    }

    public ResultType(int minPoint, int maxPoint, String resultImage, String detailHeader, String textA, String textB) {
        super(minPoint, maxPoint, resultImage, textA);
        this.detailHeader = detailHeader;
        this.textB = textB;
    }

}
