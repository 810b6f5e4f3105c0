/*
 * Single-method contract; implementers return true when the dots should be hidden.
 */
package com.syrotro.technologytemplate.global;

/**
 * 用来判断导航是否显示
 */
public interface ITTGuideFunctionManager {
    boolean isHideDots();
}
