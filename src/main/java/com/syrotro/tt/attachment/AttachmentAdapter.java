/*
 * ListView adapter over a caller-supplied list of attachments, with one AttachmentItemView per row
 * bound through setData. Uploads are added by setting the item's file, server path and finish
 * listener, then appending the item and refreshing.
 */
package com.syrotro.tt.attachment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syrotro.technologytemplate.core.message.file.FileInfo;
import com.syrotro.tt.attachment.biz.upload.UploadTaskCallback;
import com.syrotro.tt.attachment.model.CommonAttachmentVo;
import com.syrotro.tt.attachment.view.AttachmentItemView;

import java.util.List;

/**
 * 附件列表的适配器：每行一个 AttachmentItemView，显示附件并负责其上传、下载状态。
 */
public class AttachmentAdapter extends BaseAdapter {

    private Context mContext;
    private List<CommonAttachmentVo> mDataList;

    public AttachmentAdapter(Context context, List<CommonAttachmentVo> dataList) {
        mContext = context;
        // The list is kept by reference without copying, so changes the caller makes appear after
        // notifyDataSetChanged.
        mDataList = dataList;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AttachmentItemView itemView;
        // Any other recycled view is discarded and a new item view is built.
        if (convertView instanceof AttachmentItemView) {
            itemView = (AttachmentItemView) convertView;
        } else {
            itemView = new AttachmentItemView(mContext, true, null);
        }
        itemView.setData(mDataList.get(position));
        return itemView;
    }

    public CommonAttachmentVo getItemByAttachId(String attachId) {
        for (CommonAttachmentVo vo : mDataList) {
            // A null id never matches. The first item with an equal id is returned, or null if
            // there is none.
            if (attachId != null && attachId.equals(vo.getAttachId())) {
                return vo;
            }
        }
        return null;
    }

    public void delItemByAttachId(CommonAttachmentVo vo) {
        // Removal uses equals, which CommonAttachmentVo does not override, so only this exact
        // object is removed. The list is refreshed even when nothing was removed.
        mDataList.remove(vo);
        notifyDataSetChanged();
    }

    /**
     * 加入一个待上传的附件；其行显示时开始上传到 url，完成后回调 listener。
     */
    public void addUploadItem(CommonAttachmentVo vo, FileInfo info, String url, UploadTaskCallback.UploadFinishListener listener) {
        vo.setInfo(info);
        vo.setServerPath(url);
        vo.setCallback(listener);
        mDataList.add(vo);
        notifyDataSetChanged();
    }
}
