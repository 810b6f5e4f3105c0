/*
 * Static helpers for task screens. They convert between task, contact, search, attachment and
 * count models, join member names, map importance and state codes to Chinese labels, check a
 * chosen date against a task date, build loading and empty views, and load avatars. Apart from the
 * TIME_START and TIME_END constants used by checkTimeAccess, no state is shared between calls.
 * Null handling differs per method: several return null for missing input, while others
 * dereference their argument directly and need it non-null.
 */
package com.syrotro.community.function.task.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrotro.community.function.task.model.AttachmentVo;
import com.syrotro.community.function.task.model.CreatedTaskVo;
import com.syrotro.community.function.task.model.NewTaskVo;
import com.syrotro.community.function.task.model.SubTask;
import com.syrotro.community.function.task.model.TaskCount;
import com.syrotro.community.function.task.model.TaskCountVo;
import com.syrotro.community.function.task.model.TaskMainVo;
import com.syrotro.community.function.task.model.TaskUserVo;
import com.syrotro.community.function.task.model.UserSearchVo;
import com.syrotro.community.function.task.model.VerboseTaskVo;
import com.syrotro.mup.picasso.PicassoImageLoader;
import com.syrotro.mup.utils.HeadPicUtils;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.TimeUtils;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;
import com.syrotro.technologytemplate.core.message.file.FileInfo;
import com.syrotro.technologytemplate.core.message.file.LoadImageUtils;
import com.syrotro.tt.attachment.model.CommonAttachmentVo;
import com.syrotro.tt.contacts.vo.ContactsDbVo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class TaskUtil {

    /**
     * Values for the judgeType argument of checkTimeAccess.
     */
    public static final int TIME_START = 1;
    public static final int TIME_END = 2;

    /**
     * 得到成员名，成员姓名连续拼接，形成字符串
     *
     * @param memebers 成员集合
     * @return 成员名
     */
    public static String getTaskUserNames(List<TaskUserVo> memebers) {
        String result;
        if (memebers == null) {
            result = "";
        } else {
            String userNames = "";
            String name;
            // Each name is followed by the separator "、", and the trailing one is trimmed below.
            for (TaskUserVo taskUserVo : memebers) {
                name = taskUserVo.getUserName();
                userNames += name + "、";
            }
            // Example: ["A","B"] builds "A、B、", and trimming one character gives "A、B". An empty
            // list builds "" (length 0), which yields "".
            result = ((userNames.length() > 1) ? userNames.substring(0, userNames.length() - 1) : "");
        }
        return result;
    }

    /**
     * TaskUserVo集合转换为userId集合
     */
    public static List<String> getUserIds(List<TaskUserVo> memebers) {
        List<String> list;
        // Returns null, not an empty list, when ListUtils.isNull reports the input as absent, so
        // callers must null-check.
        if (ListUtils.isNull(memebers)) {
            list = null;
        } else {
            list = new ArrayList<String>();
            for (TaskUserVo vo : memebers) {
                list.add(vo.getUserId());
            }
        }

        return list;
    }

    /**
     * Ids come out in the map's iteration order, which is insertion order for a LinkedHashMap. A
     * null map throws NullPointerException, and an empty map gives an empty list, unlike the list
     * overload.
     */
    public static List<String> getUserIds(HashMap<String, ContactsDbVo> memebers) {
        List<String> list = new ArrayList<String>();
        for (ContactsDbVo contactsVo : memebers.values()) {
            list.add(contactsVo.getUserId());
        }

        return list;
    }

    /**
     * 任务重要程度转换
     *
     * @param level 任务重要程度
     * @return 对应程度的字符
     */
    public static String getTaskImportantLevel(int level) {
        // -1 maps to "空", 0 to "正常", 1 to "重要" and 2 to "非常重要"; any other level returns null.
        return (level == -1) ? "空" : ((level == 0) ? "正常" : ((level == 1) ? "重要" : ((level == 2) ? "非常重要" : null)));
    }

    /**
     * 附件vo转换(主要用于任务的附件转换为通用附件)
     */
    public static CommonAttachmentVo parseTaskToCommonAttachment(
            AttachmentVo taskAttachmentVo) {
        CommonAttachmentVo commonVo = new CommonAttachmentVo();
        commonVo.setAttachId(taskAttachmentVo.getAttachsId());
        commonVo.setAttachName(taskAttachmentVo.getAttachsName());
        commonVo.setAttachSize(taskAttachmentVo.getAttachsLength());
        commonVo.setAttachType(taskAttachmentVo.getAttachsType());
        commonVo.setDownload(taskAttachmentVo.isDownload());
        commonVo.setUserName(taskAttachmentVo.getUserName());
        commonVo.setUserId(taskAttachmentVo.getUserId());
        return commonVo;
    }

    /**
     * 查看完整任务vo转换成子任务vo
     *
     * @param verboseTaskVos 详细任务集合
     * @return 子任务集合
     */
    public static List<SubTask> verboseTaskVo2Subtask(List<VerboseTaskVo> verboseTaskVos) {
        List<SubTask> subTasks = new ArrayList<SubTask>();
        SubTask subTask;
        for (VerboseTaskVo vo : verboseTaskVos) {
            // Members are joined with getTaskUserNames, and the creation date's millisecond value
            // goes through TimeUtils.dayConverTime. A null createDate throws NullPointerException.
            subTask = new SubTask(vo.getTaskId(), vo.getTaskName(), TaskUtil.getTaskUserNames(vo.getMembers()), TimeUtils.dayConverTime(vo.getCreateDate().getTime()), vo.getTaskState(), vo.getEndDate());
            subTasks.add(subTask);
        }
        return subTasks;
    }

    /**
     * 新建任务vo转换成子任务vo
     *
     * @param newTaskVos 新建任务集合
     * @return 子任务集合
     */
    public static List<SubTask> newTaskVo2Subtask(List<NewTaskVo> newTaskVos) {
        List<SubTask> subTasks = new ArrayList<SubTask>();
        SubTask subTask;
        for (NewTaskVo vo : newTaskVos) {
            // Only the task name is copied; all other SubTask fields keep the values set by the
            // no-argument constructor.
            subTask = new SubTask();
            subTask.setTaskName(vo.getTaskName());
            subTasks.add(subTask);
        }
        return subTasks;
    }

    /**
     * 检查时间的合法性
     *
     * @param taskTime   任务时间
     * @param selectTime 选择的时间
     * @param judgeType  判断类型
     * @return 是否合法
     */
    public static boolean checkTimeAccess(Date taskTime, Date selectTime, int judgeType) {
        boolean result;
        // A null task time puts no bound on the choice, so any selected time is accepted.
        if (taskTime == null) {
            result = true;
        } else {
            result = false;
            // For TIME_START, the selection must not be after the task time; for TIME_END, it must
            // not be before it. Equal times pass either check, and an unknown judgeType gives
            // false.
            if (judgeType == TIME_START) {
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
     * CreatedTaskVo转TaskMainVo
     */
    public static TaskMainVo createdTaskVo2TaskMainVo(CreatedTaskVo newTaskVo) {
        TaskMainVo taskMainVo;
        if (newTaskVo == null) {
            taskMainVo = null;
        } else {
            taskMainVo = new TaskMainVo();
            taskMainVo.setTaskId(newTaskVo.getTaskId());
            taskMainVo.setTaskName(newTaskVo.getTaskName());
            taskMainVo.setEndDate(newTaskVo.getEndDate());
            taskMainVo.setCreateUserId(newTaskVo.getCreateUserId());
            taskMainVo.setCreateUserName(newTaskVo.getCreateUserName());
        }
        return taskMainVo;
    }

    /**
     * TaskUserVos转hashMap
     */
    public static HashMap<String, ContactsDbVo> taskUserVos2Map(List<TaskUserVo> taskUserVos) {
        HashMap<String, ContactsDbVo> chooiceData;
        if (ListUtils.isNull(taskUserVos)) {
            chooiceData = null;
        } else {
            ContactsDbVo contactsVo;
            // LinkedHashMap keeps the list order. If a userId repeats, the later user replaces the
            // value but the key keeps its first position.
            chooiceData = new LinkedHashMap<String, ContactsDbVo>();
            for (TaskUserVo vo : taskUserVos) {
                contactsVo = new ContactsDbVo();
                contactsVo.setUserId(vo.getUserId());
                contactsVo.setUserName(vo.getUserName());
                chooiceData.put(contactsVo.getUserId(), contactsVo);
            }
        }
        return chooiceData;
    }

    /**
     * UserSearchVos转hashMap
     */
    public static HashMap<String, ContactsDbVo> userSearchVos2Map(List<UserSearchVo> userVos) {
        HashMap<String, ContactsDbVo> chooiceData;
        if (ListUtils.isNull(userVos)) {
            chooiceData = null;
        } else {
            ContactsDbVo contactsVo;
            chooiceData = new LinkedHashMap<String, ContactsDbVo>();
            for (UserSearchVo vo : userVos) {
                contactsVo = new ContactsDbVo();
                contactsVo.setUserId(vo.getUserId());
                contactsVo.setUserName(vo.getUserName());
                chooiceData.put(contactsVo.getUserId(), contactsVo);
            }
        }
        return chooiceData;
    }

    /**
     * 选人数据转任务所需数据结构
     *
     * @return 任务所需数据
     */
    public static List<TaskUserVo> contactVO2TaskUserVo(HashMap<String, ContactsDbVo> contactVOs) {
        // The list is created only when the first value arrives, so an empty map returns null
        // rather than an empty list, and a null map throws.
        List<TaskUserVo> taskUserVos = null;
        TaskUserVo userVo;
        for (ContactsDbVo contactsVo : contactVOs.values()) {
            if (taskUserVos == null) {
                taskUserVos = new ArrayList<TaskUserVo>();
            }
            userVo = new TaskUserVo();
            userVo.setUserName(contactsVo.getUserName());
            userVo.setUserId(contactsVo.getUserId());
            taskUserVos.add(userVo);
        }
        return taskUserVos;
    }

    /**
     * 选人数据转任务所需数据结构
     *
     * @return 任务所需数据
     */
    public static List<UserSearchVo> contactVO2UserSearchVo(HashMap<String, ContactsDbVo> contactVOs) {
        // Same lazy creation as above: an empty map gives null.
        List<UserSearchVo> taskUserVos = null;
        UserSearchVo userVo;
        for (ContactsDbVo contactsVo : contactVOs.values()) {
            if (taskUserVos == null) {
                taskUserVos = new ArrayList<UserSearchVo>();
            }
            userVo = new UserSearchVo();
            userVo.setUserName(contactsVo.getUserName());
            userVo.setUserId(contactsVo.getUserId());
            taskUserVos.add(userVo);
        }
        return taskUserVos;
    }

    /**
     * 按类型(0、1、2)汇总任务完成数与总数
     */
    public static TaskCount taskCountVo2TaskCount(List<TaskCountVo> mCountList) {
        TaskCount count;
        if (ListUtils.isNull(mCountList)) {
            count = null;
        } else {
            count = new TaskCount();
            // Type 0 fills the create counts, 1 the inform counts and 2 the memo counts; other
            // types are ignored, and a repeated type overwrites the earlier values.
            for (TaskCountVo vo : mCountList) {
                if (vo.getType() == 0) {
                    count.setCreateFinishCount(vo.getFinisheConut());
                    count.setCreateTotalCount(vo.getTotal());
                } else if (vo.getType() == 1) {
                    count.setInformFinishCount(vo.getFinisheConut());
                    count.setInformTotalCount(vo.getTotal());
                } else if (vo.getType() == 2) {
                    count.setMemoFinishCount(vo.getFinisheConut());
                    count.setMemoTotalCount(vo.getTotal());
                }
            }
        }
        return count;
    }

    public static AttachmentVo fileInfo2AttachmentVo(FileInfo fileInfo) {
        AttachmentVo attachsVo = new AttachmentVo();
        attachsVo.setAttachsId(fileInfo.getFileId());
        attachsVo.setAttachsLength(fileInfo.getFileSize());
        attachsVo.setAttachsName(fileInfo.getFileName());
        attachsVo.setAttachsType(fileInfo.getSuffix());
        attachsVo.setTopicItemId(fileInfo.getContextId());

        attachsVo.setUserName(fileInfo.getUploadUserName());
        attachsVo.setUserId(fileInfo.getUploadUserId());
        return attachsVo;
    }

    /**
     * Builds the URL by appending the user-image REST path to the image server URL from the
     * default net config.
     */
    public static String getUserIconImageUrl(Context context) {
        return TTCoreConfigInfo.getInstance().getDefaultNetConfig()
                .getImageServerUrl() + "restful/userimage/";
    }

    public static final View getLoadingView(Context context) {
        // The context must be an Activity because of the cast. The view is inflated without a
        // parent, then the loading container is shown and the hint text is filled in.
        View loadingView = ((Activity) context).getLayoutInflater().inflate(R.layout.loading_main, null);
        ((RelativeLayout) loadingView.findViewById(R.id.loading_main_view)).setVisibility(View.VISIBLE);
        TextView mLoadingTopText = (TextView) loadingView.findViewById(R.id.loading_main_msg_textview);
        mLoadingTopText.setText(context.getResources().getString(com.pm360.register.R.string.tt_core_loading_hint_text));
        return loadingView;
    }

    /**
     * Uses the same layout as getLoadingView, but hides the message text so only the container is
     * shown.
     */
    public static final View getEmptyView(Context context) {
        View loadingView = ((Activity) context).getLayoutInflater().inflate(R.layout.loading_main, null);
        ((RelativeLayout) loadingView.findViewById(R.id.loading_main_view))
                .setVisibility(View.VISIBLE);
        TextView textView = (TextView) loadingView
                .findViewById(R.id.loading_main_msg_textview);
        textView.setVisibility(View.GONE);
        return loadingView;
    }

    public static String getStateText(int state, String checkString) {
        String text = "";
        // Codes 0, 1, 3 and 4 have fixed labels. Any other state, 2 included, shows checkString if
        // it is non-empty and "" otherwise.
        if (state == 0) {
            text = "进行中";
        } else if (state == 1) {
            text = "暂停";
        } else if (state == 4) {
            text = "取消";
        } else if(state == 3) {
            text = "已完成";
        } else if (!TextUtils.isEmpty(checkString)) {
            text = checkString;
        }
        return text;
    }

    /**
     * 用于设置成员头像，优先设置头像Id对应的图片
     */
    public static void setUseIconDefaultCharacter(Context context, String userName, String picId, ImageView avatar) {
        // The name-based default drawable is built every time. It is passed as both placeholder
        // and error image when a picture id exists, and set directly when there is none.
        Drawable default_image = HeadPicUtils.getDefaultHeadPicDrawable(context, userName, "");
        if (!TextUtils.isEmpty(picId)) {
            String imagePath = LoadImageUtils.getUserHeadPicUrl(picId, null);
            PicassoImageLoader.load(context, imagePath, default_image, default_image, avatar);
        } else {
            avatar.setImageDrawable(default_image);
        }
    }
}
