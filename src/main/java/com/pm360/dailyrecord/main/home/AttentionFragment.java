/*
 * Base fragment for the attention lists: it sets up a vertical, divided, animated list and
 * declares no swipe menu, leaving the adapter and the data loading to subclasses. The current user
 * is read once when the view is created and kept in mUser, which subclasses use to build their
 * remote requests.
 */
package com.pm360.dailyrecord.main.home;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pm360.utility.common.Global;
import com.pm360.utility.entity.User;
import com.pm360.widget.component.fragment.SwipeRecyclerFragment;
import com.pm360.widget.entity.Pager;
import com.pm360.widget.view.recyclerview.decoration.DividerItemDecoration;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;

import java.io.Serializable;

/**
 * 关注列表界面基类
 *
 */

public abstract class AttentionFragment<T extends Serializable, P extends Pager<T>> extends SwipeRecyclerFragment<T, P> {

    /**
     * 当前用户
     */
    protected User mUser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read before delegating to the base class, so mUser is already set while the base class
        // builds the view.
        mUser = Global.getCurrentUser();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected RecyclerView.ItemAnimator getItemAnimator() {
        return new DefaultItemAnimator();
    }

    @Override
    protected int getAdapterAnimator() {
        return 1;
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new DividerItemDecoration(getContext(), 1);
    }


    /**
     * Both swipe hooks return null, so a subclass that wants swipe actions must override both of
     * them.
     */
    @Override
    protected SwipeMenuCreator getSwipeMenuCreator() {
        return null;
    }

    @Override
    protected OnSwipeMenuItemClickListener getOnSwipeMenuItemClickListener() {
        return null;
    }
}
