package com.pm360.pmisinfo.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pm360.pmisinfo.extension.model.entity.News;
import com.pm360.pmisinfo.extension.model.entity.Notice;
import com.pm360.pulltorefresh.library.PullToRefreshListView;
import com.pm360.superepip.PmisRun;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/** News and notices: the lists from the server and the detail of one of each. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProjectInfoActivityTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = PmisRun.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    /** The list whose first row holds an item of the given type, once loaded. */
    private static ListView listOf(View v, Class<?> type) {
        // Only pull-to-refresh lists are tested, through their inner ListView; other view groups
        // are searched depth-first in child order.
        if (v instanceof PullToRefreshListView) {
            ListView lv = ((PullToRefreshListView) v).getRefreshableView();
            // A list qualifies only with more than one adapter entry and an item of the wanted
            // type at index 1. Until the data has loaded this returns null, so the caller keeps
            // polling.
            return lv.getAdapter() != null && lv.getAdapter().getCount() > 1 && type.isInstance(lv.getAdapter().getItem(1)) ? lv : null;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = listOf(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T extends Activity> T openFirst(ProjectInfoActivity info, Class<?> type, Class<T> detail) throws Exception {
        PmisRun.waitFor(() -> listOf(info.getWindow().getDecorView(), type) != null);
        ListView lv = listOf(info.getWindow().getDecorView(), type);
        // Counts only data rows. For example, one header, two items and no footer give 3 − 1 − 0 =
        // 2.
        assertEquals(2, lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
        lv.performItemClick(null, 1, 1);
        return PmisRun.next(info, detail);
    }

    @Test
    public void theLatestNewsAndNoticeOpenWithTheirContent() throws Exception {
        PmisRun.signIn();
        ProjectInfoActivity news = Robolectric.buildActivity(ProjectInfoActivity.class).setup().get();
        NewsDetailActivity newsDetail = openFirst(news, News.class, NewsDetailActivity.class);
        assertTrue(PmisRun.texts(newsDetail).toString(), PmisRun.texts(newsDetail).contains("办公楼主体结构封顶")
                && PmisRun.texts(newsDetail).contains("2026-12-08"));

        Intent toNotices = new Intent(RuntimeEnvironment.getApplication(), ProjectInfoActivity.class);
        // Index 1 opens the screen on its notices page instead of the default news page.
        toNotices.putExtra("default_position_key", 1);
        ProjectInfoActivity notices = Robolectric.buildActivity(ProjectInfoActivity.class, toNotices).setup().get();
        NoticeDetailActivity noticeDetail = openFirst(notices, Notice.class, NoticeDetailActivity.class);
        assertTrue(PmisRun.texts(noticeDetail).toString(), PmisRun.texts(noticeDetail).contains("关于冬季施工安全的通知")
                && PmisRun.texts(noticeDetail).contains("2026-12-05"));
    }
}
