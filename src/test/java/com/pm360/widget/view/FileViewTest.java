/*
 * Tests attachment selection from end to end. It writes a file to external storage, hosts a
 * FileView in attachment mode, and opens the file explorer from the view's popup. It picks the
 * explorer's first row, then hands the explorer's result back to the view. Finally it checks the
 * selected path list and the attachment row shown.
 */
package com.pm360.widget.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pm360.fileexplorer.FileManagerActivity;
import com.pm360.widget.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileViewTest {

    @Test
    public void aFileChosenInTheFileExplorerIsAttached() throws Exception {
        // The test picks explorer row 0 and expects this file there, so it relies on the file
        // being listed first.
        File file = new File(Environment.getExternalStorageDirectory(), "plan.txt");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("x");
        }
        // Granted directly through Robolectric, so no permission request appears in the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FileView.PERMISSION_STORAGE);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // select_type 2: the attachment (file) mode, as a layout declares it
        FileView fileView = new FileView(host, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.select_type, "2").build());
        host.setContentView(fileView);

        // The selector opens a popup window; its file_manager item starts the explorer for a
        // result.
        fileView.findViewById(R.id.ll_selector).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.file_manager).performClick();
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(FileManagerActivity.class.getName(), started.intent.getComponent().getClassName());
        // The started intent carries a max_select of 9.
        assertEquals(9, started.intent.getIntExtra("max_select", 0));

        // Built from the same intent, so the explorer sees the max_select extra.
        FileManagerActivity explorer = Robolectric.buildActivity(FileManagerActivity.class, started.intent).setup().get();
        ListView files = explorer.findViewById(R.id.lv_file);
        files.performItemClick(null, 0, 0);
        explorer.findViewById(R.id.bt_edit_right).performClick();
        // Confirming finishes the explorer with its result set.
        assertTrue(explorer.isFinishing());

        // Robolectric does not route results between activities, so the request code, result code
        // and data are handed to the view here.
        fileView.onActivityResult(started.requestCode, shadowOf(explorer).getResultCode(), shadowOf(explorer).getResultIntent());
        assertEquals(Arrays.asList(file.getAbsolutePath()), fileView.getSelectedFilePathList());
        ListView attachments = fileView.findViewById(R.id.lv_attachment);
        assertEquals(View.VISIBLE, attachments.getVisibility());
        // The row is built straight from the adapter, because the list is not laid out and has no
        // child rows to read.
        View row = attachments.getAdapter().getView(0, null, attachments);
        assertEquals("plan.txt", ((TextView) row.findViewById(R.id.tv_file_name)).getText().toString());
    }
}
