/*
 * Lets the user pick a topic: on start it loads recent topics from shared preferences and requests
 * guide topics, shown through ShareTopicAdapter once the first guide reply arrives. Typing sends
 * keyword queries whose replies switch the adapter to search mode, and clearing the text requests
 * guide topics again, restoring the browse layout. Both request kinds report through mHandler,
 * keyed by the HANDLER_ constants, and isNeedRecent records which layout the last reply built so
 * getHashTag can turn a clicked index into a tag. A click returns that tag as the activity result
 * and finishes.
 */
package com.syrotro.tt.colleague.topic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.SharedPreferencesUtils;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.tt.colleague.R;
import com.syrotro.tt.colleague.bc.ColleagueBC;
import com.syrotro.tt.colleague.bc.IColleagueBC;
import com.syrotro.tt.colleague.model.HashTagVo;
import com.syrotro.tt.colleague.model.RecentTopicVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShareTopicInputActivity extends TTCoreBaseActivity implements View.OnClickListener {
    public static final String INTENT_SELECT_HASH = "intent_select_hash";
    public static final int INTENT_SELECT_HASH_FLAG = 2001;
    private Handler mHandler;
    private TextView mTVCancel;
    private RecyclerView mRecyclerView;
    private IColleagueBC mColleagueBC;
    private EditText mETTopic;

    private final int HANDLER_GET_TOPIC_BACK = 1000;
    private final int HANDLER_GET_GUIDE_TOPIC_BACK = 1001;

    private ShareTopicAdapter mAdapter;
    private List<HashTagVo> mTopicList;
    private List<RecentTopicVo> mRecentList;
    private HashTagVo mSelectHash;

    // 是否第一个请求热门话题是返回的结果，还是第一个做出改变
    private boolean isNeedRecent = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initBC and initHandler must run before initData, because getGuideTopic sends its request
        // through mColleagueBC with mHandler as the reply target.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.colleague_activty_topic_input);
        initView();
        initBC();
        initHandler();
        initData();
        initListeners();
    }

    private void initHandler() {
        // Created in onCreate on the main thread, so replies are handled on that thread where the
        // adapter and views may be touched.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The waiting dialog opened by each request is closed for every reply, including
                // failed ones dropped just below.
                closeWaitingDialog();
                Map<String, Object> result = (Map<String, Object>) msg.obj;
                if (result == null || ((Integer) result.get("requestStatusCode") != 0)) {
                    return;
                }
                switch (msg.what) {
                    case HANDLER_GET_GUIDE_TOPIC_BACK:
                        mTopicList = (List<HashTagVo>) result.get("resultValue");
                        // Tells getHashTag that click indices again count recent entries first,
                        // matching the browse layout.
                        isNeedRecent = true;
                        // The adapter is only created by the first guide reply, so a search reply
                        // that arrives earlier is dropped.
                        if (mAdapter == null) {
                            mAdapter = new ShareTopicAdapter(ShareTopicInputActivity.this, mRecentList, ShareTopicUtil.getTopicTextList(mTopicList), new ShareTopicAdapter.OnRecyclerViewItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    Log.d("ShareTopicInputActivity", "onItemClick:" + position);
                                    Intent intent = new Intent();
                                    // In new-topic mode the row is the typed text, so a tag
                                    // carrying only that name is built instead of looked up.
                                    if (mAdapter.isHasNewTopic()) {
                                        HashTagVo hashTagVo = new HashTagVo();
                                        hashTagVo.setTagName(mAdapter.getNewTopic());
                                        mSelectHash = hashTagVo;
                                    } else {
                                        mSelectHash = getHashTag(position);
                                    }
                                    // HashTagVo travels as an Intent extra under
                                    // INTENT_SELECT_HASH, so it must be Serializable or
                                    // Parcelable.
                                    intent.putExtra(INTENT_SELECT_HASH, mSelectHash);
                                    setResult(Activity.RESULT_OK, intent);
                                    finish();
                                }
                            });
                            mRecyclerView.setAdapter(mAdapter);
                        } else {
                            mAdapter.restartAdapter(mRecentList, ShareTopicUtil.getTopicTextList(mTopicList));
                        }
                        break;
                    case HANDLER_GET_TOPIC_BACK:
                        if (mAdapter == null) {
                            break;
                        }
                        mTopicList = (List<HashTagVo>) result.get("resultValue");
                        mAdapter.searchNotify(ShareTopicUtil.getTopicTextList(mTopicList), mETTopic.getText().toString());
                        // Set after searchNotify so later clicks index mTopicList directly.
                        isNeedRecent = false;
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Maps the index from the adapter's getRealPos to a tag. In the browse layout an index below
     * the recent count becomes a new tag holding only that recent name, and the rest index
     * mTopicList after subtracting the count, so with 2 recent topics index 2 is
     * mTopicList.get(0). In search mode the index is used as is.
     */
    private HashTagVo getHashTag(int clickPos) {
        HashTagVo resultVo;
        if (isNeedRecent) {
            if (ListUtils.isNotNull(mRecentList)) {
                if (clickPos < mRecentList.size()) {
                    resultVo = new HashTagVo();
                    resultVo.setTagName(mRecentList.get(clickPos).getTopicName());
                } else {
                    resultVo = mTopicList.get(clickPos - mRecentList.size());
                }
            } else {
                resultVo = mTopicList.get(clickPos);
            }
        } else {
            resultVo = mTopicList.get(clickPos);
        }
        return resultVo;
    }

    private void initData() {
        mRecentList = getRecentTopic();
        getGuideTopic();
    }

    /**
     * A null or rejected stored list becomes an empty one, so the adapter shows no recent group.
     */
    private List<RecentTopicVo> getRecentTopic() {
        List<RecentTopicVo> recentList = SharedPreferencesUtils.getSharedPreferencesUtils().getObjectList(ShareTopicConstValue.SP_RECENT_TOPIC, RecentTopicVo.class);
        if (ListUtils.isNull(recentList)) {
            recentList = new ArrayList<RecentTopicVo>(0);
        }
        return recentList;
    }

    private void initListeners() {
        mTVCancel.setOnClickListener(this);
        mETTopic.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the text restores the guide layout; any other edit sends a keyword
                // query, one per change, each opening a waiting dialog.
                if (s.toString().length() == 0) {
                    getGuideTopic();
                } else {
                    getTopicNet();
                }
            }
        });
    }

    private void initView() {
        mTVCancel = (TextView) findViewById(R.id.tv_cancel);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mETTopic = (EditText) findViewById(R.id.et_topic);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void getTopicNet() {
        openWaitingDialog(getString(R.string.tt_core_loading_hint_text));
        // The reply runs the search branch of the handler, which reads the edit text again when it
        // arrives.
        mColleagueBC.queryHashTagByKeyWord(mETTopic.getText().toString(), 999, null, mHandler, HANDLER_GET_TOPIC_BACK);
    }

    private void getGuideTopic() {
        openWaitingDialog(getString(R.string.tt_core_loading_hint_text));
        mColleagueBC.queryGuideHashTag(mHandler, HANDLER_GET_GUIDE_TOPIC_BACK);
    }

    private void initBC() {
        AccessServerProxy proxy = new AccessServerProxy();
        // Calls go through the object the proxy returns for a ColleagueBC, typed as IColleagueBC.
        mColleagueBC = (IColleagueBC) proxy.getProxyInstance(new ColleagueBC());
    }

    @Override
    public void onClick(View v) {
        // Finishing without setResult leaves the result as RESULT_CANCELED.
        if (v.equals(mTVCancel)) {
            finish();
        }
    }
}
