/*
 * Shows one attachment as an icon, a name and a readable size inside a LinearLayout. Every
 * constructor stores the context and runs init(), which inflates the item layout into this view
 * and looks up the three child views. setData() stores the attachment and has refreshView() fill
 * those views from it, so content appears only after setData() and changes only through it.
 */
package com.syrotro.tt.colleague.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrotro.mup.utils.FileSizeUtils;
import com.syrotro.mup.attachment.AttachmentIconType;
import com.syrotro.tt.attachment.model.CommonAttachmentVo;
import com.syrotro.tt.colleague.R;

public class AttachForwardView extends LinearLayout {
    private Context mContext;
    private ImageView attachmentIcon;
    private TextView attachmentName;
    private TextView attachmentSize;
    private CommonAttachmentVo mCommonAttachmentVo;

    /**
     * This constructor calls init() like the XML constructors, so the child views exist before setData().
     */
    public AttachForwardView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public AttachForwardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public AttachForwardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    public AttachForwardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        // Passing this as the root attaches the inflated children directly to this layout, which
        // is why findViewById on this view finds them next.
        LayoutInflater.from(mContext).inflate(R.layout.colleague_layout_forward_attachment_item, this);
        attachmentIcon = (ImageView) findViewById(R.id.forward_attachment_icon);
        attachmentName = (TextView) findViewById(R.id.forward_attachment_name);
        attachmentSize = (TextView) findViewById(R.id.forward_attachment_size);
    }

    public void setData(CommonAttachmentVo mCommonAttachmentVo){
        this.mCommonAttachmentVo = mCommonAttachmentVo;
        refreshView();
    }

    private void refreshView() {
        // The icon is picked from the attachment name, so the same name decides both the icon and
        // the label below.
        attachmentIcon.setImageDrawable(AttachmentIconType.getAttachment(mContext,mCommonAttachmentVo.getAttachName()));
        attachmentName.setText(mCommonAttachmentVo.getAttachName());
        // The raw size is shown only after FileSizeUtils.convert turns it into display text.
        attachmentSize.setText(FileSizeUtils.convert(mCommonAttachmentVo.getAttachSize()));
    }
}
