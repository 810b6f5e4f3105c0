/*
 * Asks the user to confirm deleting a contact, showing the contact's name in black at a larger
 * size. With a listener set, either button reports the choice and the contact to it and then
 * closes the dialog. With no listener set, a click only closes the dialog.
 */
package com.syrotro.technologytemplate.message.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.syrotro.mup.utils.DisplayUtils;
import com.syrotro.technologytemplate.message.R;
import com.syrotro.tt.contacts.vo.MessageContact;

public class DeleteContactDialog extends Dialog implements View.OnClickListener {
    private OnDeleteChoiseListener dcListener;
    private TextView tvMessage;
    private MessageContact mc;

    public DeleteContactDialog(Context context,MessageContact mc) {
        super(context, R.style.Transparent);
        this.mc=mc;
        setContentView(R.layout.tt_contact_choise_delete_view);
        findView();
    }

    public void setOnDeleteChoiseListener(OnDeleteChoiseListener dcListener) {
        this.dcListener = dcListener;
    }

    private void findView() {
        tvMessage = (TextView) findViewById(R.id.tv_delete_message);
        // With no contact or no name, the message view keeps the text from the layout.
        if (mc != null && mc.getUserName() != null) {

            String str = getContext().getResources().getString(R.string.tt_str_is_delete_contact);
            ForegroundColorSpan tipsColorSpan = new ForegroundColorSpan(Color.BLACK);
            // AbsoluteSizeSpan takes pixels, so 24 dp is converted first to keep the name's size
            // the same across densities.
            AbsoluteSizeSpan aSizeSpan = new AbsoluteSizeSpan(DisplayUtils.dip2px(getContext(), 24));
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(str + " '");
            ssb.append(mc.getUserName()+"'?");
            // The name starts two characters after the prompt, past the appended space and quote.
            // A 10-character prompt and the name "Ann" give the span 12 to 15, which leaves out
            // the closing quote and question mark.
            ssb.setSpan(tipsColorSpan, str.length() + 2, str.length() + 2 + mc.getUserName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(aSizeSpan, str.length() + 2, str.length() + 2 + mc.getUserName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvMessage.setText(ssb);
        }
        findViewById(R.id.edit_cancel).setOnClickListener(this);
        findViewById(R.id.edit_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (dcListener == null) {
            dismiss();
        }else {
            if (v.getId() == R.id.edit_cancel) {
                dcListener.isDelete(false,mc);
            } else if (v.getId() == R.id.edit_confirm) {
                dcListener.isDelete(true,mc);
            }
            dismiss();
        }
    }

    public interface OnDeleteChoiseListener {
        public void isDelete(boolean isDelete,MessageContact mc);
    }
}
