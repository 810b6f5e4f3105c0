/*
 * Describes one second-level contacts category: its id, display name, icon resource id, and the
 * ITTCoreContactsDatasource object that handles it. All four are set and read through plain
 * accessors.
 */
package com.syrotro.tt.contacts.vo;

import com.syrotro.technologytemplate.core.contacts.ITTCoreContactsDatasource;

import java.io.Serializable;

/**
 * Description	：通讯录二级分类实体
 *
 */
public class ContactsClassifyVo implements Serializable{

    //分类ID
    private String classifyId;
    //分类描述
    private String classifyName;
    //分类处理类
    private ITTCoreContactsDatasource datasource;
    //分类图标ID
    private int classifyResId;

    public String getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(String classifyId) {
        this.classifyId = classifyId;
    }

    public int getClassifyResId() {
        return classifyResId;
    }

    public void setClassifyResId(int classifyResId) {
        this.classifyResId = classifyResId;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    /**
     * The datasource field is not transient, so serializing an instance needs the datasource, if
     * set, to be Serializable too.
     */
    public ITTCoreContactsDatasource getDatasource() {
        return datasource;
    }

    public void setDatasource(ITTCoreContactsDatasource datasource) {
        this.datasource = datasource;
    }
}
