// Stand-in for ShareSDK's Platform: the sign-in and sharing service can't be reached here, so
// showUser, share and listFriend answer through the listener's onError (on the main thread).
// A stand-in account for a platform is named by the system property
// "sharesdk.account.<platform NAME>" = "userId|nickname|iconUrl" (e.g. sharesdk.account.QQ =
// "10001|Ann|http://img.example/ann.png"). With it the platform is valid, showUser and share
// complete, listFriend completes, and getDb() answers that account (token "token-<userId>",
// unionid = userId). removeAccount signs it out until the next call.
// listFriend answers the friends named by the system property "sharesdk.friends.<platform NAME>"
// = "id|name,id|name" (e.g. sharesdk.friends.SinaWeibo = "wb3003|Li"), each as a map with "id"
// and "name"; with no property it answers no friends.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public abstract class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_GETTING_FRIEND_LIST = 2;
    public static final int ACTION_SENDING_DIRECT_MESSAGE = 5;
    public static final int ACTION_FOLLOWING_USER = 6;
    public static final int ACTION_TIMELINE = 7;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_WEBPAGE = 4;

    private static final Set<String> signedOut = new HashSet<String>();

    private PlatformActionListener listener;

    protected Platform(Context context) {
    }

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
    }

    public boolean isValid() {
        return account() != null;
    }

    public PlatformDb getDb() {
        return new PlatformDb(account());
    }

    public void removeAccount(boolean removeCookie) {
        signedOut.add(getName());
    }

    public void showUser(String account) {
        signedOut.remove(getName());
        HashMap<String, Object> res = new HashMap<String, Object>();
        PlatformDb db = getDb();
        res.put("id", db.getUserId());
        res.put("nickname", db.getUserName());
        res.put("icon", db.getUserIcon());
        answer(ACTION_USER_INFOR, res);
    }

    public void share(ShareParams params) {
        signedOut.remove(getName());
        answer(ACTION_SHARE, new HashMap<String, Object>());
    }

    public void listFriend(int count, int page, String account) {
        signedOut.remove(getName());
        ArrayList<Object> users = new ArrayList<Object>();
        String friends = System.getProperty("sharesdk.friends." + getName());
        for (String friend : friends == null ? new String[0] : friends.split(",")) {
            String[] idName = friend.split("\\|", -1);
            HashMap<String, Object> user = new HashMap<String, Object>();
            user.put("id", idName[0]);
            user.put("name", idName.length > 1 ? idName[1] : "");
            users.add(user);
        }
        HashMap<String, Object> res = new HashMap<String, Object>();
        res.put("users", users);
        answer(ACTION_GETTING_FRIEND_LIST, res);
    }

    private String[] account() {
        String value = System.getProperty("sharesdk.account." + getName());
        return value == null || signedOut.contains(getName()) ? null : value.split("\\|", -1);
    }

    private void answer(final int action, final HashMap<String, Object> res) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        final boolean signedIn = isValid();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (signedIn) {
                    l.onComplete(Platform.this, action, res);
                } else {
                    l.onError(Platform.this, action,
                            new ConnectException(getName() + ": ShareSDK service not reachable"));
                }
            }
        });
    }

    /** What to share; nothing is sent anywhere, so the values are not kept. */
    public static class ShareParams {

        public void setTitle(String title) {
        }

        public void setTitleUrl(String titleUrl) {
        }

        public void setText(String text) {
        }

        public void setImageUrl(String imageUrl) {
        }

        public void setImageData(android.graphics.Bitmap imageData) {
        }

        public void setUrl(String url) {
        }

        public void setContentType(int contentType) {
        }

        public void setShareType(int shareType) {
        }
    }
}
