/*
 * Holds the settings for one app's introduction page and ranks pages so they can be sorted. The
 * launcher name is a semicolon-separated string. The package name is its first segment and the
 * main class its second, and both getters re-split the string on every call. The action is parsed
 * once, when the launcher name is set, from an "action=" segment at index 2 or later, and
 * setAction can replace it afterwards. compareTo orders pages by a rank built from the download
 * URL, the download flag, the installed flag and the app type, highest rank first. Most other
 * members are plain fields with accessors.
 */
package com.syrotro.technologytemplate.applicationcenter;

import android.text.TextUtils;

import com.syrotro.technologytemplate.core.titlebar.CustomTitlebarVo;

import java.io.Serializable;
import java.util.List;

public class CommonAppIntroductionPageData implements Comparable<CommonAppIntroductionPageData>{
    /**
     * Prefix that marks the action segment inside the launcher name; it is only looked for in
     * segments from index 2 onward.
     */
    private static final String ACTION_KEY = "action=";

    /**
     * Defaults to an empty string, so getAppName returns non-null until someone explicitly sets
     * null.
     */
    private String appName = "";

    private String appPackageName;

    private String appMainClassName;

    //应用ID
    private String appId;

    //从appLauncherName中解析出的action
    private String action;

    private String appLauncherName;

    //应用App客户下载地址
    private String appDownloadURL;

    //应用App逻辑显示
    private String appType;

    //应用App访问地址
    private String appWebURL;

    //应用App图标,头部
    private Object appLogoPic;

    //该应用介绍信息
    private String appIntroductionInfo = "";

    //该应用上传的图片
    private List<Object> appIntroductionImages;

    private String appSize;

    //标题栏配置
    private int titlebarStyle = 0;
    private CustomTitlebarVo customTitlebarStyle;

    //是否应用详情支持下载
    private boolean isEnableDownload;

    private Integer appDataLoadingDrawableRId;

    private CommonAppIntroductionDialog.CommonAppIntroductionListener commonAppIntroductionListener;

    //是否应用已经安装到本地
    private boolean isAppInstalled = false;

    //某个应用对应的实体
    private IntegrateAppDataModel currAppInfo;

    /**是否显示网页标题**/
    private boolean isShowWebTitle = true;

    public CommonAppIntroductionPageData(){
        super();
    }

    public String getAppLauncherName(){
        return this.appLauncherName;
    }

    /**
     * Stores the raw string and derives the action from it. For example,
     * "com.a;com.a.Main;action=open" gives the action "open". A null or empty value, or a string
     * with no "action=" segment at index 2 or later, leaves any previously set action unchanged.
     */
    public void setAppLauncherName(String appLauncherName){
        this.appLauncherName = appLauncherName;
        if(appLauncherName!=null && appLauncherName.length()>0){
            String[] strs = appLauncherName.split(";");
            // Starts at index 2 because segments 0 and 1 are the package and main class, which
            // getAppPackageName and getAppMainClassName read.
            for(int i=2;i<strs.length;i++){
                if(strs[i].startsWith(ACTION_KEY)){
                    // The loop does not stop at the first match, so if several segments start with
                    // "action=" the last one wins.
                    this.action = strs[i].substring(ACTION_KEY.length());
                }
            }
        }
    }

    /**
     * Derived from segment 0 of the launcher name rather than from a stored field. It returns an
     * empty string when the launcher name is null or empty.
     */
    public String getAppPackageName(){
        String appName = "";
        if (!TextUtils.isEmpty(this.appLauncherName)) {
            String[] names = this.appLauncherName.split(";");
            // The length check matters: for example ";".split(";") yields an empty array because
            // trailing empty strings are dropped, and then "" is returned.
            if (names != null && names.length > 0) {
                appName = names[0];
            }
        }
        return appName;
    }

    /**
     * Returns segment 1 of the launcher name. A value with no ";" has only one segment, so "" is
     * returned.
     */
    public String getAppMainClassName(){
        String mainClassName = "";
        if (!TextUtils.isEmpty(this.appLauncherName)) {
            String[] names = this.appLauncherName.split(";");
            if (names != null && names.length > 1) {
                mainClassName = names[1];
            }
        }
        return mainClassName;
    }

   public String getAction(){
       return this.action;
   }

   public void setAction(String action){
       this.action = action;
   }

    public String getAppDownloadURL(){
        return this.appDownloadURL;
    }

    public void setAppDownloadURL(String appDownloadURL){
        this.appDownloadURL = appDownloadURL;
    }

    public Object getAppLogoPic(){
        return this.appLogoPic;
    }

    public void setAppLogoPic(Object appLogoPic){
        this.appLogoPic = appLogoPic;
    }

    public String getAppName(){
        return this.appName;
    }

    public void setAppName(String appName){
        this.appName = appName;
    }

    public String getAppSize(){
        return this.appSize;
    }

    public void setAppSize(String appSize){
        this.appSize = appSize;
    }

    public String getAppIntroductionInfo(){
        return this.appIntroductionInfo;
    }

    public void setAppIntroductionInfo(String appIntroductionInfo){
        this.appIntroductionInfo = appIntroductionInfo;
    }

    public List<Object> getAppIntroductionImages(){
        return this.appIntroductionImages;
    }

    public void setAppIntroductionImages(List<Object> appIntroductionImages){
        this.appIntroductionImages = appIntroductionImages;
    }

    public CustomTitlebarVo getCustomTitlebarStyle(){
        return customTitlebarStyle;
    }

    public void setCustomTitlebarStyle(CustomTitlebarVo customTitlebarStyle){
        this.customTitlebarStyle = customTitlebarStyle;
    }

    public boolean isEnableDownload() {
        return isEnableDownload;
    }

    public void setEnableDownload(boolean enableDownload) {
        isEnableDownload = enableDownload;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getAppWebURL() {
        return appWebURL;
    }

    public void setAppWebURL(String appWebURL) {
        this.appWebURL = appWebURL;
    }

    public Integer getAppDataLoadingDrawableRId() {
        return appDataLoadingDrawableRId;
    }

    public void setAppDataLoadingDrawableRId(Integer appDataLoadingDrawableRId) {
        this.appDataLoadingDrawableRId = appDataLoadingDrawableRId;
    }

    public CommonAppIntroductionDialog.CommonAppIntroductionListener getCommonAppIntroductionListener() {
        return commonAppIntroductionListener;
    }

    public void setCommonAppIntroductionListener(CommonAppIntroductionDialog.CommonAppIntroductionListener commonAppIntroductionListener) {
        this.commonAppIntroductionListener = commonAppIntroductionListener;
    }

    public boolean isAppInstalled() {
        return isAppInstalled;
    }

    public void setAppInstalled(boolean appInstalled) {
        isAppInstalled = appInstalled;
    }

    public IntegrateAppDataModel getCurrAppInfo() {
        return currAppInfo;
    }

    public void setCurrAppInfo(IntegrateAppDataModel currAppInfo) {
        this.currAppInfo = currAppInfo;
    }

    public int getTitlebarStyle() {
        return titlebarStyle;
    }

    public void setTitlebarStyle(int titlebarStyle) {
        this.titlebarStyle = titlebarStyle;
    }

    /**
     * Subtracting the other page's rank from this page's puts higher ranks first. For example,
     * this page at rank 3 and the other at rank 1 gives 1 - 3 = -2, so this page sorts first.
     * Ranks are 0 to 3, so the subtraction cannot overflow.
     */
    @Override
    public int compareTo(CommonAppIntroductionPageData anotherObj) {
        // 按排序权重降序
        return  getOrder(anotherObj) - getOrder(this);
    }

    /**
     * Rank 3 means download is enabled and the app is installed, or app type is "2" with download
     * enabled and a non-empty download URL. Rank 2 means not installed, download enabled and a URL
     * present. Rank 1 means download disabled but a URL present. Rank 0 covers everything else,
     * including any page with an empty URL that is neither installed nor type "2".
     */
    private int getOrder(CommonAppIntroductionPageData obj) {
        if ((obj.isEnableDownload && obj.isAppInstalled)
                ||
                ("2".equals(obj.appType) && obj.isEnableDownload
                        && !TextUtils.isEmpty(obj.getAppDownloadURL()))
                ) {
            return 3;
        } else if (!obj.isAppInstalled && obj.isEnableDownload
                && !TextUtils.isEmpty(obj.getAppDownloadURL())) {
            return 2;
        } else if (!obj.isEnableDownload
                && !TextUtils.isEmpty(obj.getAppDownloadURL())) {
            return 1;
        } else {
            return 0;
        }
    }

    public boolean isShowWebTitle() {
        return isShowWebTitle;
    }

    /**
     * 设置是否显示网页标题
     *
     * @param showWebTitle  true:显示; false:不显示
     */
    public void setShowWebTitle(boolean showWebTitle) {
        isShowWebTitle = showWebTitle;
    }

    private String jsName;
    private Serializable jsObj;

    public String getJsName(){
        return jsName;
    }

    public void setJsName(String jsName){
        this.jsName = jsName;
    }

    public Serializable getJsObj(){
        return jsObj;
    }

    public void setJsObj(Serializable jsObj){
        this.jsObj = jsObj;
    }

    //应用ID
    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    private int unCheckedNum;
    public int getUnCheckedNum() {
        return unCheckedNum;
    }

    public void setUnCheckedNum(int unCheckedNum) {
        this.unCheckedNum = unCheckedNum;
    }
}
