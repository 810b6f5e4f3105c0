/*
 * Shows one square head picture for each PraiseVo in the list, for a grid or list of users who
 * praised a share. The constructor reads the head-icon dimension once and builds a single
 * layout-params object that every cell shares. getView builds a new ImageView on each call. It
 * shows the user's picture URL when the item has a picture id, and otherwise a default drawable
 * built from the user name.
 */
package com.syrotro.tt.colleague.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syrotro.mup.picasso.PicassoImageLoader;
import com.syrotro.mup.utils.HeadPicUtils;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.technologytemplate.core.message.file.LoadImageUtils;
import com.syrotro.tt.colleague.R;
import com.syrotro.tt.colleague.model.PraiseVo;

import java.util.List;

public class ColleagueShareDetailPariseAdapter extends BaseAdapter {

    private static final String TAG = ColleagueShareDetailPariseAdapter.class.getSimpleName();
    private Context mContext;
    private List<PraiseVo> mDataList;
    /**
     * Shared by every cell built in getView; its width and height are both the head-icon dimension
     * in pixels.
     */
    private AbsListView.LayoutParams lp;

    public ColleagueShareDetailPariseAdapter(Context context, List<PraiseVo> praiseVoList) {
        this.mContext = context;
        this.mDataList = praiseVoList;
        // getDimensionPixelSize already returns an int, so the float holds a whole number and the
        // casts below lose nothing.
        float width = mContext.getResources().getDimensionPixelSize(R.dimen.colleague_share_parise_head_icon);
        lp = new AbsListView.LayoutParams((int) width, (int) width);
    }

    /**
     * 描述：这里的PraiseVo是一个对象，里面有组要的点赞的发布的内容
     */
    public void setDataList(List<PraiseVo> praiseVoList) {
        // Only the reference is swapped; this method does not call notifyDataSetChanged.
        this.mDataList = praiseVoList;
    }

    public int getCount() {
        // When ListUtils.isNotNull rejects the list, the count is 0, so getItem and getView are
        // not reached for it.
        return ListUtils.isNotNull(mDataList) ? mDataList.size() : 0;
    }

    public Object getItem(int position) {
        return mDataList.get(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     *@param position: 当前信息对象的位置
     *@param convertView: Item的View对象
     *@param parent: 视图的父视图
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused, so each call allocates a fresh ImageView.
        PraiseVo data = (PraiseVo) getItem(position);
        /* 创建一个ImageView */
        ImageView image = new ImageView(mContext);
        /* 设置Scale，让图片充满ImageView */
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setLayoutParams(lp);
        // The drawable is twice the cell size; for example, a 40 px dimension gives an 80×80
        // drawable, which FIT_XY then scales down into the 40×40 cell.
        int drawableSzie = 2 * mContext.getResources().getDimensionPixelSize(R.dimen.colleague_share_parise_head_icon);
        Drawable defaultDrawable = HeadPicUtils.getDefaultHeadPicDrawable(mContext, data.getUserName(), "", false, drawableSzie, drawableSzie, TAG);
        // A null or empty picture id skips loading and shows the name-based default.
        if (!TextUtils.isEmpty(data.getUserPic())) {
            String url = LoadImageUtils.getUserHeadPicUrl(data.getUserPic(), null);
            PicassoImageLoader.load(mContext, url, defaultDrawable, defaultDrawable, image);
        } else {
            image.setImageDrawable(defaultDrawable);
        }
        return image;
    }
}
