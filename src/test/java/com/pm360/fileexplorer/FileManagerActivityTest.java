/*
 * Robolectric tests of the file picker in multi-select pick mode. Before each test, a small tree
 * is written under Robolectric's external storage directory: a folder docs holding c.doc, plus the
 * files a.txt and b.pdf at the root. Each test starts the picker with a selection limit, taps rows
 * by position, confirms with the top bar's right button and reads the chosen paths from the result
 * intent's "multi_select_list".
 */
package com.pm360.fileexplorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.pm360.widget.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileManagerActivityTest {

    private File mRoot;

    @Before
    public void setUp() throws IOException {
        mRoot = Environment.getExternalStorageDirectory();
        // The folder must exist before c.doc can be written into it.
        new File(mRoot, "docs").mkdirs();
        touch(new File(mRoot, "b.pdf"));
        touch(new File(mRoot, "a.txt"));
        touch(new File(mRoot, "docs/c.doc"));
    }

    /**
     * Writes one character, so each file exists and is not empty.
     */
    private static void touch(File file) throws IOException {
        FileWriter writer = new FileWriter(file);
        writer.write("x");
        writer.close();
    }

    private FileManagerActivity start(int maxSelect) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileManagerActivity.class);
        intent.putExtra("operationPickMode", true);
        intent.putExtra("multi_select", true);
        intent.putExtra("max_select", maxSelect);
        return Robolectric.buildActivity(FileManagerActivity.class, intent).setup().get();
    }

    /**
     * The list's adapter holds File objects, so a row's name comes from its file.
     */
    private static String nameAt(ListView listView, int position) {
        return ((File) listView.getAdapter().getItem(position)).getName();
    }

    @Test
    public void picksFilesAcrossFoldersAndReturnsTheirPaths() {
        FileManagerActivity activity = start(9);
        ListView listView = activity.findViewById(R.id.lv_file);
        // 目录在前，文件按名称排序
        assertEquals("docs", nameAt(listView, 0));
        assertEquals("a.txt", nameAt(listView, 1));
        assertEquals("b.pdf", nameAt(listView, 2));

        // Row 2 is b.pdf, and tapping a file selects it.
        listView.performItemClick(null, 2, 2);
        // Row 0 is the docs folder, and tapping it opens the folder.
        listView.performItemClick(null, 0, 0);
        assertEquals("c.doc", nameAt(listView, 0));
        listView.performItemClick(null, 0, 0);
        // Back leaves docs for the root instead of closing the picker.
        activity.onBackPressed();
        assertEquals("docs", nameAt(listView, 0));

        activity.findViewById(R.id.bt_edit_right).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<String> paths = shadowOf(activity).getResultIntent().getStringArrayListExtra("multi_select_list");
        // List equality also checks order: b.pdf comes first, then docs/c.doc, and both selections
        // are kept across the folder change.
        assertEquals(Arrays.asList(new File(mRoot, "b.pdf").getAbsolutePath(),
                new File(mRoot, "docs/c.doc").getAbsolutePath()), paths);
    }

    @Test
    public void selectionStopsAtTheLimitAndToggles() {
        FileManagerActivity activity = start(1);
        ListView listView = activity.findViewById(R.id.lv_file);
        // With a limit of 1, a.txt at row 1 is selected and the tap on b.pdf at row 2 adds
        // nothing.
        listView.performItemClick(null, 1, 1);
        listView.performItemClick(null, 2, 2);
        activity.findViewById(R.id.bt_edit_right).performClick();
        ArrayList<String> paths = shadowOf(activity).getResultIntent().getStringArrayListExtra("multi_select_list");
        assertEquals(Arrays.asList(new File(mRoot, "a.txt").getAbsolutePath()), paths);

        FileManagerActivity second = start(1);
        ListView secondList = second.findViewById(R.id.lv_file);
        secondList.performItemClick(null, 1, 1);
        // A second tap on the same row clears its selection.
        secondList.performItemClick(null, 1, 1);
        second.findViewById(R.id.bt_edit_right).performClick();
        // The result still carries the list, only empty.
        assertTrue(shadowOf(second).getResultIntent().getStringArrayListExtra("multi_select_list").isEmpty());
    }
}
