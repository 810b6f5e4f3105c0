/*
 * Second step of a three-level picker: given a space id, it loads that space's project boards from
 * the server and lists them. onCreate builds the title bar and list, shows a loading dialog,
 * creates the zone BC proxy and the Handler, then starts the request, which replies asynchronously
 * through that Handler. A tapped board opens MyZoneBoardListDialog for its board id. When that
 * dialog reports a chosen list, this one forwards the board and list to its own listener and
 * dismisses itself.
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
import android.widget.ListView;
import android.widget.TextView;

import com.pm360.register.R;
import com.syrotro.community.bc.IZoneBC;
import com.syrotro.community.bc.ZoneBC;
import com.syrotro.community.function.task.model.BoardListVo;
import com.syrotro.community.function.task.model.BoardVo;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.technologytemplate.core.titlebar.CustomTitlebarVo;
import com.syrotro.technologytemplate.core.titlebar.TitlebarUtils;
import com.syrotro.tt.colleague.dialog.CommonToastDialog;

import java.util.List;
import java.util.Map;

public class MyZoneBoardDialog extends Dialog implements AdapterView.OnItemClickListener {
    ListView listView;
    Context context;
    CommonToastDialog mLoadingDialog;

    TextView titleTextView;

    IZoneBC zoneBC;
    TaskBoardAdapter adapter;

    Handler handler;

    /**
     * Request code passed to the BC and matched against msg.what when the reply arrives.
     */
    private final static int GET_BOARDS = 1002;

    String spaceId;
    BoardListSelectedKistener boardListSelectedKistener;

    /**
     * Rows shown in the list; stays null until a successful reply carries a non-null list, and
     * item clicks index into it by position.
     */
    List<BoardVo> boards;

    public MyZoneBoardDialog(Context context, String spaceId, BoardListSelectedKistener boardListSelectedKistener){
        super(context, R.style.tt_dialog_no_title);
        this.context = context;
        this.spaceId = spaceId;
        this.boardListSelectedKistener = boardListSelectedKistener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(com.syrotro.smartwork.gcb.R.layout.common_only_listview);

        // Order matters: the list view and loading dialog must exist before the reply is handled,
        // and initHandler must run before getBoards because the handler is handed to the BC at
        // that moment and would otherwise be null.
        initViews();
        initCancelProgressDialog();
        initBC();
        initHandler();

        getBoards();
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

        customTitleBarVo.setText("选择项目看板");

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
     * Fires the asynchronous board request; the reply comes back as a Message with what ==
     * GET_BOARDS and a result Map as obj.
     */
    private void getBoards(){
        //初始化
        zoneBC.getAccessBoardList(spaceId, handler, GET_BOARDS);
    }

    private void initHandler(){
        handler = new Handler() {
            @SuppressWarnings("unchecked")
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Map<String, Object> result = (Map<String, Object>) msg.obj;
                // Success needs a non-null result whose requestStatusCode is 0; anything else is
                // an error, and its resultValue, if it is a non-empty string, is toasted before
                // the loading dialog closes.
                if (result != null && (Integer)result.get("requestStatusCode") == 0) {
                    switch (msg.what) {

                        case GET_BOARDS:
                            handlerBoards(msg);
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
     * A non-null list replaces boards and gets a fresh adapter, while a null list only shows a
     * toast that the space has no project boards. An empty list binds an empty adapter with no
     * toast. The loading dialog is closed either way.
     */
    private void handlerBoards(Message msg) {
        @SuppressWarnings("unchecked")
        List<BoardVo> tempList = (List<BoardVo>) ((Map<String,Object>)msg.obj).get("resultValue");
        if(tempList != null) {
            this.boards = tempList;
            adapter = new TaskBoardAdapter(this.context, this.boards);
            listView.setAdapter(adapter);
        }else{
            ToastUtils.showToast(this.context, "该空间暂无项目看板");
        }


        mLoadingDialog.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final BoardVo boardVo = this.boards.get(position);

        // boardVo is final so the nested callback can pair it with the list picked there; this
        // dialog closes only after a list is chosen, so backing out of the next dialog returns
        // here.
        MyZoneBoardListDialog zoneBoardListDialog = new MyZoneBoardListDialog(this.context, boardVo.getBoardId(), new MyZoneBoardListDialog.BoardListSelectedListener() {
            @Override
            public void onBoardListSelect(BoardListVo selectedBoardList) {
                //回传选择事件

                boardListSelectedKistener.onBoardList(boardVo, selectedBoardList);

                dismiss();
            }
        });

        zoneBoardListDialog.show();
    }

    /**
     * Receives the final board and task-list pair chosen through this dialog and its child dialog.
     */
    public interface BoardListSelectedKistener{
        void onBoardList(BoardVo boardVo, BoardListVo boardListVo);
    }
}
