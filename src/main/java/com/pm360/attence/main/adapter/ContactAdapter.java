/*
 * Binds a list of ManagersBean entries to rows that show a name and an avatar, and forwards each
 * row tap to an externally set MyRecyclerListener with the tapped position. The caller owns the
 * list, and the adapter reads it on every bind and count, so the caller must notify the adapter
 * after changing it. The listener must be set before any row is tapped, because the click handler
 * calls it directly.
 */
package com.pm360.attence.main.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pm360.attence.extension.common.MyRecyclerListener;
import com.pm360.attence.extension.model.entity.ManagersBean;
import com.pm360.attendance.R;
import com.pm360.libmup.model.remote.RemoteMupFileService;
import com.pm360.utility.network.netroid.core.Netroid;
import com.syrotro.mup.utils.HeadPicUtils;

import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactHolder> {

    private Context context;
    private List<ManagersBean> data;
    private MyRecyclerListener myRecyclerListener;

    /**
     * Stores the tap callback. Replacing it also affects rows that are already bound, because the
     * click handler reads the field at click time.
     */
    public void setMyRecyclerListener(MyRecyclerListener myRecyclerListener) {
        this.myRecyclerListener= myRecyclerListener;
    }

    public ContactAdapter(Context context, List<ManagersBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout_* attributes on the item root in XML are
        // not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_attence_contact, null);
        ContactHolder holder = new ContactHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ContactHolder holder, final int position) {
        ManagersBean managersBean = data.get(position);
        holder.userName.setText(managersBean.getManagerName());
        // A default avatar built from the manager's name is set first, so the row shows something
        // while the remote picture loads, or if it never does.
        Drawable drawable = HeadPicUtils.getDefaultHeadPicDrawable(context,managersBean.getManagerName(),"");
        holder.userIcon.setImageDrawable(drawable);
        Netroid.displayImage(RemoteMupFileService.getFileUrlByUserId(
                managersBean.getManagerId(),1),holder.userIcon);
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time, so it indexes the list as it was
                // when the row was bound.
                myRecyclerListener.onMyRecyclerListener(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ContactHolder extends RecyclerView.ViewHolder {
        public ImageView userIcon;
        public TextView userName;
        public RelativeLayout itemLayout;

        public ContactHolder(View itemView) {
            super(itemView);
            userIcon = (ImageView) itemView.findViewById(R.id.item_contact_iv_user_icon);
            userName = (TextView) itemView.findViewById(R.id.item_contact_tv_user_name);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_contact_rl);
        }
    }
}
