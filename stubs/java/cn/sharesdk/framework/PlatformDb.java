// Stand-in for ShareSDK's PlatformDb: the stand-in account of a platform (see Platform), or nothing.
package cn.sharesdk.framework;

public class PlatformDb {
    private final String[] account;

    PlatformDb(String[] account) {
        this.account = account;
    }

    public String getUserId() {
        return field(0);
    }

    public String getUserName() {
        return field(1);
    }

    public String getUserIcon() {
        return field(2);
    }

    public String getToken() {
        return account == null ? null : "token-" + account[0];
    }

    /**
     * Other keys give null here; ShareSDK's PlatformDb returns their stored values.
     */
    public String get(String key) {
        return "unionid".equals(key) ? getUserId() : null;
    }

    private String field(int i) {
        return account != null && i < account.length ? account[i] : null;
    }
}
