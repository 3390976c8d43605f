/*
 * Holds one IWXAPI that getApi creates on its first call from the app context and APP_ID, with
 * signature checking on. Every other method goes through getApi. regToWx registers APP_ID with
 * that instance, and isWeiXinAppInstall asks it whether WeChat is installed.
 */
package com.mivivel.utils;

import com.blankj.utilcode.util.Utils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信开放平台 API 的持有者：注册应用、判断微信是否安装。
 */
public class WXUtils {
    // 应用在微信开放平台登记的 AppID；代码中没有给出，上线前填写
    public static final String APP_ID = "";

    private static IWXAPI api;

    public static IWXAPI getApi() {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(Utils.getApp(), APP_ID, true);
        }
        return api;
    }

    public static void regToWx() {
        getApi().registerApp(APP_ID);
    }

    public static String getAppId() {
        return APP_ID;
    }

    public static boolean isWeiXinAppInstall() {
        return getApi().isWXAppInstalled();
    }
}
