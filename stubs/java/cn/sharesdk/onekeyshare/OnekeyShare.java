// Stand-in for ShareSDK's OnekeyShare: no share panel or editor is shown. With a platform set,
// show() shares through that stand-in platform and reports to the callback; without one (the
// real panel would let the user pick) nothing happens.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {
    private String platform;
    private PlatformActionListener callback;

    public void setNotification(int icon, String title) {
    }

    public void setTitle(String title) {
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
    }

    public void setUrl(String url) {
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void setImagePath(String imagePath) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setSilent(boolean silent) {
    }

    public void setDialogMode() {
    }

    public void disableSSOWhenAuthorize() {
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        if (platform == null) {
            return;
        }
        Platform plat = ShareSDK.getPlatform(context, platform);
        plat.setPlatformActionListener(callback);
        plat.share(new Platform.ShareParams());
    }
}
