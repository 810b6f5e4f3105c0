/*
 * A form widget that lets the user add and show either pictures in a thumbnail grid or file
 * attachments in a list, fixed once by the select_type attribute. Adding goes through a permission
 * check and then a photo picker or a file manager activity opened for a result. The host Activity
 * must pass onRequestPermissionResult and onActivityResult on to this view, where the
 * mWaitingForPermission and mWaitingForResult flags make it act only on requests it started
 * itself. Results are merged into the adapter for the current mode, then the list or grid height
 * is recomputed, visibility is updated and the OnItemNumberChanged listener is told. View mode
 * hides adding and deleting.
 */
package com.pm360.widget.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.pm360.fileexplorer.FileManagerActivity;
import com.pm360.utility.utils.FileUtil;
import com.pm360.utility.utils.FileViewUtil;
import com.pm360.utility.utils.PermissionUtils;
import com.pm360.utility.utils.ScreenUtil;
import com.pm360.utility.utils.SizeUtil;
import com.pm360.widget.R;
import com.pm360.widget.custinterface.PhotoPickerInterface;
import com.pm360.widget.extension.DataListAdapter;
import com.pm360.widget.extension.PhotoPictureSelector;
import com.pm360.widget.extension.ThumbnailAdapter;
import com.pm360.widget.utils.FileIconHelper;

import java.util.ArrayList;
import java.util.List;

public class FileView extends LinearLayout{

    /**
     * Request code for the file manager activity; onActivityResult matches it to route the
     * returned file list to attachmentDataHandler.
     */
    public static final int REQUEST_CODE_GET_FILE = 200;

    public static final String PERMISSION_STORAGE   = "android.permission.WRITE_EXTERNAL_STORAGE";
    public static final String PERMISSION_CAMERA    = "android.permission.CAMERA";
    /**
     * The picture permission request asks for both storage and camera, while the attachment
     * request (202) asks for storage only; both codes come back through onRequestPermissionResult.
     */
    public static final int REQUEST_CODE_PICTURE_PERMISSION    = 201;
    public static final int REQUEST_CODE_ATTACHMENT_PERMISSION = 202;

    private PhotoPickerInterface   mPhotoPickerImpl;
    private PhotoPickerInterface.PickerSituation mPickerSituation;
    private boolean                mViewMode;
    private boolean                mShowCamera;
    private boolean                mSingleMode;
    /**
     * Set just before this view launches a picker or the file manager, and cleared on the first
     * activity result, so results meant for other parts of the host Activity are ignored.
     */
    private boolean                mWaitingForResult;
    /**
     * Set before a permission request and cleared on its answer; the picture and attachment
     * requests share this one flag.
     */
    private boolean                mWaitingForPermission;
    /**
     * True means attachment mode (ListView with mAttachmentListAdapter), false means picture mode
     * (GridView with mThumbnailAdapter); only the adapter for the current mode is ever created.
     */
    private boolean                mFileType;

    private Context mContext;

    private View        mSelectorLayout;
    private ListView    mAttachmentListView;
    private GridView    mPictureGridView;
    private TextView    mPictureAttachmentTextView;
    private ImageView   mSelectorImageView;
    private PopupWindow mPopupWindow;
    private int         mScreenHeight, mScreenWidth;
    private View        mPopupRootView;

    private LinearLayout mFileLayout;

    /**
     * Upper limit on items in the current mode; the remaining room (limit minus current count) is
     * what the picker or file manager is allowed to return.
     */
    private int         mSelectableNumber = 9;

    private ThumbnailAdapter mThumbnailAdapter;

    private DataListAdapter<String> mAttachmentListAdapter;
    private OnItemNumberChanged     mOnItemNumberChanged;

    public FileView(Context context) {
        this(context, null);
    }

    public FileView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters: screen size is read first for the popup, the attributes must be read
     * before initPhotoData builds the PickerSituation from the limit, single mode and camera
     * flags, and before initView picks the layout from mFileType. mViewMode is still false at this
     * point, so the selector click listener is attached here; setViewMode later removes it or adds
     * it again.
     */
    public FileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initData();
        initAttribute(attrs);
        initPhotoData();
        initView();
        if (!mViewMode) {
            initEvent();
        }
    }

    /**
     * 回调外部监听，刷新列表
     *
     * @param onItemNumberChanged
     */
    public void setOnItemNumberChanged(OnItemNumberChanged onItemNumberChanged) {
        // In attachment mode there is no thumbnail adapter, so the listener is only stored;
        // attachment deletes and activity results call it directly.
        mOnItemNumberChanged = onItemNumberChanged;
        if (mThumbnailAdapter == null) {
            return;
        }
        // This replaces the listener set in initThumbnailGridView, so it recomputes the grid
        // height itself before passing the change on to the caller.
        mThumbnailAdapter.setOnItemNumberChanged(new OnItemNumberChanged() {

            @Override
            public void itemNumberChanged() {

                SizeUtil.setGridViewHeight(mPictureGridView, 3);
                mOnItemNumberChanged.itemNumberChanged();

            }

        });

    }

    /**
     * The returned list comes from whichever adapter matches mFileType, so callers get attachment
     * paths in file mode and image paths in picture mode.
     */
    public List<String> getSelectedFilePathList() {
        return (mFileType ? mAttachmentListAdapter.getDataShowList() : mThumbnailAdapter.getImagePathList());
    }

    public int getSelectedCount() {
        return (mFileType ? mAttachmentListAdapter.getCount() : mThumbnailAdapter.getCount());
    }

    /**
     * Replaces the shown items wholesale, for example when filling the view from saved data, then
     * resizes and updates visibility so an empty list hides its container.
     */
    public void setFilePahtList(List<String> filePahtList) {
        if (mFileType) {
            mAttachmentListAdapter.setShowDataList(filePahtList);
            SizeUtil.setListViewHeight(mAttachmentListView);
        } else {
            mThumbnailAdapter.setImagePathList(filePahtList);
            SizeUtil.setGridViewHeight(mPictureGridView, 3);
        }
        setViewVisible();
    }

    /**
     * 是否是查看状态
     *
     * @param viewMode
     */
    public void setViewMode(boolean viewMode) {
        // Turning view mode off attaches the selector listener again through initEvent; in picture
        // mode mSelectorLayout stays GONE from initView, so only the icon visibility changes
        // there.
        mViewMode = viewMode;
        if (mViewMode) {
            mSelectorImageView.setVisibility(GONE);
            mSelectorLayout.setOnClickListener(null);
        } else {
            mSelectorImageView.setVisibility(VISIBLE);
            initEvent();
        }
        
        if (mFileType) {
            // Attachment rows read mViewMode when they are laid out and bound, so they are
            // refreshed to show or hide the delete icon and to attach or skip its listener.
            mAttachmentListAdapter.notifyDataSetChanged();
        } else {
            mThumbnailAdapter.setViewMode(viewMode);
        }
    }

    private void initData() {
        mScreenHeight = ScreenUtil.getScreenHeight(mContext);
        mScreenWidth = ScreenUtil.getScreenWidth(mContext);
    }

    private void initAttribute(AttributeSet attrs) {
        if (attrs != null) {
            // Reads the view's custom attributes; without an AttributeSet every setting keeps its
            // field default (pictures, multi-select, limit 9, camera off).
            TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.file_view);
            // select_type 1 means pictures and 2 means files; any other value leaves mFileType
            // false, so picture mode is used.
            int type = typedArray.getInt(R.styleable.file_view_select_type, 1);
            switch (type) {
            case 1:
                mFileType = false;
                break;

            case 2:
                mFileType = true;
                break;
            }
            // Without attributes the limit keeps its field default of 9.
            mSelectableNumber = typedArray.getInt(R.styleable.file_view_select_number, 9);
            mShowCamera = typedArray.getBoolean(R.styleable.file_view_showcamera, true);
            // select_mode 2 turns on single mode, in which attachmentAddData replaces the list
            // instead of appending to it; other values leave multi-select.
            int selectMode = typedArray.getInt(R.styleable.file_view_select_mode, 1);
            switch (selectMode) {
            case 1:
                mSingleMode = false;
                break;

            case 2:
                mSingleMode = true;
                break;
            }
            // The TypedArray is recycled once all values have been copied into fields, as the
            // framework requires.
            typedArray.recycle();
        }
    }

    /**
     * 初始化照片选择工具类
     */
    private void initPhotoData() {
        mPhotoPickerImpl = new PhotoPictureSelector();
        // Built once from the attribute values; its number field is overwritten with the remaining
        // room each time the picker starts.
        mPickerSituation = new PhotoPickerInterface.PickerSituation(mContext, mSelectableNumber, mSingleMode, mShowCamera);
        mPickerSituation.setGraffiti(true);
    }

    private void initView() {
        // Inflated without a parent, so its own root layout params are dropped; addView below
        // gives it MATCH_PARENT width and WRAP_CONTENT height.
        mFileLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.view_file_upload, null);
        mSelectorLayout = mFileLayout.findViewById(R.id.ll_selector);
        mSelectorImageView = (ImageView) mFileLayout.findViewById(R.id.iv_file_selector);
        mPictureAttachmentTextView = (TextView) mFileLayout.findViewById(R.id.tv_picture_attachment);

        if (mFileType) { // 文件模式
            mPictureAttachmentTextView.setText(mContext.getString(R.string.attachment));
            mSelectorImageView.setImageResource(R.mipmap.ic_attachment);
            initAttachmentListView();
        } else {
            // In picture mode the selector row is hidden and adding is done through the thumbnail
            // adapter's add cell instead.
            mSelectorLayout.setVisibility(GONE);
            initThumbnailGridView();
        }

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mFileLayout, params);
    }

    private void initAttachmentListView() {
        mAttachmentListView = (ListView) mFileLayout.findViewById(R.id.lv_attachment);
        initAttachmentListAdapter();
        mAttachmentListView.setAdapter(mAttachmentListAdapter);
    }

    private void initAttachmentListAdapter() {
        mAttachmentListAdapter = new DataListAdapter<String>(mContext, new DataListAdapter.ListAdapterInterface<String>() {
            @Override
            public int getLayoutId() {
                return R.layout.attachment_item_layout;
            }

            @Override
            public void regesterListeners(DataListAdapter.ViewHolder viewHolder, final int position) {
                OnClickListener openListener = new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        FileViewUtil.viewFile(mContext, mAttachmentListAdapter.getItem(position));
                    }
                };
                // The icon, file name and size all open the file with FileViewUtil.viewFile.
                viewHolder.ivs[0].setOnClickListener(openListener);
                viewHolder.tvs[0].setOnClickListener(openListener);
                viewHolder.tvs[1].setOnClickListener(openListener);
                
                if (!mViewMode) {
                    viewHolder.ivs[1].setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // After removing the item the list height is recomputed so the view
                            // shrinks, then the outside listener is told the count changed.
                            mAttachmentListAdapter.deleteData(position);
                            SizeUtil.setListViewHeight(mAttachmentListView);
                            if (mOnItemNumberChanged != null) {
                                mOnItemNumberChanged.itemNumberChanged();
                            }
                        }
                    });
                }
            }

            @Override
            public void initListViewItem(View convertView, DataListAdapter.ViewHolder holder, DataListAdapter<String> adapter, int position) {
                String path = adapter.getItem(position);
                // The icon is chosen from the file extension, and the name and size are worked out
                // from the stored path.
                holder.ivs[0].setImageResource(FileIconHelper.getFileIcon(FileUtil.getFileExt(path)));
                holder.tvs[0].setText(FileUtil.getFileFullName(path));
                holder.tvs[1].setText(FileUtil.getFileSize(path));
            }

            @Override
            public void initLayout(View convertView, DataListAdapter.ViewHolder holder) {
                // Each row holds two image views (type icon, delete) and two text views (name,
                // size), in the index order used by regesterListeners and initListViewItem.
                holder.ivs = new ImageView[2];
                holder.tvs = new TextView[2];
                holder.ivs[0] = (ImageView) convertView.findViewById(R.id.iv_attachment_type);
                holder.ivs[1] = (ImageView) convertView.findViewById(R.id.iv_attachment_delete);
                holder.tvs[0] = (TextView) convertView.findViewById(R.id.tv_file_name);
                holder.tvs[1] = (TextView) convertView.findViewById(R.id.tv_file_size);

                if (mViewMode) {
                    holder.ivs[1].setVisibility(View.GONE);
                } else {
                    holder.ivs[1].setVisibility(View.VISIBLE);
                }
            }

            @Override
            public boolean isSameObject(String t1, String t2) {
                return t1.equals(t2);
            }

            @Override
            public List<String> findByCondition(Object... condition) {
                return null;
            }
        });
    }

    private void initThumbnailGridView() {
        mPictureGridView = (GridView) mFileLayout.findViewById(R.id.gv_file);
        mPictureGridView.setVisibility(View.VISIBLE);
        mThumbnailAdapter = new ThumbnailAdapter(mContext) {
            
            @Override
            public OnClickListener getAddOnclickListener() {
                return new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        doPhonePicker();
                    }
                };
            }

            @Override
            public OnClickListener getOnclickListener(final int position) {
                return new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Tapping a thumbnail previews the whole image list starting at that
                        // position; the context must be an Activity for this cast.
                        mPhotoPickerImpl.previewPhoto((Activity) mContext, (ArrayList<String>) mThumbnailAdapter.getImagePathList(), position);
                    }
                };
            }
        };
        mThumbnailAdapter.setOnItemNumberChanged(new OnItemNumberChanged() {
            
            @Override
            public void itemNumberChanged() {
                // Keeps the grid height in step when the adapter adds or removes thumbnails, until
                // setOnItemNumberChanged replaces this listener.
                SizeUtil.setGridViewHeight(mPictureGridView, 3);
            }
        });
        mPictureGridView.setAdapter(mThumbnailAdapter);
        mPictureGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPhotoPickerImpl.previewPhoto((Activity) mContext, (ArrayList<String>) mThumbnailAdapter.getImagePathList(), position);
            }
        });
        
        // Sized once at startup so that an empty grid takes its initial height, using the same
        // column argument of 3 as every other call.
        SizeUtil.setGridViewHeight(mPictureGridView, 3);

    }

    private void initEvent() {
        mSelectorLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit is checked first; for example with a limit of 9 and 9 items, a toast
                // is shown and nothing opens. Under the limit, attachment mode offers the
                // photo/file choice popup and picture mode opens the picker directly.
                if (!exceedMaxSelectNumber()) {
                    if (mFileType) {
                        startPopWindow();
                    } else {
                        doPhonePicker();
                    }
                }
            }
        });
    }

    private void doPhonePicker() {

        // Both storage and camera must already be granted; if either is missing, both are
        // requested together and the picker starts later from onRequestPermissionResult.
        if ((!PermissionUtils.checkHasPermission(getContext(), PERMISSION_STORAGE)) || (!PermissionUtils.checkHasPermission(getContext(), PERMISSION_CAMERA))) {
            mWaitingForPermission = true;
            PermissionUtils.requestPermissions(((Activity) getContext()), new String[] { PERMISSION_STORAGE, PERMISSION_CAMERA }, REQUEST_CODE_PICTURE_PERMISSION);
        } else {
            startPhonePicker();
        }
    }

    @SuppressLint("StringFormatMatches")
    private boolean exceedMaxSelectNumber() {
        // The count is compared with >=, so adding is refused as soon as the current count reaches
        // the limit.
        boolean exceed = (mFileType) ? mAttachmentListAdapter.getCount() >= mSelectableNumber : mThumbnailAdapter.getCount() >= mSelectableNumber;

        if (exceed) {
            Toast.makeText(mContext, mContext.getString(R.string.max_select_tip, mSelectableNumber), Toast.LENGTH_LONG).show();
        }
        return exceed;
    }

    private void startPhonePicker() {
        mWaitingForResult = true;

        // The picker may return at most the remaining room; for example a limit of 9 with 4 items
        // already present gives 5.
        mPickerSituation.number = mFileType ?  (mSelectableNumber - mAttachmentListAdapter.getCount()) : (mSelectableNumber - mThumbnailAdapter.getCount());
        if (mFileType) {
            // In attachment mode the picker receives the adapter's selected data, and in picture
            // mode it receives the full image list that is currently shown.
            mPhotoPickerImpl.setSelectedDataList((ArrayList<String>) mAttachmentListAdapter.getSelectedDatas(), mPickerSituation);
        } else {
            mPhotoPickerImpl.setSelectedDataList((ArrayList<String>) mThumbnailAdapter.getImagePathList(), mPickerSituation);
        }
        mPhotoPickerImpl.startPhonePicker(mPickerSituation);
    }

    private void startFileManager() {
        mWaitingForResult = true;
        Intent intent = new Intent(mContext, FileManagerActivity.class);
        intent.putExtra("operationPickMode", true);
        intent.putExtra("multi_select", true);
        // The file manager gets the same remaining room as the picker; its selection comes back
        // under the "multi_select_list" extra that attachmentDataHandler reads.
        intent.putExtra("max_select", mSelectableNumber - mAttachmentListAdapter.getCount());
        ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_GET_FILE);
    }

    /**
     * 启动popWindow
     */
    private void startPopWindow() {
        // The popup is built lazily on first use, and each later call toggles it between shown and
        // dismissed.
        if (mPopupWindow == null) {
            initPopupWindow();
        }
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            // The backdrop drawable is set each time before the popup is shown, covering the
            // screen behind the two choice buttons.
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
            mPopupWindow.showAtLocation(mSelectorImageView, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * popWindow
     */
    private void initPopupWindow() {
        mPopupRootView = LayoutInflater.from(mContext).inflate(R.layout.file_select_type, null);
        mPopupRootView.setFocusable(true);
        mPopupRootView.setFocusableInTouchMode(true);

        // The popup is sized to the whole screen measured in initData and is focusable, so the
        // back key reaches the root view's key listener.
        mPopupWindow = new PopupWindow(mPopupRootView, mScreenWidth, mScreenHeight, true);
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        mPopupWindow.setFocusable(true);
        initPopupEvent(mPopupRootView);
        initPopupWindowButton(mPopupRootView);
    }

    private void initPopupEvent(View mPopupRootView) {
        mPopupRootView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                // Only the back key is consumed, by closing the popup; other keys return false and
                // pass on.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mPopupWindow.dismiss();
                    handled = true;
                }
                return handled;
            }
        });

        mPopupRootView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch that reaches the root view outside the buttons closes the popup;
                // returning false leaves the event unconsumed.
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
                return false;
            }
        });

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    private void initPopupWindowButton(View mPopupRootView) {

        Button photoButton = (Button) mPopupRootView.findViewById(R.id.photo);
        Button fileManagerButton = (Button) mPopupRootView.findViewById(R.id.file_manager);

        photoButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                // The popup is closed before the picker flow starts, so it is not left open over
                // the picker or the permission dialog.
                doPhonePicker();
            }
        });

        fileManagerButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                // The file manager needs only storage permission; without it the request uses the
                // attachment code so the answer resumes startFileManager.
                if (PermissionUtils.checkHasPermission(getContext(), PERMISSION_STORAGE)) {
                    startFileManager();
                } else {
                    mWaitingForPermission = true;
                    PermissionUtils.requestPermissions(((Activity) getContext()), new String[] { PERMISSION_STORAGE }, REQUEST_CODE_ATTACHMENT_PERMISSION);
                }
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The flag is cleared whatever the result code, so a cancelled pick still ends the wait
        // and still notifies the listener below.
        if (mWaitingForResult) {
            mWaitingForResult = false;
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                case REQUEST_CODE_GET_FILE:
                    attachmentDataHandler(data);
                    break;

                case PhotoPickerInterface.REQUEST_CODE_PHONE_PICKER: // 照片选择返回
                    pictureDataHandler(data);
                    break;
                }
                // Visibility is updated only after a successful result, so the list or grid
                // appears once it holds items.
                setViewVisible();
            }
            if (mOnItemNumberChanged != null) {
                mOnItemNumberChanged.itemNumberChanged();
            }
        }
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
        case REQUEST_CODE_PICTURE_PERMISSION:
            // The picker is started only when every requested permission was granted.
            if (mWaitingForPermission) {
                // The flag is cleared before the grant check, so a denied request leaves the view
                // ready for a new attempt.
                mWaitingForPermission = false;
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    startPhonePicker();
                }
            }
            break;

        case REQUEST_CODE_ATTACHMENT_PERMISSION:
            // Same pattern as the picture case, but on success it opens the file manager instead
            // of the photo picker.
            if (mWaitingForPermission) {
                mWaitingForPermission = false;
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    startFileManager();
                }
            }
            break;
        }
    }

    private void pictureDataHandler(Intent data) {
        // Photos picked in attachment mode are merged as attachments. In picture mode the returned
        // list replaces the grid's list wholesale rather than being appended.
        List<String> pathList = mPhotoPickerImpl.phoneDataHandler(data);
        if (mFileType) {
            attachmentAddData(pathList);
        } else {
            mThumbnailAdapter.setImagePathList(pathList);
            SizeUtil.setGridViewHeight(mPictureGridView, 3);
        }
    }

    private void attachmentDataHandler(Intent data) {
        // Reads the paths the file manager put under the key that matches the extras sent in
        // startFileManager.
        List<String> fileList = data.getStringArrayListExtra("multi_select_list");
        attachmentAddData(fileList);
    }

    private void attachmentAddData(List<String> fileList) {
        // Single mode always replaces the list. Multi mode appends to a non-empty list and
        // otherwise sets it, so for example 2 existing files plus 3 picked gives 5.
        if (mSingleMode) {
            mAttachmentListAdapter.setShowDataList(fileList);
        } else {
            if (!mAttachmentListAdapter.getDataShowList().isEmpty()) {
                mAttachmentListAdapter.addShowDataList(fileList);
            } else {
                mAttachmentListAdapter.setShowDataList(fileList);
            }
        }
        SizeUtil.setListViewHeight(mAttachmentListView);
    }

    private void setViewVisible() {
        if (mFileType) {
            // An empty attachment list or thumbnail grid is hidden (GONE) so it takes no space;
            // otherwise it is shown.
            if (mAttachmentListAdapter.getDataShowList().isEmpty()) {
                mAttachmentListView.setVisibility(View.GONE);
            } else {
                mAttachmentListView.setVisibility(View.VISIBLE);
            }

        } else if (mThumbnailAdapter.getCount() == 0) {
            mPictureGridView.setVisibility(View.GONE);
        } else {
            mPictureGridView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Extends the ThumbnailAdapter callback type, so the same listener object can be given
     * straight to the thumbnail adapter.
     */
    public interface OnItemNumberChanged extends com.pm360.widget.extension.ThumbnailAdapter.OnItemNumberChanged {
    }
}
