/*
 * Feeds a list with four fixed importance rows and marks the one that matches a given level. Each
 * row's label comes from items and its value from importantLevel at the same index. getItem hands
 * back that value boxed as an Integer, which is what a click handler reads. getView shows the
 * label and sets the status image selected only on the row whose value equals the level given at
 * construction.
 */
package com.syrotro.community.function.task.importance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrotro.smartwork.gcb.R;

public class TaskImportanceAdapter extends BaseAdapter {

    /**
     * Parallel to importantLevel: index 0 pairs "空" with -1 and index 3 pairs "非常重要" with 2.
     * getCount uses only importantLevel's length, so both arrays must stay the same size.
     */
    final String[] items = new String[] { "空", "正常", "重要", "非常重要" };
    final int[]    importantLevel = new int[]{-1,0, 1,2};
    Context context;
    int selectedImportantLevel;
    LayoutInflater layoutInflater;

    public TaskImportanceAdapter(Context context,int importantLevel) {
        this.context = context;
        this.selectedImportantLevel = importantLevel;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return importantLevel.length;
    }

    @Override
    public Object getItem(int position) {
        return importantLevel[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_task_importance, parent, false);
            holder.importanceName = (TextView) convertView.findViewById(R.id.importance_name);
            holder.importanceStatus = (ImageView) convertView.findViewById(R.id.importance_checked_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.importanceName.setText(items[position]);
        // Both branches set the state because a recycled row keeps its old selection; with a level
        // of 1, only position 2 is marked.
        if (selectedImportantLevel == importantLevel[position]) {
            holder.importanceStatus.setSelected(true);
        } else {
            holder.importanceStatus.setSelected(false);
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView  importanceName;
        private ImageView importanceStatus;
    }
}
