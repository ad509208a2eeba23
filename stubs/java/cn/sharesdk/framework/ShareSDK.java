// Stand-in for ShareSDK's entry point: settings are ignored; getPlatform gives the stand-in
// platforms (see Platform for how they answer).
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    public static void initSDK(Context context) {
    }

    public static void setConnTimeout(int timeout) {
    }

    public static void setReadTimeout(int timeout) {
    }

    public static void setPlatformDevInfo(String name, HashMap<String, Object> devInfo) {
    }

    public static Platform getPlatform(String name) {
        return getPlatform(null, name);
    }

    /**
     * Only these five names give a platform; other platforms ShareSDK supports give null here.
     */
    public static Platform getPlatform(Context context, String name) {
        switch (name) {
            case SinaWeibo.NAME:
                return new SinaWeibo(context);
            case QQ.NAME:
                return new QQ(context);
            case Wechat.NAME:
                return new Wechat(context);
            case WechatMoments.NAME:
                return new WechatMoments(context);
            case Renren.NAME:
                return new Renren(context);
            default:
                return null;
        }
    }
}
