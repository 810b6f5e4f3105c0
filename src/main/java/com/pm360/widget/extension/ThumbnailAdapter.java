/*
 * Grid adapter showing thumbnails of local or remote picture paths, with a trailing add cell and a
 * delete button on each item in edit mode. It keeps two parallel lists, paths and LoadedImage
 * thumbnails, which must stay the same length and order. Every add, delete and replace method here
 * updates both lists. A remote path is looked up as a file of the same name under the external
 * file path and downloaded if missing, and the adapter refreshes when the download succeeds.
 * Subclasses supply the click listeners for items and for the add cell.
 */
package com.pm360.widget.extension;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pm360.utility.network.common.SimpleActionListener;
import com.pm360.utility.utils.FileUtil;
import com.pm360.utility.utils.FileViewUtil;
import com.pm360.utility.utils.LogUtil;
import com.pm360.utility.utils.ThumbnailUtil;
import com.pm360.widget.R;

import java.util.ArrayList;
import java.util.List;

public abstract class ThumbnailAdapter extends BaseAdapter {

    /**
     * Index i holds the thumbnail for mImagePathList index i; getView reads it by position.
     */
    private List<LoadedImage> mImageList = new ArrayList<>();
    private List<String> mImagePathList = new ArrayList<>();
    protected Context mContext;
    /**
     * True means view only: no add cell and no delete buttons.
     */
    private boolean mViewMode;
    private int mThumbnailWidth, mThumbnailHeight;
    private OnItemNumberChanged mOnItemNumberChanged;

    public ThumbnailAdapter(Context context) {
        mContext = context;
        // Both sides use the same dimension resource, so thumbnails are square.
        mThumbnailWidth = mContext.getResources().getDimensionPixelOffset(R.dimen.x80);
        mThumbnailHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.x80);
        mViewMode = false;
    }

    public void setOnItemNumberChanged(OnItemNumberChanged onItemNumberChanged) {
        mOnItemNumberChanged = onItemNumberChanged;
    }

    public void setViewMode(boolean viewMode) {
        mViewMode = viewMode;
        this.notifyDataSetChanged();
    }

    /**
     * Does not refresh the view; addPathList calls it in a loop and notifies once at the end.
     */
    public void addPath(String path) {
        mImagePathList.add(path);
        mImageList.add(new LoadedImage(path, mThumbnailWidth, mThumbnailHeight));
    }

    /**
     * Neither refreshes the view nor fires OnItemNumberChanged, so the caller must call
     * notifyDataSetChanged afterwards.
     */
    public void deletePath(int position) {
        mImageList.remove(position);
        mImagePathList.remove(position);
    }

    public void addPathList(List<String> pathList) {
        for (int i = 0; i < pathList.size(); i++) {
            addPath(pathList.get(i));
        }
        this.notifyDataSetChanged();
    }

    /**
     * Returns the live internal list; removing entries from it without matching changes to
     * mImageList breaks the index pairing getView relies on.
     */
    public List<String> getImagePathList() {
        return mImagePathList;
    }

    /**
     * Copies the entries, so later changes to the caller's list are not seen, then rebuilds every
     * thumbnail.
     */
    public void setImagePathList(List<String> imagePathList) {
        mImagePathList.clear();
        mImageList.clear();
        mImagePathList.addAll(imagePathList);
        for (int i = 0; i < mImagePathList.size(); i++) {
            LoadedImage loadedImageData = new LoadedImage(mImagePathList.get(i), mThumbnailWidth, mThumbnailHeight);
            mImageList.add(loadedImageData);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // 编辑模式下末尾多一个添加按钮
        return mViewMode ? mImagePathList.size() : mImagePathList.size() + 1;
    }

    @Override
    public String getItem(int position) {
        // Valid only below the path count; in edit mode the add cell's position equals the path
        // count and has no entry.
        return mImagePathList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = null;
        // Reuses a recycled view when one is given, so every branch below must reset the click
        // listeners, image and delete visibility.
        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.gridview_picture_item, null);
        } else {
            view = convertView;
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_picture);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // Sizes are forced again on each bind so recycled views keep the thumbnail size.
        layoutParams.width = mThumbnailWidth;
        layoutParams.height = mThumbnailHeight;

        // In view mode every cell is a picture; in edit mode only the last position is the add
        // cell. For example, with 2 paths positions 0 and 1 show thumbnails and position 2 shows
        // the add icon.
        if (mViewMode || position != getCount() - 1) {
            imageView.setOnClickListener(getOnclickListener(position));
            // The bitmap is null while a remote download is pending; the download callback
            // refreshes the adapter so this line runs again.
            imageView.setImageBitmap(mImageList.get(position).getBitmap());
        } else {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.mipmap.ic_add_picture);
            imageView.setOnClickListener(getAddOnclickListener());
        }

        ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
        // The delete icon is hidden in view mode and on the add cell.
        if (mViewMode) {
            iv_delete.setVisibility(View.GONE);
        } else {
            if (position == getCount() - 1) {
                iv_delete.setVisibility(View.GONE);
            } else {
                iv_delete.setVisibility(View.VISIBLE);
                // The listener holds the position from this bind; each refresh rebinds the cells,
                // so positions stay current after a delete.
                iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes from both lists at the same index, then refreshes and tells the
                        // listener the count changed.
                        mImagePathList.remove(position);
                        mImageList.remove(position);
                        notifyDataSetChanged();
                        if (mOnItemNumberChanged != null) {
                            mOnItemNumberChanged.itemNumberChanged();
                        }
                    }
                });
            }
        }
        return view;
    }

    public abstract View.OnClickListener getAddOnclickListener();
    public abstract View.OnClickListener getOnclickListener(int position);

    public class LoadedImage {
        String mPicPath;
        Bitmap mBitmap;

        LoadedImage(String picPath, int width, int height) {
            mPicPath = picPath;
            // For a remote path, looks for a stored copy named after the file under the external
            // file path before downloading.
            if (!FileUtil.isLocalFilePath(mPicPath)) {
                String fileFullName = FileUtil.getFileFullName(mPicPath);
                final String localFilePath = new FileUtil(mContext).getExternalFilePath()  + "/" + fileFullName;
                LogUtil.e("localFilePath = " + localFilePath);
                if (FileViewUtil.localFileIsExists(mContext, localFilePath)) {
                    mBitmap = ThumbnailUtil.getThumbnail(localFilePath, width, height);
                } else {
                    LogUtil.e(picPath + " Downloading...");
                    // The download is asynchronous. On success it decodes from the same
                    // localFilePath and refreshes the whole adapter; on failure mBitmap stays
                    // null.
                    FileViewUtil.download(mContext, picPath, false, new SimpleActionListener<Void>() {
                        @Override
                        public void onSuccess(Void response) {
                            mBitmap = ThumbnailUtil.getThumbnail(localFilePath, width, height);
                            ThumbnailAdapter.this.notifyDataSetChanged();
                        }
                        @Override
                        public void onError(int errorCode, String message) {
                            logError(errorCode, message);
                        }
                    });
                }
            } else {
                // A local path is decoded right away on the calling thread.
                mBitmap = ThumbnailUtil.getThumbnail(picPath, width, height);
            }
        }

        public Bitmap getBitmap() {
            return mBitmap;
        }

        public String getPicPath() {
            return mPicPath;
        }
    }

    /**
     * Fired only by the delete button; addPath, deletePath and setImagePathList do not call it.
     */
    public interface OnItemNumberChanged {
        void itemNumberChanged();
    }
}
