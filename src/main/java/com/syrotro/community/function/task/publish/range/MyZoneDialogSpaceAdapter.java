/*
 * Adapts a list of spaces to rows showing the space name, recycling rows through a Holder stored
 * as a tag keyed by the row layout's resource id.
 */
package com.syrotro.community.function.task.publish.range;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrotro.community.function.task.model.SpaceVo;
import com.syrotro.smartwork.gcb.R;

import java.util.List;

public class MyZoneDialogSpaceAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;

    List<SpaceVo> spaceList;

    public MyZoneDialogSpaceAdapter(Context context, List<SpaceVo> spaceList){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.spaceList = spaceList;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return (spaceList != null ? spaceList.size() : 0);
    }

    @Override
    public SpaceVo getItem(int position) {
        return spaceList != null ? spaceList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpaceVo spaceVo = this.spaceList.get(position);
        Holder holder;

        if(convertView == null){
            convertView = inflater.inflate(R.layout.common_only_listview_item, null);

            holder = new Holder();
            // No image is assigned to icon here, so each row shows whatever the row layout itself
            // defines for it.
            holder.icon = (ImageView)convertView.findViewById(org.litepal.R.id.icon);
            holder.text = (TextView)convertView.findViewById(com.pm360.xcc.R.id.text);

            convertView.setTag(R.layout.common_only_listview_item, holder);
        }else{
            // A reused row already carries its Holder, so only the text needs rebinding for the
            // new position.
            holder = (Holder) convertView.getTag(R.layout.common_only_listview_item);
        }

        // The text is not forced to a single line, unlike in the board adapters, so long space
        // names can wrap if the layout allows it.
        holder.text.setText(spaceVo.getSpaceName());

        return convertView;
    }

    private class Holder{
        ImageView icon;
        TextView text;
    }
}
