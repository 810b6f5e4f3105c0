/*
 * Reports each dialed contact to a server, and keeps it in a local LitePal table when the report
 * fails or the network is down. onStartCommand copies the number, user id and name from the intent
 * into shared fields. With a network it calls mBC.setRecentContacts with a per-request Handler;
 * without one it saves a row with state -1. newRequestHandler snapshots those fields and counts
 * pending requests. When the reply arrives it puts the fields back and passes the message to
 * mHandler, which saves the outcome and stops the service once no request is pending.
 */
package com.syrotro.tt.contacts.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.NetUtils;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.technologytemplate.core.remote.ResultHelper;
import com.syrotro.tt.contacts.R;
import com.syrotro.tt.contacts.activity.ContactsAddFavoriteToastActivity;
import com.syrotro.tt.contacts.bc.CityenergyContactsBC;
import com.syrotro.tt.contacts.bc.ICityenergyContactsBC;
import com.syrotro.tt.contacts.vo.RecentContactsStateVo;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

@SuppressWarnings("deprecation")
public class ContactsService extends Service {

    private static final String TAG = ContactsService.class.getSimpleName();
    private LocalBroadcastManager mLocalBroadcastManager;
    private ICityenergyContactsBC mBC;
    public static final String INTENT_PARAMS_PHONE_NUMBER = "_phoneNumber";
    public static final String INTENT_PARAMS_PHONE_USER_ID = "_phoneUserId";
    public static final String INTENT_PARAMS_PHONE_USER_NAME = "_phoneUserName";

    private Handler mHandler;
    private static final int HANDLER_SET_RECENT_CONTACTS = 1001;
    private String mMobileNumber;
    private String mUserId;
    private String mUserName;
    /**
     * Number of requests sent whose reply handler has not run yet. newRequestHandler raises it,
     * the reply lowers it, and stopIfIdle reads it. Both sides run on the main looper, so no
     * locking is used.
     */
    private int mPendingRequests;


    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "#ContactsService onCreate.");
        initBC();
        initBroadcast();
        initHandler();
    }

    private void initBC() {
        // Calls go through the object returned by AccessServerProxy, not straight to
        // CityenergyContactsBC; the cast needs that object to implement ICityenergyContactsBC.
        mBC = (ICityenergyContactsBC) new AccessServerProxy().getProxyInstance(new CityenergyContactsBC());
    }

    private void initBroadcast() {
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        // Every message, including unknown what values, ends in stopIfIdle, so the service stops
        // once no request is pending.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                //设置最近通讯录
                if (HANDLER_SET_RECENT_CONTACTS == msg.what) {
                    // msg.obj is read as a response map. On a failed response the dial is stored
                    // with state -1, so a later start with no number or user id can resubmit it.
                    if(ResultHelper.checkResponseOK((Map<String, Object>) msg.obj)) {
                        // A successful reply must carry an Integer state as its data, because the
                        // cast unboxes it to int.
                        int userState = (int) ResultHelper.getResponseData((Map<String, Object>) msg.obj);
                        // Only state 0 saves the row as state 0 and adds one to its dial count.
                        // Any other state saves nothing but still sends the broadcast below.
                        if(userState == 0) {
                            Log.i(TAG, "#Submit recent contacts success,and save dial count.");
                            //接口调用成功且返回状态为0，记录拨打电话次数
                            saveContactsToDB(0, true);
                        }
                        // Sent on every OK response, whatever userState was.
                        sendNotifyRecentContnactsSubmit();
                    } else {
                        Log.i(TAG, "#Submit recent contacts failure,and save dial state.");
                        //存储通讯录拨号提交失败
                        saveContactsToDB(-1, false);
                    }
                }
                stopIfIdle();
            }
        };
    }

    @SuppressLint("HandlerLeak")
    private Handler newRequestHandler() {
        // Takes a snapshot of the dial fields, because another onStartCommand can overwrite them
        // before this request's reply arrives.
        final String mobileNumber = mMobileNumber;
        final String userId = mUserId;
        final String userName = mUserName;
        mPendingRequests++;
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Lowered before dispatch, so that stopIfIdle, called inside mHandler, already
                // counts this request as finished.
                mPendingRequests--;
                // Puts this request's values back so that saveContactsToDB writes the row for this
                // dial. For example, if A starts and then B starts, A's reply first restores A's
                // number and user id, then saves.
                mMobileNumber = mobileNumber;
                mUserId = userId;
                mUserName = userName;
                mHandler.handleMessage(msg);
            }
        };
    }

    private void stopIfIdle() {
        // If one request was sent and its reply just ran, the count is 0 and the service stops. If
        // two were sent and one has replied, the count is 1 and the service keeps running.
        if (mPendingRequests <= 0) {
            stopSelf();
        }
    }

    private void sendNotifyRecentContnactsSubmit() {
        //发送本地广播通知拨打记录已提交
        mLocalBroadcastManager.sendBroadcast(new Intent(getString(R.string.contacts_call_contacts_broadcast)));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restart that redelivers a null intent carries no dial, so it only stops when idle.
        if (intent == null) {
            stopIfIdle();
            return super.onStartCommand(intent, flags, startId);
        }
        mMobileNumber = intent.getStringExtra(INTENT_PARAMS_PHONE_NUMBER);
        mUserId = intent.getStringExtra(INTENT_PARAMS_PHONE_USER_ID);
        mUserName = intent.getStringExtra(INTENT_PARAMS_PHONE_USER_NAME);

        Log.i(TAG, "#ContactsService onStartCommand. Input params phone number is " + mMobileNumber + "," + mUserId);
        //网络连接正常，直接访问接口记录拨号信息
        if (NetUtils.isNetworkConnected(this)) {
            Log.i(TAG, "#ContactsService onStartCommand. Network connected,request to set recent contacts.");
            // No number and no user id means there is no new dial. This start then resubmits the
            // newest unsent row instead.
            if(TextUtils.isEmpty(mMobileNumber) && TextUtils.isEmpty(mUserId)) {
                Log.i(TAG, "#ContactsService onStartCommand. Network connected,check to submiting recent contacts.");
                //查询本地库中是否存在需要提交的拨打数据
                RecentContactsStateVo submitingContacts = getLastSubmitingContactsFromDB();
                if(submitingContacts != null) {
                    Log.i(TAG, "#ContactsService onStartCommand. Network connected,request to reset recent contacts.");
                    // Loads the stored row's number and user id so that the snapshot and the later
                    // save both target that row. mUserName keeps the intent's value.
                    mMobileNumber = submitingContacts.getMobileNumber();
                    mUserId = submitingContacts.getUserId();
                    mBC.setRecentContacts(mUserId,newRequestHandler(),HANDLER_SET_RECENT_CONTACTS);
                } else {
                    stopIfIdle();
                }
            } else {
                // Sent even if only one of number and user id is present. Only the user id is
                // passed to the server call.
                mBC.setRecentContacts(mUserId,newRequestHandler(),HANDLER_SET_RECENT_CONTACTS);
            }
        } else {
            //网络不可用，直接把拨号记录保存到数据库中，供下次联网的时候进行提交
            Log.i(TAG, "#ContactsService onStartCommand. Network disconnected,save to db.");
            // Saves with state -1 and does not count the dial, so the resubmit path picks it up on
            // a later start that has a network.
            saveContactsToDB(-1, false);
            stopIfIdle();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    //存储通讯录拨号信息
    private void saveContactsToDB(int state, boolean isAddCount) {
        RecentContactsStateVo recentContacts;
        // Finds the row by number and user id. If several rows match, the first one returned is
        // updated.
        List<RecentContactsStateVo> resList = DataSupport.where("mobileNumber=? and userId=?",mMobileNumber,mUserId).find(RecentContactsStateVo.class);
        if (ListUtils.isNotNull(resList)) {
            recentContacts = resList.get(0);
        } else {
            // A new row gets the user name only when it is created; an existing row keeps its
            // stored name.
            recentContacts = new RecentContactsStateVo(mMobileNumber,mUserId);
            recentContacts.setUserName(mUserName);
        }
        recentContacts.setState(state);
        // Milliseconds since the epoch; getLastSubmitingContactsFromDB sorts on this value, newest
        // first.
        recentContacts.setTime(new Date().getTime());
        //更新拨打次数
        if(isAddCount) {
            recentContacts.setCount(recentContacts.getCount()+1);
        }
        recentContacts.save();

        Log.i(TAG, "#ContactsService saveContactsToDB. " + mMobileNumber + "," + mUserId + " is dials count : " + recentContacts.getCount());
        // Any save of a row whose count is 10 or more opens the activity, failed saves included.
        // For example, successful dials number 10, 11 and 12 each open it again.
        if(recentContacts.getCount() >= 10) {
            Intent intent = new Intent(this, ContactsAddFavoriteToastActivity.class);
            // Starting an activity from a Service context needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("userInfo", recentContacts);
            startActivity(intent);
        }
    }

    private RecentContactsStateVo getLastSubmitingContactsFromDB() {
        // Selects rows with state -1, newest time first. Each start resubmits only the first of
        // them.
        List<RecentContactsStateVo> resList = DataSupport.where("state=?","-1").order("time desc").find(RecentContactsStateVo.class);
        if (ListUtils.isNotNull(resList)) {
            return resList.get(0);
        } else {
            return null;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so it returns no binder.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "#ContactsService onDestroy.");
    }
}
