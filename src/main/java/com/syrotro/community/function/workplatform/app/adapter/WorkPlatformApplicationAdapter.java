/*
 * Shows work-platform app entries with an edit mode: entries whose app type is "4" render as an
 * edit tile, all others as app tiles with icon, name and a delete button. A long press outside
 * edit mode and a tap on a delete button both send commands to the command center rather than
 * changing the list here, while row taps reach the registered listener only when not editing.
 * setEditState redraws every row so delete buttons appear or hide, and an optional fixed item
 * height is forced onto each row as it binds.
 */
package com.syrotro.community.function.workplatform.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrotro.community.CommandIds;
import com.syrotro.community.function.workplatform.app.command.WorkPlatformCommandType;
import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.applicationcenter.CommonAppIntroductionPageData;

public class WorkPlatformApplicationAdapter extends BaseWorkPlatformApplicationAdapter {

    /**
     * Change through setEditState so rows rebind; while true, delete buttons show and row taps are
     * dropped.
     */
    private boolean isEdit = false;
    /**
     * -1 keeps the height from the row layout; any other value is written into each row's params
     * at bind.
     */
    private int mItemHeight = -1;
    private ItemOnClickListener mItemOnClickListener;

    public WorkPlatformApplicationAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(View view, int viewType) {
        // The view type is the layout id from getItemViewType, so it alone decides which holder
        // wraps the row.
        if (viewType == R.layout.layout_workplatform_application_edit_item) {
            return new EditItemViewHolder(view);
        } else {
            return new AppItemViewHolder(view);
        }
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, CommonAppIntroductionPageData commonAppIntroductionPageData, final int position) {
        final View item = holder.itemView;
        // Applied on every bind because recycled rows keep their params; setItemHeight does not
        // refresh rows, so a new height shows only as rows rebind.
        if (mItemHeight != -1) {
            resolveItemHeight(mItemHeight, item);
        }

        // Edit tiles get nothing beyond the height and the base row click listener.
        if (!(holder instanceof EditItemViewHolder)) {
            AppItemViewHolder appItemViewHolder = (AppItemViewHolder) holder;
            appItemViewHolder.onBindViewHolder(holder, commonAppIntroductionPageData,this, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Reads mItems directly, so the position must be within the list.
        if ("4".equals(mItems.get(position).getAppType())) {
            return R.layout.layout_workplatform_application_edit_item;
        }

        return R.layout.layout_workplatform_application_item;
    }

    @Override
    protected void onItemClick(View v, final int position) {
        if (mItemOnClickListener != null && !isEdit) {
            mItemOnClickListener.onClick(v, position);
        }
    }

    public void setItemOnClickListener(ItemOnClickListener itemOnClickListener) {
        mItemOnClickListener = itemOnClickListener;
    }

    public void setEditState(boolean isEdit) {
        this.isEdit = isEdit;
        // Rebinds every row so delete-button visibility and long-press behavior follow the new
        // state.
        notifyDataSetChanged();
    }

    public boolean getEditState() {
        return isEdit;
    }

    /**
     * Overwrites the height in the view's existing layout params, so the view must already have
     * params, as rows inflated against their parent do; -1 leaves the view untouched.
     */
    public static void resolveItemHeight(int itemHeight, View view) {
        if (itemHeight != -1) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = itemHeight;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Holds no views; the edit tile's look comes entirely from its layout.
     */
    public static class EditItemViewHolder extends RecyclerView.ViewHolder {

        public EditItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public int getItemHeight() {
        return mItemHeight;
    }

    public void setItemHeight(int itemHeight) {
        mItemHeight = itemHeight;
    }

    public static class AppItemViewHolder extends RecyclerView.ViewHolder {

        public final ImageView mAppImage;
        public final TextView mAppText;
        public final ImageView mAppDelete;

        public AppItemViewHolder(View itemView) {
            super(itemView);
            mAppImage = (ImageView) itemView.findViewById(R.id.workplatform_application_item_img);
            mAppText = (TextView) itemView.findViewById(R.id.workplatform_application_item_title);
            mAppDelete = (ImageView) itemView.findViewById(R.id.workplatform_application_item_delete);
        }

        /**
         * The adapter is passed in so the listeners read its edit state when the event fires, not
         * when the row was bound.
         */
        public void onBindViewHolder(RecyclerView.ViewHolder holder, CommonAppIntroductionPageData commonAppIntroductionPageData, final WorkPlatformApplicationAdapter adapter,final int position) {
            View item = holder.itemView;

            if (!(holder instanceof EditItemViewHolder)) {

                final AppItemViewHolder appItemViewHolder = (AppItemViewHolder) holder;
                appItemViewHolder.mAppText.setText(commonAppIntroductionPageData.getAppName());
                // A long press outside edit mode sends command WORK_PLATFORM_CENTER_STATE with code ENABLE_EDIT and consumes
                // the event. In edit mode it returns false, so the press falls through.
                item.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (!adapter.getEditState()) {
                            MupCommandsCenter.execute(CommandIds.WORK_PLATFORM_CENTER_STATE,
                                    new Object[]{WorkPlatformCommandType.ENABLE_EDIT});
                            return true;
                        } else {
                            return false;
                        }
                    }
                });

                adapter.loadImageLogo(commonAppIntroductionPageData, appItemViewHolder.mAppImage);
                // The delete command carries the position captured at this bind, not one looked up
                // at click time.
                appItemViewHolder.mAppDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MupCommandsCenter.execute(CommandIds.WORK_PLATFORM_CENTER_STATE,
                                new Object[]{WorkPlatformCommandType.DELETE, position});
                    }
                });

                // Re-evaluated on every bind, which is why setEditState notifies the whole data
                // set.
                appItemViewHolder.mAppDelete.setVisibility(adapter.getEditState() ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Receives the tapped view and the adapter position; the add adapter reuses this type.
     */
    public interface ItemOnClickListener {
        void onClick(View v, int position);
    }
}
