/*
 * A concrete application-center fragment that fills the app info from the logged-in user, hides
 * web titles and opens a customer-service chat. getServiceAssistant queries users by type through
 * a proxied user component. The reply, tagged GAINSERVICEASSISTANT, reaches mHandler, which opens
 * a person-to-person chat with the first user returned. It then runs the contact-clickable command
 * with true. chgHintVisibility swaps the toolbar navigation icon.
 */
package com.syrotro.community.function.app;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import com.pm360.register.R;
import com.syrotro.community.bc.IUserBC;
import com.syrotro.community.bc.UserBC;
import com.syrotro.community.function.login.LoginConfig;
import com.syrotro.community.model.UserVo;
import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.technologytemplate.applicationcenter.CommonAppIntroductionPageData;
import com.syrotro.technologytemplate.applicationcenter.IntegrateAppDataModel;
import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;
import com.syrotro.technologytemplate.core.global.TTCoreUserInfo;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.technologytemplate.core.remote.HttpRequestUtils;
import com.syrotro.technologytemplate.core.remote.ResultHelper;
import com.syrotro.technologytemplate.global.TTCommandIds;
import com.syrotro.technologytemplate.message.conversation.ConversationType;
import com.syrotro.technologytemplate.message.conversation.MessageChatActivityOperator;
import com.syrotro.tt.core.vo.OrganizationVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppFragment extends BaseApplicationCenterFragment {

    //获取客服信息标识
    private final static int GAINSERVICEASSISTANT = 111;
    private Activity sideActivity;

    /**
     * Created when the fragment is constructed, so it is bound to the looper of that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            @SuppressWarnings("unchecked")
            Map<String, Object> result = (Map<String, Object>) msg.obj;
            int requestStatusCode = (Integer) result.get("requestStatusCode");
            // Any nonzero status shows the long toast and skips the switch entirely.
            if (requestStatusCode != 0) {// 判断是否能够联通服务 器
                Toast.makeText(getActivity(), R.string.tt_not_connect_server, Toast.LENGTH_LONG).show();
            }else {
                switch (msg.what) {
                    case GAINSERVICEASSISTANT:
                        List<UserVo> userVos = (List<UserVo>) ResultHelper.getResponseData((Map<String, Object>) msg.obj);
                        // Only the first user returned is contacted; an empty or null list opens
                        // no chat.
                        if(userVos != null && userVos.size() > 0) {
                            UserVo userVo = userVos.get(0);
                            MessageChatActivityOperator.startActivity(getActivity(), null, userVo.getUserName(),
                                    userVo.getUserId(), ConversationType.personToPerson.getCode(), true);
                        }
                        // Runs whether or not a user was found, but only when the status was 0,
                        // never after the unreachable-server toast.
                        MupCommandsCenter.execute(TTCommandIds.APPLICATION_CONTACT_CUSTOM_SERVICE_CLICKABLE,new Object[]{true});
                        break;
                }
            }
        }
    };

    @Override
    protected boolean isShowWebTitle(CommonAppIntroductionPageData data) {
        // Every item is marked to hide its web title.
        return false;
    }

    @Override
    protected void getServiceAssistant() {
        AccessServerProxy asp = new AccessServerProxy();
        IUserBC userBC = (IUserBC) asp.getProxyInstance(new UserBC());
        // The result comes back asynchronously to mHandler with what set to GAINSERVICEASSISTANT.
        userBC.queryUserByUserType(mHandler, GAINSERVICEASSISTANT);
    }

    @Override
    protected IntegrateAppDataModel getCurrentAppInfo() {
        // Builds a fresh model on each call from the LoginConfig singleton, plus the session for
        // the default server URL.
        IntegrateAppDataModel iadm = new IntegrateAppDataModel();
        iadm.setAppId(getString(com.syrotro.smartwork.gcb.R.string.mup_app_id));
        LoginConfig loginConfig = LoginConfig.getInstance();
        iadm.setAppCompanyId(loginConfig.getCurrentCompanyCode());
        iadm.setAppAccessToken(loginConfig.getAccessToken());
        iadm.setAppUserEmail(loginConfig.getEmail());
        iadm.setAppSessionId(HttpRequestUtils.getSession(TTCoreConfigInfo.getInstance().getDefaultNetConfig().getServerUrl()));
        iadm.setAppLoginName(loginConfig.getLoginName());
        iadm.setAppUserId(loginConfig.getUserId());
        iadm.setAppUserName(loginConfig.getUserName());
        iadm.setAppMobile(loginConfig.getMobile());
        iadm.setAppSex(loginConfig.getSex());
        iadm.setAppUserPicId(loginConfig.getUserPicId());
        iadm.setAppUserCurrentOrg(TTCoreUserInfo.getInstance().getFirstOrgId());
        // With no user org entries, the org name comes from getUserOrgs; otherwise it is the first
        // entry's post name, with null turned into "".
        if(loginConfig.getUserOrg() == null || loginConfig.getUserOrg().size() <= 0){
            iadm.setUserOrgName(loginConfig.getUserOrgs());
        } else {
            String postname = loginConfig.getUserOrg().get(0).getPostName();
            if(postname == null){
                postname = "";
            }
            iadm.setUserOrgName(postname);
        }
        return iadm;
    }

    @Override
    protected Map<ApplicationCenterResParams, Integer> getCustomApplicationCenterPageResources() {
        // Returns an empty map, supplying no custom resource ids.
        Map<ApplicationCenterResParams, Integer> res = new HashMap<ApplicationCenterResParams, Integer>();
        return res;
    }


    public void chgHintVisibility(boolean visibility) {
        Toolbar mToolBar=getTitlebar();
        // false restores the default left icon; true shows the message icon.
        if(!visibility){
            mToolBar.setNavigationIcon(R.drawable.tt_core_titlebar_left_default);
        }else{
            mToolBar.setNavigationIcon(com.syrotro.smartwork.gcb.R.drawable.titlebar_left_default_msg);
        }

    }

}
