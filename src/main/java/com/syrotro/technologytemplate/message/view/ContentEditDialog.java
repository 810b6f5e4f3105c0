/*
 * Shows a dialog for editing one line of text, prefilled with the caller's content. When confirm
 * is pressed and a listener is set, the text is checked: one of the two caller-supplied messages
 * is toasted, or the text is handed to the listener. Any click then dismisses the dialog. The
 * second constructor also caps input length, moves the cursor to the end, focuses the field and
 * raises the soft keyboard through SoftKeyboardUtils.
 */
package com.syrotro.technologytemplate.message.view;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.syrotro.mup.utils.SoftKeyboardUtils;
import com.syrotro.technologytemplate.message.R;

public class ContentEditDialog extends Dialog implements View.OnClickListener {
    TextView cancelBtn;
    TextView confirmBtn;
    EditText groupNameEditText;
    String groupName;
    /**
     * Messages toasted when the confirmed text is blank and when it exceeds 50 characters.
     */
    String nullStr;
    String exceedStr;
    private Context mContext;
    private EditChangedListener editChangedListener;
    public ContentEditDialog(Context context, String content, String nullStr, String exceedStr) {
        super(context, R.style.Transparent);
        setContentView(R.layout.tt_group_name_edit_dialog);
        mContext = context;
        this.groupName = content;
        this.nullStr = nullStr;
        this.exceedStr = exceedStr;
        initViews();
    }

    public ContentEditDialog(Context context, String content, int inputMaxLength, String nullStr, String exceedStr) {
        super(context, R.style.Transparent);
        setContentView(R.layout.tt_group_name_edit_dialog);
        // Keeps the keyboard hidden when the window first appears, and resizes the window to make
        // room for it once it does show.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mContext = context;
        this.groupName = content;
        this.nullStr = nullStr;
        this.exceedStr = exceedStr;
        initViews();

        // The filter cuts typed or pasted input off at inputMaxLength; the 50-character check on
        // confirm is separate from this limit.
        groupNameEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(inputMaxLength)});
        // Puts the cursor after the prefilled text; content must be non-null for this constructor,
        // since its length is read here.
        groupNameEditText.setSelection(groupName.length());
        groupNameEditText.requestFocus();
        SoftKeyboardUtils.showKeyboard(groupNameEditText, 200);
    }

    private void initViews() {
        cancelBtn = (TextView) findViewById(R.id.edit_cancel);
        confirmBtn = (TextView) findViewById(R.id.edit_confirm);
        groupNameEditText = (EditText) findViewById(R.id.group_name_edit);
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        groupNameEditText.setText(groupName);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.edit_cancel) {

        } else if (v.getId() == R.id.edit_confirm){
            if (editChangedListener != null) {
                String editText = groupNameEditText.getText().toString();
                // Whitespace-only input counts as blank: "   " trims to "".
                if (editText.trim().equals("")) {
                    Toast.makeText(mContext, nullStr, Toast.LENGTH_SHORT).show();
                } else if (editText.length() > 50) {
                    Toast.makeText(mContext, exceedStr, Toast.LENGTH_SHORT).show();
                } else {
                    editChangedListener.onEditChanged(editText);
                }
            }
        }
        dismiss();
    }

    public void setOnEditChangedListener(EditChangedListener editChangedListener) {
        this.editChangedListener = editChangedListener;
    }

    public interface EditChangedListener {
        void onEditChanged(String content);
    }
}
