/*
 * Checks PraiseUtil.setPraised and setNotPraised on a ChannelItemVo, with the current user taken
 * from the TTCoreUserInfo singleton.
 */
package com.syrotro.tt.channels.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.syrotro.technologytemplate.core.global.TTCoreUserInfo;
import com.syrotro.tt.channels.vo.ChannelItemVo;
import com.syrotro.tt.channels.vo.PraiseVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PraiseUtilTest {

    @Test
    public void praiseThenUnpraiseAChannelItem() {
        // u1 is the id that setPraised inserts and setNotPraised removes.
        TTCoreUserInfo.getInstance().setUserId("u1");
        TTCoreUserInfo.getInstance().setUserName("张三");
        PraiseVo other = new PraiseVo();
        other.setUserId("u2");
        ChannelItemVo item = new ChannelItemVo();
        item.setPraiseCount(1);
        item.setLatetestPraiseUser(new ArrayList<PraiseVo>());
        item.getLatetestPraiseUser().add(other);

        // Starting from a count of 1 with u2 listed, praising raises the count to 2 and puts u1 at
        // the front of the latest praise users.
        PraiseUtil.setPraised(item);

        assertTrue(item.havePraised());
        assertEquals(2, item.getPraiseCount());
        assertEquals("u1", item.getLatetestPraiseUser().get(0).getUserId());

        // Unpraising reverses both changes: the count drops back to 1 and only u2 is left.
        PraiseUtil.setNotPraised(item);

        assertFalse(item.havePraised());
        assertEquals(1, item.getPraiseCount());
        assertEquals(1, item.getLatetestPraiseUser().size());
        assertEquals("u2", item.getLatetestPraiseUser().get(0).getUserId());
    }
}
