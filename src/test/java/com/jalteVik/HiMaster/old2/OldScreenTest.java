package com.jalteVik.HiMaster.old2;

import com.jalteVik.HiMaster.AppRunner;
import com.jalteVik.HiMaster.Await;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * The old generation's screens run inside the app whose start (MasterApplication) also sends new-API
 * requests; each test lets those be answered before it ends, so none is left for the next test.
 */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public abstract class OldScreenTest {

    @After
    public void answerTheAppsRequests() {
        Await.network();
    }
}
