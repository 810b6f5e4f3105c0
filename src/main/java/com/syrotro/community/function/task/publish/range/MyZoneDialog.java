/*
 * First step of the picker: it loads the spaces the logged-in user can access and lists them, with
 * an empty placeholder layout shown until a non-empty result arrives. Setup runs the title bar,
 * views, loading dialog, zone BC proxy and Handler before the request, whose reply arrives on that
 * Handler. Tapping a space opens MyZoneBoardDialog for its space id. When the chain of board and
 * list dialogs returns a choice, this dialog reports the space, board and list together to its
 * listener and dismisses itself.
 */
package com.syrotro.community.function.task.publish.range;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pm360.register.R;
import com.syrotro.community.bc.IZoneBC;
import com.syrotro.community.bc.ZoneBC;
import com.syrotro.community.function.login.LoginConfig;
import com.syrotro.community.function.task.model.BoardListVo;
import com.syrotro.community.function.task.model.BoardVo;
import com.syrotro.community.function.task.model.SpaceVo;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.technologytemplate.core.titlebar.CustomTitlebarVo;
import com.syrotro.technologytemplate.core.titlebar.TitlebarUtils;
import com.syrotro.tt.colleague.dialog.CommonToastDialog;

import java.util.List;
import java.util.Map;

public class MyZoneDialog extends Dialog implements AdapterView.OnItemClickListener {
    ListView listView;
    Context context;
    CommonToastDialog mLoadingDialog;

    TextView titleTextView;

    IZoneBC zoneBC;
    TaskZoneAdapter adapterSpace;

    Handler handler;

    LinearLayout mZoneNoneLayout;

    /**
     * Request code matched against msg.what in the handler.
     */
    private final static int GET_MYSPACE = 1001;

    /**
     * Spaces from the last successful reply; null until then, and indexed by position on item
     * click.
     */
    List<SpaceVo> spaceList;
    ZoneSelectedListener zoneSelectedListener;

    public MyZoneDialog(Context context, ZoneSelectedListener zoneSelectedListener){
        super(context, R.style.tt_dialog_no_title);
        this.context = context;
        this.zoneSelectedListener = zoneSelectedListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(com.syrotro.smartwork.gcb.R.layout.common_only_listview);

        // initHandler has to run before getMySpaceList because the handler is passed into the
        // request; listView and mZoneNoneLayout are looked up first so the reply can fill and
        // toggle them.
        initTitleBar();
        initViews();
        initCancelProgressDialog();
        initBC();
        initHandler();

        getMySpaceList();
    }

    private void initTitleBar() {
        CustomTitlebarVo customTitleBarVo = new CustomTitlebarVo();

        customTitleBarVo.setBgResId(com.syrotro.smartwork.gcb.R.drawable.main_top_bar_bg_color);
        customTitleBarVo.setLeftPicResId(com.syrotro.smartwork.gcb.R.drawable.back2x);
        customTitleBarVo.setLeftText(context.getString(com.syrotro.smartwork.gcb.R.string.btn_back));
        customTitleBarVo.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        customTitleBarVo.setText("选择空间");

        TitlebarUtils.createTitlebar2(this, customTitleBarVo, null);
    }

    private void initViews(){

        listView = (ListView) this.findViewById(com.syrotro.smartwork.gcb.R.id.listview);
        mZoneNoneLayout = (LinearLayout) this.findViewById(com.syrotro.smartwork.gcb.R.id.zone_none_layout);
        // The empty placeholder is shown from the start and is hidden once a non-empty list
        // arrives.
        mZoneNoneLayout.setVisibility(View.VISIBLE);
        listView.setOnItemClickListener(this);
    }

    private void initCancelProgressDialog() {
        mLoadingDialog = new CommonToastDialog(context);
        mLoadingDialog.show();
    }

    private void initBC(){
        AccessServerProxy proxy = new AccessServerProxy();
        zoneBC = (IZoneBC) proxy.getProxyInstance(new ZoneBC());
    }

    /**
     * The user id is read from the LoginConfig singleton at the moment of the call; the reply
     * arrives with what == GET_MYSPACE.
     */
    private void getMySpaceList(){
        //初始化
        zoneBC.getAccessSpaces(LoginConfig.getInstance().getUserId(), handler, GET_MYSPACE);
    }

    private void initHandler(){
        handler = new Handler() {
            @SuppressWarnings("unchecked")
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Map<String, Object> result = (Map<String, Object>) msg.obj;
                // A null result or a requestStatusCode other than 0 takes the error branch, which
                // toasts resultValue when it is a non-empty string and closes the loading dialog.
                if (result != null && (Integer)result.get("requestStatusCode") == 0) {
                    switch (msg.what) {

                        case GET_MYSPACE:
                            handlerSpaceList(msg);
                            break;

                        default:
                            break;
                    }
                } else {
                    String errorInfo = null;
                    if(null != result) {
                        errorInfo = (String) result.get("resultValue");
                    }
                    if(!TextUtils.isEmpty(errorInfo)){
                        ToastUtils.showToast(context, errorInfo);
                    }
                    mLoadingDialog.dismiss();
                }
            }
        };
    }

    /**
     * For a non-null list the placeholder follows emptiness: an empty list keeps it VISIBLE, and a
     * list of 3 spaces hides it with GONE. A null list changes nothing, so the placeholder stays
     * as initViews left it, and unlike the board dialogs no toast is shown. The loading dialog
     * closes in all cases.
     */
    private void handlerSpaceList(Message msg) {
        @SuppressWarnings("unchecked")
        List<SpaceVo> tempList = (List<SpaceVo>) ((Map<String,Object>)msg.obj).get("resultValue");
        if(tempList != null) {
            this.spaceList = tempList;
            adapterSpace = new TaskZoneAdapter(this.context, spaceList);
            listView.setAdapter(adapterSpace);
            mZoneNoneLayout.setVisibility(tempList.isEmpty() ? View.VISIBLE : View.GONE);
        }


        mLoadingDialog.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final SpaceVo spaceVo = this.spaceList.get(position);

        // spaceVo is final so the board dialog's callback can put it in front of the board and
        // list it reports, completing the three-part selection.
        MyZoneBoardDialog zoneBoardDialog = new MyZoneBoardDialog(this.context, spaceVo.getSpaceId(), new MyZoneBoardDialog.BoardListSelectedKistener() {
            @Override
            public void onBoardList(BoardVo boardVo, BoardListVo boardListVo) {
                //回传选择事件

                zoneSelectedListener.onZoneSelect(spaceVo, boardVo, boardListVo);

                dismiss();
            }
        });

        zoneBoardDialog.show();
    }

    /**
     * Receives the space, board and task list picked across the three dialogs; the list argument
     * may be null if it was deselected in the last step.
     */
    public interface ZoneSelectedListener{
        void onZoneSelect(SpaceVo spaceVo, BoardVo boardVo, BoardListVo boardListVo);
    }
}
