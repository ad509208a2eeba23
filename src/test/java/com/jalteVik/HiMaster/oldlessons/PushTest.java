package com.jalteVik.HiMaster.oldlessons;

import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.PushManager;
import com.jalteVik.HiMaster.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;

/** Getui's broadcasts to PushMasterReceiver (declared in the manifest): the client id goes to the server, a message is shown. */
public class PushTest extends OldScreenTest {
    /** The action the manifest's receiver listens for, on which Getui delivers. */
    private static final String GETUI = "com.igexin.sdk.action.GETUI_APPID";

    @After
    public void restore() {
        OldUser.stored(1).clientId = "";
    }

    @Test
    public void clientIdReachesTheServerAndMessagesAreShown() {
        Context app = RuntimeEnvironment.getApplication();
        // a phone has an IMEI, which the receiver sends as the device token; Robolectric's has none
        org.robolectric.Shadows.shadowOf((android.telephony.TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId("860000000000017");
        OldUser.student();
        Robolectric.buildActivity(MainActivity.class).setup(); // the home starts the push client
        String cid = PushManager.getInstance().getClientid(app);

        app.sendBroadcast(new Intent(GETUI).setPackage(app.getPackageName()).putExtra("action", 10002).putExtra("clientid", cid));
        OldUser.until(() -> cid.equals(OldUser.stored(1).clientId), "the client id at the server");

        app.sendBroadcast(new Intent(GETUI).setPackage(app.getPackageName()).putExtra("action", 10001)
                .putExtra("payload", "你报名的吉他课明天开课".getBytes(StandardCharsets.UTF_8)));
        OldUser.until(() -> ShadowToast.getTextOfLatestToast() != null, "the message");
        assertEquals("你报名的吉他课明天开课", ShadowToast.getTextOfLatestToast());
    }
}
