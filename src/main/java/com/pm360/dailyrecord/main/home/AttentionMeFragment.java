/*
 * Lists the users who follow the current user, 20 per page, from the project log service. Rows
 * still waiting for a decision (status 1) show a tappable label that opens a confirm or deny
 * dialog. Confirming sets status 2, sends the item and refreshes the list. Denying sets status 3,
 * sends the item and removes the row. Every loaded page is sorted before use, and the plain load,
 * load-more and reload paths all share one loadData(int, listener) method.
 */
package com.pm360.dailyrecord.main.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.pm360.dailyrecord.R;
import com.pm360.dailyrecord.extension.model.entity.AttentionMe;
import com.pm360.dailyrecord.extension.model.entity.AttentionMePager;
import com.pm360.dailyrecord.extension.model.remote.RemoteProjectLogService;
import com.pm360.utility.loading.LoadingActivity;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.network.common.SimpleActionListener;
import com.pm360.utility.utils.DateUtil;
import com.pm360.utility.utils.LogUtil;
import com.pm360.widget.component.adapter.RecyclerAdapter;
import com.pm360.widget.view.recyclerview.viewholder.RecyclerViewHolder;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 关注我的界面
 */

public class AttentionMeFragment extends AttentionFragment<AttentionMe, AttentionMePager> {

    /**
     * 获取AttentionMeFragment实例对象
     */
    public static AttentionMeFragment newInstance(Bundle bundle) {
        // The bundle is stored as the fragment's arguments; the home activity passes null.
        AttentionMeFragment fragment = new AttentionMeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected RecyclerAdapter<AttentionMe> getRecyclerAdapter() {
        // Starts with no data; rows arrive later through setNewData in loadData.
        return new RecyclerAdapter<AttentionMe>(null) {
            @Override
            protected String getItemId(AttentionMe attentionMe) {
                // Rows are identified by the follower's user id.
                return attentionMe.getAttendUserId();
            }

            @Override
            protected int getItemLayoutId(ViewGroup parent, int viewType) {
                return R.layout.contact_item_layout;
            }

            @Override
            protected void doBindViewHolder(final RecyclerViewHolder holder, final AttentionMe item) {
                holder.setText(R.id.tv_person_name, item.getUserName());
                // The date label is first reset to the confirm date, gray colour and no click
                // listener, because a recycled holder may still carry the pending style and
                // listener from an earlier row.
                holder.setText(R.id.tv_date, DateUtil.timeToString(item.getConfirmDate()));
                holder.setTextColor(R.id.tv_date, getResources().getColor(R.color.color_9));
                holder.getView(R.id.tv_date).setOnClickListener(null);
                //等待我确认
                if (item.getStatus() == 1) {
                    holder.setText(R.id.tv_date, R.string.waiting_for_confirm);
                    holder.setTextColor(R.id.tv_date, getResources().getColor(R.color.color_4));
                    holder.getView(R.id.tv_date).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            new AlertDialog.Builder(getContext()).setTitle(R.string.attention)
                                    .setMessage(R.string.attention_message)
                                    .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            // The new status is written onto the item before the
                                            // call because the item itself is what
                                            // attentionApproval sends.
                                            item.setStatus(2);
                                            LoadingActivity.showProgress();
                                            RemoteProjectLogService.attentionApproval(item, new ActionListener<Boolean>() {

                                                @Override
                                                public void onSuccess(Boolean response) {
                                                    LoadingActivity.hideProgress();
                                                    if (response) {
                                                        showToast(R.string.operation_success);
                                                        // The confirm date is set to the current time in
                                                        // milliseconds, and notifyDataSetChanged rebinds the
                                                        // row so that, now with status 2, it shows this date
                                                        // instead of the pending label.
                                                        item.setConfirmDate(new Date(System.currentTimeMillis()).getTime());
                                                        mRecyclerAdapter.notifyDataSetChanged();
                                                    } else {
                                                        LoadingActivity.hideProgress();
                                                        showToast(R.string.operation_failed);
                                                    }
                                                }

                                                @Override
                                                public void onError(int errorCode, String message) {
                                                    LoadingActivity.hideProgress();
                                                    showToast(R.string.operation_failed);
                                                    LogUtil.e("errorCode = " + errorCode + " message = " + message);
                                                }
                                            });
                                        }
                                    })
                                    .setNegativeButton(R.string.deny, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            // Status 3 marks the request as denied; on success the
                                            // row is dropped from the adapter.
                                            item.setStatus(3);
                                            LoadingActivity.showProgress();
                                            RemoteProjectLogService.attentionApproval(item, new SimpleActionListener<Boolean>() {

                                                @Override
                                                public void onSuccess(Boolean response) {
                                                    LoadingActivity.hideProgress();
                                                    if (response) {
                                                        showToast(R.string.operation_success);
                                                        remove(holder.getAdapterPosition());
                                                        notifyItemRemoved(holder.getAdapterPosition());
                                                    } else {
                                                        showToast(R.string.operation_failed);
                                                    }
                                                }

                                                @Override
                                                public void onError(int errorCode, String message) {
                                                    // Runs the listener's default error handling, logs
                                                    // the code and message, then tells the user the
                                                    // operation failed.
                                                    super.onError(errorCode, message);
                                                    logError(errorCode, message);
                                                    showToast(R.string.operation_failed);
                                                }
                                            });
                                        }
                                    }).show();
                        }
                    });
                }
            }
        };
    }

    @Override
    protected void loadData() {
        // The first load shows the progress overlay and passes a null listener, so the result goes
        // straight into the adapter.
        LoadingActivity.showProgress();
        loadData(1, null);
    }

    /**
     * Fetches one page and sorts its content in place. With a caller listener (load more or
     * reload), the sorted page is passed on to that listener; without one, it replaces the adapter
     * data.
     */
    protected void loadData(int pagerIndex, final ActionListener<AttentionMePager> actionListener) {
        ActionListener<AttentionMePager> listener = new SimpleActionListener<AttentionMePager>() {

            @Override
            public void onSuccess(AttentionMePager response) {
                LoadingActivity.hideProgress();
                List<AttentionMe> attentionMes = response.getContent();
                // Sorts by ascending status, then by newest confirm date. For example, statuses 2
                // and 1 put the status-1 row first; with equal statuses, confirm dates 200 and 100
                // put the 200 row first.
                Collections.sort(attentionMes, new Comparator<AttentionMe>() {
                    @Override
                    public int compare(AttentionMe o1, AttentionMe o2) {
                        // Subtracting the statuses is safe here because status values are small
                        // codes, so the difference cannot overflow.
                        return o1.getStatus() != o2.getStatus() ? o1.getStatus() - o2.getStatus() : Long.compare(o2.getConfirmDate(), o1.getConfirmDate());
                    }
                });
                if (actionListener != null) {
                    actionListener.onSuccess(response);
                } else {
                    mRecyclerAdapter.setNewData(response.getContent());
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                LoadingActivity.hideProgress();
                if (actionListener != null) {
                    actionListener.onError(errorCode, message);
                } else {
                    // With no caller listener, the default SimpleActionListener error handling
                    // applies.
                    super.onError(errorCode, message);
                }
            }
        };
        // The page size is fixed at 20 and pagerIndex starts at 1.
        RemoteProjectLogService.getAttentionMeList(mUser.getUserId(), 20, pagerIndex, listener);
    }

    @Override
    protected void loadMoreData(int pagerIndex, ActionListener listener) {
        // Load-more and reload both reuse the same request and sort, and differ only in the page
        // index: the requested page for load-more, 1 for reload.
        loadData(pagerIndex, listener);
    }

    @Override
    protected void reLoadData(ActionListener listener) {
        loadData(1, listener);
    }
}
