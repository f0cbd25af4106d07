package com.nordavex.android.diagnosis.butler;

import my.library.android.diagnosisdata.ResultTypeBase;

/**
 * 診断結果1件: 結果画像、詳細画像と2つの文言
 */
public class ResultType extends ResultTypeBase {

    private String resultImage;
    private String detailHeader;
    private String textA;
    private String textB;

    public String getResultImage() {
        return resultImage;
    }

    public String getDetailHeader() {
        return detailHeader;
    }

    public String getTextA() {
        return textA;
    }

    public String getTextB() {
        return textB;
    }

    public ResultType(int minPoint, int maxPoint, String resultImage, String detailHeader, String textA, String textB) {
        super(minPoint, maxPoint, resultImage, textA);
        this.resultImage = resultImage;
        this.detailHeader = detailHeader;
        this.textA = textA;
        this.textB = textB;
    }

}
