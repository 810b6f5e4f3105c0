/*
 * Holds one person linked to a task: an id, a display name, a picture id and an int type. It can
 * travel inside an Intent either by Java serialization or as a Parcelable. writeToParcel writes
 * the four fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order.
 */
package com.syrotro.community.function.task.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 任务的相关人员（负责人、参与人、审核人等）；可放进 Intent 在选人页面间传递。
 */
public class TaskUserVo implements Serializable, Parcelable {

    private String userId;
    private String userName;
    private String userPicId;
    private int userType;

    public TaskUserVo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: string, string, string,
     * int. Reordering only one side would shift every value into the wrong field.
     */
    protected TaskUserVo(Parcel in) {
        userId = in.readString();
        userName = in.readString();
        userPicId = in.readString();
        userType = in.readInt();
    }

    public static final Creator<TaskUserVo> CREATOR = new Creator<TaskUserVo>() {
        @Override
        public TaskUserVo createFromParcel(Parcel in) {
            return new TaskUserVo(in);
        }

        @Override
        public TaskUserVo[] newArray(int size) {
            return new TaskUserVo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(userPicId);
        dest.writeInt(userType);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPicId() {
        return userPicId;
    }

    public void setUserPicId(String userPicId) {
        this.userPicId = userPicId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
