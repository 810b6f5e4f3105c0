/*
 * Fetches a space's boards each time the screen starts and flattens them into one list, each board
 * row followed by its task column rows. The handler stores the boards in the shared
 * DepartmentSpaceController, rebuilds the rows and toggles the empty text. Tapping a column row
 * finds its board by scanning upward and opens the column screen. Whether a title extra was passed
 * picks the team or the department variant. The lock and observer flags hide the create button and
 * are forwarded to the column screen.
 */
package com.syrotro.community.function.knowledge;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syrotro.community.function.knowledge.bc.IKnowledgeBC;
import com.syrotro.community.function.knowledge.bc.KnowledgeBC;
import com.syrotro.community.function.knowledge.controller.DepartmentSpaceController;
import com.syrotro.community.function.knowledge.model.BoardListVo;
import com.syrotro.community.function.knowledge.model.SimpleBoardVo;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 空间的任务看板：列出空间的各个看板及其任务列。点任务列进入该列的任务（团队空间用可展开子任务的看板，
 * 部门空间用部门看板）；右上角新建看板。
 */
public class DepartmentTaskColumnActivity extends TTCoreBaseActivity implements View.OnClickListener {

    private static final String INTENT_SPACEID_KEY = "INTENT_SPACEID_KEY";
    private static final String INTENT_SPACE_ISLOCK_KEY = "INTENT_SPACE_ISLOCK_KEY";
    private static final String INTENT_SPACE_ISOBSERVER_KEY = "INTENT_SPACE_ISOBSERVER_KEY";
    /** 团队空间列表传入的空间名称；有它即为团队空间 */
    private static final String INTENT_BIGTITLE_KEY = "BIGTITLE";
    private static final int HANDLER_QUERY_BOARDS = 1;
    /**
     * Request code passed when opening board creation; after returning, onStart reloads the
     * boards, which picks up the new one.
     */
    private static final int REQUEST_CREATE_BOARD = 1;

    private String mSpaceId;
    private boolean isLock;
    private boolean isObserver;
    private boolean isTeamSpace;
    private IKnowledgeBC mKnowledgeBC;
    private Handler mHandler;
    private TextView mEmptyText;
    private ColumnAdapter mAdapter;
    /** 列表行：看板（SimpleBoardVo）或任务列（BoardListVo） */
    private List<Object> mRows = new ArrayList<Object>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.knowledge_department_task_column_main);
        mSpaceId = getIntent().getStringExtra(INTENT_SPACEID_KEY);
        isLock = getIntent().getBooleanExtra(INTENT_SPACE_ISLOCK_KEY, false);
        isObserver = getIntent().getBooleanExtra(INTENT_SPACE_ISOBSERVER_KEY, false);
        String bigTitle = getIntent().getStringExtra(INTENT_BIGTITLE_KEY);
        // Only null is tested, so an empty title still counts as a team space; the title text
        // falls back to the default string for both null and empty.
        isTeamSpace = bigTitle != null;

        TextView title = (TextView) findViewById(R.id.knowledge_task_column_title);
        title.setText(TextUtils.isEmpty(bigTitle) ? getString(R.string.knowledge_task_column_title) : bigTitle);
        findViewById(R.id.knowledge_task_column_back).setOnClickListener(this);
        View createBtn = findViewById(R.id.knowledge_task_column_create);
        createBtn.setOnClickListener(this);
        // The create button is hidden when either the lock flag or the observer flag is set.
        createBtn.setVisibility(isLock || isObserver ? View.GONE : View.VISIBLE);
        mEmptyText = (TextView) findViewById(R.id.knowledge_task_column_empty);

        ListView listView = (ListView) findViewById(R.id.knowledge_task_column_list);
        mAdapter = new ColumnAdapter(this);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object row = mRows.get(position);
                // Board header rows ignore taps; only column rows open a screen.
                if (row instanceof BoardListVo) {
                    openBoardList(boardOf(position), (BoardListVo) row);
                }
            }
        });

        mKnowledgeBC = (IKnowledgeBC) new AccessServerProxy().getProxyInstance(new KnowledgeBC());
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == HANDLER_QUERY_BOARDS) {
                    closeWaitingDialog();
                    @SuppressWarnings("unchecked")
                    Map<String, Object> result = (Map<String, Object>) msg.obj;
                    // Only a status code of 0 counts as success; a null result value becomes an
                    // empty board list, so the empty text shows.
                    if (result != null && (Integer) result.get("requestStatusCode") == 0) {
                        @SuppressWarnings("unchecked")
                        List<SimpleBoardVo> boards = (List<SimpleBoardVo>) result.get("resultValue");
                        showBoards(boards == null ? new ArrayList<SimpleBoardVo>() : boards);
                    } else {
                        ToastUtils.showToast(DepartmentTaskColumnActivity.this, getString(R.string.knowledge_load_failed_text));
                    }
                }
            }
        };
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 每次回到本页都重新取看板，任务列的增删改随之显示
        openWaitingDialog();
        mKnowledgeBC.querySpaceBoardInfo(mSpaceId, mHandler, HANDLER_QUERY_BOARDS);
    }

    private void showBoards(List<SimpleBoardVo> boards) {
        // Stores the board list in the controller singleton, then rebuilds the rows; for example,
        // boards A (columns a1, a2) and B (none) give rows A, a1, a2, B.
        DepartmentSpaceController.getInstance().setSimpleBoardVoList(boards);
        mRows.clear();
        for (SimpleBoardVo board : boards) {
            mRows.add(board);
            if (board.getBoardList() != null) {
                mRows.addAll(board.getBoardList());
            }
        }
        // Depends on rows, not columns, so boards without columns still hide the empty text
        // because each adds a header row.
        mEmptyText.setVisibility(mRows.isEmpty() ? View.VISIBLE : View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    /** 某一行所属的看板：其上方最近的看板行 */
    private SimpleBoardVo boardOf(int position) {
        // Walks up from the tapped position. Each column row is added right after its board, so a
        // column row always finds its own board; for example, position 2 in A, a1, a2, B returns
        // A.
        for (int i = position; i >= 0; i--) {
            if (mRows.get(i) instanceof SimpleBoardVo) {
                return (SimpleBoardVo) mRows.get(i);
            }
        }
        // Reached only when no board row lies at or above the position.
        return null;
    }

    private void openBoardList(SimpleBoardVo board, BoardListVo boardList) {
        // Team spaces open the expandable board and others the department board; both receive the
        // same extras.
        Intent intent = new Intent(this, isTeamSpace ? TeamTaskExpandBoardActivity.class : DepartmentTaskBoardActivity.class);
        intent.putExtra(INTENT_SPACEID_KEY, mSpaceId);
        intent.putExtra(DepartmentTaskBoardActivity.INTENT_BOARDID_KEY, board.getBoardId());
        intent.putExtra(DepartmentTaskBoardActivity.INTENT_BOARDLISTID_KEY, boardList.getListId());
        // The board name, not the column name, goes under the list-name key. The Serializable cast
        // requires the list object returned by getBoardList to be serializable at runtime.
        intent.putExtra(DepartmentTaskBoardActivity.INTENT_BOARDLIST_NAME_KEY, board.getBoardName());
        intent.putExtra(DepartmentTaskBoardActivity.INTENT_BOARD_LIST_KEY, (Serializable) board.getBoardList());
        // The lock and observer flags are passed on under this screen's own keys.
        intent.putExtra(INTENT_SPACE_ISLOCK_KEY, isLock);
        intent.putExtra(INTENT_SPACE_ISOBSERVER_KEY, isObserver);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.knowledge_task_column_back) {
            finish();
        } else if (id == R.id.knowledge_task_column_create) {
            SpaceTaskBoardCreateActivity.startActivityForResult(this, mSpaceId, REQUEST_CREATE_BOARD);
        }
    }

    private class ColumnAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        ColumnAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mRows.size();
        }

        @Override
        public Object getItem(int position) {
            return mRows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are reused without a holder, so every row resets typeface, padding
            // and background; one view can switch between a board row and a column row.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.knowledge_department_task_column_item, parent, false);
            }
            TextView name = (TextView) convertView.findViewById(R.id.knowledge_task_column_item_name);
            Object row = mRows.get(position);
            if (row instanceof SimpleBoardVo) {
                name.setText(((SimpleBoardVo) row).getBoardName());
                name.setTypeface(Typeface.DEFAULT_BOLD);
                // Column rows get double the left padding, 32 versus 16 dp, so they sit indented
                // under their board.
                name.setPadding(dp(16), dp(12), dp(16), dp(12));
                convertView.setBackgroundColor(getResources().getColor(R.color.knowledge_department_title_layout_bgcolor));
            } else {
                name.setText(((BoardListVo) row).getListName());
                name.setTypeface(Typeface.DEFAULT);
                name.setPadding(dp(32), dp(12), dp(16), dp(12));
                convertView.setBackgroundColor(getResources().getColor(R.color.white));
            }
            return convertView;
        }

        private int dp(int value) {
            // Converts dp to pixels by density and truncates; for example, 16 dp at density 2.75
            // gives 44 pixels.
            return (int) (value * getResources().getDisplayMetrics().density);
        }
    }
}
