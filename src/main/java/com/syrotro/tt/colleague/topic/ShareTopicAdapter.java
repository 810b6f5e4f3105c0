/*
 * Feeds a RecyclerView with topic names split by title rows, mapping each position either to a
 * title in mGroupTitle or to an entry in the recent or server topic list. The constructor and
 * restartAdapter build the browse layout, an optional recent group followed by the server group.
 * searchNotify switches to one group holding search results or, when nothing was found, the typed
 * text as a new topic. getItemCount, getTopicText and getRealPos derive their arithmetic from the
 * same flags and mGroupTitle, so these must change together before notifyDataSetChanged.
 */
package com.syrotro.tt.colleague.topic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrotro.mup.utils.ListUtils;
import com.syrotro.tt.colleague.R;
import com.syrotro.tt.colleague.model.RecentTopicVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareTopicAdapter extends RecyclerView.Adapter<ShareTopicAdapter.ViewHolder> {
    private Context mContext;
    private List<String> mTopicList;
    private List<RecentTopicVo> mRecentTopicList;

    private final int ITEM_TYPE_GROUP = 1001;
    private final int ITEM_TYPE_TOPIC = 1002;
    private OnRecyclerViewItemClickListener mOnItemClickListener;

    /**
     * Maps a position to the title shown there; a position is a title row exactly when it is a key
     * here.
     */
    private Map<Integer, String> mGroupTitle = new HashMap<Integer, String>();

    // 是否最近使用
    private boolean isHasRecent = false;
    // 是否展示最近使用
    private boolean isNeedRecent = true;
    // 是否有新的话题
    private boolean isHasNewTopic = false;
    private String mNewTopic;

    public ShareTopicAdapter(Context context, List<RecentTopicVo> recentTopicList, List<String> topicList, OnRecyclerViewItemClickListener onItemClickListener) {
        mContext = context;
        mTopicList = topicList;
        mRecentTopicList = recentTopicList;
        isHasRecent = ListUtils.isNotNull(mRecentTopicList);
        mOnItemClickListener = onItemClickListener;
        initGroupPos();
    }

    /**
     * Titles go at 0 and, with R recent topics, at R + 1, so R = 2 gives titles at 0 and 3 with
     * recent rows at 1 and 2.
     */
    private void initGroupPos() {
        if (ListUtils.isNotNull(mRecentTopicList)) {
            mGroupTitle.put(0, mContext.getString(R.string.colleague_topic_recent_use));
            mGroupTitle.put(mRecentTopicList.size() + 1, mContext.getString(R.string.colleague_topic_from_server));
        } else {
            mGroupTitle.put(0, mContext.getString(R.string.colleague_topic_from_server));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int layoutID) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                layoutID == ITEM_TYPE_GROUP ? R.layout.colleague_layout_share_topic_item : R.layout.colleague_layout_share_topic_title_item,
                parent, false), layoutID);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (isHasNewTopic) {
            // 当没有话题时候，判断加载数据
            holder.mTVContent.setText(mGroupTitle.containsKey(position) ? mGroupTitle.get(position) : mNewTopic);
        } else {
            if (mGroupTitle.size() < 1) {
                holder.mTVContent.setText(getTopicText(position));
            } else {
                holder.mTVContent.setText(mGroupTitle.containsKey(position) ? mGroupTitle.get(position) : getTopicText(position));
            }
        }
    }

    @Override
    public int getItemCount() {
        // One row per title plus the topics: new-topic mode has its title and one row, the recent
        // layout R + T + 2 rows (R = 2, T = 3 gives 7), otherwise T + 1.
        return isHasNewTopic ? (mGroupTitle.size() + 1) : (isHasRecent ? (mRecentTopicList.size() + mTopicList.size() + 2) : (mTopicList.size() + 1));
    }

    @Override
    public int getItemViewType(int position) {
        return mGroupTitle.containsKey(position) ? ITEM_TYPE_GROUP : ITEM_TYPE_TOPIC;
    }

    /**
     * With recent topics, positions 1..R give recent index pos - 1 and later ones server index pos
     * - (R + 2), so for R = 2 position 4 is server topic 0; otherwise the single title makes it
     * pos - 1.
     */
    private String getTopicText(int pos) {
        return isHasRecent ? (pos <= mRecentTopicList.size() ?
                mRecentTopicList.get(pos - 1).getTopicName()
                : mTopicList.get(pos - (mRecentTopicList.size() + 2)))
                : mTopicList.get(pos - mGroupTitle.size());
    }

    /**
     * Recent rows drop one title and server rows drop two, so with R = 2 position 4 gives 2:
     * recent entries are counted first, which the activity's getHashTag relies on.
     */
    private int getRealPos(int pos) {
        return isHasRecent ? (isRecent(pos) ? pos - 1
                : pos - 2) : pos - mGroupTitle.size();
    }

    private boolean isRecent(int pos) {
        return isHasRecent && pos <= mRecentTopicList.size();
    }

    /**
     * Hides the recent group and puts a single title at 0, chosen by the same ListUtils.isNull
     * test that sets isHasNewTopic.
     */
    public void searchNotify(List<String> data, String editText) {
        isHasRecent = false;
        isNeedRecent = false;
        mGroupTitle.clear();
        // Replaces the adapter's reference with an empty list, leaving the caller's recent list
        // untouched.
        mRecentTopicList = new ArrayList<RecentTopicVo>();
        this.mTopicList = data;
        mGroupTitle.put(0, ListUtils.isNull(data) ? mContext.getString(R.string.colleague_topic_new) : mContext.getString(R.string.colleague_topic_search_result));
        isHasNewTopic = ListUtils.isNull(data);
        if (isHasNewTopic) {
            mNewTopic = editText;
        }
        notifyDataSetChanged();
    }

    /**
     * Leaves search mode with fresh lists; isHasRecent, which searchNotify turned off, is
     * recomputed from the recent list.
     */
    public void restartAdapter(List<RecentTopicVo> recent, List<String> topicList) {
        isNeedRecent = true;
        isHasNewTopic = false;
        mRecentTopicList = recent;
        isHasRecent = ListUtils.isNotNull(mRecentTopicList);
        mTopicList = topicList;
        initGroupPos();
        notifyDataSetChanged();
    }

    public boolean isHasNewTopic() {
        return isHasNewTopic;
    }

    public String getNewTopic() {
        return mNewTopic;
    }

    public interface OnRecyclerViewItemClickListener {
        public void onItemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTVContent;
        private View mViewMain;

        public ViewHolder(View itemView, int layoutID) {
            super(itemView);
            mTVContent = (TextView) itemView.findViewById(R.id.tv_topic);
            if (layoutID != ITEM_TYPE_GROUP) {
                mViewMain = itemView.findViewById(R.id.ll_main);
                mViewMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getPosition gives the row's adapter position, converted by getRealPos to
                        // the index the listener expects.
                        mOnItemClickListener.onItemClick(v, getRealPos(getPosition()));
                    }
                });
            }
        }
    }
}
