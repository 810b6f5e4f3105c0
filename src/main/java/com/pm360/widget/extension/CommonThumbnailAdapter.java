/*
 * Base list adapter that decodes one thumbnail Bitmap per data item and binds it by position,
 * while subclasses supply the ImageView id and how to get a picture path from an item. initData
 * rebuilds the thumbnail list from mDataList, and notifyDataSetChanged is overridden to run
 * initData. As a result, each data change decodes every thumbnail again, synchronously on the
 * calling thread.
 */
package com.pm360.widget.extension;

import android.content.Context;
import android.graphics.Bitmap;

import com.pm360.utility.component.adapter.CommonAdapter;
import com.pm360.utility.component.adapter.ViewHolder;
import com.pm360.utility.utils.ThumbnailUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonThumbnailAdapter<T> extends CommonAdapter<T> {

    /**
     * Entry i belongs to mDataList entry i; initView indexes it by holder position, so data
     * changes must go through notifyDataSetChanged to keep both lists the same length.
     */
    private List<LoadedImage> mImageList = new ArrayList<>();
    private int mThumbnailWidth, mThumbnailHeight;

    public CommonThumbnailAdapter(Context context, List<T> dataList, int thumbnailWidth, int thumbnailHeight) {
        super(context, dataList);
        mThumbnailWidth = thumbnailWidth;
        mThumbnailHeight = thumbnailHeight;
        initData();
    }

    public void initData() {
        // 重新生成缩略图，保持与数据列表位置一致
        mImageList.clear();
        for (int i = 0; i < mDataList.size(); i++) {
            LoadedImage loadedImageData = new LoadedImage(getPicPath(mDataList.get(i)), mThumbnailWidth, mThumbnailHeight);
            mImageList.add(loadedImageData);
        }
        // Calls super directly, because this.notifyDataSetChanged would call initData again and
        // recurse without end.
        super.notifyDataSetChanged();
    }

    public List<String> getPicturePathList() {
        List<String> picturePathList = new ArrayList<>();
        for (int i = 0; i < mDataList.size(); i++) {
            picturePathList.add(getPicPath(mDataList.get(i)));
        }
        return picturePathList;
    }

    @Override
    public void initView(ViewHolder holder, T datum) {
        holder.setImageBitmap(getImageViewId(), mImageList.get(holder.getPosition()).getBitmap());
    }

    @Override
    public void notifyDataSetChanged() {
        initData();
        // initData has already notified through super, so observers are told twice per call.
        super.notifyDataSetChanged();
    }

    public static class LoadedImage {
        String mPicPath;
        Bitmap mBitmap;

        LoadedImage(String picPath, int width, int height) {
            mPicPath = picPath;
            // Decoding happens in the constructor, on whatever thread builds the adapter.
            mBitmap = ThumbnailUtil.getThumbnail(picPath, width, height);
        }

        public Bitmap getBitmap() {
            return mBitmap;
        }

        public String getPicPath() {
            return mPicPath;
        }
    }

    public abstract int getImageViewId();
    public abstract String getPicPath(T datum);
}
