/*
 * Shows one SupplementCardPo record as a list with an optional header, one row per entry of the
 * data list, and an optional footer. The header carries the record's summary and an overall state
 * taken from the last entry of approvalDetails. Each row carries one approval entry, with its
 * pictures in a nested grid driven by ApprovalPicDetailAdapter and its attachments fetched
 * asynchronously. The footer opens AttenceRepairHistoryActivity. Positions are offset by the
 * header: with a header, position 0 is the header and position p maps to data index p-1; with a
 * footer, the last position is the footer.
 */
package com.pm360.attence.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pm360.attence.extension.common.MyRecyclerListener;
import com.pm360.attence.extension.model.entity.SupplementCardApprovalDetail;
import com.pm360.attence.extension.model.entity.SupplementCardPo;
import com.pm360.attence.main.activity.AttenceRepairHistoryActivity;
import com.pm360.attence.main.view.SpaceItemDecoration;
import com.pm360.attendance.R;
import com.pm360.libmup.model.entity.Document;
import com.pm360.libmup.model.entity.Picture;
import com.pm360.libmup.model.remote.RemoteMupFileService;
import com.pm360.libmup.model.remote.RemoteUploadService;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.network.common.RemoteService;
import com.pm360.utility.network.netroid.core.Netroid;
import com.pm360.utility.utils.DateUtil;
import com.pm360.widget.custinterface.PhotoPickerInterface;
import com.pm360.widget.extension.PhotoImageSelector;

import java.util.ArrayList;
import java.util.List;

public class ApprovalListDetailAdapter extends RecyclerView.Adapter<ApprovalListDetailAdapter.DetailHeadHolder> {
    private SupplementCardPo supplementCardPo;
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; they only
     * need to differ from each other.
     */
    private int TYPE_NORMAL = 1000;
    private int TYPE_HEADER = 1001;
    private int TYPE_FOOTER = 1002;
    private Context context;
    private PhotoPickerInterface mPhotoPreview;
    /**
     * The single header and footer views, wrapped as the itemView of their holders; null means
     * that part is absent, which changes both the item count and the position-to-data mapping.
     */
    private View VIEW_HEADER;
    private View VIEW_FOOTER;
    /**
     * Only the last element of approvalDetails is read, for the header's overall state, while data
     * supplies the detail rows.
     */
    private List<SupplementCardApprovalDetail> approvalDetails;
    private List<SupplementCardApprovalDetail> data;
    /**
     * Set on the first attach and needed by ifGridLayoutManager; before that, span setup is
     * skipped.
     */
    private RecyclerView mRecyclerView;

    public ApprovalListDetailAdapter(Context context,
                                     SupplementCardPo supplementCardPo,
                                     List<SupplementCardApprovalDetail> data,
                                     List<SupplementCardApprovalDetail> approvalDetails) {
        this.data = data;
        this.approvalDetails = approvalDetails;
        this.context = context;
        this.supplementCardPo = supplementCardPo;
    }

    @Override
    public DetailHeadHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DetailHeadHolder holder;
        // Header and footer holders wrap the views given to addHeaderView and addFooterView, so
        // those must be added before the list creates holders for those positions.
        if (viewType == TYPE_HEADER) {
            holder = new DetailHeadHolder(VIEW_HEADER);
        } else if (viewType == TYPE_FOOTER) {
            holder = new DetailFootHolder(VIEW_FOOTER);
        } else {
            holder = new DetailHolder(getLayout(R.layout.item_approval_list_detail));
        }
        return holder;
    }

    /**
     * Inflates without a parent; the RecyclerView attaches the row afterwards.
     */
    private View getLayout(int resource) {
        return LayoutInflater.from(context).inflate(resource, null);
    }


    @Override
    public void onBindViewHolder(DetailHeadHolder holder, final int position_b) {
        // The header is filled only when a record was supplied; otherwise its views keep whatever
        // the layout holds.
        if (isHeaderView(position_b) && supplementCardPo != null) {
            //绑定数据
            holder.userName.setText(supplementCardPo.getUserName());
            holder.userGroup.setText(supplementCardPo.getRuleName());
            // The card date string is parsed as epoch milliseconds, so a non-numeric value throws
            // NumberFormatException.
            holder.approvalDate.setText(DateUtil.timeToString("yyyy-MM-dd", Long.parseLong(supplementCardPo.getCardDate())));
            holder.approvalTime.setText(supplementCardPo.getCardTime());
            if (supplementCardPo.getOnWorkSupplementCard()) {
                holder.approvalType.setText("上班打卡" + "(" + supplementCardPo.getRuleTime() + ")");
            } else {
                holder.approvalType.setText("下班打卡" + "(" + supplementCardPo.getRuleTime() + ")");
            }
            // Requires a non-null card location, and shows its name and address joined by a comma.
            holder.approvalLocation.setText(supplementCardPo.getCardLocation().getName() + "," +
                    supplementCardPo.getCardLocation().getAddress());
            holder.approvalMark.setText(supplementCardPo.getCardMark());

            // Requires approvalDetails to be non-empty, since size() - 1 is -1 for an empty list
            // and get throws IndexOutOfBoundsException.
            SupplementCardApprovalDetail approvalDetail = approvalDetails.get(approvalDetails.size() - 1);
            // Statuses 0 and 3 both show a waiting message naming that entry's user; any status
            // outside 0 to 4 leaves the text and colour from an earlier bind.
            if (approvalDetail.getStatus() == 0 || approvalDetail.getStatus() == 3) {
                holder.userStatus.setText("等待" + approvalDetail.getUserName() + "审批");
                holder.userStatus.setTextColor(context.getResources().getColor(R.color.color9));
            } else if (approvalDetail.getStatus() == 1) {
                holder.userStatus.setText("审批通过");
                holder.userStatus.setTextColor(context.getResources().getColor(R.color.color6));
            } else if (approvalDetail.getStatus() == 2) {
                holder.userStatus.setText("审批被拒绝");
                holder.userStatus.setTextColor(context.getResources().getColor(R.color.color1));
            } else if (approvalDetail.getStatus() == 4) {
                holder.userStatus.setText("已撤销");
                holder.userStatus.setTextColor(context.getResources().getColor(R.color.main_text_grey));
            }

            //显示头像
            Netroid.displayImage(RemoteMupFileService.getFileUrlByUserId(supplementCardPo.getUserId(), 1), holder.userIcon);
            //显示图片
            final List<Picture> pictures = supplementCardPo.getPictures();
            // getPictures must not return null here.
            if (!pictures.isEmpty()) {
                mPhotoPreview = new PhotoImageSelector();
                // URLs are added in the same order as pictures, so the position reported by a tap
                // indexes the same picture in picUrlList.
                final ArrayList<String> picUrlList = new ArrayList<>();
                for (Picture picture : pictures) {
                    String url = RemoteService.getRestfulFileUrl(picture.getPic());
                    picUrlList.add(url);
                }
                holder.approvalPic.setLayoutManager(new GridLayoutManager(context, 4));
                // The tag marks that the spacing decoration is already on this RecyclerView;
                // without it each rebind would add another SpaceItemDecoration and the gaps would
                // grow.
                if (holder.approvalPic.getTag() == null) {
                    holder.approvalPic.addItemDecoration(new SpaceItemDecoration(5));
                    holder.approvalPic.setTag(Boolean.TRUE);
                }
                ApprovalPicDetailAdapter adapter = new ApprovalPicDetailAdapter(context, pictures);
                holder.approvalPic.setAdapter(adapter);
                adapter.setMyRecyclerListener(new MyRecyclerListener() {
                    @Override
                    public void onMyRecyclerListener(int position) {
                        // Reads the mPhotoPreview field when the tap happens, so it uses whichever
                        // selector the latest bind created; context must be an Activity or the
                        // cast throws ClassCastException.
                        mPhotoPreview.previewPhoto((Activity) context, picUrlList, position);
                    }
                });
            }
        }

        //detail
        if (!isHeaderView(position_b) && !isFooterView(position_b)) {
            // The cast holds because every position that is neither header nor footer gets
            // TYPE_NORMAL, which onCreateViewHolder builds as a DetailHolder.
            final DetailHolder detailHolder = (DetailHolder) holder;
            // With a header, position 3 maps to dataIndex 2; without one, it maps to dataIndex 3.
            if (haveHeaderView()) {
                dataIndex = position_b - 1;
            } else {
                dataIndex = position_b;
            }
            SupplementCardApprovalDetail approvalDetail = data.get(dataIndex);
            detailHolder.userName.setText(approvalDetail.getUserName());

            //申请节点
            if(approvalDetail.getStatus() == 5){
                detailHolder.userState.setText("发起审批");
                detailHolder.userTime.setText(DateUtil.timeToString("MM.dd HH:mm", Long.parseLong(approvalDetail.getApproveTime())));
                detailHolder.userState.setTextColor(context.getResources().getColor(R.color.main_text_grey));
            } else {
                detailHolder.userMark.setText(approvalDetail.getCardMark());
                //设置图片数据
                final List<Picture> pictures = approvalDetail.getPictures();
                // As in the header, getPictures must not return null here.
                detailHolder.userPic.setAdapter(null);
                if (!pictures.isEmpty()) {
                    mPhotoPreview = new PhotoImageSelector();
                    final ArrayList<String> picUrlList = new ArrayList<>();
                    for (Picture picture : pictures) {
                        String url = RemoteService.getRestfulFileUrl(picture.getPic());
                        picUrlList.add(url);
                    }

                    detailHolder.userPic.setLayoutManager(new GridLayoutManager(context, 4));
                    if (detailHolder.userPic.getTag() == null) {
                        detailHolder.userPic.addItemDecoration(new SpaceItemDecoration(5));
                        detailHolder.userPic.setTag(Boolean.TRUE);
                    }
                    ApprovalPicDetailAdapter adapter = new ApprovalPicDetailAdapter(context, pictures);
                    detailHolder.userPic.setAdapter(adapter);
                    adapter.setMyRecyclerListener(new MyRecyclerListener() {
                        @Override
                        public void onMyRecyclerListener(int position_b) {
                            mPhotoPreview.previewPhoto((Activity) context, picUrlList, position_b);
                        }
                    });
                }

                //设置附件数据
                final List<String> attachments = approvalDetail.getAttachments();
                // The tag records this bind's attachment list instance, so the asynchronous
                // callback can tell whether the holder still shows the same entry.
                detailHolder.mFileView.setAdapter(null);
                detailHolder.mFileView.setTag(attachments);
                if (!attachments.isEmpty()) {
                    detailHolder.mFileView.setLayoutManager(new LinearLayoutManager(context));
                    // The result arrives after the bind. If the holder has been rebound to
                    // another row by then, the result is dropped. Errors are ignored,
                    // so the file list stays empty.
                    RemoteUploadService.getFileInfos(attachments, new ActionListener<List<Document>>() {
                        @Override
                        public void onSuccess(List<Document> documents) {
                            // Compares by reference, so a later bind with any other list instance,
                            // even one with equal contents, makes this result stale.
                            if (detailHolder.mFileView.getTag() != attachments) {
                                return;
                            }
                            ApprovalAttachmentDetailAdapter attachmentDetailAdapter = new ApprovalAttachmentDetailAdapter(context, documents);
                            detailHolder.mFileView.setAdapter(attachmentDetailAdapter);
                        }

                        @Override
                        public void onError(int i, String s) {

                        }
                    });
                }

                // Status 0 leaves userTime untouched; statuses 1 to 4 also show the approval time,
                // parsed as epoch milliseconds like the header date.
                if (approvalDetail.getStatus() == 0) {
                    detailHolder.userState.setText("审批中");
                    detailHolder.userState.setTextColor(context.getResources().getColor(R.color.color9));
                } else if (approvalDetail.getStatus() == 1) {
                    detailHolder.userState.setText("已通过");
                    detailHolder.userState.setTextColor(context.getResources().getColor(R.color.color6));
                    detailHolder.userTime.setText(DateUtil.timeToString("MM.dd HH:mm", Long.parseLong(approvalDetail.getApproveTime())));
                } else if (approvalDetail.getStatus() == 2) {
                    detailHolder.userState.setText("已拒绝");
                    detailHolder.userState.setTextColor(context.getResources().getColor(R.color.color1));
                    detailHolder.userTime.setText(DateUtil.timeToString("MM.dd HH:mm", Long.parseLong(approvalDetail.getApproveTime())));
                } else if (approvalDetail.getStatus() == 3) {
                    detailHolder.userState.setText("已转交");
                    detailHolder.userState.setTextColor(context.getResources().getColor(R.color.color8));
                    detailHolder.userTime.setText(DateUtil.timeToString("MM.dd HH:mm", Long.parseLong(approvalDetail.getApproveTime())));
                } else if (approvalDetail.getStatus() == 4) {
                    detailHolder.userState.setText("已撤销");
                    detailHolder.userState.setTextColor(context.getResources().getColor(R.color.color3));
                    detailHolder.userTime.setText(DateUtil.timeToString("MM.dd HH:mm", Long.parseLong(approvalDetail.getApproveTime())));
                }
            }
            // getComment returns a Boolean, so the null check comes before unboxing; because this
            // runs after the status branches, a true value blanks the state label and still shows
            // the time.
            if(approvalDetail.getComment()!=null&&approvalDetail.getComment()){
                detailHolder.userState.setText("");
                detailHolder.userTime.setText(DateUtil.timeToString("MM.dd HH:mm", Long.parseLong(approvalDetail.getApproveTime())));
            }

            // With 4 entries, dataIndex 3 hides the divider and indexes 0 to 2 show it, so no line
            // follows the last entry.
            if (dataIndex == data.size() - 1) {
                detailHolder.line.setVisibility(View.GONE);
            } else {
                detailHolder.line.setVisibility(View.VISIBLE);
            }

            //显示头像
            Netroid.displayImage(RemoteMupFileService.getFileUrlByUserId(approvalDetail.getUserId(), 1), detailHolder.userIcon);
        }


        if (isFooterView(position_b)) {
            //绑定数据
            DetailFootHolder footHolder = (DetailFootHolder) holder;
            // The listener is set again on every bind and starts the history screen with no
            // extras.
            footHolder.checkHistory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, AttenceRepairHistoryActivity.class));
                }
            });
        }
    }

    /**
     * Written and read within a single bind, so its value between binds is not used.
     */
    private int dataIndex;

    @Override
    public int getItemViewType(int position) {
        int type = TYPE_NORMAL;
        if (isHeaderView(position)) {
            type = TYPE_HEADER;
        } else if (isFooterView(position)) {
            type = TYPE_FOOTER;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        // A null data list counts as zero rows; for example, 3 entries with both header and footer
        // give 5.
        int count = (data == null ? 0 : data.size());
        if (VIEW_FOOTER != null) {
            count++;
        }
        if (VIEW_HEADER != null) {
            count++;
        }
        return count;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Keeps only the first RecyclerView it is attached to, then applies the span setup; any
        // exception is printed and swallowed.
        try {
            if (mRecyclerView == null) {
                if (mRecyclerView == recyclerView) {
                    return;
                }
                mRecyclerView = recyclerView;
            }
            ifGridLayoutManager();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addHeaderView(View headView) {
        // Only one header is allowed; a second call throws IllegalStateException.
        if (haveHeaderView()) {
            throw new IllegalStateException("hearview has already exists!");
        } else {
            //避免出现宽度自适应
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            headView.setLayoutParams(params);
            VIEW_HEADER = headView;
            // Reapplies the span lookup so a grid lays out the new header across all columns.
            ifGridLayoutManager();
            notifyItemInserted(0);
        }
    }

    public void addFooterView(View footView) {
        if (haveFooterView()) {
            throw new IllegalStateException("footerView has already exists!");
        } else {
            //避免出现宽度自适应
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Full-width, wrap-height params make the footer span the list width rather than
            // sizing to its content.
            footView.setLayoutParams(params);
            VIEW_FOOTER = footView;
            ifGridLayoutManager();
            // getItemCount already includes the new footer here; for example, 3 entries plus a
            // header give 5, so index 4 is inserted.
            notifyItemInserted(getItemCount() - 1);
        }
    }

    private void ifGridLayoutManager() {
        if (mRecyclerView == null) {
            return;
        }
        final RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            gridManager.getSpanSizeLookup();
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return (isHeaderView(position) || isFooterView(position)) ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
                }
            });
        }
    }

    private boolean haveHeaderView() {
        return VIEW_HEADER != null;
    }

    public boolean haveFooterView() {
        return VIEW_FOOTER != null;
    }

    private boolean isHeaderView(int position) {
        return (haveHeaderView() && position == 0);
    }

    private boolean isFooterView(int position) {
        // Depends on the current item count, so it moves when data, header or footer change.
        return (haveFooterView() && position == getItemCount() - 1);
    }


    /**
     * Base holder for all three row kinds; its constructor looks up header ids in whatever view it
     * wraps.
     */
    class DetailHeadHolder extends RecyclerView.ViewHolder {
        public ImageView userIcon;
        public TextView userName;
        public TextView userGroup;
        public TextView userStatus;
        public TextView approvalDate;
        public TextView approvalTime;
        public TextView approvalType;
        public TextView approvalLocation;
        public TextView approvalMark;
        public RecyclerView approvalPic;
        public TextView approvalNum;

        public DetailHeadHolder(View itemView) {
            super(itemView);
            userIcon = (ImageView) itemView.findViewById(R.id.detail_head_iv_user_incon);
            userName = (TextView) itemView.findViewById(R.id.detail_head_tv_name);
            userGroup = (TextView) itemView.findViewById(R.id.detail_head_tv_group);
            userStatus = (TextView) itemView.findViewById(R.id.detail_head_tv_status);
            approvalDate = (TextView) itemView.findViewById(R.id.detail_head_tv_approval_date);
            approvalTime = (TextView) itemView.findViewById(R.id.detail_head_tv_approval_time);
            approvalType = (TextView) itemView.findViewById(R.id.detail_head_tv_approval_type);
            approvalLocation = (TextView) itemView.findViewById(R.id.detail_head_tv_approval_location);
            approvalMark = (TextView) itemView.findViewById(R.id.detail_head_tv_approval_mark);
            approvalPic = (RecyclerView) itemView.findViewById(R.id.detail_head_rv_approval_pic);
        }
    }

    /**
     * Redeclares userIcon and userName, so access through a DetailHolder reference reaches the
     * row's own views, while the inherited fields hold the header-id lookups made by the base
     * constructor.
     */
    class DetailHolder extends DetailHeadHolder {
        public ImageView userIcon;
        public TextView userName;
        public TextView userState;
        public TextView userTime;
        public View line;
        public TextView userMark;
        public RecyclerView userPic;
        private RecyclerView mFileView;

        public DetailHolder(View itemView) {
            super(itemView);
            userIcon = (ImageView) itemView.findViewById(R.id.detail_iv_icon);
            userName = (TextView) itemView.findViewById(R.id.detail_iv_user_name);
            userState = (TextView) itemView.findViewById(R.id.detail_iv_user_state);
            userTime = (TextView) itemView.findViewById(R.id.detail_iv_user_time);
            line = itemView.findViewById(R.id.detail_view_line);
            userMark = (TextView) itemView.findViewById(R.id.detail_tv_approval_mark);
            userPic = (RecyclerView) itemView.findViewById(R.id.detail_rv_approval_pic);
            mFileView = (RecyclerView) itemView.findViewById(R.id.detail_rv_approval_file);
        }
    }

    class DetailFootHolder extends DetailHeadHolder {
        /**
         * Set only for the footer view; the header-id fields inherited from DetailHeadHolder are
         * not used for the footer.
         */
        public TextView checkHistory;

        public DetailFootHolder(View itemView) {
            super(itemView);
            checkHistory = (TextView) itemView.findViewById(R.id.detail_tv_history);
        }
    }
}
