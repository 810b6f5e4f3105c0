/*
 * Callback receiving the FlowTagLayout, the tapped child view and that child's position.
 */
package com.syrotro.technologytemplate.externalcontacts.widget;

import android.view.View;

public interface OnTagClickListener {

    /**
     * "tag"显示的位置；取值范围：[0,getItemCount-1]
     */
    void onItemClick(FlowTagLayout parent, View view, int position);
}
