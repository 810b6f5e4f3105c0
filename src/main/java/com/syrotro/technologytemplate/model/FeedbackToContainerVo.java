/*
 * Holds the serializable result handed back to a container: a response ID, the index of the next
 * fragment, the next web fragment URL and a new title bar object. Each is kept as given.
 */
package com.syrotro.technologytemplate.model;

import com.syrotro.technologytemplate.core.titlebar.CustomTitlebarVo;

import java.io.Serializable;

/**
 * 反馈给容器的处理对象
 */
public class FeedbackToContainerVo implements Serializable{

    /**
     * 序列化版本号
     */
    private static final long serialVersionUID = -1609995877225508821L;
    
    /**
     * 容器响应ID
     */
    private int functionId;
    
    /**
     * 下一个模块的索引
     */
    private int nextFragmentIndex;
    
    /**
     * 下一个模块的URL
     */
    private String webFragmentNextUrl;
    
    /**
     * 下一个模块新的标题栏对象
     */
    private CustomTitlebarVo newTitlebarVo;
    
    /**
     * Is 0 when never set.
     */
    public int getFunctionId() {
        return functionId;
    }

    public void setFunctionId(int functionId) {
        this.functionId = functionId;
    }
    
    /**
     * Is 0 when never set, which is the same as an explicit index of 0, so the two cases cannot be
     * told apart.
     */
    public int getNextFragmentIndex() {
        return nextFragmentIndex;
    }

    public void setNextFragmentIndex(int nextFragmentIndex) {
        this.nextFragmentIndex = nextFragmentIndex;
    }

    /**
     * Null until set, like getNewTitlebarVo.
     */
    public String getWebFragmentNextUrl() {
        return webFragmentNextUrl;
    }

    public void setWebFragmentNextUrl(String webFragmentNextUrl) {
        this.webFragmentNextUrl = webFragmentNextUrl;
    }

    public CustomTitlebarVo getNewTitlebarVo() {
        return newTitlebarVo;
    }

    public void setNewTitlebarVo(CustomTitlebarVo newTitlebarVo) {
        this.newTitlebarVo = newTitlebarVo;
    }
}
