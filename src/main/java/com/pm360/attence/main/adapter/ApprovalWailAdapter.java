/*
 * Shows a list of SupplementCardPo records, one row each with name, card mark, card time, a
 * coloured status label and an avatar loaded by user id. Tapping a row passes its bind-time
 * position to the MyRecyclerListener set through setMyRecyclerListener, which must be set before
 * the first tap.
 */
package com.pm360.attence.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pm360.attence.extension.common.MyRecyclerListener;
import com.pm360.attence.extension.model.entity.SupplementCardPo;
import com.pm360.attendance.R;
import com.pm360.libmup.model.remote.RemoteMupFileService;
import com.pm360.utility.network.netroid.core.Netroid;
import com.vincestyling.netroid.widget.NetworkImageView;

import java.util.ArrayList;

public class ApprovalWailAdapter extends RecyclerView.Adapter<ApprovalWailAdapter.WailHolder> {
    private Context context;
    private ArrayList<SupplementCardPo> datas;
    private MyRecyclerListener myRecyclerListener;

    public void setMyRecyclerListener(MyRecyclerListener myRecyclerListener) {
        this.myRecyclerListener = myRecyclerListener;
    }

    public ApprovalWailAdapter(Context context, ArrayList<SupplementCardPo> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public WailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without a parent; the RecyclerView attaches the row afterwards.
        View view = LayoutInflater.from(context).inflate(R.layout.item_wait, null);
        WailHolder holder = new WailHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(WailHolder holder, final int position) {

        // Requires a non-null list, and a position within its bounds as supplied by the
        // RecyclerView.
        final SupplementCardPo supplementCardPo  = datas.get(position);
        holder.mName.setText(supplementCardPo.getUserName());
        holder.mCardMark.setText(supplementCardPo.getCardMark());
        holder.mCardTime.setText(supplementCardPo.getCardTime());
        // Statuses 0 to 5 each map to their own label and colour; any other value leaves the label
        // and colour from the holder's previous bind.
        if (supplementCardPo.getStatus() == 0) {

            holder.mStatus.setText("审批中");
            holder.mStatus.setTextColor(context.getResources().getColor(R.color.color9));

        } else if (supplementCardPo.getStatus() == 1) {
            holder.mStatus.setText("已通过");
            holder.mStatus.setTextColor(context.getResources().getColor(R.color.color6));

        } else if(supplementCardPo.getStatus() == 2){

            holder.mStatus.setText("已拒绝");
            holder.mStatus.setTextColor(context.getResources().getColor(R.color.color1));

        } else if (supplementCardPo.getStatus() == 3) {

            holder.mStatus.setText("已转交");
            holder.mStatus.setTextColor(context.getResources().getColor(R.color.color8));

        } else if (supplementCardPo.getStatus() == 4) {

            holder.mStatus.setText("已撤销");
            holder.mStatus.setTextColor(context.getResources().getColor(R.color.color3));
        }else if (supplementCardPo.getStatus() == 5) {
            holder.mStatus.setText("发起审批");
            holder.mStatus.setTextColor(context.getResources().getColor(R.color.main_text_grey));
        }


        // The avatar is requested by user id, with the second argument passed as 1.
        Netroid.displayImage(RemoteMupFileService.getFileUrlByUserId(supplementCardPo.getUserId(), 1),holder.mIcon);

        holder.wail_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured when the row was bound, so it indexes the datas
                // list as it was at that bind.
                myRecyclerListener.onMyRecyclerListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts only the records, with no header or footer rows.
        return datas.size();
    }

    class WailHolder extends RecyclerView.ViewHolder {
        public TextView mName;
        public TextView mCardMark;
        public TextView mCardTime;
        public TextView mStatus;
        public NetworkImageView mIcon;
        public LinearLayout wail_ll;

        public WailHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.wait_tv_name);
            mCardMark = (TextView) itemView.findViewById(R.id.wait_tv_cardmark);
            mCardTime = (TextView) itemView.findViewById(R.id.wait_tv_cardtime);
            mStatus = (TextView) itemView.findViewById(R.id.wait_tv_status);
            mIcon = (NetworkImageView) itemView.findViewById(R.id.wait_iv_icon);
            wail_ll = (LinearLayout) itemView.findViewById(R.id.wait_ll);
        }
    }
}
