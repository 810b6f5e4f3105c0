package com.syrotro.technologytemplate.message.album;

import java.io.Serializable;

/**
 * 从相册选中的一张本地图片
 */
public class LocalImage implements Serializable {
}
