/*
 * Adapts a list of boards to rows that show a fixed board icon and the board name on one line.
 * Rows are recycled: each new row stores a Holder with its icon and text views as a keyed tag,
 * which is read back when the row is reused.
 */
package com.syrotro.community.function.task.publish.range;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrotro.community.function.task.model.BoardVo;
import com.syrotro.smartwork.gcb.R;

import java.util.List;

public class MyZoneDialogBoardAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;

    List<BoardVo> boardList;

    public MyZoneDialogBoardAdapter(Context context, List<BoardVo> boardList){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.boardList = boardList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView asks getView for no positions.
        return (boardList != null ? boardList.size() : 0);
    }

    @Override
    public BoardVo getItem(int position) {
        return boardList != null ? boardList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BoardVo boardVo = this.boardList.get(position);
        Holder holder;

        if(convertView == null){
            convertView = inflater.inflate(R.layout.common_only_listview_item, null);

            holder = new Holder();
            holder.icon = (ImageView)convertView.findViewById(org.litepal.R.id.icon);
            // The icon and single-line mode are the same for every board, so they are set only
            // when a row is first inflated; reuse only updates the name.
            holder.icon.setImageResource(R.drawable.icon_kanban);

            holder.text = (TextView)convertView.findViewById(com.pm360.xcc.R.id.text);
            holder.text.setSingleLine(true);

            // The layout resource id serves as the tag key, which setTag(int, Object) accepts
            // because it is an app resource id.
            convertView.setTag(R.layout.common_only_listview_item, holder);
        }else{
            holder = (Holder) convertView.getTag(R.layout.common_only_listview_item);
        }

        holder.text.setText(boardVo.getBoardName());

        return convertView;
    }

    private class Holder{
        ImageView icon;
        TextView text;
    }
}
