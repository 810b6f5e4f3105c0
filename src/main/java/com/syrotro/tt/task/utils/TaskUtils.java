/*
 * Stateless static helpers for the task screens. They check a picked date against a task date,
 * turn task and person objects into strings, id lists and list items, convert dp to pixels, and
 * fill an avatar. They also open screens: two through Intents to task activities, and four by
 * running numbered MupCommandsCenter commands with positional Object arrays. Nothing is kept
 * between calls.
 */
package com.syrotro.tt.task.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.picasso.PicassoImageLoader;
import com.syrotro.mup.utils.HeadPicUtils;
import com.syrotro.technologytemplate.core.message.file.LoadImageUtils;
import com.syrotro.tt.task.add.TaskAddActivity;
import com.syrotro.tt.task.data.model.NewTaskVo;
import com.syrotro.tt.task.data.model.TaskMainVo;
import com.syrotro.tt.task.data.model.TaskUserVo;
import com.syrotro.tt.task.data.model.VerboseTaskVo;
import com.syrotro.tt.task.detail.TaskDetailActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 任务模块工具：时间校验、数据转换、页面跳转（选人、选项目、附件、评论由主页注册的命令打开）
 */
public final class TaskUtils {

    /** 判断类型：所选时间不能晚于任务时间 */
    public static final int TIME_START = 1;
    /** 判断类型：所选时间不能早于任务时间 */
    public static final int TIME_END = 2;

    /** 打开项目选择页面的命令 */
    private static final int COMMAND_OPEN_PROJECT = 50000;

    private TaskUtils() {
    }

    /**
     * 判断所选时间是否合法：任务时间为空时合法；TIME_START时所选时间不晚于任务时间，TIME_END时不早于任务时间
     */
    public static boolean checkTimeAccess(Date taskTime, Date selectTime, int judgeType) {
        boolean result;
        if (taskTime == null) {
            result = true;
        } else {
            // From here selectTime must not be null, because before and after are called on it; a
            // null taskTime above lets any selection pass, and an unknown judgeType falls through
            // and stays false.
            result = false;
            if (judgeType == TIME_START) {
                // Equal times pass in both modes. Example: with a task time of 10:00, a selection
                // of 09:00 gives true for TIME_START and false for TIME_END, and a selection of
                // 10:00 gives true for both.
                if (selectTime.before(taskTime) || selectTime.equals(taskTime)) {
                    result = true;
                }
            } else if (judgeType == TIME_END) {
                if (selectTime.after(taskTime) || selectTime.equals(taskTime)) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * 人员姓名以“、”连接，如“张三、李四”；为空时返回""
     */
    public static String getTaskUserNames(List<TaskUserVo> members) {
        StringBuilder userNames = new StringBuilder();
        if (members != null) {
            for (TaskUserVo taskUserVo : members) {
                // The separator goes in only before the second and later names, so one member
                // gives just that name and three give A、B、C with no trailing mark; a null name is
                // appended as the text null.
                if (userNames.length() > 0) {
                    userNames.append("、");
                }
                userNames.append(taskUserVo.getUserName());
            }
        }
        return userNames.toString();
    }

    /**
     * 人员ID列表，人员为空时返回null
     */
    public static List<String> getUserIds(List<TaskUserVo> members) {
        // Unlike getTaskUserNames, which gives an empty string, this returns null for both a null
        // and an empty list, so callers must handle null.
        if (members == null || members.isEmpty()) {
            return null;
        }
        List<String> list = new ArrayList<String>();
        for (TaskUserVo vo : members) {
            list.add(vo.getUserId());
        }
        return list;
    }

    /**
     * 复制任务详情（修改前的备份）
     */
    public static VerboseTaskVo cloneVerboseTaskVo(VerboseTaskVo taskVo) {
        if (taskVo == null) {
            return null;
        }
        // The fastjson round trip builds a separate object graph, so editing nested objects in the
        // copy leaves the original untouched; only what fastjson writes and reads back is carried
        // over.
        return JSON.parseObject(JSON.toJSONString(taskVo), VerboseTaskVo.class);
    }

    /**
     * 任务详情转为任务列表项
     */
    public static TaskMainVo cloneVerboseTaskVoToMain(VerboseTaskVo taskVo) {
        // There is no null check here, unlike cloneVerboseTaskVo, so a null argument throws
        // NullPointerException at the first getter. Only the fields below are copied, and the Date
        // objects are shared rather than duplicated.
        TaskMainVo mainVo = new TaskMainVo();
        mainVo.setTaskId(taskVo.getTaskId());
        mainVo.setTaskName(taskVo.getTaskName());
        mainVo.setCreateDate(taskVo.getCreateDate());
        mainVo.setStartDate(taskVo.getStartDate());
        mainVo.setEndDate(taskVo.getEndDate());
        mainVo.setFinishDate(taskVo.getFinishDate());
        mainVo.setIsMileston(taskVo.getIsMileston());
        mainVo.setWbs(taskVo.getWbs());
        mainVo.setTaskSchedule(taskVo.getTaskSchedule());
        mainVo.setTaskState(taskVo.getTaskState());
        mainVo.setSpaceId(taskVo.getSpaceId());
        mainVo.setSpaceName(taskVo.getSpaceName());
        mainVo.setBoardId(taskVo.getBoardId());
        mainVo.setBoardListId(taskVo.getBoardListId());
        mainVo.setCheckString(taskVo.getCheckString());
        return mainVo;
    }

    /**
     * 新建的任务转为任务列表项
     */
    public static TaskMainVo cloneNewTaskVoToMain(NewTaskVo newTaskVo, String spaceName, String taskId) {
        // taskId and spaceName come from the caller because a NewTaskVo has neither. The state is
        // fixed to TaskConst.TASK_STATE_USEING, and progress, finish date and board fields are
        // left unset.
        TaskMainVo mainVo = new TaskMainVo();
        mainVo.setTaskId(taskId);
        mainVo.setTaskName(newTaskVo.getTaskName());
        mainVo.setCreateDate(newTaskVo.getCreateDate());
        mainVo.setStartDate(newTaskVo.getStartDate());
        mainVo.setEndDate(newTaskVo.getEndDate());
        mainVo.setIsMileston(newTaskVo.getIsMileston());
        mainVo.setWbs(newTaskVo.getWbs());
        mainVo.setSpaceId(newTaskVo.getSpaceId());
        mainVo.setSpaceName(spaceName);
        mainVo.setTaskState(TaskConst.TASK_STATE_USEING);
        return mainVo;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive input to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28. For negative input the cast truncates toward zero,
        // so -10dp gives -27.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 打开新建任务页面
     */
    public static void gotoTaskAdd(Activity activity) {
        activity.startActivity(new Intent(activity, TaskAddActivity.class));
    }

    /**
     * 打开任务详情页面
     */
    public static void gotoTaskDetail(Context context, String taskId) {
        // No FLAG_ACTIVITY_NEW_TASK is added, so the context should be an Activity; the id travels
        // under the key TaskDetailActivity.INTENT_TASK_ID.
        Intent intent = new Intent(context, TaskDetailActivity.class);
        intent.putExtra(TaskDetailActivity.INTENT_TASK_ID, taskId);
        context.startActivity(intent);
    }

    /**
     * 打开选人页面，已选人员为JSON；结果（taskUsersSelectString）以requestCode返回
     */
    public static void gotoPerson(Activity activity, String taskUsersJson, int requestCode) {
        // Arguments travel in a plain Object array, so their order is the only contract with the
        // command's handler; requestCode is boxed to Integer.
        MupCommandsCenter.execute(TaskConst.TASK_OPEN_PERSON, new Object[]{activity, requestCode, taskUsersJson});
    }

    /**
     * 打开项目选择页面，结果（selectprojectvojson）以requestCode返回
     */
    public static void gotoProject(Activity activity, int requestCode) {
        MupCommandsCenter.execute(COMMAND_OPEN_PROJECT, new Object[]{activity, requestCode});
    }

    /**
     * 打开任务附件页面
     */
    public static void gotoTaskAttachment(Context context, VerboseTaskVo taskVo) {
        // The whole task detail is serialized to a JSON string here, so later edits to taskVo do
        // not reach the opened screen.
        MupCommandsCenter.execute(TaskConst.TASK_OPEN_ATTACHMENT, new Object[]{context, JSON.toJSONString(taskVo)});
    }

    /**
     * 打开发表评论页面；reply为true时回复指定评论
     */
    public static void gotoTaskComment(Context context, String taskId, boolean reply,
                                       String replyUserName, String replyCommentId) {
        MupCommandsCenter.execute(TaskConst.TASK_OPEN_COMMENT,
                new Object[]{context, taskId, reply, replyUserName, replyCommentId});
    }

    /**
     * 设置人员头像：有头像ID时加载头像，否则显示以姓名生成的默认头像
     */
    public static void setUseIconDefaultCharacter(Context context, String userName, String picId, ImageView avatar) {
        // The fallback drawable is built first because it serves as the placeholder while loading,
        // as the image on a failed load, and as the whole picture when picId is null or empty.
        Drawable defaultImage = HeadPicUtils.getDefaultHeadPicDrawable(context, userName, "");
        if (!TextUtils.isEmpty(picId)) {
            String imagePath = LoadImageUtils.getUserHeadPicUrl(picId, null);
            PicassoImageLoader.load(context, imagePath, defaultImage, defaultImage, avatar);
        } else {
            avatar.setImageDrawable(defaultImage);
        }
    }
}
