// Stand-in for the iFlytek speech SDK: an evaluation result (XML).
package com.iflytek.cloud;

public class EvaluatorResult {
    private final String mResultString;

    public EvaluatorResult(String resultString) {
        mResultString = resultString;
    }

    public String getResultString() {
        return mResultString;
    }
}
