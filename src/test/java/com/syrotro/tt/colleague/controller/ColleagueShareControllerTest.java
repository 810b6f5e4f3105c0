/*
 * Robolectric tests of the ColleagueShareController singleton. Pushes are added to the comment
 * list or the praise list by their listen flag. updateLocalMsgCount writes the total onto the
 * registered TextView. delShareByShareId removes the chosen share id from the chosen circle.
 * Because the instance lives for the whole process, each test starts and ends by clearing its
 * lists, its view and both circle objects.
 */
package com.syrotro.tt.colleague.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syrotro.tt.colleague.model.ColleagueCircleVo;
import com.syrotro.tt.colleague.model.ShareNewVo;
import com.syrotro.tt.pushservice.vo.PushMsgVo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ColleagueShareControllerTest {

    /**
     * This is the same instance the app uses, so its fields carry state from one test to the next.
     */
    private final ColleagueShareController controller = ColleagueShareController.getInstance();

    /** The controller is a process-wide singleton; earlier tests (the app's own push consumers) may have filled it. */
    @Before
    public void setUp() {
        // Reuses the teardown, so each test starts empty even if an earlier test left data behind.
        tearDown();
    }

    @After
    public void tearDown() {
        controller.getCommentPushList().clear();
        controller.getPraisePushList().clear();
        controller.setFindUnreadCountTextView(null);
        controller.setDepartmentShareVo(null);
        controller.setColleagueCircleVo(null);
    }

    /**
     * Builds a push from a listen flag and extras, parsing the JSON text into a fastjson object.
     */
    private static PushMsgVo push(String flag, String extrasJson) {
        PushMsgVo msg = new PushMsgVo();
        msg.setListenFlag(flag);
        msg.setExtras(JSON.parseObject(extrasJson));
        return msg;
    }

    @Test
    public void pushedCommentsAndPraisesCountOnTheTab() {
        TextView tab = new TextView(RuntimeEnvironment.getApplication());
        controller.setFindUnreadCountTextView(tab);

        // A commoneFlag push goes to the comment list and a praiseFlag push to the praise list.
        controller.addPushMsg(push("commoneFlag", "{\"userName\":\"李四\",\"userPicId\":\"p1\"}"));
        controller.addPushMsg(push("praiseFlag", "{\"userName\":\"王五\",\"userPicId\":\"p2\",\"anonymous\":true}"));
        // The tab shows the sum of both lists, 1 + 1 = "2", and is made visible.
        controller.updateLocalMsgCount(RuntimeEnvironment.getApplication());

        assertEquals(1, controller.getCommentPushList().size());
        assertEquals(1, controller.getPraisePushList().size());
        assertEquals("2", tab.getText().toString());
        assertEquals(View.VISIBLE, tab.getVisibility());
        // The name, picture id and anonymous flag come from the later push, 王五's praise.
        assertEquals("王五", controller.getPushUserName());
        assertEquals("p2", controller.getPushUserPicId());
        assertTrue(controller.isAnonymous());

        controller.getCommentPushList().clear();
        controller.getPraisePushList().clear();
        controller.updateLocalMsgCount(RuntimeEnvironment.getApplication());
        // With both lists empty the count is zero and the tab is hidden.
        assertEquals(View.GONE, tab.getVisibility());
    }

    @Test
    public void deleteTouchesOnlyTheChosenCircle() {
        controller.setColleagueCircleVo(circleOf("a", "b"));
        controller.setDepartmentShareVo(circleOf("a", "c"));
        controller.setDeleteShareId("a");

        // With true, false only the department list loses "a": the colleague circle keeps a and b,
        // and the department list keeps only c.
        controller.delShareByShareId(true, false);

        assertEquals(2, controller.getColleagueCircleVo().getShareList().size());
        assertEquals(1, controller.getDepartmentShareVo().getShareList().size());
        assertEquals("c", controller.getDepartmentShareVo().getShareList().get(0).getShareTopicid());
    }

    /**
     * Builds a circle whose shares have the given ids, in the given order.
     */
    private static ColleagueCircleVo circleOf(String... ids) {
        List<ShareNewVo> list = new ArrayList<ShareNewVo>();
        for (String id : ids) {
            ShareNewVo vo = new ShareNewVo();
            vo.setShareTopicid(id);
            list.add(vo);
        }
        ColleagueCircleVo circle = new ColleagueCircleVo();
        circle.setShareList(list);
        return circle;
    }
}
