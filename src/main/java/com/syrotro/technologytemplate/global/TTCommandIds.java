package com.syrotro.technologytemplate.global;

/**
 * Command IDs are plain ints; each must stay unique among the command IDs it is compared with.
 */
public interface TTCommandIds {
    /**
     * “联系客服” 界面中 客服文本 可点击 命令ID
     */
    public final static int APPLICATION_CONTACT_CUSTOM_SERVICE_CLICKABLE = 11001;
    
    /**
     * "更换用户头像" ID
     */
    public final static int UPDATE_USER_HEAD_PIC = 11002;
}
