/*
 * Declares only the callback type a tenant implements to adjust the knowledge home menu; the
 * fragment declares no other members.
 */
package com.syrotro.community.function.knowledge;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.LinearLayout;

/**
 * 知识首页。租户通过 OnItemChangeListener 隐藏或插入首页菜单项。
 */
public class KnowledgeFragment extends Fragment {

    /**
     * 首页菜单项的定制：隐藏不用的项，插入租户自己的项。
     */
    public interface OnItemChangeListener {

        void onHideItem(LinearLayout mainLayout);

        void onInsertItem(Context context, LinearLayout mainLayout);
    }
}
