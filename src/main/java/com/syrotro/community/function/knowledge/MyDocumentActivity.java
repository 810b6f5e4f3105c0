/*
 * Shows the user's local files in three categories (1 image, 2 document, 3 video/media) and lets
 * them search those files by name. Tapping a category opens MyDocumentDetailActivity with that
 * type code. Typing in the search box swaps the category panel for three result lists, which a
 * shared SearchDocumentAdapter class fills from LocalFileController.searchFile. In multi-select
 * mode the absolute paths of checked files live in mFileList; that list is handed to the detail
 * screen, replaced by what comes back, and finally returned to the caller under
 * "file_select_result". mSearchStr, mFileList, mAlreadySelectFileList and isMultiFlag are shared
 * state that the adapter rows read while they are drawn.
 */
package com.syrotro.community.function.knowledge;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrotro.community.function.knowledge.controller.LocalFileController;
import com.syrotro.mup.utils.IntentUtils;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.SoftKeyboardUtils;
import com.syrotro.mup.utils.StringUtils;
import com.syrotro.mup.utils.TimeUtils;
import com.syrotro.mup.widgets.ClearEditText;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.core.titlebar.CustomTitlebarVo;
import com.syrotro.technologytemplate.core.titlebar.TitlebarUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的文档展示界面.
 */
public class MyDocumentActivity extends TTCoreBaseActivity  implements View.OnClickListener{
    /****私有字段*****/
    /**是否显示多选框*/
    private boolean isMultiFlag = false;
    /**选中项列表*/
    private ArrayList<String> mFileList = new ArrayList<>();
    /*计入勾选的列表*/
    private ArrayList<String> mAlreadySelectFileList = new ArrayList<>();

    /**是否选择完成*/
    protected final static String INTENT_ISSELECT_DONE_KEY ="INTENT_ISSELECT_DONE_KEY";
    /**是否显示多选框*/
    public final static String INTENT_ISMULTI_KEY ="INTENT_ISMULTI_KEY";
    /**已选文件列表*/
    public final static String INTENT_ALREADY_FILELIST_KEY ="INTENT_ALREADY_FILELIST_KEY";

    /****界面元素字段*****/
    /*标题栏*/
    private Toolbar mToolbar;

    /*非搜索界面*/
    /**图片布局*/
    private RelativeLayout mImageLayout;
    /**文档布局*/
    private RelativeLayout mDocLayout;
    /**视频布局*/
    private RelativeLayout mVideoLayout;
    /**搜索结果面板*/
    private LinearLayout mSearchResultLayout;
    /**搜索结果分类布局*/
    private LinearLayout mSearchImageLayout,mSearchDocLayout,mSearchMediaLayout;
    /**搜索文本框*/
    private ClearEditText mSearchEdit;
    /**无搜索结果提示*/
    private TextView mNoDataView;
    /**搜索列表**/
    private ListView mSearchImageListView,mSearchDocListView,mSearchMediaListView;
    /*提交按钮*/
    private View mCommitBtn;
    /**Iamge、media、document*/
    private LinearLayout mItemGlobalLayout;
    /**搜索listview适配器*/
    private SearchDocumentAdapter mSearchImageAdapter,mSearchDocAdapter,mSearchMediaAdapter;
    /**搜索字符串*/
    private String mSearchStr;
    /**handler*/
    private Handler mHandler;

    /**
     * Reads the multi-select flag first, because it decides whether the preselected list is
     * loaded. Callers that set INTENT_ISMULTI_KEY must also pass INTENT_ALREADY_FILELIST_KEY,
     * since that list goes straight into mFileList.addAll, and so those files start out checked.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.knowledge_mydocument_main);
        isMultiFlag=getIntent().getBooleanExtra(INTENT_ISMULTI_KEY,false);
        if(isMultiFlag){
            mAlreadySelectFileList=getIntent().getStringArrayListExtra(INTENT_ALREADY_FILELIST_KEY);
            mFileList.addAll(mAlreadySelectFileList);
        }
        initView();
        initSearchView();
        initSearchEditView();
        // The handler is created on the main thread and is used only by image rows to post
        // thumbnail decoding. Those rows appear after the user types, which is later than
        // onCreate.
        mHandler = new Handler();
    }

    /**
     * Builds a custom title bar and registers this activity as its left click listener. The
     * right-hand confirm area is kept in mCommitBtn.
     */
    private void initTitle(){
        CustomTitlebarVo customTitleBarVo = new CustomTitlebarVo();
        customTitleBarVo.setBgResId(R.drawable.main_top_bar_bg_color);
        customTitleBarVo.setLeftOnClickListener(this);
        customTitleBarVo.setLeftPicResId(com.pm360.register.R.drawable.tt_core_titlebar_left_back);
        customTitleBarVo.setLeftText("返回");
        customTitleBarVo.setText(getString(R.string.knowledge_main_item_mydocument_name));
        customTitleBarVo.setRightText(getString(R.string.knowledge_department_dialog_comfirm_text));
        View mActionBarView = TitlebarUtils.createTitlebar2(this, customTitleBarVo, this);
        mCommitBtn = mActionBarView.findViewById(com.pm360.register.R.id.rl_rightbg);
    }

    /**
     * The toolbar's navigation click finishes without calling setResult. The caller therefore gets
     * a cancelled result and no selection.
     */
    private void initTitlebar(){
        mToolbar = (Toolbar) findViewById(R.id.mydocument_titlebar);
        mToolbar.setTitle("我的文档");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(com.pm360.register.R.drawable.mup_titlebar_back_icon_normal);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退回
                MyDocumentActivity.this.finish();
            }
        });
    }

    /***
     * 初始化All布局信息...
     */
    private void initView() {
        /*初始化标题栏*/
        initTitlebar();
        /*图片布局*/
        mImageLayout = (RelativeLayout) findViewById(R.id.mydocument_main_image_layout);
        // All three category layouts send their clicks to onClick, which turns the layout id into
        // type code 1, 2 or 3.
        mImageLayout.setOnClickListener(this);
        /*文档布局*/
        mDocLayout = (RelativeLayout) findViewById(R.id.mydocument_main_doc_layout);
        mDocLayout.setOnClickListener(this);
        /*视频布局*/
        mVideoLayout = (RelativeLayout) findViewById(R.id.mydocument_main_media_layout);
        mVideoLayout.setOnClickListener(this);
        // mItemGlobalLayout is the category panel. The text watcher shows it and the search result
        // panel in turn, never both.
        mItemGlobalLayout = (LinearLayout) findViewById(R.id.mydocument_main_global_layout);
        mNoDataView = (TextView) findViewById(R.id.mydocument_main_search_nodata_text);
        // The no-result message stays hidden until a search finds nothing in any category.
        mNoDataView.setVisibility(View.GONE);
    }

    /***
     * 初始化搜索布局...
     */
    private void initSearchView(){
        /*搜索结果页面*/
        mSearchResultLayout = (LinearLayout) findViewById(R.id.knowledge_mydocument_search_result_layout);
        mSearchImageLayout = (LinearLayout) findViewById(R.id.knowledge_mydocument_search_image_layout);
        mSearchDocLayout = (LinearLayout) findViewById(R.id.knowledge_mydocument_search_doc_layout);
        mSearchMediaLayout = (LinearLayout) findViewById(R.id.knowledge_mydocument_search_media_layout);
        /*搜索匹配文件名listview--image*/
        mSearchImageListView = (ListView) findViewById(R.id.knowledge_mydocument_search_image_listview);
        // Hides the keyboard when a list is touched. The listener returns false so the touch still
        // reaches the list, which keeps scrolling and item clicks working.
        mSearchImageListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //隐藏软键盘
                SoftKeyboardUtils.hideKeyboard(mSearchEdit);
                return false;
            }
        });
        mSearchImageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's current list always holds the latest search, because
                // showSearchResultView replaces it through setFileList. The position therefore
                // maps to a file in that search, and IntentUtils builds the intent that opens it
                // by path.
                File onClickFile = (File) mSearchImageAdapter.getItem(position);
                String onClickfilePath = onClickFile.getPath();
                startActivity(IntentUtils.openFile(onClickfilePath));
            }
        });
        /*搜索匹配文件名listview--doc*/
        mSearchDocListView = (ListView) findViewById(R.id.knowledge_mydocument_search_doc_listview);
        mSearchDocListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //隐藏软键盘
                SoftKeyboardUtils.hideKeyboard(mSearchEdit);
                return false;
            }
        });
        mSearchDocListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same flow as the image list, but it reads the document adapter's current
                // results.
                File onClickFile = (File) mSearchDocAdapter.getItem(position);
                String onClickfilePath = onClickFile.getPath();
                startActivity(IntentUtils.openFile(onClickfilePath));
            }
        });
        /*搜索匹配文件名listview--media*/
        mSearchMediaListView = (ListView) findViewById(R.id.knowledge_mydocument_search_media_listview);
        mSearchMediaListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //隐藏软键盘
                SoftKeyboardUtils.hideKeyboard(mSearchEdit);
                return false;
            }
        });
        mSearchMediaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same flow as the image list, but it reads the media adapter's current results.
                File onClickFile = (File) mSearchMediaAdapter.getItem(position);
                String onClickfilePath = onClickFile.getPath();
                startActivity(IntentUtils.openFile(onClickfilePath));
            }
        });
    }

    /**
     * 初始化搜索框...
     */
    private void initSearchEditView(){
        mSearchEdit  = (ClearEditText) findViewById(R.id.mydocument_main_search_edittext);
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The trimmed text is kept in mSearchStr, because each adapter row reads it later
                // to highlight the match. Every change triggers a new search, so one search runs
                // per keystroke.
                mSearchStr = s.toString().trim();
                // Blank or whitespace-only input restores the category panel and hides both the
                // result panel and the no-result message.
                if(StringUtils.isEmptyWithTrim(mSearchStr)){
                    mItemGlobalLayout.setVisibility(View.VISIBLE);
                    mSearchResultLayout.setVisibility(View.GONE);
                    mNoDataView.setVisibility(View.GONE);
                }else{
                    mItemGlobalLayout.setVisibility(View.GONE);
                    mSearchResultLayout.setVisibility(View.VISIBLE);
                    showSearchResultView();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
    }



    /**
     * 显示查询到的结果...
     */
    private void showSearchResultView() {
        // Searches the same root path three times, once per type code. The codes 1, 2 and 3 match
        // the ones used for the categories and for the adapters, and the searches run
        // synchronously on the calling thread.
        List<File> imageList = LocalFileController.searchFile(mSearchStr, LocalFileController.getIsmartPath(),1);
        List<File> docList= LocalFileController.searchFile(mSearchStr, LocalFileController.getIsmartPath(),2);
        List<File> mediaList= LocalFileController.searchFile(mSearchStr, LocalFileController.getIsmartPath(),3);

        // Takes this branch only when ListUtils.isNull holds for all three lists. Otherwise each
        // category section is shown or hidden on its own.
        if(ListUtils.isNull(imageList) && ListUtils.isNull(docList) && ListUtils.isNull(mediaList)){
            mSearchResultLayout.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            ForegroundColorSpan greenSpan = new ForegroundColorSpan(getResources().getColor(R.color.knowledge_mydocument_search_main_text_green));
            String nodataStr = getResources().getString(R.string.knowledge_document_search_nodata_text, mSearchStr);
            SpannableStringBuilder builder = new SpannableStringBuilder(nodataStr);
            // Colours the first place the search term appears in the formatted message. For
            // example, term "abc" found at index 5 gives a span from 5 to 8. If the string
            // resource does not contain the term, the text is shown without colour.
            int index = nodataStr.indexOf(mSearchStr);
            if(index > -1){
                //需要更改的文字
                builder.setSpan(greenSpan,
                        index, index + mSearchStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mNoDataView.setText(builder);
        }else{
            this.mNoDataView.setVisibility(View.GONE);            //图片
            if(ListUtils.isNull(imageList)){
                mSearchImageLayout.setVisibility(View.GONE);
            }else{
                // Each adapter is created on the first non-empty result for its type and then
                // reused. Later searches swap its list and call notifyDataSetChanged, so the list
                // view keeps the same adapter.
                if(mSearchImageAdapter == null){
                    mSearchImageAdapter = new SearchDocumentAdapter(this, imageList, 1);
                    mSearchImageListView.setAdapter(mSearchImageAdapter);
                }else{
                    mSearchImageAdapter.setFileList(imageList);
                    mSearchImageAdapter.notifyDataSetChanged();
                }
                // The height is recomputed after every data change so the list is sized to show
                // all its rows at once.
                setListViewHeightBasedOnChildren(mSearchImageListView);
                mSearchImageLayout.setVisibility(View.VISIBLE);
            }
            //文档
            if(ListUtils.isNull(docList)){
                mSearchDocLayout.setVisibility(View.GONE);
            }else{
                if(mSearchDocAdapter == null){
                    mSearchDocAdapter = new SearchDocumentAdapter(this, docList, 2);
                    mSearchDocListView.setAdapter(mSearchDocAdapter);
                }else{
                    mSearchDocAdapter.setFileList(docList);
                    mSearchDocAdapter.notifyDataSetChanged();
                }
                setListViewHeightBasedOnChildren(mSearchDocListView);
                mSearchDocLayout.setVisibility(View.VISIBLE);
            }
            //媒体
            if(ListUtils.isNull(mediaList)){
                mSearchMediaLayout.setVisibility(View.GONE);
            }else{
                if(mSearchMediaAdapter == null){
                    mSearchMediaAdapter = new SearchDocumentAdapter(this, mediaList, 3);
                    mSearchMediaListView.setAdapter(mSearchMediaAdapter);
                }else{
                    mSearchMediaAdapter.setFileList(mediaList);
                    mSearchMediaAdapter.notifyDataSetChanged();
                }
                setListViewHeightBasedOnChildren(mSearchMediaListView);
                mSearchMediaLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 动态设置listview高度,在listview没有滚动条的时候
     * 计算每个Item然后他们的高度加起来就是真实的ListView的高度
     *
     * @param listView 需要计算高度的ListView
     */
    private void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // A list with no adapter yet is left at its current height.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
            // Passes a null convertView so a fresh row is inflated for each item. measure(0, 0)
            // uses UNSPECIFIED specs, so each row reports its natural height. This runs the
            // adapter's full getView for every row, including the delayed thumbnail post for image
            // rows.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Total height is the sum of the rows plus one divider between each pair. For example,
        // three 60px rows with 2px dividers give 180 + 2*2 = 184. Callers only invoke this for
        // non-empty lists, so count - 1 is never negative.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }


    @Override
    public void onClick(View v) {
        // The confirm id returns the selection to the caller. The back id finishes without a
        // result. The three category layouts open the detail screen with their type code.
        int i = v.getId();
        if (i == com.pm360.register.R.id.ll_rightbg) {
            selectFileCallBack();

            // 返回
        } else if (i == com.pm360.register.R.id.ll_leftbg) {
            finish();
            // 图片
        } else if (i == R.id.mydocument_main_image_layout) {
            sendDocumentDetailActivity(1);
            // 文档
        } else if (i == R.id.mydocument_main_doc_layout) {
            sendDocumentDetailActivity(2);
            // 视频
        } else if (i == R.id.mydocument_main_media_layout) {
            sendDocumentDetailActivity(3);
        }
    }

    private ArrayList<String> getFileList() {
        return mFileList;
    }

    /**
     * The request code 0 must match the case handled in onActivityResult. In multi mode the detail
     * screen gets the current selection under "file_select_detail_result" and the locked
     * preselected paths, which it is expected to send back.
     */
    private void sendDocumentDetailActivity(int type){
        Intent intent = new Intent(this,MyDocumentDetailActivity.class);
        //1--图片，2--文档，3--视频
        intent.putExtra("INTENT_FILESTYLE_KEY", type);
        if(isMultiFlag){
            intent.putExtra(INTENT_ISMULTI_KEY,true);
            intent.putStringArrayListExtra("file_select_detail_result",mFileList);
            intent.putStringArrayListExtra(INTENT_ALREADY_FILELIST_KEY,mAlreadySelectFileList);
        }
        startActivityForResult(intent, 0);
    }

    /**
     * setResult is called before finish so the caller receives RESULT_OK along with the paths.
     */
    private void selectFileCallBack() {
        Intent intent = new Intent();
        // getFileList hands over the mFileList field itself, not a copy made here.
        intent.putStringArrayListExtra("file_select_result", getFileList());
        setResult(RESULT_OK, intent);
        finish();
        mFileList.clear();
    }

    /**
     * Only request 0, the detail screen, is handled. A null intent or a missing list leaves the
     * current selection as it was, for example when the user backs out of the detail screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (data != null) {
                    ArrayList<String> list = data.getStringArrayListExtra("file_select_detail_result");
                    if (list != null) {
                        int size = list.size();
                        // Clears and refills mFileList instead of assigning the new list. This
                        // keeps the same list object that the adapter rows and checkbox listeners
                        // use.
                        mFileList.clear();
                        mFileList.addAll(list);
                        boolean isSelectDone = Boolean.valueOf(data.getBooleanExtra(INTENT_ISSELECT_DONE_KEY,false));
                        // When the detail screen reports that selection is done, this screen
                        // returns the merged selection at once, without waiting for its own
                        // confirm button.
                        if(isSelectDone){
                            selectFileCallBack();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 回退监听事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes directly and consumes the event with true, so no selection is
        // returned. Every other key goes to the default handling.
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending thumbnail runnables so none of them runs against views after the
        // activity is destroyed.
        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * One adapter class serves all three result lists. Its type (1, 2 or 3) only changes how the
     * row icon is chosen. It reads the activity's mSearchStr, mFileList, mAlreadySelectFileList,
     * isMultiFlag and mHandler.
     */
    private class SearchDocumentAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<File> datas;
        private int type;
        private Context mContext;
        public SearchDocumentAdapter(Context context,List<File> datas,int type){
            mContext = context;
            inflater = LayoutInflater.from(context);
            this.datas = datas;
            this.type = type;
        }

        @Override
        public int getCount() {
            // A null list shows zero rows instead of failing.
            return datas != null?datas.size():0;
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0. The click handlers look items up by position, not by id.
            return 0;
        }

        public List<File> getFileList(){
            return datas;
        }

        /**
         * Only replaces the reference. The caller must call notifyDataSetChanged afterwards, as
         * showSearchResultView does.
         */
        public void setFileList(List<File> datas){
            this.datas = datas;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Row views are inflated once and then recycled. Their child views are cached in a
            // holder stored as the view's tag.
            MyDocumentHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.knowledge_searchdocument_detail_list_item, null);
                holder = new MyDocumentHolder();
                holder.mTypeImage = (ImageView) convertView
                        .findViewById(R.id.mydocument_search_item_image);
                holder.mNameText = (TextView) convertView
                        .findViewById(R.id.mydocument_search_item_name);
                holder.mApostropheText = (TextView) convertView.findViewById(R.id.mydocument_search_item_apostrophe);
                holder.mSuffixText = (TextView) convertView
                        .findViewById(R.id.mydocument_search_item_filesuffix);
                holder.mFileSizeText = (TextView) convertView
                        .findViewById(R.id.mydocument_search_item_size);
                holder.mLastModifyTime = (TextView) convertView
                        .findViewById(R.id.mydocument_search_item_lastmodified_time);
                holder.mCheckBox = (CheckBox) convertView
                        .findViewById(R.id.mydocument_search_item_checkbox);
                convertView.setTag(holder);
            }else{
                holder = (MyDocumentHolder) convertView.getTag();
            }

            final MyDocumentHolder finalHolder = holder;
            final File file = datas.get(position);
            //获取后缀名
            String[] fileSuffixSplit = file.getName().split("\\.");
            String fileSuffix = "." + fileSuffixSplit[fileSuffixSplit.length - 1];
            //获取文件名称
            String fileName = file.getName().replace(fileSuffix, "");

            // Names longer than 18 characters are cut to their first 18 characters, and the
            // separate ellipsis view is shown instead. For example, a 25-character name shows 18
            // characters followed by the ellipsis.
            if(fileName.length() > 18){
                //大于18，. 。。。显示
                holder.mApostropheText.setVisibility(View.VISIBLE);
                fileName = fileName.substring(0,18);
            }else{
                holder.mApostropheText.setVisibility(View.GONE);
            }

            //关键字高亮
            ForegroundColorSpan greenSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.knowledge_mydocument_search_keyword_color));
            //生成span样式
            int index = fileName.indexOf(mSearchStr);
            SpannableStringBuilder builder = new SpannableStringBuilder(fileName);
            if(index >= 0){
                builder.setSpan(greenSpan, index, index + mSearchStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.mNameText.setText(builder);

            holder.mSuffixText.setText(fileSuffix);
            //文件大小
            holder.mFileSizeText.setText(LocalFileController.getAutoFileOrFilesSize(file.getAbsolutePath()));
            //最后修改时间

            long lastModifyTime = file.lastModified();
            holder.mLastModifyTime.setText(TimeUtils.dayConverTimeForMyDocument(lastModifyTime));

            switch (type) {
                case 1:
                    //显示内容为图片内容
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inSampleSize = 5;
                            Bitmap pic = BitmapFactory
                                    .decodeFile(file.getAbsolutePath(), options);
                            pic = ThumbnailUtils
                                    .extractThumbnail(
                                            pic,
                                            (int) getResources()
                                                    .getDimension(
                                                            R.dimen.knowledge_mydocument_filepic_size),
                                            (int) getResources()
                                                    .getDimension(
                                                            R.dimen.knowledge_mydocument_filepic_size));
                            // When no bitmap results, for example because the file cannot be
                            // decoded, the row falls back to the default attachment icon.
                            if (pic == null) {
                                finalHolder.mTypeImage
                                        .setImageResource(R.drawable.mydocument_attachment_default);
                            } else {
                                finalHolder.mTypeImage.setImageBitmap(pic);
                            }
                        }
                    },100);
                    break;
                case 2:
                    // The icon is chosen from the text after the last dot, and the comparison is
                    // case-sensitive. For example, "Report.PDF" yields "PDF", which matches no
                    // branch and gets the default icon.
                    String[] str = file.getName().split("\\.");
                    String fileType = str[str.length - 1];
                    if (fileType.equals("docx") | fileType.equals("doc") || fileType.equals("wps") || fileType.equals("wpsx")) {
                        holder.mTypeImage
                                .setImageResource(R.drawable.mydocument_attachment_doc);
                    } else if (fileType.equals("ppt") || fileType.equals("pptx")) {
                        holder.mTypeImage
                                .setImageResource(R.drawable.mydocument_attachment_ppt);
                    } else if (fileType.equals("pdf")) {
                        holder.mTypeImage
                                .setImageResource(R.drawable.mydocument_attachment_pdf);
                    } else if (fileType.equals("xls") || fileType.equals("xlsx")) {
                        holder.mTypeImage
                                .setImageResource(R.drawable.mydocument_attachment_excel);
                    } else {
                        holder.mTypeImage
                                .setImageResource(R.drawable.mydocument_attachment_default);
                    }
                    break;
                case 3:
                    // The video thumbnail is built synchronously inside getView from a MINI_KIND
                    // frame and then cropped to the same square size as the image thumbnails.
                    Bitmap bitmap = ThumbnailUtils
                            .createVideoThumbnail(file.getAbsolutePath(),
                                    MediaStore.Video.Thumbnails.MINI_KIND);
                    bitmap = ThumbnailUtils
                            .extractThumbnail(
                                    bitmap,
                                    (int) getResources()
                                            .getDimension(
                                                    R.dimen.knowledge_mydocument_filepic_size),
                                    (int) getResources()
                                            .getDimension(
                                                    R.dimen.knowledge_mydocument_filepic_size));
                    // When a frame is available, the play icon is drawn over the frame, which is
                    // set as the background.
                    if (bitmap != null) {
                        holder.mTypeImage
                                .setImageResource(R.drawable.mydocument_media_playicon);
                        holder.mTypeImage.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else {
                        String[] mediaStr = file.getName().split("\\.");
                        String mediaType = mediaStr[mediaStr.length - 1];
                        // When no frame is available, the icon comes from the case-sensitive
                        // extension: archive types get the rar icon, mp3 gets the music icon, and
                        // anything else gets the default icon.
                        if (mediaType.equals("rar") || mediaType.equals("gtar") || mediaType.equals("gz") || mediaType.equals("tar") || mediaType.equals("tgz") || mediaType.equals("zip")) {
                            holder.mTypeImage
                                    .setImageResource(R.drawable.mydocument_attachment_rar);
                        } else if (mediaType.equals("mp3")) {
                            holder.mTypeImage
                                    .setImageResource(R.drawable.mydocument_attachment_music);
                        } else {
                            holder.mTypeImage
                                    .setImageResource(R.drawable.mydocument_attachment_default);
                        }
                    }
                    break;
                default:
                    break;
            }

            //显示多选框
            if(isMultiFlag){
                holder.mCheckBox.setVisibility(View.VISIBLE);
                // Removes the recycled row's old listener before setChecked. Otherwise the
                // listener left from a previously shown file would add or remove that file's path
                // while this row's state is being restored.
                holder.mCheckBox.setOnCheckedChangeListener(null);
                if(mFileList.contains(file.getAbsolutePath())){
                    holder.mCheckBox.setChecked(true);
                }else{
                    holder.mCheckBox.setChecked(false);
                }
                // Paths that were preselected by the caller are shown disabled. They stay checked,
                // and the user cannot uncheck them here.
                if(mAlreadySelectFileList.contains(file.getAbsolutePath())){
                    holder.mCheckBox.setEnabled(false);
                }else{
                    holder.mCheckBox.setEnabled(true);
                }
                // Adds the path when checked and removes it when unchecked. The contains checks
                // keep mFileList free of duplicates.
                holder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(isChecked){
                            if(!mFileList.contains(file.getAbsolutePath())){
                                mFileList.add(file.getAbsolutePath());
                            }
                        }else{
                            if(mFileList.contains(file.getAbsolutePath())){
                                mFileList.remove(file.getAbsolutePath());
                            }
                        }
                    }
                });
            }else{
                holder.mCheckBox.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Caches one row's child views so recycled rows skip repeated findViewById lookups.
         */
        class MyDocumentHolder {
            ImageView mTypeImage;
            TextView mNameText;
            TextView mSuffixText;
            TextView mFileSizeText;
            TextView mLastModifyTime;
            TextView mApostropheText;
            CheckBox mCheckBox;
        }
    }
}
