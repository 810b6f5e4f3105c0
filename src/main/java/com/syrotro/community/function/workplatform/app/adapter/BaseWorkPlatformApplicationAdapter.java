/*
 * Provides the shared RecyclerView plumbing for the work-platform app lists. It holds the app
 * entries, inflates each row from the layout id that subclasses return as the view type, and on
 * every bind attaches a row click listener before passing the row and its entry to the subclass
 * bind method. Subclasses supply the holder, the binding and the click reaction, and can call
 * loadImageLogo to fill an icon. setItems replaces the list without notifying the view, so callers
 * must refresh it themselves.
 */
package com.syrotro.community.function.workplatform.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syrotro.community.function.workplatform.app.baseInterface.NoDoubleTopListener;
import com.syrotro.mup.picasso.PicassoImageLoader;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.applicationcenter.CommonAppIntroductionPageData;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseWorkPlatformApplicationAdapter extends RecyclerView.Adapter {

    protected final Context mContext;
    /**
     * Starts empty, so getItemCount is 0 until setItems runs; setItems swaps in the caller's list
     * by reference.
     */
    protected List<CommonAppIntroductionPageData> mItems = new ArrayList<CommonAppIntroductionPageData>();

    public BaseWorkPlatformApplicationAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is used as a layout resource id, which is why subclasses return layout ids
        // from getItemViewType; attachToRoot is false because RecyclerView attaches the row
        // itself.
        View view = LayoutInflater.from(mContext).inflate(viewType, parent, false);
        RecyclerView.ViewHolder holder = onCreateViewHolder(view, viewType);
        return holder;
    }

    protected abstract RecyclerView.ViewHolder onCreateViewHolder(View view, int viewType);

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final int curPosition = position;
        CommonAppIntroductionPageData commonAppIntroductionPageData = null;
        // A position past the end of the list leaves the entry null, and the subclass bind still
        // runs with it.
        if (position < mItems.size()) {
            commonAppIntroductionPageData = mItems.get(position);
        }
        // A new listener is set on each bind, so a recycled row reports the position it was last
        // bound to.
        holder.itemView.setOnClickListener(new NoDoubleTopListener() {
            @Override
            public void onDClick(View v) {

                onItemClick(v, curPosition);
            }
        });
        // Runs after the row listener is set, so a subclass may replace or clear that listener
        // here.
        onBindViewHolder(holder, commonAppIntroductionPageData, position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    protected void loadImageLogo(CommonAppIntroductionPageData commonAppIntroductionPageData, ImageView imageView) {
        // A null logo becomes the literal string "empty" so the loader always gets a non-null
        // path; the cast assumes the logo value is a String.
        String appLogPic = commonAppIntroductionPageData.getAppLogoPic() != null ? (String) commonAppIntroductionPageData.getAppLogoPic() : "empty";
        // The same fallback drawable, chosen from the app name, is passed for both of the loader's
        // resource arguments.
        PicassoImageLoader.load(imageView.getContext(),
                appLogPic,
                getDefaultLogoResource(commonAppIntroductionPageData.getAppName()), getDefaultLogoResource(commonAppIntroductionPageData.getAppName()), imageView);
    }

    protected abstract void onItemClick(View v, final int position);

    public void setItems(List<CommonAppIntroductionPageData> items) {
        // Null is ignored and the previous list kept; no notify call is made here.
        if (items != null) {
            mItems = items;
        }
    }

    /**
     * Splits the argument on '/' and compares only the last segment with 13 fixed names, each
     * mapped to its own drawable; for example "x/SuperEPIP" yields work_platform_super_erip.
     * Anything unmatched, including an empty last segment, returns the default application-center
     * logo. Callers here pass the app name.
     */
    public int getDefaultLogoResource(String logoUrl) {
        String[] tmp = logoUrl.split("/");
        // The array is empty only when the string is made solely of slashes, such as "/", since
        // split drops trailing empty segments.
        if (tmp.length > 0) {
            String logo = tmp[tmp.length - 1];
            if("随手拍".equals(logo)){
                return R.drawable.work_platform_camera;
            }else if("进度检查".equals(logo)){
                return R.drawable.work_platform_check_process;
            }else if("安全检查".equals(logo)){
                return R.drawable.work_platform_check_safe;
            }else if("考勤".equals(logo)){
                return R.drawable.work_platform_kaoqin;
            }else if("里程碑".equals(logo)){
                return R.drawable.work_platform_lichengbei;
            }else if("日志".equals(logo)){
                return R.drawable.work_platform_log;
            }else if("项目".equals(logo)){
                return R.drawable.work_platform_project;
            }else if("SuperEPIP".equals(logo)){
                return R.drawable.work_platform_super_erip;
            }else if("任务".equals(logo)){
                return R.drawable.work_platform_task;
            }else if("现场抽检".equals(logo)){
                return R.drawable.work_platform_xianchang;
            }else if("验收取证".equals(logo)){
                return R.drawable.work_platform_yanshou;
            }else if("质量检查".equals(logo)){
                return R.drawable.work_platform_zhiliang;
            }else if("资讯".equals(logo)){
                return R.drawable.work_platform_zixun;
            }
        }
        return com.pm360.register.R.drawable.tt_application_center_app_logo_default;
    }

    abstract protected void onBindViewHolder(RecyclerView.ViewHolder holder, CommonAppIntroductionPageData commonAppIntroductionPageData, int position);
}
