/*
 * Process-wide registry where the host app plugs in the contacts module's collaborators: the
 * attribution cache, converter, feature switches, module functions, custom select-contacts UI,
 * main page fragment and back icon. Each is a plain getter and setter pair with no checks, so a
 * getter returns null until its setter has run. Callers such as ContactsUtils and SQLdm read these
 * values through getInstance, so the host must set them before those code paths run. The two
 * classify getters work out the current user's contacts category from the core user info on every
 * call rather than storing it.
 */
package com.syrotro.tt.contacts.global;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.syrotro.technologytemplate.core.contacts.IContactsAttribution;
import com.syrotro.technologytemplate.core.global.TTCoreUserInfo;
import com.syrotro.tt.selectcontacts.global.ICustomSelectContactsUI;

/**
 * <p>Description: 配置 <p>
 *
 */
public class TTContactsConfigInfo {

    /**联系人属性接口*/
    private IContactsAttribution mContactsAttribution;

    /**联系人单例*/
    private static TTContactsConfigInfo sInstance = null;
    private ICustomSelectContactsUI mSelectContactsUI;
    /**
     * -1 means no custom back icon has been set.
     */
    private int mTitlebarBackIconResId = -1;

    private IContactsFunctionManager mContactsFunctionManager;               // 联系人功能管理{@link IContactsFunctionManager}
    private IContactsConverter mContactsConverter;                           // 转换对象

    /**联系人主页面内容**/
    private Fragment mContactsMainPageContent;

    private IContactModuleFunction mContactModuleFunction;                  // 公共函数类


    /**
     * Private, so the only instance is the one handed out by getInstance.
     */
    private TTContactsConfigInfo(){}
    /**
     * 
     * <p>Description: 配置初始化<p>
     * @return
     */
    public static TTContactsConfigInfo getInstance(){
        // Created on the first call; later calls return the same object, so values set by the host
        // stay in place for the life of the process.
        if(sInstance == null)
            sInstance = new TTContactsConfigInfo();
        return sInstance;
    }

    public IContactsAttribution getContactsAttribution() {
        return mContactsAttribution;
    }

    public void setContactsAttribution(IContactsAttribution contactsAttribution) {
        this.mContactsAttribution = contactsAttribution;
    }

    public IContactsConverter getContactsConverter() {
        return mContactsConverter;
    }

    public void setContactsConverter(IContactsConverter contactsConverter) {
        this.mContactsConverter = contactsConverter;
    }

    /**
     * <p/>注释：SelectContacts的自定义选人界面<br>
     */
    public ICustomSelectContactsUI getSelectContactsUI() {
        return mSelectContactsUI;
    }

    public void setSelectContactsUI(ICustomSelectContactsUI selectContactsUI) {
        this.mSelectContactsUI = selectContactsUI;
    }

    /**
     * <p/>注释：返回联系人功能管理<br>
     */
    public IContactsFunctionManager getContactsFunctionManager() {
        return mContactsFunctionManager;
    }

    /**
     * <p/>注释：设置联系人功能管理<br>
     */
    public void setContactsFunctionManager(IContactsFunctionManager contactsFunctionManager) {
        this.mContactsFunctionManager = contactsFunctionManager;
    }

    public int getTitlebarBackIconResId() {
        return mTitlebarBackIconResId;
    }

    public void setTitlebarBackIconResId(int titlebarBackIconResId) {
        mTitlebarBackIconResId = titlebarBackIconResId;
    }

    public Fragment getContactsMainPageContent() {
        return mContactsMainPageContent;
    }

    public void setContactsMainPageContent(Fragment contactsHomeFragment) {
        mContactsMainPageContent = contactsHomeFragment;
    }

    public IContactModuleFunction getContactModuleFunction() {
        return mContactModuleFunction;
    }

    public void setContactModuleFunction(IContactModuleFunction contactModuleFunction) {
        this.mContactModuleFunction = contactModuleFunction;
    }

    /**
     *
     * <p>Description: 获取联系人分类名称<p>
     *@param context: context
     *@return
     */
    public String getContactsClassifyName(Context context) {
        // Index 1 is the localized category name; a user type of 4 gives the partner name, and
        // types other than 4 or 5 give the internal name.
        return ContactsUtils.userType2ContactsClassify(context, TTCoreUserInfo.getInstance().getUserType())[1];
    }

    /**
     *
     * <p>Description: 获取联系人分类ID<p>
     *@param context: context
     *@return
     */
    public String getContactsClassifyId(Context context) {
        // Index 0 is the category ID, derived from the user type the same way as the name.
        return ContactsUtils.userType2ContactsClassify(context, TTCoreUserInfo.getInstance().getUserType())[0];
    }

}
