/*
 * Serializable description of an object to expose to a web page: its class, its name in the page,
 * methods to call after it is created, and result methods paired with Intent keys. The nested
 * entries are plain beans. This class does no reflection or validation; it only carries the
 * values.
 */
package com.syrotro.technologytemplate.model;

import java.io.Serializable;
import java.util.List;

/**
 * 注入网页的Javascript接口对象信息：对象的类、在网页中的名字、创建后要调用的方法、关闭时取回结果的方法
 */
public class JavascrpitInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 接口对象的类，需有无参构造方法 */
    private Class<?> objClass;
    /** 网页中使用的对象名，为空时使用类的简单名 */
    private String objName;
    /** 对象创建后依次调用的方法 */
    private List<JavascrpitMethodInfo> methodList;
    /** 关闭网页时调用、结果放入返回Intent的方法 */
    private List<JavascrpitCallbackInfo> callbackInfo;

    public Class<?> getObjClass() {
        return objClass;
    }

    public void setObjClass(Class<?> objClass) {
        this.objClass = objClass;
    }

    public String getObjName() {
        return objName;
    }

    public void setObjName(String objName) {
        this.objName = objName;
    }

    public List<JavascrpitMethodInfo> getMethodList() {
        return methodList;
    }

    public void setMethodList(List<JavascrpitMethodInfo> methodList) {
        this.methodList = methodList;
    }

    public List<JavascrpitCallbackInfo> getCallbackInfo() {
        return callbackInfo;
    }

    public void setCallbackInfo(List<JavascrpitCallbackInfo> callbackInfo) {
        this.callbackInfo = callbackInfo;
    }

    /**
     * 对象创建后调用的方法：方法名、参数类型、参数值
     */
    public static class JavascrpitMethodInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        private String methodName;
        /**
         * Parameter types and values are kept as two separate arrays, and nothing here makes them
         * the same length.
         */
        private Class<?>[] param;
        /**
         * Java serialization writes each element, so any element that is not Serializable makes
         * serializing this object throw NotSerializableException.
         */
        private Object[] object;

        public String getMethodName() {
            return methodName;
        }

        public void setMethodName(String methodName) {
            this.methodName = methodName;
        }

        /**
         * Returns the array itself, so changing its elements changes this object.
         */
        public Class<?>[] getParam() {
            return param;
        }

        public void setParam(Class<?>[] param) {
            this.param = param;
        }

        public Object[] getObject() {
            return object;
        }

        public void setObject(Object[] object) {
            this.object = object;
        }
    }

    /**
     * 取回结果的方法（无参数，返回可序列化的值）及结果在Intent中的Key
     */
    public static class JavascrpitCallbackInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        private String methodName;
        private String intentKey;

        public String getMethodName() {
            return methodName;
        }

        public void setMethodName(String methodName) {
            this.methodName = methodName;
        }

        public String getIntentKey() {
            return intentKey;
        }

        public void setIntentKey(String intentKey) {
            this.intentKey = intentKey;
        }
    }
}
