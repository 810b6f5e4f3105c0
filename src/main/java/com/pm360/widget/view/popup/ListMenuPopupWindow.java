/*
 * Builds a drop-down text menu on top of ListPopupWindow: subclasses supply the titles, and this
 * class supplies the row adapter and a window height computed from the title count. getTitles() is
 * called from the base constructor, through getAdapter and getPopupWindowHeight, so it must work
 * before the subclass's own fields are set.
 */
package com.pm360.widget.view.popup;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pm360.utility.component.adapter.CommonAdapter;
import com.pm360.utility.component.adapter.ViewHolder;
import com.pm360.utility.utils.DensityUtil;
import com.pm360.widget.R;

import java.util.List;

public abstract class ListMenuPopupWindow extends ListPopupWindow {

    protected int[] mMenuIcons;

    public ListMenuPopupWindow(Context context) {
        super(context);
        mMenuIcons = getIcons();
    }

    @Override
    protected BaseAdapter getAdapter() {
        return new CommonAdapter<String>(mContext, getTitles()) {
            @Override
            public int getItemLayoutId() {
                return R.layout.item_menu_layout;
            }

            @Override
            public void initView(ViewHolder holder, String title) {
                if (mMenuIcons != null) {
                    ImageView mIconIv = (ImageView) holder.getView(R.id.iv_menu_icon);
                    mIconIv.setVisibility(View.VISIBLE);
                    // Icons are looked up by row position, so when the icon array is set it needs
                    // at least one entry per title.
                    mIconIv.setImageResource(mMenuIcons[holder.getPosition()]);
                }
                holder.setText(R.id.tv, title);
            }
        };
    }

    @Override
    protected int getPopupWindowHeight() {
        // Example: 3 titles, 40 px rows and 1 dp = 2 px give 3 × 40 + 2 × 2 = 124 px, and then the
        // y7 and y3 dimensions are added.
        return getTitles().size() * mContext.getResources().getDimensionPixelOffset(R.dimen.item_height_low)
                + DensityUtil.dp2px(mContext, 1.0F) * (getTitles().size() - 1)
                + mContext.getResources().getDimensionPixelOffset(R.dimen.y7)
                + mContext.getResources().getDimensionPixelOffset(R.dimen.y3);
    }

    private int[] getIcons() {
        return null;
    }

    protected abstract List<String> getTitles();

}
