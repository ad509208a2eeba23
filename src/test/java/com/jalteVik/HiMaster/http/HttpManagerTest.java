/*
 * Calls HttpManager directly, with no screen, to check that replies reach the listener and that
 * the login session persists between calls. The Reply listener records the model and whether
 * finish ran, and it turns any error callback into a test failure. Because of that, even refusals
 * must arrive as a BaseModel carrying a non-200 code and a message. The test logs out, then checks
 * an anonymous call, a wrong password, the right one and a call made after login.
 */
package com.jalteVik.HiMaster.http;

import com.jalteVik.HiMaster.AppRunner;
import com.jalteVik.HiMaster.Screens;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.LoginBean;
import com.jalteVik.HiMaster.models.bean.NewUserCenterBean;
import com.jalteVik.HiMaster.utils.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

/** HttpManager's own rules: a reply, success or error, reaches the listener as a BaseModel, and the login session travels with later calls. */
@RunWith(AppRunner.class)
public class HttpManagerTest {

    /**
     * Collects one reply; its fields are read only after Screens.pass has let the reply arrive.
     */
    static class Reply<T> implements MasterHttpListener<T> {
        T model;
        boolean finished;

        @Override
        public void success(T t) {
            model = t;
        }

        @Override
        public void error(Exception e) {
            // Refusals are expected through success, so an error callback fails the test.
            throw new AssertionError(e);
        }

        @Override
        public void finish() {
            finished = true;
        }
    }

    private static BaseModel<LoginBean> login(String phone, String password) {
        Reply<BaseModel<LoginBean>> reply = new Reply<>();
        // The password is sent as its MD5 hash; the remaining arguments are fixed values that this
        // test doesn't check.
        HttpManager.getInstance().loginIn(reply, phone, AppUtil.getMD5(password), "1", "25", "cid", "token");
        Screens.pass(0);
        return reply.model;
    }

    private static BaseModel<NewUserCenterBean> myCentre() {
        Reply<BaseModel<NewUserCenterBean>> reply = new Reply<>();
        HttpManager.getInstance().queryNewUserCenter(reply);
        Screens.pass(0);
        // finish has to have run as well as success for a complete reply.
        assertEquals(true, reply.finished);
        return reply.model;
    }

    @Test
    public void repliesReachTheListenerAndTheSessionIsCarried() {
        // Logging out first makes the anonymous check independent of any session left by earlier
        // tests.
        HttpManager.getInstance().doExit(new Reply<BaseModel>());
        Screens.pass(0);
        BaseModel<NewUserCenterBean> anonymous = myCentre();
        assertNotEquals(200, anonymous.getCode());
        assertNotNull(anonymous.getMsg());

        BaseModel<LoginBean> refused = login("13800000001", "wrong-password");
        assertNotEquals(200, refused.getCode());
        assertNotNull(refused.getMsg());

        BaseModel<LoginBean> accepted = login("13800000001", "student123");
        assertEquals(200, accepted.getCode());
        assertEquals("1", accepted.getData().getUid());

        // The manager now carries the login, so the centre call succeeds for user "1".
        BaseModel<NewUserCenterBean> mine = myCentre();
        assertEquals(200, mine.getCode());
        assertEquals("小明", mine.getData().getNickName());
    }
}
