/*
 * Exercises AttachmentsMainDialog in Robolectric the way a sharing screen uses it. The dialog is
 * given a downloads directory and a FileManagerInterface, then shown over a plain activity. A
 * click on a main-page entry opens a second dialog, which ShadowDialog.getLatestDialog returns for
 * the test to drive. Picking and confirming there must reach the callback with the chosen path and
 * close both dialogs. Without a storage card, the card entry still opens a SystemFileDialog, which
 * the back key closes.
 */
package com.syrotro.mup.attachment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.view.KeyEvent;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.syrotro.mup.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Attaching a downloaded file, as the colleague circle's new share does: attachments, my downloads, pick, confirm. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AttachmentsMainDialogTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aPickedDownloadedFileComesBack() throws Exception {
        // A fresh folder per test stands for the downloads directory the dialog is constructed
        // with.
        File downloads = folder.newFolder("download");
        File report = new File(downloads, "日报.pdf");
        // Only the file's presence matters to the listing; the content is a short PDF header.
        Files.write(report.toPath(), "%PDF-1.4".getBytes("UTF-8"));
        Activity share = Robolectric.buildActivity(Activity.class).setup().get();
        // Collects what the callback receives, so the assertion can compare the exact paths handed
        // back.
        final List<String> attached = new ArrayList<String>();
        AttachmentsMainDialog attachments = new AttachmentsMainDialog(share, downloads.getPath());
        attachments.setFileManagerInterface(new AttachmentsMainDialog.FileManagerInterface() {
            public void onResult(List<String> paths) { attached.addAll(paths); }
        });
        attachments.show();

        // The downloaded entry opens its own dialog, which is the latest shown.
        attachments.findViewById(R.id.attachments_mainpage_downloaded_layout).performClick();
        AttachmentsMultiMediaDialog mine = (AttachmentsMultiMediaDialog) ShadowDialog.getLatestDialog();
        ListView list = (ListView) mine.findViewById(R.id.attachments_multimedia_listview);
        // The folder holds one file, so the list has one row.
        assertEquals(1, list.getAdapter().getCount());
        // Selecting row 0, then confirming through the toolbar's right menu action, returns the
        // selection.
        list.performItemClick(null, 0, 0);
        ((Toolbar) mine.findViewById(R.id.attachments_multimedia_titlebar)).getMenu()
                .performIdentifierAction(R.id.attachments_multimedia_titlebar_right, 0);

        // Exactly one path comes back, the full path of the picked file.
        assertEquals("[" + report.getPath() + "]", attached.toString());
        // Confirming closes the picker and the main dialog with it.
        assertFalse(mine.isShowing());
        assertFalse(attachments.isShowing());
    }

    @Test
    public void withoutAnSdCardTheFileBrowserOpensAndBackClosesIt() throws Exception {
        // Storage reported as removed; the card entry is still expected to open the file browser.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Activity share = Robolectric.buildActivity(Activity.class).setup().get();
        AttachmentsMainDialog attachments = new AttachmentsMainDialog(share, folder.getRoot().getPath());
        attachments.show();

        attachments.findViewById(R.id.attachments_mainpage_sdcard_layout).performClick();
        SystemFileDialog browser = (SystemFileDialog) ShadowDialog.getLatestDialog();
        // Only the key-up of back is sent, and that alone must close the browser.
        browser.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        assertFalse(browser.isShowing());
    }
}
