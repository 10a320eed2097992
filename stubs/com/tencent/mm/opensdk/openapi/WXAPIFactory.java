// Stand-in for WeChat's open SDK (sign-in and pay service): installed means WeChat's package com.tencent.mm
// is on the device; a SendAuth.Req goes to WeChat's package; a PayReq answers unpaid (-2, cancelled) through
// <package>.wxapi.WXPayEntryActivity unless a test's own call sets payErrCode; handleIntent hands it to onResp.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;

public class WXAPIFactory {

    public static final String WECHAT = "com.tencent.mm";
    private static final String ERR_CODE = "_wxapi_baseresp_errcode";
    public static int payErrCode = -2;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WECHAT, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!isWXAppInstalled()) {
                    return false;
                }
                if (req instanceof SendAuth.Req) {
                    SendAuth.Req auth = (SendAuth.Req) req;
                    context.startActivity(new Intent("com.tencent.mm.AUTH").setPackage(WECHAT)
                            .putExtra("appid", appId).putExtra("scope", auth.scope).putExtra("state", auth.state));
                    return true;
                }
                // Any request other than SendAuth.Req is cast to PayReq here, while WeChat's SDK
                // accepts other request types as well.
                PayReq pay = (PayReq) req;
                context.startActivity(new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                        .putExtra("appid", pay.appId).putExtra("partnerid", pay.partnerId)
                        .putExtra("prepayid", pay.prepayId).putExtra("package", pay.packageValue)
                        .putExtra("noncestr", pay.nonceStr).putExtra("timestamp", pay.timeStamp)
                        .putExtra("sign", pay.sign).putExtra(ERR_CODE, payErrCode));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra(ERR_CODE)) {
                    return false;
                }
                // Only a plain BaseResp with errCode comes back here; the SDK answers with a
                // PayResp or a SendAuth.Resp carrying the sign-in code.
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra(ERR_CODE, -1);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
