package com.syrotro.tt.contacts.global;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.syrotro.technologytemplate.core.remote.INetConfig;
import com.syrotro.tt.contacts.vo.ContactsDbVo;

import java.util.Map;

/**
 * <p>Description: contact module 功能接口<p>
 *
 */
public interface IContactModuleFunction {

    /**
     * <p>Description: 获取存放区域数据库的路径<p>
     *
     * @param context
     * @return
     */
    String locationDatabasePath(Context context);

    /**
     * <p>Description: 获取区域数据库文件名<p>
     *
     * @param context
     * @return
     */
    String locationDatabaseName(Context context);

    /**
     * Opens the colleague centre screen for the given user ID.
     */
    void gotoColleagueCenter(Context context, String userId);

    /**
     * The network configuration used by this module.
     */
    INetConfig getNetConfig();

    /**
     * <p>Description: 往联系人分类里增加 其他联系人<p>
     *@param context
     * @param layout: 其他联系人的根容器
     */
    void insertItemToContactsClassify(Context context, LinearLayout layout);

    /**
     * <p>Description: 其他联系人 列表 页面类名<p>
     *@param context
     *@return
     */
    String contactsOtherContactsPageClassname(Context context);

    /**
     * <p>Description: 显示联系人的电话号码类型<p>
     *
     * @param context
     * @param number :  电话号码
     * @param cancelText: 取消
     * @param listener :  listener
     */
    void showPhoneTypeSelectDialog(Context context, String number, String cancelText, View.OnClickListener listener);

    /**
     * <p>Description: 跳转到广播<p>
     *@param context
     */
    void gotoChannel(Context context);

    /**
     * <p>Description: 自定义搜索信息<p>
     *@return
     */
    Map<Integer, String> getCustomSearchMemuItem();

    /**
     * <p>Description: 跳转到我的组<p>
     *@param activity: activity
     *@param isNormal: true 我的固定分组   false 为收藏分组
     */
    void gotoMyGroup(Activity activity, boolean isNormal, int maxCount);

    /**
     * <p>Description: 跳转到联系人详情<p>
     *@param activity: activity
     *@param contact: 联系人
     */
    void gotoContactsDetail(final Activity activity,
                            ContactsDbVo contact);

    /**
     * Opens the chat screen for objectId. isTopic, the channel type and the request code and ID
     * are passed straight to the implementation.
     */
    void gotoChatWindowActivity(final Activity activity, String objectId, String toUserName, String toPicId, boolean isTopic, int channelType_employee, int requestCode, String RequestID);

    /**
     * <p>Description: 跳转到搜索界面<p>
     */
    void gotoSearchActivity(Activity context, int pageFlag);
}
