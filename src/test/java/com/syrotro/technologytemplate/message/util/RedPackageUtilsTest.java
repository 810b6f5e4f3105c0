/*
 * Checks how RedPackageUtils.getReceivedRedPackageText words a pipe-separated receive notice from
 * the side of the signed-in user, whose id is set through the TTCoreUserInfo singleton.
 */
package com.syrotro.technologytemplate.message.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.syrotro.technologytemplate.core.global.TTCoreUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RedPackageUtilsTest {

    @Test
    public void receiveNoticeNamesMeOrTheOtherSide() {
        Application app = RuntimeEnvironment.getApplication();
        // The notice is compared against u1: with u1 as sender and true, the receiver 张三 is named;
        // with u1 as receiver and false, the text says 我 received 李四's.
        TTCoreUserInfo.getInstance().setUserId("u1");
        // 发送人id|发送人|领取人id|领取人
        assertEquals("张三领取了我的红包",
                RedPackageUtils.getReceivedRedPackageText(app, "u1|李四|u2|张三", true));
        assertEquals("我领取了李四的",
                RedPackageUtils.getReceivedRedPackageText(app, "u3|李四|u1|张三", false));
        // A notice with only two parts comes back unchanged.
        assertEquals("残缺|消息", RedPackageUtils.getReceivedRedPackageText(app, "残缺|消息", true));
    }
}
