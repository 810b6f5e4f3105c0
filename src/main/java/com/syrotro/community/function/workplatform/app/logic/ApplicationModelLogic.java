/*
 * Keeps the user's chosen apps for the application center in AppDBUtils storage and mirrors them
 * in a display list whose last entry is a placeholder add tile of type 4. The list here is its own
 * private mDataList, separate from the parent's field, and every overridden method reads and
 * writes this one. refreshData saves incoming records, then rebuilds the list from the
 * tmp_application_data resource and leaves it without the placeholder. The add, delete and sort
 * methods assume addLastData has appended it since, and they write to the store while leaving the
 * final entry in place.
 */
package com.syrotro.community.function.workplatform.app.logic;

import android.content.Context;

import com.syrotro.community.function.app.dao.AppDBUtils;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.applicationcenter.CommonAppIntroductionPageData;
import com.syrotro.tt.contacts.phone.vo.AppItemModel;

import java.util.ArrayList;
import java.util.List;

public class ApplicationModelLogic extends ApplicationBaseModelLogic {

    private ArrayList<CommonAppIntroductionPageData> mDataList = new ArrayList<CommonAppIntroductionPageData>();

    @Override
    public ArrayList<CommonAppIntroductionPageData> getApplicationData() {
        return mDataList;
    }

    @Override
    public ArrayList<AppItemModel> getFilterApplicationData(Context context) {
        List<AppItemModel>appItemModels = getLocalAllTmpData(context, R.raw.tmp_init_application_data);
        ArrayList<AppItemModel>FilterList = new ArrayList<AppItemModel>();
        List<AppItemModel>addList = AppDBUtils.getInstance().queryApplicationList();
        if(addList.size()>0){
            for(AppItemModel appItemModel:appItemModels){
                Boolean isHad= false;
                for(AppItemModel addItem:addList){
                    if(addItem.getIcon().equals(appItemModel.getIcon())){
                        isHad = true;
                    }
                }
                if(!isHad){
                    FilterList.add(appItemModel);
                }
            }
        }else{
            FilterList.addAll(appItemModels);
        }
        return FilterList;
    }

    @Override
    public void refreshData(Context context, List<AppItemModel> appItemModels) {
        mDataList.clear();
        // Incoming records are saved only when there are some; the displayed list is then built
        // from the bundled resource rather than from appItemModels.
        if(appItemModels!=null&&appItemModels.size()>0){
            saveDBData(appItemModels);
        }
        List<AppItemModel> data = getLocalAllTmpData(context, R.raw.tmp_application_data);
        List<CommonAppIntroductionPageData> dataList =  getAppItems(context, data);
        mDataList.addAll(dataList);
    }

    @Override
    public void addApplicationData(CommonAppIntroductionPageData commonAppIntroductionPageData) {
        // Inserts just before the placeholder so it stays last; with an empty list nothing is
        // shown, but the record is still stored.
        if (mDataList.size()>0) {
            mDataList.add(mDataList.size()-1,commonAppIntroductionPageData);
        }
        addDBData(commonAppIntroductionPageData);
    }

    @Override
    public void addLastData() {
        CommonAppIntroductionPageData commonAppIntroductionPageData = new CommonAppIntroductionPageData();
        commonAppIntroductionPageData.setAppName("ADD ITEM ");
        // Type "4" marks the placeholder tile, which carries no id or other app data.
        commonAppIntroductionPageData.setAppType("4");
        mDataList.add(commonAppIntroductionPageData);
    }

    @Override
    public void deleteApplicationData(int position) {
        // The store delete runs first, with the id from getDataId, which is empty for the
        // placeholder or an out-of-range position. The list removal skips the last index, so the
        // placeholder is never removed: with four entries, positions 0 to 2 are removed and 3 is
        // kept.
        deleteDBData(getDataId(position));
        if (position < getApplicationData().size()-1) {
            mDataList.remove(position);
        }
    }

    @Override
    public void sortUpdateApp() {
        sortDBData(mDataList);
    }

    private String getDataId(int position){
        // Excludes the last index, so the placeholder never yields an id.
        if(mDataList.size()>0&&position >= 0 &&position<mDataList.size()-1){
            return mDataList.get(position).getAppId();
        }

        return "";
    }

    private void deleteDBData(String id){
        AppDBUtils.getInstance().deleteApplication(id);
    }

    private List<AppItemModel> getDBData(){
       return AppDBUtils.getInstance().queryApplicationList();
    }

    private void sortDBData(List<CommonAppIntroductionPageData> dataList){
        // Drops the trailing placeholder, then saves the remaining entries in their current
        // display order.
        List<CommonAppIntroductionPageData> realList = dataList.subList(0,dataList.size()-1);
        AppDBUtils.getInstance().saveApplicationList(getChangedAppItems(realList));
    }

    private void addDBData(CommonAppIntroductionPageData commonAppIntroductionPageData){
        AppItemModel appItemModel = getChangeData(commonAppIntroductionPageData);
        AppDBUtils.getInstance().addApplication(appItemModel);
    }

    private void saveDBData(List<AppItemModel> appItemModels){
        AppDBUtils.getInstance().saveApplicationList(appItemModels);
    }
}
