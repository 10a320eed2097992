/*
 * Builds every server URL once, when the class loads, from the shop.url system property or its
 * default.
 */
package com.mivotra.shop.config;

/**
 * 接口地址; the system property shop.url sets the server
 */
public class Api {

    /**
     * The property must be set before Api is first used, and it must end in a slash, because the
     * paths below are appended to it directly.
     */
    public static final String BASE_URL = System.getProperty("shop.url", "http://pay.shop.example/");

    public static final String WAP_URL = BASE_URL + "wap/";

    public static final String PAY_RETURN = WAP_URL + "tmpl/member/pay_return.html";

    public static final String JUMP_PAY_ORDER = WAP_URL + "tmpl/member/order_list.html";

    public static final String PAY_WXPAY = BASE_URL + "api/pay/wxpay";

    public static final String PAY_ALIPAY = BASE_URL + "api/pay/alipay";

    public static final String AUTH_LOGIN = BASE_URL + "api/auth/login";
}
