/*
 * Shows app entries, each with an icon, name, size text and an add button. It reuses the base
 * adapter's inflation and binding but always uses one layout and one holder type. Only the add
 * button's tap reaches the registered listener, because each bind clears the row-level click
 * listener the base class sets. There is no edit state, so taps are forwarded whenever a listener
 * exists.
 */
package com.syrotro.community.function.workplatform.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.applicationcenter.CommonAppIntroductionPageData;

public class WorkPlatformApplicationAddAdapter extends BaseWorkPlatformApplicationAdapter {

    /**
     * Shares the main adapter's listener type; receives the add button view and the row position.
     */
    private WorkPlatformApplicationAdapter.ItemOnClickListener mItemOnClickListener;



    public WorkPlatformApplicationAddAdapter(Context context) {
        super(context);
    }

    /**
     * These three overrides only delegate to the base class.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(View view, int viewType) {
        return new AppAddItemViewHolder(view);
    }


    @Override
    protected void onBindViewHolder(final RecyclerView.ViewHolder holder, CommonAppIntroductionPageData commonAppIntroductionPageData, final int position) {
        final AppAddItemViewHolder appItemViewHolder = (AppAddItemViewHolder)holder;
        appItemViewHolder.onBindViewHolder(holder, commonAppIntroductionPageData,this, position);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so onCreateViewHolder needs no branching on the view
        // type.
        return R.layout.layout_workplatform_application_add_item;
    }

    @Override
    protected void onItemClick(View v, final int position) {
        if (mItemOnClickListener != null) {
            mItemOnClickListener.onClick(v, position);
        }
    }

    public void setItemOnClickListener(WorkPlatformApplicationAdapter.ItemOnClickListener itemOnClickListener) {
        mItemOnClickListener = itemOnClickListener;
    }

    public static class AppAddItemViewHolder extends RecyclerView.ViewHolder {

        public final ImageView mAppIcon;
        public final TextView mAppAddBtn,mAppName,mAppInfo;
        public AppAddItemViewHolder(View itemView) {
            super(itemView);
            mAppIcon = (ImageView) itemView.findViewById(R.id.workplatform_application_add_icon);
            mAppAddBtn = (TextView) itemView.findViewById(R.id.workplatform_application_add_btn);
            mAppName = (TextView) itemView.findViewById(R.id.workplatform_application_add_item_name);
            mAppInfo = (TextView) itemView.findViewById(R.id.workplatform_application_add_item_version);
        }

        /**
         * Runs after the base bind has set a row click listener, so clearing it here leaves the
         * add button as the only click target. The button listener uses this holder's own field
         * while the rest uses the holder argument; the adapter passes this holder as that
         * argument, so both refer to the same views.
         */
        public void onBindViewHolder(RecyclerView.ViewHolder holder, CommonAppIntroductionPageData commonAppIntroductionPageData,final WorkPlatformApplicationAddAdapter adapter,final int position) {
            // Only the add button triggers the item action here
            holder.itemView.setOnClickListener(null);
            AppAddItemViewHolder appItemViewHolder = (AppAddItemViewHolder)holder;
            mAppAddBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Routes through the adapter so the current listener is read at tap time; the
                    // listener receives the button, not the row.
                    adapter.onItemClick(v,position);
                }
            });

            // Uses the base loader, so a missing logo falls back to the drawable chosen from the
            // app name.
            adapter.loadImageLogo(commonAppIntroductionPageData,appItemViewHolder.mAppIcon);
            appItemViewHolder.mAppName.setText(commonAppIntroductionPageData.getAppName());
            appItemViewHolder.mAppInfo.setText(commonAppIntroductionPageData.getAppSize());
        }
    }
}
