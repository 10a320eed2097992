// Stand-in for China UMS's unified pay plug-in (pay service): told each pay's result.
package com.chinaums.pppay.unify;

public interface UnifyPayListener {

    void onResult(String resultCode, String resultInfo);
}
