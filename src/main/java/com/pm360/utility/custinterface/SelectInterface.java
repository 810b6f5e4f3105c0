package com.pm360.utility.custinterface;

/**
 * 选择接口
 */
public interface SelectInterface {

    <T> T getSelectedData(); // 获取选择的数据

    /**
     * Paired with reset, which returns the implementer to the uninitialized state.
     */
    boolean isInitialized(); // 是否已初始化

    void reset(); // 重置为未初始化的状态

}
