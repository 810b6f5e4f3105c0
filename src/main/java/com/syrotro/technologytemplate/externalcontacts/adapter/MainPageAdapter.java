/*
 * Shows the home-page client list, one row per ClientVo with its org name. setData replaces the
 * rows and refreshes the view. selectedProject is separate state held for callers and is not read
 * when rows are drawn.
 */
package com.syrotro.technologytemplate.externalcontacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.ViewHolder;
import com.syrotro.technologytemplate.externalcontacts.vo.ClientVo;
import com.syrotro.tt.externalcontacts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页客户列表的adapter
 *
 */
public class MainPageAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Rows are copied in from the caller's list, so edits to that list do not reach the view.
     */
    private List<ClientVo> mOrgList = new ArrayList<>(0);
    private ClientVo selectedProject;


    public MainPageAdapter(Context context, List<ClientVo> projectList) {
        this.mContext = context;
        if (ListUtils.isNotNull(projectList)) {
            this.mOrgList.addAll(projectList);
        }
        this.mInflater = LayoutInflater.from(this.mContext);
    }

    /**
     * Starts with no rows; setData fills them later.
     */
    public MainPageAdapter(Context context) {
        this(context, null);
    }

    public void setData(List<ClientVo> projectList){
        mOrgList.clear();
        if(ListUtils.isNotNull(projectList)){
            mOrgList.addAll(projectList);
        }
        notifyDataSetChanged();
    }

    public void setSelectedProject(ClientVo selectedProject){
        // Stored only. It neither redraws the list nor has to be one of the current rows.
        this.selectedProject = selectedProject;
    }

    public ClientVo getSelectedProject(){
        return selectedProject;
    }

    @Override
    public int getCount() {
        return this.mOrgList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.mOrgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null entry yields no row view.
        ClientVo item = this.mOrgList.get(position);
        View view = null;
        if (item != null) {
            view = getConvertView(convertView, parent);
            TextView nameTv = ViewHolder.get(view, R.id.mainpage_list_item_name);
            nameTv.setText(item.getOrgName());
        }
        return view;
    }

    private View getConvertView(View convertView, ViewGroup parent) {
        // Inflates without attaching to parent, because the list view attaches the row itself.
        return convertView == null ? this.mInflater.inflate(R.layout.mainpage_listview_item,
                parent, false) : convertView;
    }

}
