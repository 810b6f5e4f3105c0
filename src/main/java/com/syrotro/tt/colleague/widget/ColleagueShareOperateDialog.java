/*
 * Dialog offering collect, comment and praise items, each a layout whose click is handed to a
 * listener the caller supplies. The six-argument constructor sets the layout, stores the listeners
 * and the two state flags, then initView() binds the listeners and picks labels and icons. When a
 * flag is true its item shows the cancel text and cancel icon, otherwise the normal collect or
 * praise text and icon. The flags are read only in initView(), which runs once at construction, so
 * the dialog shows the state it was built with.
 */
package com.syrotro.tt.colleague.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrotro.tt.colleague.R;

public class ColleagueShareOperateDialog extends Dialog {
    private Context mContext;
    private View.OnClickListener mCollectionClick;
    private LinearLayout mCollectionLayout;
    private TextView mCollectionText;
    private ImageView mCollectionImage;
    private View.OnClickListener mCommentClick;
    private LinearLayout mCommentLayout;
    private TextView mCommentText;
    private ImageView mCommentImage;
    private View.OnClickListener mPraiseClick;
    private LinearLayout mPraiseLayout;
    private TextView mPraiseText;
    private ImageView mPraiseImage;

    /**
     * These flags decide only whether the collect and praise items show their cancel form.
     */
    private boolean isCollection = false;
    private boolean isPraise = false;

    /**
     * This constructor sets no content view and does not call initView(), so no item views or
     * listeners are bound.
     */
    public ColleagueShareOperateDialog(Context context) {
        super(context);
        mContext = context;
    }

    public ColleagueShareOperateDialog(Context context, View.OnClickListener collectionClick, View.OnClickListener commentClick, View.OnClickListener praiseClick, boolean isCollection,boolean isPraise) {
        super(context, R.style.colleague_share_operate_dialog_style);
        setContentView(R.layout.colleague_layout_share_operate_dialog);
        mContext = context;
        mCollectionClick = collectionClick;
        mCommentClick = commentClick;
        mPraiseClick = praiseClick;
        // The flags must be stored before initView() below, since that is where they choose text
        // and icons.
        setCollection(isCollection);
        setPraise(isPraise);
        initView();
    }

    private void initView() {
        mCollectionLayout = (LinearLayout) findViewById(R.id.colleague_share_operate_dialog_collection);
        mCollectionText = (TextView) findViewById(R.id.colleague_share_operate_dialog_collection_textview);
        mCollectionImage = (ImageView) findViewById(R.id.colleague_share_operate_dialog_collection_image);
        mCollectionLayout.setOnClickListener(mCollectionClick);
        if (isCollection) {
            mCollectionText.setText(mContext.getResources().getString(R.string.colleague_department_dialog_cancel_text));
            mCollectionImage.setImageResource(R.drawable.colleague_operate_collection_cancel_icon);
        } else {
            mCollectionText.setText(mContext.getResources().getString(R.string.colleague_share_collection_text));
            mCollectionImage.setImageResource(R.drawable.colleague_operate_collection_icon);
        }

        mCommentLayout = (LinearLayout) findViewById(R.id.colleague_share_operate_dialog_comment);
        mCommentText = (TextView) findViewById(R.id.colleague_share_operate_dialog_comment_textview);
        mCommentImage = (ImageView) findViewById(R.id.colleague_share_operate_dialog_comment_image);
        // The comment item has no state flag, so its text and icon stay as the layout defines
        // them.
        mCommentLayout.setOnClickListener(mCommentClick);

        mPraiseLayout = (LinearLayout) findViewById(R.id.colleague_share_operate_dialog_praise);
        mPraiseText = (TextView) findViewById(R.id.colleague_share_operate_dialog_praise_textview);
        mPraiseImage = (ImageView) findViewById(R.id.colleague_share_operate_dialog_praise_image);
        mPraiseLayout.setOnClickListener(mPraiseClick);
        if (isPraise) {
            mPraiseText.setText(mContext.getResources().getString(R.string.colleague_department_dialog_cancel_text));
            mPraiseImage.setImageResource(R.drawable.colleague_operate_praise_cancel_icon);
        } else {
            mPraiseText.setText(mContext.getResources().getString(R.string.colleague_share_praise_text));
            mPraiseImage.setImageResource(R.drawable.colleague_operate_praise_icon);
        }
    }

    /**
     * Changing this after construction does not update the label or icon, because initView() is
     * not run again.
     */
    public void setCollection(boolean isCollection) {
        this.isCollection = isCollection;
    }

    public void setPraise(boolean isPraise) {
        this.isPraise = isPraise;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
