/*
 * LinearLayout base class that inflates one layout resource as its main child and caches view
 * lookups by id inside it. It also offers shortcuts to resource drawables and strings. setLayoutId
 * must run before findView, because findView searches the main view.
 */
package com.syrotro.technologytemplate.message.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

/***
 * 描述:基础控件<br>
 */
public class AbstractBaseControls extends LinearLayout {
	
	View mMainView = null;
	private Map<Integer, View> viewMap = new HashMap<Integer, View>();
	
	public AbstractBaseControls(Context context) {
		super(context);
	}
	
	public AbstractBaseControls(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	/** 设置显示的布局--默认高度自适应 */
	public void setLayoutId(int layoutId){
		setLayoutId(layoutId, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
	/** 设置显示的布局--指定高度显示 */
	public void setLayoutId(int layoutId, int layoutHeight){
		// With a null root the inflated layout comes back unattached, so it is added below at full
		// width and the requested height.
		mMainView = LayoutInflater.from(getContext()).inflate(layoutId, null, true);
		if(mMainView != null){
			addView(mMainView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, layoutHeight));
		}
	}

	/** 在主布局中查找控件并缓存 */
	@SuppressWarnings("unchecked")
	public <T> T findView(int id)  {  
		View view;
		// Results are cached per id, including null results; a later setLayoutId does not clear
		// the cache, so earlier ids keep resolving to the old views.
		if (viewMap.containsKey(id)) {
			view = viewMap.get(id);
		} else {
			view = getMainView().findViewById(id);
			viewMap.put(id, view);
		}
		// 由于泛型擦除的原因，编译器不会进行类型转换时的检查，需要手动忽略一下
		return (T) view;
	}  
	  
	/** 获取主布局View */
	public View getMainView()  {  
		return mMainView;
	}  
	
	/**	获取资源文件中的图像资源 */
	public Drawable getResourcesDrawable(int drawableId) {
		return this.getContext().getResources().getDrawable(drawableId);
	}
	
	/**
	 * 可代替getString() 
	 * @param stringId 为String型的ID，类型为int型
	 * @return String的中ID所匹配的资源
	 */
	public String getResString(int stringId) {
		return this.getContext().getResources().getString(stringId);
	} 
}
