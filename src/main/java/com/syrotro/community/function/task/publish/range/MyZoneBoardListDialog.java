/*
 * Last step of the picker: given a board id, it loads that board's task lists and shows them.
 * Setup follows the same order as the other dialogs: title bar and list, loading dialog, zone BC
 * proxy, Handler, then the request whose reply arrives on that Handler. Tapping a row updates the
 * selection, reports it to the caller's listener at once, and then dismisses the dialog.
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pm360.register.R;
import com.syrotro.community.bc.IZoneBC;
import com.syrotro.community.bc.ZoneBC;
import com.syrotro.community.function.task.model.BoardListVo;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.technologytemplate.core.titlebar.CustomTitlebarVo;
import com.syrotro.technologytemplate.core.titlebar.TitlebarUtils;
import com.syrotro.tt.colleague.dialog.CommonToastDialog;

import java.util.List;
import java.util.Map;

public class MyZoneBoardListDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    ListView listView;
    Context context;
    CommonToastDialog mLoadingDialog;

    TextView titleTextView;
    Button rightButton;

    IZoneBC zoneBC;
    TaskBoardListAdapter adapter;

    Handler handler;

    private final static int GET_BOARDS_LIST = 1003;

    /**
     * Currently chosen list; starts null for each new dialog and is what sendData reports,
     * including null after a deselect.
     */
    BoardListVo selectedBoardList;

    String boardId;
    BoardListSelectedListener boardListSelectedListener;

    List<BoardListVo> boardLists;

    public MyZoneBoardListDialog(Context context, String boardId, BoardListSelectedListener boardListSelectedListener){
        super(context, R.style.tt_dialog_no_title);
        this.context = context;
        this.boardId = boardId;
        this.boardListSelectedListener = boardListSelectedListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(com.syrotro.smartwork.gcb.R.layout.common_only_listview);

        // initHandler must come before getBoardsList because the handler is handed to the BC when
        // the request starts; listView and mLoadingDialog must exist before the reply is handled.
        initViews();
        initCancelProgressDialog();
        initBC();
        initHandler();

        getBoardsList();
    }

    private void initViews(){
        initTitleBar();

        listView = (ListView) this.findViewById(com.syrotro.smartwork.gcb.R.id.listview);
        listView.setOnItemClickListener(this);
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

        customTitleBarVo.setText("选择任务看板");

        TitlebarUtils.createTitlebar2(this, customTitleBarVo, null);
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
     * Asynchronous request; the reply Message carries what == GET_BOARDS_LIST and a result Map in
     * obj.
     */
    private void getBoardsList(){
        //初始化
        zoneBC.getBoardLists(boardId ,handler, GET_BOARDS_LIST);
    }

    private void initHandler(){
        handler = new Handler() {
            @SuppressWarnings("unchecked")
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Map<String, Object> result = (Map<String, Object>) msg.obj;
                // The error path covers a null result and any non-zero requestStatusCode: a
                // non-empty resultValue string is toasted and the loading dialog is closed.
                if (result != null && (Integer)result.get("requestStatusCode") == 0) {
                    switch (msg.what) {

                        case GET_BOARDS_LIST:
                            handlerBoardList(msg);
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
     * A non-null list replaces boardLists and is bound through a new adapter, and null shows a
     * toast that the board has no task lists. An empty list binds an empty adapter without a
     * toast. The loading dialog is closed in every case.
     */
    private void handlerBoardList(Message msg) {
        @SuppressWarnings("unchecked")
        List<BoardListVo> tempList = (List<BoardListVo>) ((Map<String,Object>)msg.obj).get("resultValue");
        if(tempList != null) {
            this.boardLists = tempList;
            adapter = new TaskBoardListAdapter(this.context, this.boardLists);
            listView.setAdapter(adapter);
        } else {
            ToastUtils.showToast(this.context, "该项目看板暂无任务看板");
        }

        mLoadingDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Only the leftbutton id is handled, closing the dialog; other ids do nothing.
        switch (v.getId()) {
            case com.pm360.register.R.id.leftbutton:
                dismiss();
                break;
        }
    }

    /**
     * The listener is called before dismiss, so the caller receives the selection while this
     * dialog is still showing; the caller's callback may then dismiss its own dialog.
     */
    private void sendData(){
        boardListSelectedListener.onBoardListSelect(selectedBoardList);
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View convertView,
                            int position, long id) {
        BoardListVo tempData = this.boardLists.get(position);

        // Selection toggles by list id. With nothing selected, tapping list "A" selects it;
        // tapping "A" again clears it to null; tapping "B" while "A" is selected switches to B.
        // sendData runs right after in every case, so the listener is called on each tap, possibly
        // with null.
        if(this.selectedBoardList == null) {
            this.selectedBoardList = tempData;
        }else {
            if(this.selectedBoardList.getListId().equals(tempData.getListId())){
                this.selectedBoardList = null;
            }else {
                this.selectedBoardList = tempData;
            }
        }

        sendData();
    }


    /**
     * Callback for the chosen task list, which is null when the tap deselected it.
     */
    public interface BoardListSelectedListener{
        void onBoardListSelect(BoardListVo boardListVo);
    }
}
