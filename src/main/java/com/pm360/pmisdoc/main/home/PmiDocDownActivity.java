/*
 * Screen for one document passed in through the intent extras. It shows the document's icon and
 * title, downloads its file on request, reports progress, and lets the user cancel or open the
 * downloaded file. onCreate binds the views, then getArguments reads the extras, then initData
 * fills the views and builds the local file path, and only then are click handlers set. This order
 * matters because initData and the handlers both rely on the fields the extras fill. Progress
 * arrives as MessageEvent objects through onMessageEvent, while completion and failure come back
 * through the ActionListener given to FileViewUtil.download.
 */
package com.pm360.pmisdoc.main.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pm360.pmisdoc.R;
import com.pm360.pmisdoc.extension.model.entity.Document;
import com.pm360.utility.component.activity.BaseActivity;
import com.pm360.utility.loading.MessageEvent;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.utils.FileUtil;
import com.pm360.utility.utils.FileViewUtil;
import com.pm360.utility.utils.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文档下载界面
 */
public class PmiDocDownActivity extends BaseActivity {

    /**
     * Only events whose message equals this value move the progress bar.
     */
    private static final String DOWNING = "downing";

    private ImageView mDownLog;
    private TextView mDownName;
    private TextView mDownBtn;
    private TextView mDownTipsBtn;
    private ProgressBar mDownProBar;
    private LinearLayout mLlDownIng;
    private LinearLayout mLlDownComplite;
    private LinearLayout mProBarView;
    private ImageView mCloseDown;

    /**
     * Drawable resource id for the document type icon, taken from the "DocType" extra and shown as
     * is.
     */
    private int docType;
    private Document mSelectedDocument;
    private String localFilePath;
    /**
     * Whether the file is already on the device, as PmisDocActivity recorded on the document in
     * its row adapter before passing it here.
     */
    private Boolean isDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTopBarViews();
        enableBackButton();

        mDownLog = (ImageView) findViewById(R.id.iv_down_log);
        mDownName = (TextView) findViewById(R.id.iv_down_name);
        mDownBtn = (TextView) findViewById(R.id.tv_down_btn);
        mLlDownIng = (LinearLayout) findViewById(R.id.ll_down_ing);
        mLlDownComplite = (LinearLayout) findViewById(R.id.ll_down_complite);
        mDownProBar = (ProgressBar) findViewById(R.id.pb_down_bar);
        mDownTipsBtn = (TextView) findViewById(R.id.tv_down_tipsBtn);
        mProBarView = (LinearLayout) findViewById(R.id.ll_probar_layout);
        mCloseDown = (ImageView) findViewById(R.id.iv_close_down);

        // Must run before initData, which reads docType, mSelectedDocument and isDown.
        getArguments();
        initData();
        initClickEvents();
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_doc_dowm_layout;
    }

    @Override
    protected void initTopBarViews() {
        initTopBar();
        setTitle(R.string.doc_down);
    }

    @Override
    protected void init() {
    }

    private void initData() {
        mDownLog.setImageResource(docType);
        mDownName.setText(mSelectedDocument.getTitle());

        //获取文件名称
        String fileFullName = FileUtil.getFileFullName(mSelectedDocument.getDocUrl());
        // The path joins the app's external file directory and the file name taken from the
        // document URL; the view button opens this path.
        localFilePath = new FileUtil(this).getExternalFilePath() + "/" + fileFullName;

        // A document already marked as downloaded goes straight to the completed panel, with the
        // download and progress views hidden.
        if (isDown) {
            mLlDownIng.setVisibility(View.GONE);
            mProBarView.setVisibility(View.GONE);
            mLlDownComplite.setVisibility(View.VISIBLE);
        }
    }

    private void initClickEvents() {
        //下载
        mDownBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress bar stays hidden until a download starts; both onSuccess and
                // onError hide it again.
                mProBarView.setVisibility(View.VISIBLE);
                FileViewUtil.download(PmiDocDownActivity.this, mSelectedDocument.getDocUrl(), false, new ActionListener<Void>() {
                    @Override
                    public void onSuccess(Void response) {
                        mLlDownIng.setVisibility(View.GONE);
                        mProBarView.setVisibility(View.GONE);
                        mLlDownComplite.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        // On failure only the progress bar is hidden; the downloading panel stays
                        // visible.
                        mProBarView.setVisibility(View.GONE);
                    }
                });
            }
        });

        //查看文件
        mDownTipsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileViewUtil.doViewFile(PmiDocDownActivity.this, localFilePath);
            }
        });

        //取消下载
        mCloseDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancelDownload reports whether a download was cancelled; the progress bar is
                // hidden only when it returns true.
                boolean isCancelDownload = FileViewUtil.cancelDownload();
                if (isCancelDownload) {
                    ToastUtil.show(PmiDocDownActivity.this, "取消成功");
                    mProBarView.setVisibility(View.GONE);
                } else {
                    ToastUtil.show(PmiDocDownActivity.this, "取消失败");
                }
            }
        });
    }

    private void getArguments() {
        Bundle bundle = getIntent().getExtras();
        docType = bundle.getInt("DocType");
        mSelectedDocument = (Document) bundle.getSerializable("mSelectedDocument");
        isDown = mSelectedDocument.getIsDown();
    }

    /**
     * 显示下载进度
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // EventBus delivers this on the main thread, so it may touch the progress bar.
        // event.getData() returns an Object and the cast to int needs an Integer, so a "downing"
        // message must carry one.
        if (event.message.equals(DOWNING)) {
            int progress = (int) event.getData();
            mDownProBar.setProgress(progress);
        }
    }
}
