// Stand-in for China UMS's unified pay plug-in (pay service): a pay request.
package com.chinaums.pppay.unify;

public class UnifyPayRequest {

    public String payChannel;
    public String payData;
}
