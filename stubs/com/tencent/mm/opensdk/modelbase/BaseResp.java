// Stand-in for WeChat's open SDK: WeChat's answer (0 done, -1 failed, -2 cancelled).
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {

    public int errCode;
}
