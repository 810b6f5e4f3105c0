/*
 * Order for queued load tasks; each name maps to the library constant of the same name.
 */
package com.syrotro.mup.imageloader.core.assist;

/**
 * 加载任务的处理顺序（与universal-image-loader的QueueProcessingType一一对应）
 */
public enum QueueProcessingType {
	FIFO, LIFO
}
