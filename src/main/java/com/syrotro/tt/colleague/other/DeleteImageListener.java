/*
 * Handles a delete request from the photo preview by asking for confirmation in a
 * DelConfirmDialog. On confirm, the listener runs the caller's delete click, broadcasts
 * COLLEAGUE_ADD_DELETE_IMAGE through MupCommandsCenter with the position, then dismisses the
 * dialog. Cancelling or touching outside does nothing. The type argument is ignored.
 */
package com.syrotro.tt.colleague.other;

import android.content.Context;
import android.view.View;

import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.photo.preview.DyChangeListClickListener;
import com.syrotro.tt.colleague.ColleagueConst;
import com.syrotro.tt.colleague.R;
import com.syrotro.tt.colleague.widget.DelConfirmDialog;

import java.io.Serializable;

public class DeleteImageListener implements DyChangeListClickListener, Serializable {
    @Override
    public void onChange(final Context context, final View.OnClickListener deleteClick, final int position, int type) {
        // A new dialog is built on every onChange call, so each delete request gets its own
        // confirmation.
        final DelConfirmDialog delConfirmDialog = new DelConfirmDialog(context,
                context.getResources().getString(R.string.colleague_document_deldialog_deltitle),
                context.getResources().getString(R.string.colleague_document_deldialog_btn),
                0);
        delConfirmDialog.setDelBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's delete runs first, then COLLEAGUE_ADD_DELETE_IMAGE is sent with the
                // position, and the dialog closes last.
                deleteClick.onClick(v);
                Object[] objects = {position};
                MupCommandsCenter.execute(ColleagueConst.COLLEAGUE_ADD_DELETE_IMAGE, objects);
                delConfirmDialog.dismiss();
            }
        });
        // Tapping outside dismisses the dialog without running deleteClick or sending the command.
        delConfirmDialog.setCanceledOnTouchOutside(true);
        delConfirmDialog.show();
    }
}
