/*
 * LinearLayout base that inflates the layout id supplied by its subclass into itself while it is
 * being constructed.
 */
package com.syrotro.community.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

public abstract class BaseView extends LinearLayout {
    protected final String TAG = BaseView.class.getSimpleName();

    private View mMainView = null;

    public BaseView(Context context) {
        super(context);
        // Runs from this constructor, before the subclass's field initializers, so getLayoutId
        // must not depend on subclass fields.
        initLayoutView(getLayoutId());
    }

    private void initLayoutView(int layoutid) {
        // A zero or negative id inflates nothing and leaves mMainView null.
        if (layoutid > 0) {
            // With attachToRoot true, inflate returns the root, so mMainView is this view itself
            // rather than the inflated child.
            mMainView = LayoutInflater.from(getContext()).inflate(layoutid, this, true);
        }
    }

    public View getMainView() {
        return mMainView;
    }

    //应该在构造函数中调用定义布局ID的方法
    abstract public int getLayoutId();
}
