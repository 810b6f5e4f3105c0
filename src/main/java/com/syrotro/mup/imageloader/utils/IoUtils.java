/*
 * Stream helpers. copyStream copies in buffer-sized chunks, reports progress after each chunk, and
 * lets the listener cancel unless at least 75% is already copied. closeSilently closes a stream
 * and swallows any error.
 */
package com.syrotro.mup.imageloader.utils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 流操作工具类
 */
public final class IoUtils {

	/** 复制进度达到该百分比后不再因监听器要求而中断 */
	private static final int CONTINUE_LOADING_PERCENTAGE = 75;

	private IoUtils() {
	}

	/**
	 * 复制流，每复制一块回调一次进度
	 * @param listener 进度监听，返回false时中断复制（已完成75%以上时不中断），可为null
	 * @param bufferSize 缓冲大小
	 * @param total 总字节数（未知时可为-1或0）
	 * @return 是否复制完成
	 */
	public static boolean copyStream(InputStream is, OutputStream os, CopyListener listener, int bufferSize, int total)
			throws IOException {
		int current = 0;
		final byte[] bytes = new byte[bufferSize];
		int count;
		// The listener is asked once before any read, with current 0, so a copy can be refused at
		// the start.
		if (shouldStopLoading(listener, current, total)) {
			return false;
		}
		while ((count = is.read(bytes, 0, bufferSize)) != -1) {
			os.write(bytes, 0, count);
			current += count;
			if (shouldStopLoading(listener, current, total)) {
				return false;
			}
		}
		// Flushes only after a complete copy; an interrupted copy returns false without flushing.
		os.flush();
		return true;
	}

	private static boolean shouldStopLoading(CopyListener listener, int current, int total) {
		if (listener != null) {
			boolean shouldContinue = listener.onBytesCopied(current, total);
			if (!shouldContinue) {
				// With an unknown total, a stop request always stops. Otherwise the integer
				// percentage decides: 800 of 1000 bytes gives 80, which is not under 75, so
				// copying continues despite the listener.
				if (total <= 0 || 100 * current / total < CONTINUE_LOADING_PERCENTAGE) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 关闭，忽略异常
	 */
	public static void closeSilently(Closeable closeable) {
		if (closeable != null) {
			try {
				// Any exception from close is ignored, and a null argument does nothing.
				closeable.close();
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * 复制进度监听
	 */
	public interface CopyListener {
		/**
		 * @return true继续复制，false中断
		 */
		boolean onBytesCopied(double current, double total);
	}
}
