/*
 * Feeds a login answer, parsed by fastjson into a UserVo whose password is set with
 * LoginUtils.encryptLoginPassword, into LoginConfig.initLoginConfig, then checks what
 * TTCoreUserInfo and LoginConfig report. LoginConfig keeps a cached instance in its static field
 * sLoginConfig. Clearing that field through reflection, before each test and again mid-test, makes
 * getInstance rebuild from what initLoginConfig saved through SharedPreferencesUtils, which is how
 * a restart is simulated here.
 */
package com.syrotro.community.function.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.syrotro.community.model.UserVo;
import com.syrotro.mup.utils.SharedPreferencesUtils;
import com.syrotro.technologytemplate.core.global.TTCoreUserInfo;
import com.syrotro.technologytemplate.login.utils.LoginUtils;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The login answer (UserVo as the server sends it) becomes the current user through LoginConfig,
 * and the stored copy is what the welcome page's auto-login reads after a restart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginConfigTest {

    /**
     * Two organisations, so the first-org checks see o1 and the restore check can reach o2 at
     * index 1. manageChannel is true while createChannel is false, which keeps the two flags
     * apart.
     */
    private static final String LOGIN_ANSWER = "{\"errorCode\":0,\"userId\":\"u1\",\"loginName\":\"zhangsan\","
            + "\"userName\":\"张三\",\"createTask\":true,\"createChannel\":false,\"manageChannel\":true,"
            + "\"authenticated\":true,\"userType\":1,"
            + "\"userOrg\":[{\"orgId\":\"o1\",\"orgName\":\"工程部\"},{\"orgId\":\"o2\",\"orgName\":\"安全部\"}]}";

    @Before
    public void setUp() throws Exception {
        // The preferences helper must be bound to this test's application before LoginConfig saves
        // or reads anything.
        SharedPreferencesUtils.initSharedPreferencesUtils(RuntimeEnvironment.getApplication());
        dropInMemoryConfig();
    }

    private static void dropInMemoryConfig() throws Exception {
        Field field = LoginConfig.class.getDeclaredField("sLoginConfig");
        field.setAccessible(true);
        field.set(null, null);
    }

    @Test
    public void loggedInUserBecomesTheCurrentUser() {
        UserVo user = JSON.parseObject(LOGIN_ANSWER, UserVo.class);
        // The answer carries no password. The encrypted form set here comes back from
        // TTCoreUserInfo as the plain 123456.
        user.setPassword(LoginUtils.encryptLoginPassword("zhangsan", "123456"));

        LoginConfig.initLoginConfig(user);

        assertEquals("u1", TTCoreUserInfo.getInstance().getUserId());
        assertEquals("张三", TTCoreUserInfo.getInstance().getUserName());
        assertEquals("123456", TTCoreUserInfo.getInstance().getPassword());
        LoginConfig config = LoginConfig.getInstance();
        assertTrue(config.isEnableCreateTask());
        assertFalse(config.isEnableCreateChannel());
        // In this answer, isEnablePublishChannel is true with manageChannel and
        // isEnableCreateChannel is false with createChannel.
        assertTrue(config.isEnablePublishChannel());
        assertEquals("o1", config.getFirstOrgId());
        assertEquals("工程部", config.getFirstOrgName());
    }

    @Test
    public void storedUserIsReadBackAfterARestart() throws Exception {
        UserVo user = JSON.parseObject(LOGIN_ANSWER, UserVo.class);
        user.setPassword(LoginUtils.encryptLoginPassword("zhangsan", "123456"));
        LoginConfig.initLoginConfig(user);

        dropInMemoryConfig();
        // Clearing the user id as well shows that getInstance restores TTCoreUserInfo from
        // storage, not from what was left in memory.
        TTCoreUserInfo.getInstance().setUserId(null);
        LoginConfig restored = LoginConfig.getInstance();

        assertEquals("u1", restored.getUserId());
        assertEquals("zhangsan", restored.getLoginName());
        assertTrue(restored.isAuthenticated());
        assertTrue(restored.isEnableCreateTask());
        assertEquals("o2", restored.getUserOrg().get(1).getOrgId());
        assertEquals("u1", TTCoreUserInfo.getInstance().getUserId());
        assertEquals("123456", TTCoreUserInfo.getInstance().getPassword());
    }

    @Test
    public void userWithoutOrganisationsHasEmptyFirstOrg() {
        UserVo user = JSON.parseObject("{\"errorCode\":0,\"userId\":\"u2\",\"loginName\":\"lisi\"}", UserVo.class);
        user.setPassword(LoginUtils.encryptLoginPassword("lisi", "pw"));

        LoginConfig.initLoginConfig(user);

        // With no userOrg in the answer, the first organisation's id and name are empty strings.
        assertEquals("", LoginConfig.getInstance().getFirstOrgId());
        assertEquals("", LoginConfig.getInstance().getFirstOrgName());
    }
}
