package com.pm360.pmisdoc.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pm360.pmisdoc.R;
import com.pm360.pulltorefresh.library.PullToRefreshListView;
import com.pm360.superepip.PmisRun;
import com.pm360.utility.utils.FileUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import standin.StandInServer;

/** Documents: the folders by type, a folder's documents, and one downloaded from the server and opened. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PmisDocHomeActivityTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = PmisRun.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    /**
     * Depth-first search in child order for the first TextView whose text equals the given string;
     * visibility is not checked, so hidden views match too. It returns null when nothing matches,
     * and a caller that then clicks the result would throw NullPointerException.
     */
    private static TextView withText(View v, String text) {
        // contentEquals compares the CharSequence directly, so styled text matches by its
        // characters without a toString.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                TextView found = withText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aFoldersDocumentIsDownloadedWithTheServersBytes() throws Exception {
        PmisRun.signIn();
        final PmisDocHomeActivity home = Robolectric.buildActivity(PmisDocHomeActivity.class).setup().get();
        PmisRun.waitFor(() -> PmisRun.texts(home).contains("施工方案"));
        List<String> shown = PmisRun.texts(home);
        assertTrue(shown.toString(), shown.contains("项目文档") && shown.contains("公司文档") && shown.contains("管理制度"));

        // The folder is opened by clicking the view that shows its name.
        withText(home.getWindow().getDecorView(), "施工方案").performClick();
        final PmisDocActivity folder = PmisRun.next(home, PmisDocActivity.class);
        PmisRun.waitFor(() -> PmisRun.texts(folder).contains("主体结构施工方案"));
        shown = PmisRun.texts(folder);
        // A folder lists only its own documents, so a document belonging to another folder must be
        // absent.
        assertTrue(shown.toString(), shown.contains("脚手架搭设方案") && !shown.contains("一层平面图说明"));

        ListView lv = ((PullToRefreshListView) folder.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // The click on list position 1 opens the download page, which must show that document's
        // name.
        lv.performItemClick(null, 1, 1);
        final PmiDocDownActivity down = PmisRun.next(folder, PmiDocDownActivity.class);
        assertEquals("主体结构施工方案", ((TextView) down.findViewById(R.id.iv_down_name)).getText().toString());
        down.findViewById(R.id.tv_down_btn).performClick();
        // The completion panel appears once the download has finished, so waiting for it means the
        // file has been written.
        PmisRun.waitFor(() -> down.findViewById(R.id.ll_down_complite).getVisibility() == View.VISIBLE);
        // The file is looked up by the server's file name in the directory that FileUtil gives for
        // this activity.
        File file = new File(new FileUtil(down).getExternalFilePath(), "structure-plan.txt");
        // The bytes are decoded as UTF-8 and only the start is compared, so the check does not
        // depend on the file's full length.
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).startsWith("主体结构施工方案\n一、工程概况"));

        // 点击查看: a viewer is asked to show it, through the app's file provider
        down.findViewById(R.id.tv_down_tipsBtn).performClick();
        Intent view = shadowOf(down).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("com.syrotro.smartwork.gcb.provider", view.getData().getAuthority());
    }
}
