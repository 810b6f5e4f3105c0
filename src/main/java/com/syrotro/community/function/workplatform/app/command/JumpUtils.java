/*
 * Routes the work platform's entries to other screens or modules. Most routes send a broadcast
 * whose action string names the target module. Its extras carry a JSON string of the logged-in
 * user's id, name, session id and first organization, which initParams builds fresh on each call.
 * The project center and task routes instead start an activity in this app directly. gotoTmp maps
 * a position index to one route, and startJumpActivity chooses between starting a class found by
 * name and broadcasting with that name as the action. All members are static and the class holds
 * no mutable state.
 */
package com.syrotro.community.function.workplatform.app.command;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.syrotro.community.function.login.LoginConfig;
import com.syrotro.community.function.task.TaskMainActivity;
import com.syrotro.community.function.workplatform.app.ApplicationAddActivity;
import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;
import com.syrotro.technologytemplate.pm.activity.MainProjectListActivity;
import com.syrotro.tt.core.vo.OrganizationVo;

import java.util.HashMap;
import java.util.Map;

public class JumpUtils {
    /**
     * Broadcast action strings that receivers register for. The XCC action is shared by five
     * pages, which differ only in the value sent under ACTION_KEY_TYPE.
     */
    public static final String ACTION_PROJ_ATTENTION            = "com.pm360.attence.action.ATTENCE_DANCE_HOME"; //考勤
    public static final String ACTION_PROJ_LOG_HOME             = "com.pm360.dailyrecord.action.PROJ_LOG_HOME"; //工作日志
    public static final String ACTION_PROJ_XCC_HOME             = "com.pm360.xcc.action.XCC_HOME"; //巡查巡检
    public static final String ACTION_PROJ_SUPEREPIP_LOGIN      = "com.pm360.superepip.action.SUPEREPIP_LOGIN"; //业务报表
    public static final String ACTION_PROJ_MILESTONE_HOME      = "com.pm360.milestone.action.MILESTONE_HOME"; //里程碑

    /**
     * Extra keys that senders and receivers must spell identically; changing one breaks every
     * receiver that reads it.
     */
    public static final String  ACTION_KEY_TYPE                 = "action_key_type";	        //行为类型
    public static final String  ACTION_KEY_ENTITY               = "action_key_entity";	    //实体类(项目挂靠OrganizationEntity)(直接在api)(MainProjectListVo)
    public static final String  ACTION_USER_ENTITY              = "action_user_entity"; //实体类(UserInfoVo)

    /**
     * 用来启动另外的apk包；类不存在时改为发送广播
     * @param context
     * @param packageName
     * @param type
     */
    public static void startJumpActivity(Context context,String packageName,String type){
        // The packageName argument is treated as a fully qualified class name, so it must name a
        // class on this app's classpath for the activity branch to run.
        Class launchIntent = getLaunchClass(packageName);
        // A null class means no such class is loaded, so the same string is reused as a broadcast
        // action for whatever receiver handles it.
        if (launchIntent == null){
            Map<String, String> param   = initParams();
            String jsonParam            = JSON.toJSONString(param);
            Intent intent               = new Intent(packageName);
            intent.putExtra(ACTION_KEY_ENTITY, jsonParam);		//组织信息
            // The same user JSON goes under both keys, so a receiver reading either the entity key
            // or the user key finds it.
            intent.putExtra(ACTION_USER_ENTITY, jsonParam);		//组织信息
            intent.putExtra(ACTION_KEY_TYPE, type);        //类型
            context.sendBroadcast(intent);
        } else {
            Intent intent       = new Intent(context, launchIntent);
            // This branch sends only the type; the started class gets no user JSON and must read
            // login state itself if it needs it.
            intent.putExtra(ACTION_KEY_TYPE, type);
            context.startActivity(intent);
        }
    }

    /**
     * 添加的新的可插拔组件
     * @param clsname
     * @return
     */
    public static Class getLaunchClass(String clsname) {
        Class c = null;
        try {
            // Class.forName loads and initializes the class. Failure is reported only by the null
            // left in c, never by a thrown exception.
            c = Class.forName(clsname);
        } catch (ClassNotFoundException e) {
            // The exception is swallowed so that startJumpActivity can fall back to the broadcast
            // path.
            e.printStackTrace();
        }
        return c;
    }

    /**
     * 跳转入口
     * @param context
     * @param position
     */
    public static void gotoTmp(Context context,int position){
        // Index to route, for example position 3 calls gotoYSQZPage, which broadcasts the XCC
        // action with type "b". Any position below 0 or above 9 does nothing. gotoAttendancePage
        // and gotoAddApplication are not reachable through this switch.
        switch (position){
            case 0:
                gotoProjectCenter(context);
                break;
            case 1:
                gotoLogPage(context);
                break;
            case 2:
                gotoXCCPage(context);
                break;
            case 3:
                gotoYSQZPage(context);
                break;
            case 4:
                gotoZZZXPage(context);
                break;
            case 5:
                gotoAQZXPage(context);
                break;
            case 6:
                gotoJDZXPage(context);
                break;
            case 7:
                gotoSuperEPIPPage(context);
                break;
            case 8:
                gotoMilestonePage(context);
                break;
            case 9:
                gotoTaskPage(context);
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到添加应用
     * @param activity
     */
    public static void gotoAddApplication(Context activity){
        Intent intent = new Intent(activity, ApplicationAddActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 跳转到项目中心
     * @param activity
     */
    public static void gotoProjectCenter(Context activity){
        activity.startActivity(new Intent(activity, MainProjectListActivity.class));
    }

    /**
     * 跳转到工作日志界面
     * @param activity
     */
    public static void gotoLogPage(Context activity){
        Map<String, String> param   = initParams();
        String paramString          = JSON.toJSONString(param);
        // The receiver for this action starts the log page; the broadcast itself opens nothing.
        Intent dailyRecord          = new Intent(ACTION_PROJ_LOG_HOME);
        dailyRecord.putExtra(ACTION_KEY_ENTITY, paramString);
        // setPackage limits delivery to receivers inside this app's own package, so the log
        // module's receiver must be registered there.
        dailyRecord.setPackage(activity.getPackageName());
        activity.sendBroadcast(dailyRecord);
    }

    /**
     * 跳转到考勤界面
     * @param activity
     */
    public static void gotoAttendancePage(Context activity){
        Map<String, String> param   = initParams();
        String paramString          = JSON.toJSONString(param);
        Intent attendance           = new Intent(ACTION_PROJ_ATTENTION);
        // Attendance puts the JSON under ACTION_USER_ENTITY, not ACTION_KEY_ENTITY like the other
        // pages, so its receiver must read that key.
        attendance.putExtra(ACTION_USER_ENTITY, paramString);
        attendance.setPackage(activity.getPackageName());
        activity.sendBroadcast(attendance);
    }

    /**
     * 跳转到寻查巡检界面
     * @param activity
     */
    public static void gotoXCCPage(Context activity){
        Map<String, String> param   = initParams();
        String paramString          = JSON.toJSONString(param);
        Intent xcc                  = new Intent(ACTION_PROJ_XCC_HOME);
        xcc.putExtra(ACTION_KEY_ENTITY,paramString);
        // The type values "a" through "e" tell the single XCC receiver which page to open: "a"
        // XCC, "b" YSQZ, "c" ZZZX, "d" AQZX, "e" JDZX.
        xcc.putExtra(ACTION_KEY_TYPE, "a");
        xcc.setPackage(activity.getPackageName());
        activity.sendBroadcast(xcc);
    }

    /**
     * 跳转到云上前置界面
     * @param activity
     */
    public static void gotoYSQZPage(Context activity){
        Map<String, String> param   = initParams();
        String paramString          = JSON.toJSONString(param);
        Intent xcc                  = new Intent(ACTION_PROJ_XCC_HOME);
        xcc.putExtra(ACTION_KEY_ENTITY,paramString);
        // Same intent as gotoXCCPage except for the type value.
        xcc.putExtra(ACTION_KEY_TYPE, "b");
        xcc.setPackage(activity.getPackageName());
        activity.sendBroadcast(xcc);
    }

    /**
     * 跳转到质量中心界面
     * @param activity
     */
    public static void gotoZZZXPage(Context activity){
        Map<String, String> param   = initParams();
        String paramString          = JSON.toJSONString(param);
        Intent xcc                  = new Intent(ACTION_PROJ_XCC_HOME);
        xcc.putExtra(ACTION_KEY_ENTITY,paramString);
        // Same intent as gotoXCCPage except for the type value.
        xcc.putExtra(ACTION_KEY_TYPE, "c");
        xcc.setPackage(activity.getPackageName());
        activity.sendBroadcast(xcc);
    }

    /**
     * 跳转到安全中心界面
     * @param activity
     */
    public static void gotoAQZXPage(Context activity){
        Map<String, String> param   = initParams();
        String paramString          = JSON.toJSONString(param);
        Intent xcc                  = new Intent(ACTION_PROJ_XCC_HOME);
        xcc.putExtra(ACTION_KEY_ENTITY,paramString);
        // Same intent as gotoXCCPage except for the type value.
        xcc.putExtra(ACTION_KEY_TYPE, "d");
        xcc.setPackage(activity.getPackageName());
        activity.sendBroadcast(xcc);
    }

    /**
     * 跳转到进度中心界面
     * @param activity
     */
    public static void gotoJDZXPage(Context activity){
        Map<String, String> param   = initParams();
        String paramString          = JSON.toJSONString(param);
        Intent xcc                  = new Intent(ACTION_PROJ_XCC_HOME);
        xcc.putExtra(ACTION_KEY_ENTITY,paramString);
        // Same intent as gotoXCCPage except for the type value.
        xcc.putExtra(ACTION_KEY_TYPE, "e");
        xcc.setPackage(activity.getPackageName());
        activity.sendBroadcast(xcc);
    }

    /**
     * 跳转到业务报表界面
     * @param activity
     */
    public static void gotoSuperEPIPPage(Context activity){
        Map<String, String> param   = initParams();
        String paramString          = JSON.toJSONString(param);
        Intent superEPIP            = new Intent(ACTION_PROJ_SUPEREPIP_LOGIN);
        superEPIP.putExtra(ACTION_KEY_ENTITY, paramString);
        // No setPackage call here, so delivery is not restricted to this app's package, unlike the
        // other broadcast routes.
        activity.sendBroadcast(superEPIP);
    }

    /**
     * 跳转到里程碑界面
     * @param activity
     */
    public static void gotoMilestonePage(Context activity){
        Map<String, String> param   = initParams();
        String paramString          = JSON.toJSONString(param);
        Intent milestone            = new Intent(ACTION_PROJ_MILESTONE_HOME);
        milestone.putExtra(ACTION_KEY_ENTITY, paramString);
        milestone.setPackage(activity.getPackageName());
        activity.sendBroadcast(milestone);
    }

    /**
     * 跳转到任务界面
     * @param activity
     */
    public static void gotoTaskPage(Context activity){
        Intent taskIntent = new Intent();
        // Started directly with no extras, so the task screen gets neither a type nor user JSON.
        taskIntent.setClass(activity, TaskMainActivity.class);
        activity.startActivity(taskIntent);
    }

    /**
     * 初始化参数，与第三方来获取其所需要的用户信息
     * @return
     */
    private static Map<String, String> initParams() {
        // A new map is built on every call, so the JSON reflects the login state at the moment of
        // the jump.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", LoginConfig.getInstance().getUserId());
        paramsMap.put("actualName", LoginConfig.getInstance().getUserName());
        // The session id comes from the default network config, so receivers can make requests
        // under the user's current session.
        paramsMap.put("sessionId", TTCoreConfigInfo.getInstance().getDefaultNetConfig().getSessionId());
        // The organization keys are added only when the user has at least one organization, and
        // only the first is used. Receivers must therefore allow inspectorOrgName and
        // inspectorOrgId to be absent.
        if (LoginConfig.getInstance().getUserOrg() != null && LoginConfig.getInstance().getUserOrg().size() > 0) {
            paramsMap.put("inspectorOrgName", LoginConfig.getInstance().getUserOrg().get(0).getOrgName());
            // Appending an empty string turns the organization id into a string so it fits the
            // String-valued map.
            paramsMap.put("inspectorOrgId", LoginConfig.getInstance().getUserOrg().get(0).getOrgId() + "");
        }
        return paramsMap;
    }
}
