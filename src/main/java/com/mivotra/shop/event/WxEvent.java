/*
 * Carries either a WeChat pay result code or a page URL to whatever handles the event.
 */
package com.mivotra.shop.event;

/**
 * 微信支付结果 (type 0), or a page to load (type 1)
 */
public class WxEvent {

    private int type;
    private String url;
    private int errCode;

    public WxEvent(int type, String url) {
        this.type = type;
        this.url = url;
    }

    /**
     * This constructor leaves type at 0 and url null, so pay results are always type 0.
     */
    public WxEvent(int errCode) {
        this.errCode = errCode;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public int getErrCode() {
        return errCode;
    }
}
