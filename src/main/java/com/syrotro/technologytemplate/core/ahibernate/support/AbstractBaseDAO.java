/*
 * Gives subclasses a shared SQLiteDBCreator and a GeneralDAO, both built from the Context and
 * config that the subclass returns.
 */
package com.syrotro.technologytemplate.core.ahibernate.support;

import android.content.Context;

import com.syrotro.technologytemplate.core.ahibernate.IGeneralDAO;
import com.syrotro.technologytemplate.core.ahibernate.config.ISQLiteDBInitConfig;
import com.syrotro.technologytemplate.core.ahibernate.util.SQLiteDBCreator;

/**
 * DAO基类：子类给出数据库初始化配置和Context，基类提供库（sqLiteDBCreator）和通用DAO（generalDAO）
 */
public abstract class AbstractBaseDAO<T> {

    protected SQLiteDBCreator sqLiteDBCreator;
    protected IGeneralDAO generalDAO;

    /**
     * This runs before any subclass field initializer, so getContext and getSQLiteDBInitConfig
     * must not depend on subclass instance fields; each of them is called twice here.
     */
    public AbstractBaseDAO() {
        sqLiteDBCreator = SQLiteDBCreator.getInstance(getContext(), getSQLiteDBInitConfig());
        generalDAO = new GeneralDAO(getContext(), getSQLiteDBInitConfig());
    }

    public abstract ISQLiteDBInitConfig getSQLiteDBInitConfig();

    public abstract Context getContext();
}
