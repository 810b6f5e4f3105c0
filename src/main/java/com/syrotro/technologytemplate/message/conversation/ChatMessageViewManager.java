/*
 * Keeps a process-wide registry from message type to a BaseChatView subclass and builds one fresh
 * view per registered type on request. getViews creates each view by reflection through a
 * constructor that takes only a Context, and attaches the adapter when one is given.
 * addViewsForFrameLayout then stacks the resulting views into one FrameLayout. Registering a type
 * a second time replaces the earlier class.
 */
package com.syrotro.technologytemplate.message.conversation;

import android.content.Context;
import android.widget.FrameLayout;

import com.syrotro.technologytemplate.message.view.BaseChatView;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 * 消息 view 管理功能类
 *
 */
public final class ChatMessageViewManager {

	private static ChatMessageViewManager sManager;

	private Map<Integer, Class<? extends BaseChatView>> mViewMap;

	private ChatMessageViewManager() {
		mViewMap = new HashMap<Integer, Class<? extends BaseChatView>>();
	}

	/**
	 * Created on first registration or lookup and then held in a static field.
	 */
	private static ChatMessageViewManager getInstance() {
		if (sManager == null) {
			sManager = new ChatMessageViewManager();
		}
		return sManager;
	}

	private void register(Integer type, Class<? extends BaseChatView> view) {
		mViewMap.put(type, view);
	}

	private void unregister(Integer type) {
		if (mViewMap.containsKey(type)) {
			mViewMap.remove(type);
		}
	}

	public static void registerView(Integer type,
			Class<? extends BaseChatView> view) {
		getInstance().register(type, view);
	}

	public static void unregisterView(Integer type) {
		getInstance().unregister(type);
	}

	public static Map<Integer, BaseChatView> getViews(Context context) {
		return getViews(context, null);
	}

	public static Map<Integer, BaseChatView> getViews(Context context,
			ChatWindowAdapter adapter) {

		Map<Integer, BaseChatView> viewMap = new HashMap<Integer, BaseChatView>();

		Map<Integer, Class<? extends BaseChatView>> viewClassMap = getInstance().mViewMap;

		// A class that lacks a public constructor taking a Context, or that fails while
		// constructing, is logged and left out of the result; the other types are still built.
		for (Integer type : viewClassMap.keySet()) {
			Class<?> viewClass = viewClassMap.get(type);
			if (viewClass != null) {
				try {
					Constructor<?> constructor = viewClass
							.getConstructor(Context.class);
					BaseChatView view = (BaseChatView) constructor
							.newInstance(context);
					if (adapter != null) {
						view.setChatWindowAdapter(adapter);
					}
					viewMap.put(type, view);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return viewMap;
	}

	/**
	 * <pre>
	 * 根据view map 集合添加 View。
	 * 
	 * @param viewMap view map 集合
	 * @param layout layout
	 */
	public static void addViewsForFrameLayout(
			Map<Integer, BaseChatView> viewMap, FrameLayout layout) {
		if (viewMap != null && layout != null) {
			// Views are added in the map's key iteration order, which HashMap does not tie to the
			// type numbers, so stacking order follows no type order.
			for (Integer type : viewMap.keySet()) {
				BaseChatView view = viewMap.get(type);
				if (view != null) {
					layout.addView(view);
				}
			}
		}
	}

}
