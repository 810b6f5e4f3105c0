/*
 * Converts between stored app records (AppItemModel) and the introduction-page entries
 * (CommonAppIntroductionPageData) shown in the application center, and keeps those entries in the
 * in-memory list mDataList. refreshData rebuilds the list through getAppItems, which turns each
 * record into a page entry with full image URLs, the current login details and a listener;
 * getChangeData reverses that mapping for writing back. Template records come from a JSON raw
 * resource read by readRawJson and parsed in getLocalAllTmpData. getFilterApplicationData drops
 * the templates whose icon already appears among the apps stored through AppDBUtils.
 */
package com.syrotro.community.function.workplatform.app.logic;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.syrotro.community.CommandIds;
import com.syrotro.community.function.app.dao.AppDBUtils;
import com.syrotro.community.function.login.LoginConfig;
import com.syrotro.community.function.workplatform.app.baseInterface.ApplicationContract;
import com.syrotro.community.function.workplatform.app.command.WorkPlatformCommandType;
import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.utils.SystemUtils;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.applicationcenter.CommonAppIntroductionDialog;
import com.syrotro.technologytemplate.applicationcenter.CommonAppIntroductionPageData;
import com.syrotro.technologytemplate.applicationcenter.IntegrateAppDataModel;
import com.syrotro.technologytemplate.applicationcenter.javascript.OperationJavascript;
import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;
import com.syrotro.technologytemplate.core.remote.HttpRequestUtils;
import com.syrotro.technologytemplate.global.GlobalConfigInfo;
import com.syrotro.tt.contacts.phone.vo.AppItemModel;
import com.syrotro.tt.core.vo.OrganizationVo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ApplicationBaseModelLogic implements ApplicationContract.IApplicationModelLogic<CommonAppIntroductionPageData, AppItemModel> {

    /**
     * Shared display list; getApplicationData hands out this same list, so callers see later
     * changes made by refresh, add and delete.
     */
    protected ArrayList<CommonAppIntroductionPageData> mDataList = new ArrayList<CommonAppIntroductionPageData>();

    @Override
    public ArrayList<CommonAppIntroductionPageData> getApplicationData() {
        return mDataList;
    }

    @Override
    public ArrayList<AppItemModel> getFilterApplicationData(Context context) {
        // Works from the template list in tmp_init_application_data and the stored apps, matching
        // by icon name only. Example: template icons a.png, b.png, c.png with b.png stored gives
        // a.png and c.png; with nothing stored every template entry is returned.
        List<AppItemModel> appItemModels = getLocalAllTmpData(context, R.raw.tmp_init_application_data);
        ArrayList<AppItemModel> FilterList = new ArrayList<AppItemModel>();
        List<AppItemModel> addList = AppDBUtils.getInstance().queryApplicationList();
        if (addList.size() > 0) {
            for (AppItemModel appItemModel : appItemModels) {
                Boolean isHad = false;
                for (AppItemModel addItem : addList) {
                    if (addItem.getIcon().equals(appItemModel.getIcon())) {
                        isHad = true;
                    }
                }
                // The inner loop keeps scanning after a match, but one hit is enough to exclude
                // the template entry.
                if (!isHad) {
                    FilterList.add(appItemModel);
                }
            }
        } else {
            FilterList.addAll(appItemModels);
        }
        return FilterList;
    }

    @Override
    public void refreshData(Context context, List<AppItemModel> appItemModels) {
        // Cleared before conversion so the result holds only the entries built from appItemModels,
        // in their order.
        mDataList.clear();
        List<CommonAppIntroductionPageData> dataList = null;
        dataList = getAppItems(context, appItemModels);
        mDataList.addAll(dataList);
    }

    @Override
    public void addApplicationData(CommonAppIntroductionPageData commonAppIntroductionPageData) {
        mDataList.add(commonAppIntroductionPageData);
    }

    @Override
    public void addLastData() {

    }

    @Override
    public void deleteApplicationData(int position) {
        // Positions at or beyond the list size are ignored rather than removed.
        if (position < getApplicationData().size()) {
            mDataList.remove(position);
        }
    }

    @Override
    public void sortUpdateApp() {

    }

    /**
     * Maps page entries back to records for storage, skipping null entries, so the result can be
     * shorter than items.
     */
    List<AppItemModel> getChangedAppItems(List<CommonAppIntroductionPageData> items) {
        List<AppItemModel> dataList = new ArrayList<AppItemModel>();
        for (CommonAppIntroductionPageData item : items) {
            if (item != null) {
                dataList.add(getChangeData(item));
            }
        }
        return dataList;
    }

    AppItemModel getChangeData(CommonAppIntroductionPageData item) {
        AppItemModel uiData = new AppItemModel();
        uiData.setAppPackName(item.getAppLauncherName());
        uiData.setAuth(item.isEnableDownload());
        uiData.setDescription(item.getAppIntroductionInfo());
        uiData.setId(item.getAppId());
        uiData.setDownAndroidUrl(item.getAppDownloadURL());
        uiData.setName(item.getAppName());
        // A null logo leaves the icon unset. Otherwise only the last path segment is kept, undoing
        // the URL built in getAppItems: .../resources/image/a.png gives a.png. A logo made only of
        // slashes, such as "/", splits to an empty array and yields an empty icon.
        if (item.getAppLogoPic() == null) {
        } else {
            String[] tmp = ((String)item.getAppLogoPic()).split("/");
            if (tmp.length > 0) {
                String logo = tmp[tmp.length - 1];
                uiData.setIcon(logo);
            } else {
                uiData.setIcon("");
            }
        }
        uiData.setSize(item.getAppSize());
        uiData.setUrl(item.getAppWebURL());
        uiData.setType(item.getAppType());
        return uiData;
    }

    /**
     * Returns an empty list for a null input and skips null records.
     */
    List<CommonAppIntroductionPageData> getAppItems(
            Context context,
            List<AppItemModel> items) {
        List<CommonAppIntroductionPageData> dataList = new ArrayList<CommonAppIntroductionPageData>(
                0);
        if (items != null) {
            for (AppItemModel item : items) {
                if (item != null) {
                    CommonAppIntroductionPageData uiData = new CommonAppIntroductionPageData();
                    uiData.setAppName(item.getName());
                    uiData.setAppDownloadURL(item.getDownAndroidUrl());
                    uiData.setAppIntroductionInfo(item.getDescription());
                    uiData.setAppId(item.getId());
                    uiData.setAppSize(item.getSize());
                    // Icons are stored as bare file names and resolved here against the server's
                    // resources/image/ path.
                    uiData.setAppLogoPic(GlobalConfigInfo.getInstance().getMupServerUrl() + "resources/image/" + item.getIcon());
                    uiData.setAppType(item.getType());
                    uiData.setAppWebURL(item.getUrl());
                    // Each entry carries its own snapshot of the login and session data, built
                    // anew for every item.
                    uiData.setCurrAppInfo(getCurrentAppInfo(context));
                    uiData.setEnableDownload(item.isAuth());
                    uiData.setAppLauncherName(item.getAppPackName());
                    // Only type "1" entries are checked against the installed packages; every
                    // other type is marked not installed.
                    uiData.setAppInstalled("1".equals(uiData.getAppType()) ? SystemUtils.isInstalledApp(context, uiData.getAppPackageName()) : false);
                    uiData.setJsObj(new OperationJavascript());
                    uiData.setJsName("operation");
                    List<String> itemImageList = item.getImage();
                    // Introduction images are set only when the record lists at least one, each
                    // turned into a full URL the same way as the logo.
                    if (itemImageList != null && itemImageList.size() > 0) {
                        List<Object> itemImageUrlList = new ArrayList<>(0);
                        for (String itemImage : itemImageList) {
                            itemImageUrlList.add(GlobalConfigInfo.getInstance().getMupServerUrl() + "resources/image/" + itemImage);
                        }
                        uiData.setAppIntroductionImages(itemImageUrlList);
                    }
                    uiData.setCommonAppIntroductionListener(new CommonAppIntroductionDialog.CommonAppIntroductionListener() {
                        @Override
                        public void getServiceAssistant() {
                            // Opens the service assistant through the command center
                            MupCommandsCenter.execute(CommandIds.WORK_PLATFORM_CENTER_STATE,
                                new Object[] { Integer.valueOf(WorkPlatformCommandType.ASSIDTANT) });
                        }
                    });
                    uiData.setShowWebTitle(true);

                    dataList.add(uiData);
                }
            }
        }
        return dataList;
    }

    List<AppItemModel> getLocalAllTmpData(Context context, int id) {
        // Expects a JSON object whose result field holds the array of app records.
        String data = readRawJson(context, id);
        return JSON.parseArray(JSON.parseObject(data).get("result").toString(), AppItemModel.class);
    }

    private String readRawJson(Context context, int id) {

        InputStream stream = context.getResources().openRawResource(id);
        if (stream != null) {
            try {
                // Reads the resource as UTF-8 text line by line, restoring a newline after each
                // line.
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(stream, "utf-8"));
                StringBuilder stringBuilder = new StringBuilder();
                String line = "";
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line + '\n');
                }
                stream.close();
                return stringBuilder.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Gathers the app id from resources, the logged-in user's details from LoginConfig and the
     * session for the default server URL into one object handed to the introduction page.
     */
    private IntegrateAppDataModel getCurrentAppInfo(Context context) {
        IntegrateAppDataModel iadm = new IntegrateAppDataModel();

        iadm.setAppId(context.getString(R.string.mup_app_id));
        LoginConfig loginConfig = LoginConfig.getInstance();
        iadm.setAppCompanyId(loginConfig.getCurrentCompanyCode());
        iadm.setAppAccessToken(loginConfig.getAccessToken());
        iadm.setAppUserEmail(loginConfig.getEmail());
        iadm.setAppSessionId(HttpRequestUtils.getSession(
                TTCoreConfigInfo.getInstance().getDefaultNetConfig().getServerUrl()));
        iadm.setAppLoginName(loginConfig.getLoginName());
        iadm.setAppUserId(loginConfig.getUserId());
        iadm.setAppUserName(loginConfig.getUserName());
        iadm.setAppMobile(loginConfig.getMobile());
        iadm.setAppSex(loginConfig.getSex());
        iadm.setAppUserPicId(loginConfig.getUserPicId());
        iadm.setAppUserCurrentOrg(loginConfig.getFirstOrgId());
        // The organisation name is the post name of the first organisation, with null turned into
        // an empty string; without any organisation entries the value from getUserOrgs is used
        // instead.
        if (loginConfig.getUserOrg() != null &&
                loginConfig.getUserOrg().size() > 0) {
            String postname = loginConfig.getUserOrg().get(0).getPostName();
            postname = postname == null ? "" : postname;
            iadm.setUserOrgName(postname);
        } else {
            iadm.setUserOrgName(loginConfig.getUserOrgs());
        }

        return iadm;
    }
}
