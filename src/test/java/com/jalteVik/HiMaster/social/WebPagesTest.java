package com.jalteVik.HiMaster.social;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalteVik.HiMaster.AppRunner;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.Screens;
import com.jalteVik.HiMaster.UI.activity.OfficialNotificationActivity;
import com.jalteVik.HiMaster.UI.activity.WebViewActivity;
import com.jalteVik.HiMaster.Users;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import stubserver.ApiServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web page screen: what each url key loads, and the page's share bridge (master://shareWeixin). */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class WebPagesTest {
    private static final String ACCOUNT = "sharesdk.account.WechatMoments";
    /**
     * Held so restore can take the added notice out again; it stays null in the share test.
     */
    private Store.Notice notice;

    @After
    public void restore() {
        System.clearProperty(ACCOUNT);
        ApiServer.store().notices.remove(notice);
    }

    @Test
    public void aboutUsLoadsWithTheUserAndItsPageCanShare() {
        Users.student();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", "about_us");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = (WebView) page.findViewById(R.id.my_web);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("关于我们", ((TextView) page.findViewById(R.id.about)).getText().toString());
        assertEquals("http://m.app.example/about.html", shadow.getLastLoadedUrl());
        // Besides the url, the load must carry the user's id as an extra uid header, expected to
        // be 1 after Users.student() above.
        assertEquals("1", shadow.getLastAdditionalHttpHeaders().get("uid"));

        System.setProperty(ACCOUNT, "wx1|小明|http://img.example/u1.png");
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web,
                "master://shareWeixin?title=%E5%A5%BD%E8%AF%BE&desc=%E4%B8%80%E8%B5%B7%E5%AD%A6&imgUrl=http%3A%2F%2Fimg.example%2Fa.png"
                        + "&link=http%3A%2F%2Fm.app.example%2Fa.html"));
        Screens.pass(0);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNoticeWithALinkOpensItsPage() {
        notice = new Store.Notice();
        notice.title = "暑期活动";
        // A notice of target type 5 whose content is a url is the case expected to open the web
        // page screen with the notice title.
        notice.targetType = "5";
        notice.targetContent = "http://m.app.example/summer.html";
        // 30L keeps the product in long arithmetic: 30 * 24 * 3600 * 1000 is 2,592,000,000 ms,
        // above the int maximum of 2,147,483,647, so an int product would overflow.
        notice.addTime = System.currentTimeMillis() - 30L * 24 * 3600 * 1000;
        ApiServer.store().notices.add(notice);

        Activity notices = Robolectric.buildActivity(OfficialNotificationActivity.class).setup().get();
        Screens.pass(0);
        ListView rows = (ListView) notices.findViewById(R.id.news_center_listView);
        // The test relies on the added notice being the last row laid out in the list.
        rows.getChildAt(rows.getChildCount() - 1).performClick();
        Activity page = Screens.next(notices);
        assertTrue(page instanceof WebViewActivity);
        assertEquals("暑期活动", ((TextView) page.findViewById(R.id.about)).getText().toString());
        assertEquals("http://m.app.example/summer.html", shadowOf((WebView) page.findViewById(R.id.my_web)).getLastLoadedUrl());
    }
}
