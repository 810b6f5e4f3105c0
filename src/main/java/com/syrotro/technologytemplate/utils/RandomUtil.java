/*
 * Static wrapper that forwards to RandomUtils.getRandomId, so callers have one place to obtain
 * generated IDs.
 */
package com.syrotro.technologytemplate.utils;

import com.syrotro.mup.utils.RandomUtils;

/**
 * 随机ID工具
 */
public final class RandomUtil {

    private RandomUtil() {
    }

    /**
     * 生成一个随机ID（如本地消息ID、上传任务ID）
     */
    public static String getRandomId() {
        return RandomUtils.getRandomId();
    }
}
