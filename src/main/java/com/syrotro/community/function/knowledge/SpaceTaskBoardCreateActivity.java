/*
 * Lets the user name and create a task board in the space that the launching code passes in. The
 * space id arrives as an intent extra, the Save button sends the name through the proxied IZoneBC
 * with mHandler, and the handler reports the result, closing the screen with RESULT_OK only on
 * success.
 */
package com.syrotro.community.function.knowledge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.syrotro.community.bc.IZoneBC;
import com.syrotro.community.bc.ZoneBC;
import com.syrotro.mup.titlebar.MupTitlebarBuilder;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.technologytemplate.core.remote.ResultHelper;

import java.util.Map;

/**
 * 新建任务板
 *
 */
public class SpaceTaskBoardCreateActivity extends ActionBarActivity {

    private static final String INTENT_KEY_SPACEID = "spaceId";

    private Context mContext;
    private IZoneBC mBC;
    private Handler mHandler;

    private EditText mNameEt;

    private String mSpaceId;

    public static void startActivity(Context context, String spaceId) {
        Intent intent = new Intent(context, SpaceTaskBoardCreateActivity.class);
        intent.putExtra(INTENT_KEY_SPACEID, spaceId);
        context.startActivity(intent);
    }

    /**
     * Use this launcher when the caller needs to know a board was created; the caller receives
     * RESULT_OK under the given request code.
     */
    public static void startActivityForResult(Activity activity, String spaceId, int requestCode) {
        Intent intent = new Intent(activity, SpaceTaskBoardCreateActivity.class);
        intent.putExtra(INTENT_KEY_SPACEID, spaceId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_space_task_board_create);

        mContext = SpaceTaskBoardCreateActivity.this;
        // Null when the activity is started without the extra; the value is passed unchanged to
        // createTaskBoard.
        mSpaceId = getIntent().getStringExtra(INTENT_KEY_SPACEID);
        initView();
        initBC();
        initHandler();
    }

    private void initView() {
        initTitlebar();
        mNameEt = (EditText) findViewById(R.id.space_task_board_create_content);
    }

    private void initTitlebar() {
        new MupTitlebarBuilder(this).setLeftImage(com.pm360.register.R.drawable.mup_titlebar_back_icon)
                .setLeftText(getString(com.pm360.register.R.string.mup_titlebar_back_text))
                .setTitleText("新建任务板").setLeftOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                })
                .setRight1Text("保存")
                .setRight1OnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String input = mNameEt.getText().toString();
                                // TextUtils.isEmpty rejects only null or zero-length text, so a
                                // name made only of spaces is still sent.
                                if (!TextUtils.isEmpty(input)) {
                                    // The 0 is the message code; the handler ignores msg.what
                                    // because this is the only request it serves.
                                    mBC.createTaskBoard(mSpaceId, input, mHandler, 0);
                                } else {
                                    ToastUtils.showToast(mContext, "任务板名称不能为空");
                                }
                            }
                        }).build();
    }

    private void initBC() {
        // Every request in this class goes through this AccessServerProxy wrapper around ZoneBC.
        mBC = (IZoneBC) (new AccessServerProxy().getProxyInstance(new ZoneBC()));
    }

    private void initHandler() {
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // On failure the screen stays open with the typed name so the user can retry, and
                // the toast shows ResultHelper's user-facing failure text for the reply.
                if (ResultHelper.checkResponseOK((Map<String, Object>)msg.obj)) {
                    ToastUtils.showToast(mContext, "新建任务板成功");
                    // Set before finish so that a caller using startActivityForResult sees the
                    // success.
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    ToastUtils.showToast(mContext, ResultHelper.getStringDefaultFailureText4User(mContext, (Map<String, Object>)msg.obj));
                }
            }
        };
    }
}
