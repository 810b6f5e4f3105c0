/*
 * LinearLayout base class that inflates one layout into itself and looks up child views by id.
 * setLayoutId must run before findView or getMainView are used, because both rely on the inflated
 * main view. findView stores each result in viewMap, so later calls with the same id skip the
 * view-tree search.
 */
package com.syrotro.mup.message.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

public class AbstractBaseExpressionControls extends LinearLayout {
	
	View mMainView = null;
	private Map<Integer, View> viewMap = new HashMap<Integer, View>();

	public AbstractBaseExpressionControls(Context context) {
		super(context);
	}

	public AbstractBaseExpressionControls(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLayoutId(int id) {
		setLayoutId(id, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void setLayoutId(int id, int height) {
		// With a null root, the attachToRoot flag has no effect, so the view is attached by the
		// addView call below. Each call adds another child and replaces mMainView.
		mMainView = LayoutInflater.from(getContext()).inflate(id, null, true);
		if (mMainView != null) {
			// Fills the width; the height is the passed value, WRAP_CONTENT when set through the
			// one-argument overload.
			addView(mMainView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		}
	}

	@SuppressWarnings("unchecked")
	public <T> T findView(int id) {
		T view;
		// containsKey is used instead of a null test, so a null result for an id is cached too and
		// is returned again without another search.
		if (viewMap.containsKey(id)) {
			view = (T) viewMap.get(id);
		} else {
			// The cast is unchecked, so a wrong type for T fails with ClassCastException where the
			// caller assigns the result, not here.
			view = (T) getMainView().findViewById(id);
			viewMap.put(id, (View) view);
		}
		return view;
	}

	public View getMainView() {
		return mMainView;
	}

	public Drawable getResourcesDrawable(int id) {
		return getContext().getResources().getDrawable(id);
	}

	public String getResString(int resId) {
		return getContext().getResources().getString(resId);
	}

}
