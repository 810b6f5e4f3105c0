/*
 * Adapts a list of task lists to rows with a fixed task icon and the list name on a single line.
 */
package com.syrotro.community.function.task.publish.range;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrotro.community.function.task.model.BoardListVo;
import com.syrotro.smartwork.gcb.R;

import java.util.List;

public class MyZoneDialogBoardListAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;

    List<BoardListVo> boardListVos;

    public MyZoneDialogBoardListAdapter(Context context, List<BoardListVo> boardLists){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.boardListVos = boardLists;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
        return (this.boardListVos != null ? this.boardListVos.size() : 0);
    }

    @Override
    public BoardListVo getItem(int position) {
        // Returns null for a null list, but List.get still throws for an out-of-range position on
        // a non-null one.
        return boardListVos != null ? boardListVos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so they change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BoardListVo boardListVo = this.boardListVos.get(position);

        // Every call inflates a new row instead of reusing convertView, so the Holder is rebuilt
        // each time and the tag set on it is never read back here.
        Holder holder = new Holder();

        convertView = inflater.inflate(R.layout.common_only_listview_item, null);
        holder.icon = (ImageView)convertView.findViewById(org.litepal.R.id.icon);
        holder.icon.setImageResource(com.pm360.register.R.drawable.tt_content_icon_mytask);

        holder.text = (TextView)convertView.findViewById(com.pm360.xcc.R.id.text);
        holder.text.setSingleLine(true);

        convertView.setTag(R.layout.common_only_listview_item, holder);

        holder.text.setText(boardListVo.getListName());

        return convertView;
    }

    private class Holder{
        ImageView icon;
        TextView text;
    }
}
