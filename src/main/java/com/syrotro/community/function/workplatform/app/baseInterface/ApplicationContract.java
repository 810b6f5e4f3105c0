/*
 * Declares the presenter, model and view contracts for a list of applications, where the view is
 * handed its presenter through setPresenter. The presenter and model both offer add, delete,
 * refresh and sort operations over an ArrayList of items. Only the model's filter and refresh
 * calls take an Android Context.
 */
package com.syrotro.community.function.workplatform.app.baseInterface;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 程序逻辑类，主要抽象程序展示功能的类
 */
public interface ApplicationContract {

    interface IApplicationPresenter<T>{

        void                gotoApp(int pos);

        void                release();

        ArrayList           getApplicationData();
        //添加应用于首页
        void                addApplication(T t);
        //删除应用从首页
        void                deleteApplication(int pos);
        //从内存删除
        void                deleteApplicationMemory(int pos);

        void                addLastAddIconData();

        void                notifyAppCenterAdd(int pos);

        void                sortUpdateApp();

        void                refreshData();

        void                getNotAddApp();

        void                getServiceAssistant();


    }



    interface  IApplicationModelLogic<T,V>{

        ArrayList           getApplicationData();

        ArrayList           getFilterApplicationData(Context context);


        void                addApplicationData(T t);

        void                deleteApplicationData(int pos);

        /**
         * Takes a Context and a List of V, unlike the presenter's refreshData, which takes no
         * arguments.
         */
        void                refreshData(Context context,List<V> list);

        void                addLastData();

        void                sortUpdateApp();


    }



    interface IApplicationView{

        void                deleteApplication();

        void                addApplication();

        /**
         * Takes the raw IApplicationPresenter type, so the item type T is not fixed here.
         */
        void                setPresenter(IApplicationPresenter iPresenter);

        void                notifyUIChange();

        void                refreshData();

        void                sortApplication();

        void                noDataNow();
    }



}
