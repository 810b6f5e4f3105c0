/*
 * Converts contact records into TaskUserVo objects by copying the user id, name and picture id and
 * setting the user type to 1; the list method runs each element through the single-item converter.
 */
package com.syrotro.community.utils;

import com.syrotro.community.function.task.model.TaskUserVo;
import com.syrotro.tt.contacts.vo.MessageContact;

import java.util.ArrayList;
import java.util.List;

public class VoUtils {
    public static List<TaskUserVo> messageContactListToTaskuserVoList(List<MessageContact> mcList) {
        List<TaskUserVo> taskUserVoList = new ArrayList<>();
        // A null list gives an empty list, not null.
        if(mcList != null) {
            for(int i = 0; i < mcList.size(); i++) {
                taskUserVoList.add(messageContactToTaskUserVo(mcList.get(i)));
            }
        }
        return taskUserVoList;
    }
    public static TaskUserVo messageContactToTaskUserVo(MessageContact mc) {
        TaskUserVo tuv = new TaskUserVo();
        // A null contact still yields a TaskUserVo, left with none of these fields set.
        if(mc != null) {
            tuv.setUserId(mc.getUserId());
            tuv.setUserName(mc.getUserName());
            tuv.setUserPicId(mc.getUserPicId());
            tuv.setUserType(1);
        }
        return tuv;
    }
}
