/*
 * Shows the chosen users as rows with an avatar loaded from the image server and the user's name.
 * The list passed in, or later given through setList, is kept by reference, and getCount replaces
 * a null list with a new empty one; getItem and getView rely on getCount having run first. Each
 * inflated row's child views are found once and kept in a Holder stored as the view's tag, so
 * recycled rows skip the lookups. removeUser edits that same list, and the rows change only after
 * the adapter is told its data changed.
 */
package com.syrotro.community.function.task.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrotro.community.function.task.model.TaskUserVo;
import com.syrotro.mup.picasso.PicassoImageLoader;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;

import java.util.ArrayList;
import java.util.List;

public class TaskUserChoosedAdapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater inflater;

    private List<TaskUserVo> datas;

    private String imageUrl;

    private final String TAG = TaskUserChoosedAdapter.class.getSimpleName();

    public TaskUserChoosedAdapter(Context mContext, List<TaskUserVo> list) {
        super();
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        datas = list;
        // Base avatar URL is computed once here; each row appends its user id.
        imageUrl = TTCoreConfigInfo.getInstance().getDefaultNetConfig().getImageServerUrl()
                + "restful/userimage/";

    }

    @Override
    public int getCount() {
        if (null == datas) {
            datas = new ArrayList<TaskUserVo>();
        }
        Log.i(TAG, "size:" + datas.size());
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class Holder {
        private ImageView mIvUserIcon;
        private TextView mTvUserName;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        Log.i(TAG, "getView:" + datas.size());

        // Only a fresh inflation builds a Holder, so any recycled view must carry the Holder set
        // here in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.task_choosed_man_list_item, null);
            holder = new Holder();
            holder.mIvUserIcon = (ImageView) convertView.findViewById(R.id.usericon);
            holder.mTvUserName = (TextView) convertView.findViewById(R.id.username);
            convertView.setTag(holder);
        }

        else {
            holder = (Holder) convertView.getTag();

        }
        TaskUserVo taskUserVo = datas.get(position);
        String imagePath = imageUrl + taskUserVo.getUserId();
        PicassoImageLoader.load(mContext, imagePath, holder.mIvUserIcon);
        holder.mTvUserName.setText(taskUserVo.getUserName());
        return convertView;
    }

    /**
     * Stores the reference as given, null included; getCount turns a null back into an empty list.
     */
    public void setList(List<TaskUserVo> mTaskUserVos) {
        datas = mTaskUserVos;

    }

    public void removeUser(TaskUserVo userVo) {
        // List.remove(Object) drops the first element equal to userVo by its equals method and
        // does nothing when none matches.
        datas.remove(userVo);
    }

}
