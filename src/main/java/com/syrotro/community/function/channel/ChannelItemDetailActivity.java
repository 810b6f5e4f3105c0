/*
 * Shows one channel item. onCreate reads the item id, the optional title and the group id, then
 * fires two calls through a proxied ChannelBC: a query and a mark-as-read, each answering on
 * mHandler with its own what code. The query reply fills mChannelItem and the views. Later count
 * changes edit mChannelItem in place and redraw through showCounts. Counts change from the praise
 * reply and from four MupCommandsCenter commands, which are registered in onCreate and
 * unregistered in onDestroy.
 */
package com.syrotro.community.function.channel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.syrotro.mup.commands.IMupCommand;
import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.utils.TimeUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.tt.channels.activity.ChannelCommentMainActivity;
import com.syrotro.tt.channels.bc.ChannelBC;
import com.syrotro.tt.channels.bc.IChannelBC;
import com.syrotro.tt.channels.global.TTChannelsCommandIds;
import com.syrotro.tt.channels.utils.PraiseUtil;
import com.syrotro.tt.channels.vo.ChannelItemCommentVo;
import com.syrotro.tt.channels.vo.ChannelItemVo;

import java.util.Map;

/**
 * 一条频道内容的详情：标题、作者、发布时间与正文，进入即记为已读；可点赞，可进入评论。
 */
public class ChannelItemDetailActivity extends TTCoreBaseActivity implements View.OnClickListener {

    private static final String INTENT_TOPIC_ITEM_ID = "topicItemId";
    private static final String INTENT_CHANNEL_DETAIL_TITLE = "channelDetailTitle";
    private static final String INTENT_GROUP_ID = "groupId";
    /** 查询频道内容的类型 */
    private static final String QUERY_CHANNEL_ITEM_TYPE = "1";
    /**
     * What codes for replies on mHandler. Replies with HANDLER_READ are ignored.
     */
    private static final int HANDLER_QUERY_ITEM = 1;
    private static final int HANDLER_PRAISE = 2;
    private static final int HANDLER_READ = 3;

    private String mTopicItemId;
    private String mGroupId;
    /**
     * Null until the query succeeds. The command handlers and the praise click do nothing while it
     * is null.
     */
    private ChannelItemVo mChannelItem;
    private IChannelBC mChannelBC;
    private Handler mHandler;

    private TextView mTvTitle;
    private TextView mTvItemTitle;
    private TextView mTvItemInfo;
    private WebView mWvContent;
    private TextView mTvPraise;
    private TextView mTvComment;

    public static void startActivity(Context context, String topicItemId) {
        // Title and group id are left null, and showItem then fills them from the loaded item.
        startActivity(context, topicItemId, null, null);
    }

    public static void startActivity(Context context, String topicItemId, String title, String groupId) {
        Intent intent = new Intent(context, ChannelItemDetailActivity.class);
        intent.putExtra(INTENT_TOPIC_ITEM_ID, topicItemId);
        intent.putExtra(INTENT_CHANNEL_DETAIL_TITLE, title);
        intent.putExtra(INTENT_GROUP_ID, groupId);
        // A context that is not an activity has no task to launch into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK here.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channel_item_detail);
        mTopicItemId = getIntent().getStringExtra(INTENT_TOPIC_ITEM_ID);
        mGroupId = getIntent().getStringExtra(INTENT_GROUP_ID);

        findViewById(R.id.channel_item_detail_back).setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.channel_item_detail_title);
        mTvItemTitle = (TextView) findViewById(R.id.channel_item_detail_item_title);
        mTvItemInfo = (TextView) findViewById(R.id.channel_item_detail_item_info);
        mWvContent = (WebView) findViewById(R.id.channel_item_detail_content);
        mTvPraise = (TextView) findViewById(R.id.channel_item_detail_praise);
        mTvComment = (TextView) findViewById(R.id.channel_item_detail_comment);
        mTvPraise.setOnClickListener(this);
        mTvComment.setOnClickListener(this);
        String title = getIntent().getStringExtra(INTENT_CHANNEL_DETAIL_TITLE);
        // A missing title leaves the field empty, which is how showItem knows to use the group
        // name instead.
        mTvTitle.setText(TextUtils.isEmpty(title) ? "" : title);

        // Calls go through the proxy from AccessServerProxy, and results come back as messages on
        // mHandler with the given what code.
        mChannelBC = (IChannelBC) new AccessServerProxy().getProxyInstance(new ChannelBC());
        // Must run before the two requests below, since both are given mHandler.
        initHandler();
        // Closed in the HANDLER_QUERY_ITEM branch of the handler.
        openWaitingDialog();
        mChannelBC.queryChannelItemById(mTopicItemId, QUERY_CHANNEL_ITEM_TYPE, mHandler, HANDLER_QUERY_ITEM);
        mChannelBC.setChannelItemRead(mTopicItemId, mHandler, HANDLER_READ);
        initCommand();
    }

    /** 评论页的点赞、评论变化（命令 21004–21007，TTChannelsCommandIds）同步到这里的计数 */
    private void initCommand() {
        MupCommandsCenter.register(TTChannelsCommandIds.CHANNEL_ITEM_DETAIL_PRAISE, new IMupCommand() {
            @Override
            public void execute(Object[] obj) {
                // The havePraised checks make a repeated command harmless, because a second praise
                // command on an already praised item changes nothing.
                if (mChannelItem != null && !mChannelItem.havePraised()) {
                    PraiseUtil.setPraised(mChannelItem);
                    showCounts();
                }
            }
        });
        MupCommandsCenter.register(TTChannelsCommandIds.CHANNEL_ITEM_DETAIL_CANCEL_PRAISE, new IMupCommand() {
            @Override
            public void execute(Object[] obj) {
                if (mChannelItem != null && mChannelItem.havePraised()) {
                    PraiseUtil.setNotPraised(mChannelItem);
                    showCounts();
                }
            }
        });
        MupCommandsCenter.register(TTChannelsCommandIds.CHANNEL_ITEM_DETAIL_COMMENT_ADD, new IMupCommand() {
            @Override
            public void execute(Object[] obj) {
                if (mChannelItem != null) {
                    // Expects the new comment at index 1 of the command arguments.
                    mChannelItem.setLatetestCommentContent((ChannelItemCommentVo) obj[1]);
                    mChannelItem.addCommentCount();
                    showCounts();
                }
            }
        });
        MupCommandsCenter.register(TTChannelsCommandIds.CHANNEL_ITEM_DETAIL_COMMENT_DELETE, new IMupCommand() {
            @Override
            public void execute(Object[] obj) {
                if (mChannelItem != null) {
                    mChannelItem.deleteCommentCount();
                    showCounts();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Every id registered in initCommand is released here, pairing each register with an
        // unRegister.
        MupCommandsCenter.unRegister(TTChannelsCommandIds.CHANNEL_ITEM_DETAIL_PRAISE);
        MupCommandsCenter.unRegister(TTChannelsCommandIds.CHANNEL_ITEM_DETAIL_CANCEL_PRAISE);
        MupCommandsCenter.unRegister(TTChannelsCommandIds.CHANNEL_ITEM_DETAIL_COMMENT_ADD);
        MupCommandsCenter.unRegister(TTChannelsCommandIds.CHANNEL_ITEM_DETAIL_COMMENT_DELETE);
        super.onDestroy();
    }

    private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                @SuppressWarnings("unchecked")
                Map<String, Object> result = (Map<String, Object>) msg.obj;
                // Read replies and messages without a result map stop here, before the status code
                // is unboxed.
                if (msg.what == HANDLER_READ || result == null) {
                    return;
                }
                // A status of 0 means success in both branches below.
                int requestStatusCode = (Integer) result.get("requestStatusCode");
                switch (msg.what) {
                    case HANDLER_QUERY_ITEM:
                        closeWaitingDialog();
                        // A success with no resultValue counts as a failure and shows the
                        // load-failed toast.
                        if (requestStatusCode == 0 && result.get("resultValue") != null) {
                            mChannelItem = (ChannelItemVo) result.get("resultValue");
                            showItem();
                        } else {
                            ToastUtils.showToast(ChannelItemDetailActivity.this, getString(R.string.knowledge_load_failed_text));
                        }
                        break;
                    case HANDLER_PRAISE:
                        if (requestStatusCode == 0 && mChannelItem != null) {
                            // The reply carries only a status, so the flag and count are updated
                            // locally. For example, a count of 4 becomes 5 before showCounts
                            // redraws.
                            mChannelItem.setPraiseFlag(1);
                            mChannelItem.setPraiseCount(mChannelItem.getPraiseCount() + 1);
                            showCounts();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private void showItem() {
        // The intent title takes priority, and the item's group name is used only when none was
        // given.
        if (TextUtils.isEmpty(mTvTitle.getText())) {
            mTvTitle.setText(mChannelItem.getGroupName());
        }
        if (TextUtils.isEmpty(mGroupId)) {
            mGroupId = mChannelItem.getGroupId();
        }
        mTvItemTitle.setText(mChannelItem.getTitle());
        String time = mChannelItem.getCreateTime() != null
                ? TimeUtils.dayConverTime(mChannelItem.getCreateTime().getTime()) : "";
        mTvItemInfo.setText((mChannelItem.getCreateUserName() == null ? "" : mChannelItem.getCreateUserName()) + "  " + time);
        // Falls back to the description when the content is empty. A null result becomes an empty
        // page.
        String content = TextUtils.isEmpty(mChannelItem.getContent()) ? mChannelItem.getDescription() : mChannelItem.getContent();
        mWvContent.loadDataWithBaseURL(null, content == null ? "" : content, "text/html", "utf-8", null);
        showCounts();
    }

    private void showCounts() {
        // Assumes mChannelItem is set: every caller either checks it first or runs right after it
        // was assigned.
        mTvPraise.setText((mChannelItem.havePraised() ? "已赞 " : "赞 ") + mChannelItem.getPraiseCount());
        mTvComment.setText("评论 " + mChannelItem.getCommentCount());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.channel_item_detail_back) {
            finish();
        } else if (id == R.id.channel_item_detail_praise) {
            // Only an unpraised item sends the request, and this screen has no way to take a
            // praise back.
            if (mChannelItem != null && !mChannelItem.havePraised()) {
                mChannelBC.setChannelItemPraise(mTopicItemId, mHandler, HANDLER_PRAISE);
            }
        } else if (id == R.id.channel_item_detail_comment) {
            Intent intent = new Intent(this, ChannelCommentMainActivity.class);
            // The comment screen can open before the item loads, and then gets an empty title. The
            // topic-name display is switched off.
            intent.putExtra(ChannelCommentMainActivity.INTENT_TOPICITEMNAME_KEY, mChannelItem != null ? mChannelItem.getTitle() : "");
            intent.putExtra(ChannelCommentMainActivity.INTENT_TOPICITEMID_KEY, mTopicItemId);
            intent.putExtra(ChannelCommentMainActivity.INTENT_GROUPID_KEY, mGroupId);
            intent.putExtra(ChannelCommentMainActivity.INTENT_ISNEED_TOPICNAME_DISPLAY_KEY, false);
            startActivity(intent);
        }
    }
}
