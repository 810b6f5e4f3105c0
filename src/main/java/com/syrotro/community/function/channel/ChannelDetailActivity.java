/*
 * Shows a channel's picture, name and description for the group id in the GROUP_ID extra, and
 * offers a do-not-disturb switch, a history link and an enter button. getData first loads the
 * local UserSettingVo for this group and the logged-in user, or saves a default one with alerts
 * on. The switch shows the inverse of messageAlert and writes each change both to the local
 * database and through the settings proxy. loadChannelData sends the channel query, and mHandler
 * stores the reply in channel and fills the views; when the reply is null or failed, it disables
 * enter and history. Enter returns RESULT_OK to the caller with IS_FROM_HISTORY set to false.
 */
package com.syrotro.community.function.channel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syrotro.community.function.login.LoginConfig;
import com.syrotro.community.widget.CircleImageView;
import com.syrotro.mup.picasso.PicassoImageLoader;
import com.syrotro.mup.utils.StringUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.technologytemplate.core.view.CustomViewTableColItem;
import com.syrotro.technologytemplate.dao.UserSettingDB;
import com.syrotro.technologytemplate.message.bc.UserSettingBC;
import com.syrotro.technologytemplate.message.dataopt.IUserSettingOpt;
import com.syrotro.technologytemplate.model.UserSettingVo;
import com.syrotro.tt.channels.bc.ChannelBC;
import com.syrotro.tt.channels.bc.IChannelBC;
import com.syrotro.tt.channels.vo.ChannelVo;

import java.util.Map;

/**
 * ChannelDetailActivity:(频道详情). <br>
 */
public class ChannelDetailActivity extends TTCoreBaseActivity {

    /**
     * Intent extra key for the group id read in getData.
     */
    static final String GROUP_ID = "GROUP_ID";

    /**
     * Message code that ties the queryChannelById reply to the switch in mHandler.
     */
    private static final int HANDLER_CHANNEL_FINISH = 1001;
    private Button mBtnEnter;
    private TextView mTvChannelName;
    private TextView mTvDesc;
    private CircleImageView mIvChannelPic;
    private CustomViewTableColItem cvtiTroubleFree;
    private CustomViewTableColItem cvtiChannelHistory;


    private String groupId;
    private IChannelBC mChannelBC;
    private ProgressDialog mProgressDialog;
    private Handler mHandler;
    private IUserSettingOpt mUserSettingBC;
    private UserSettingVo mUserSettingVo;
    /**
     * Stays null until a successful query reply is handled.
     */
    private ChannelVo channel;//频道信息
    private UserSettingDB mUserSettingDB;
    private Toolbar mToolbar;

    /**
     * Result extra key; the enter button always sets it to false.
     */
    public static final String IS_FROM_HISTORY = "isFromHistory";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channel_detail);
        init();
    }


    /**
     * init:(初始化). <br>
     * 初始化数据、UI及控件
     */
    private void init() {
        // getData must come before setWidgetListener, which sets the switch from mUserSettingVo;
        // initBC and initHandler must come before loadChannelData, which uses both.
        getData();
        initTitlebar();
        initView();
        setWidgetListener();
        initBC();
        initHandler();
        loadChannelData();
    }

    private void getData() {
        this.groupId = getIntent().getStringExtra(GROUP_ID);
        // 获得免打扰的值
        mUserSettingDB = UserSettingDB.getInstance(this);
        // The setting is looked up by group id and the logged-in user's id.
        mUserSettingVo = mUserSettingDB.query(groupId, LoginConfig.getInstance().getUserId());
        if(mUserSettingVo == null){
            // No stored setting: a default one with alerts on is built for this app, group and
            // user and saved at once.
            mUserSettingVo = new UserSettingVo();
            mUserSettingVo.setAppId(getString(R.string.mup_app_id));
            mUserSettingVo.setTopicId(groupId);
            mUserSettingVo.setUserId(LoginConfig.getInstance().getUserId());
            mUserSettingVo.setMessageAlert(true);
            mUserSettingDB.save(mUserSettingVo);
        }
    }




    private void initView() {
        this.mIvChannelPic = (CircleImageView) findViewById(R.id.channel_pic);
        this.mTvChannelName = (TextView) findViewById(R.id.channel_groupName);
        this.mTvDesc = (TextView) findViewById(R.id.channel_description);
        this.mBtnEnter = (Button) findViewById(R.id.channel_enter);
        this.cvtiTroubleFree = (CustomViewTableColItem) findViewById(R.id.cvti_trouble_free);
        this.cvtiChannelHistory = (CustomViewTableColItem) findViewById(R.id.cvti_channel_history);
    }


    private void setWidgetListener() {
        cvtiChannelHistory.setOnClickItemListener(new CustomViewTableColItem.OnClickItemListener() {
            @Override
            public void onClickItem(CustomViewTableColItem curItem) {
                Intent it = new Intent(ChannelDetailActivity.this, ChannelHistoryActivity.class);
                it.putExtra("com.syrotro.community.function.channel.ChannelHistoryActivity.CHANNEL_GROUP_ID",
                        channel.getGroupId());
                it.putExtra("com.syrotro.community.function.channel.ChannelHistoryActivity.CHANNEL_GROUP_NAME",
                        channel.getGroupName());
                startActivity(it);
            }
        });

        //初始化免打扰的开关状态
        cvtiTroubleFree.setItemSwitchOpen(!mUserSettingVo.getMessageAlert());
        //免打扰开关事件
        cvtiTroubleFree.setOnCheckedChangedItemListener(new CustomViewTableColItem.OnCheckedChangedItemListener() {
            @Override
            public void onCheckedChanged(CustomViewTableColItem curItem, boolean isChecked) {
                // Checking the switch sets messageAlert to false. The plain Handler with code 0
                // has no handleMessage override, so the server reply is not acted on here.
                mUserSettingVo.setMessageAlert(!isChecked);
                mUserSettingDB.update(mUserSettingVo);
                mUserSettingBC.saveUserSetting(mUserSettingVo, new Handler(), 0);
            }
        });


        mBtnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent();
                // Tells the caller that the channel was entered from this details page and not
                // from history.
                it.putExtra(IS_FROM_HISTORY, false);
                setResult(Activity.RESULT_OK, it);
                finish();
            }
        });
    }

    private void initBC() {
        AccessServerProxy proxy = new AccessServerProxy();
        // Two separate proxies: one for channel queries, one for saving user settings.
        this.mChannelBC = (IChannelBC) proxy.getProxyInstance(new ChannelBC());

        AccessServerProxy userSettingProxy = new AccessServerProxy();
        mUserSettingBC = (IUserSettingOpt) userSettingProxy.getProxyInstance(new UserSettingBC());
    }

    private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                @SuppressWarnings("unchecked")
                Map<String, Object> result = (Map<String, Object>) msg.obj;
                // Stays 0 when result is null, so the failure test further down also checks result
                // for null.
                int requestStatusCode = 0;
                switch (msg.what) {
                    case HANDLER_CHANNEL_FINISH:
                        if (result != null) {
                            requestStatusCode = (Integer) result.get("requestStatusCode");
                            if (requestStatusCode == 0) {
                                channel = (ChannelVo) result.get("resultValue");
                                refreshView();
                            }
                        }
                        break;
                }
                // The spinner is closed for every message, whatever its code or outcome.
                closeProgressDialog();

                // Failure covers both a missing result and a non-zero status. The toast is shown
                // only when a result carries failure text in "resultValue".
                if (result == null || requestStatusCode != 0) {
                    mBtnEnter.setEnabled(false);
                    cvtiChannelHistory.setEnabled(false);
                    if (result != null) {
                        String failedTxt = (String) result.get("resultValue");
                        ToastUtils.showToast(ChannelDetailActivity.this, failedTxt);
                    }
                }
            }
        };
    }

    private void loadChannelData() {
        openProgressDialog(getString(R.string.tt_core_loading_hint_text));
        // The reply arrives in mHandler with code HANDLER_CHANNEL_FINISH.
        this.mChannelBC.queryChannelById(groupId, this.mHandler, HANDLER_CHANNEL_FINISH);
    }


    private void refreshView() {
        if (channel != null) {
            // Image URL: the image server base from the default network config, then the getImage
            // path, the channel's picId and picType=0.
            String url = TTCoreConfigInfo.getInstance().getDefaultNetConfig().getImageServerUrl()
                    + "restful/userimage/getImage/" + channel.getPicId() + "?picType=0";
            // ic_launcher is the placeholder used while the picture loads.
            PicassoImageLoader.load(ChannelDetailActivity.this, url, R.drawable.ic_launcher,
                    this.mIvChannelPic);
            mTvChannelName.setText(channel.getGroupName());

            // A blank description leaves the text that the layout already holds.
            if (!StringUtils.isEmptyWithTrim(channel.getDescription())) {
                mTvDesc.setText(channel.getDescription());
            }
        }

    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // Drops a pending query reply so it cannot touch the views after the activity is gone.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        closeProgressDialog();
        super.onDestroy();
    }

    /**
     * openProgressDialog:打开滚动条. <br>
     *
     * @param msg 提示信息
     */
    public void openProgressDialog(String msg) {
        // Any dialog already shown is dismissed first, so only one spinner is ever held in
        // mProgressDialog.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        mProgressDialog = ToastUtils.showSpinnerProgressDialog(this, msg, null);
    }

    /**
     * closeProgressDialog:关闭滚动条. <br>
     */
    public void closeProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }


    private void initTitlebar() {
        mToolbar = (Toolbar) this.findViewById(R.id.channel_detail_titlebar);
        // The title starts as "返回" and is replaced by the group name only when channel is already
        // set.
        mToolbar.setTitle("返回");
        if (channel != null) {
            mToolbar.setTitle(channel.getGroupName());
        }
        this.setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.drawable.mup_titlebar_back_icon_normal);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation back finishes without setResult, so the caller gets the default
                // cancelled result and no IS_FROM_HISTORY extra.
                finish();

            }
        });

    }


}
