/*
 * Shows supplementary clock-in requests as rows with the request type and time, the date, the
 * location and a coloured approval status, and opens AttenceApprovalDetailActivity for the tapped
 * request. On a tap it compares the logged-in user's id with the request's starter and approver
 * ids to choose a mode flag, which is sent along with the request id. The caller passes in the
 * list, and the adapter reads it directly on every bind and count.
 */
package com.pm360.attence.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pm360.attence.extension.model.entity.BaseUser;
import com.pm360.attence.extension.model.entity.SupplementCardPo;
import com.pm360.attence.main.activity.AttenceApprovalDetailActivity;
import com.pm360.attendance.R;
import com.pm360.utility.common.Global;
import com.pm360.utility.utils.DateUtil;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryHolder> {

    private Context context;
    private List<SupplementCardPo> cardPoList;

    public HistoryAdapter(Context context, List<SupplementCardPo> data) {
        this.context = context;
        this.cardPoList = data;
    }

    @Override
    public HistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_history, null);
        HistoryHolder holder = new HistoryHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(HistoryHolder holder, final int position) {
        final SupplementCardPo supplementCardPo = cardPoList.get(position);
        // True labels the row as an on-duty (clock-in) supplement and false as off-duty. Either
        // label is followed by the card time.
        if (supplementCardPo.getOnWorkSupplementCard()) {
            holder.type.setText("上班补卡" + "   " + supplementCardPo.getCardTime());
        } else {
            holder.type.setText("下班补卡" + "   " + supplementCardPo.getCardTime());
        }

        // cardDate holds a numeric timestamp stored as a string. Long.parseLong throws
        // NumberFormatException if the string is null or not numeric, and the parsed value is
        // formatted as year-month-day.
        holder.date.setText(DateUtil.timeToString("yyyy-MM-dd", Long.parseLong(supplementCardPo.getCardDate())));
        holder.location.setText(supplementCardPo.getCardLocation().getAddress());
        // Status codes map to labels: 0 pending, 1 approved, 2 rejected, 3 forwarded and 4
        // withdrawn, each with its own colour resource. Any other code sets neither the text nor
        // the colour, so the view keeps whatever it showed before.
        if (supplementCardPo.getStatus() == 0) {
            holder.status.setText("审批中");
            holder.status.setTextColor(context.getResources().getColor(R.color.color9));
        } else if (supplementCardPo.getStatus() == 1) {
            holder.status.setText("已通过");
            holder.status.setTextColor(context.getResources().getColor(R.color.color6));
        } else if (supplementCardPo.getStatus() == 2) {
            holder.status.setText("已拒绝");
            holder.status.setTextColor(context.getResources().getColor(R.color.color1));
        } else if (supplementCardPo.getStatus() == 3) {
            holder.status.setText("已转交");
            holder.status.setTextColor(context.getResources().getColor(R.color.color8));
        } else if (supplementCardPo.getStatus() == 4) {
            holder.status.setText("已撤销");
            holder.status.setTextColor(context.getResources().getColor(R.color.color3));
        }

        holder.history_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AttenceApprovalDetailActivity.class);
                intent.putExtra("supplementId", supplementCardPo.getSupplementCardId());
                // The mode flag is 3 when the user both started and approves the request, 0 when
                // the user only started it, and 1 when the user only approves it. A user who is
                // neither gets no "type" extra. For example, with starter A and approver B,
                // current user B gives 1.
                String currentId = Global.getCurrentUser().getUserId();
                BaseUser user = cardPoList.get(position).getApprovers();
                String startUserId = cardPoList.get(position).getUserId();
                // getApprovers must not return null here, otherwise getUserId throws before the
                // activity starts.
                String approvalId = user.getUserId();
                if (currentId.equals(startUserId) && currentId.equals(approvalId)) {
                    intent.putExtra("type", 3);
                } else if (currentId.equals(startUserId) && !currentId.equals(approvalId)) {
                    intent.putExtra("type", 0);
                } else if (!currentId.equals(startUserId) && currentId.equals(approvalId)) {
                    intent.putExtra("type", 1);
                }
                context.startActivity(intent);
            }
        });
    }

    @Override
   public int getItemCount() {
        return cardPoList.size();
    }

   class HistoryHolder extends RecyclerView.ViewHolder {
        public TextView type,date,location,status;
        public LinearLayout history_ll;
       public HistoryHolder(View itemView) {
           super(itemView);
           type = (TextView) itemView.findViewById(R.id.item_history_tv_repair_type);
           date = (TextView) itemView.findViewById(R.id.item_history_tv_repair_date);
           location = (TextView) itemView.findViewById(R.id.item_history_tv_location);
           status = (TextView) itemView.findViewById(R.id.item_history_tv_status);
           history_ll= (LinearLayout) itemView.findViewById(R.id.history_ll);
       }
   }
}
