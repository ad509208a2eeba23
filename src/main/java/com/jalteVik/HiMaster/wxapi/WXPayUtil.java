/*
 * Holds one shared static app id constant; the private constructor blocks instantiation.
 */
package com.jalteVik.HiMaster.wxapi;

public class WXPayUtil {
    public static final String APP_ID= "YOUR_WECHAT_APP_ID";


    private WXPayUtil(){

    }

}
