/*
 * Keeps a local copy of application entries in a LitePal table, converting between the
 * AppItemModel used elsewhere and the ApplicationModelVo row type. Callers reach it through
 * getInstance, whose first call opens the database. Whole-list saves replace the table.
 * addApplication and deleteApplication change single rows keyed by appId, the column filled from
 * AppItemModel's id.
 */
package com.syrotro.community.function.app.dao;

import com.syrotro.community.function.app.model.ApplicationModelVo;
import com.syrotro.tt.contacts.phone.vo.AppItemModel;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

public class AppDBUtils {
    private static AppDBUtils sInstance;

    /**
     * Connector.getDatabase makes LitePal create or open the database before any table access.
     */
    private AppDBUtils(){
        Connector.getDatabase();
    }
    public static AppDBUtils getInstance(){
        if(sInstance == null){
            sInstance = new AppDBUtils();
        }
        return sInstance;
    }

    /**
     * Replaces the stored list: every row is deleted first, so an empty input leaves the table
     * empty. saveAll only runs when there is something to write.
     */
    public void saveApplicationList(List<AppItemModel> appItemModels){
        DataSupport.deleteAll(ApplicationModelVo.class);
        List<ApplicationModelVo> list = new ArrayList<>(0);
        for(AppItemModel appItemModel : appItemModels){
            list.add(covertAppItemToDbVo(appItemModel));
        }
        if(list.size() > 0){
            DataSupport.saveAll(list);
        }
    }

    /**
     * Returns a new list in the order findAll yields rows; with no rows it is empty, never null.
     */
    public List<AppItemModel> queryApplicationList(){
        List<AppItemModel> list = new ArrayList<>();
        List<ApplicationModelVo> data = DataSupport.findAll(ApplicationModelVo.class);
        if(data != null && data.size() > 0){
            for(ApplicationModelVo applicationModelVo : data){
                AppItemModel appItemModel = covertDbVoToAppItem(applicationModelVo);
                list.add(appItemModel);
            }
        }
        return list;
    }

    /**
     * Deletes every row whose appId equals id, so duplicates left by repeated addApplication calls
     * are removed together.
     */
    public void deleteApplication(String id){
        DataSupport.deleteAll(ApplicationModelVo.class, "appId = ?", id);
    }

    /**
     * Appends one row without checking for an existing appId.
     */
    public void addApplication(AppItemModel appItemModel){
        ApplicationModelVo applicationModelVo = covertAppItemToDbVo(appItemModel);
       applicationModelVo.save();
    }

    /**
     * Copies field by field; appItemModel's id becomes appId, which deleteApplication matches on.
     * This converter and covertDbVoToAppItem must carry the same fields, or data is lost on a save
     * and query round trip.
     */
    public ApplicationModelVo covertAppItemToDbVo(AppItemModel appItemModel){
        ApplicationModelVo applicationModelVo = new ApplicationModelVo();
        applicationModelVo.setAppId(appItemModel.getId());
        applicationModelVo.setAppPackName(appItemModel.getAppPackName());
        applicationModelVo.setAuth(appItemModel.isAuth());
        applicationModelVo.setDescription(appItemModel.getDescription());
        applicationModelVo.setDownAndroidUrl(appItemModel.getDownAndroidUrl());
        applicationModelVo.setName(appItemModel.getName());
        applicationModelVo.setIcon(appItemModel.getIcon());
        applicationModelVo.setSize(appItemModel.getSize());
        applicationModelVo.setUrl(appItemModel.getUrl());
        applicationModelVo.setType(appItemModel.getType());
        return applicationModelVo;
    }

    public AppItemModel covertDbVoToAppItem(ApplicationModelVo applicationModelVo){
        AppItemModel appItemModel = new AppItemModel();
        appItemModel.setAppPackName(applicationModelVo.getAppPackName());
        appItemModel.setAuth(applicationModelVo.isAuth());
        appItemModel.setId(applicationModelVo.getAppId());
        appItemModel.setDescription(applicationModelVo.getDescription());
        appItemModel.setDownAndroidUrl(applicationModelVo.getDownAndroidUrl());
        appItemModel.setName(applicationModelVo.getName());
        appItemModel.setIcon(applicationModelVo.getIcon());
        appItemModel.setSize(applicationModelVo.getSize());
        appItemModel.setUrl(applicationModelVo.getUrl());
        appItemModel.setType(applicationModelVo.getType());
        return appItemModel;
    }
}
