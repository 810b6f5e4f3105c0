/*
 * Holds shared intent keys and a helper that parses a user from JSON through Gson, logs the input
 * and the result, and stores it as the global current user.
 */
package com.pm360.libmup.common;

import com.pm360.utility.common.Global;
import com.pm360.utility.entity.User;
import com.pm360.utility.json.GsonUtil;
import com.pm360.utility.utils.LogUtil;

public class Common
{
    public static final String ACTION_MESSAGE_PREFIX = "com.ygga.pm360.message.action.action_message_";
    public static final String PARAM_KEY = "param";

    public static final String TASK_ID = "taskId";

    public static void initUser(String jsonParams)
    {
        LogUtil.e("jsonParams = " + jsonParams);
        User user = GsonUtil.fromJson(jsonParams, User.class);
        LogUtil.i("数据转换结果：" + user.toString());
        // Stored only after both log calls, so an exception while parsing or logging leaves the
        // previous global user in place.
        Global.setCurrentUser(user);
    }
}
