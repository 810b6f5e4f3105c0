package com.pm360.pmiscontract.main.home;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ListView;

import com.pm360.pmiscontract.R;
import com.pm360.pulltorefresh.library.PullToRefreshListView;
import com.pm360.superepip.PmisRun;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.StandInServer;

/** Contracts: the list from the server, one contract's detail and its payments. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PmisContractActivityTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = PmisRun.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void theListOpensAContractWithItsPaidSumAndPayments() throws Exception {
        PmisRun.signIn();
        final PmisContractActivity list = Robolectric.buildActivity(PmisContractActivity.class).setup().get();
        // The list fills only after the server answers, so one known title is awaited first.
        PmisRun.waitFor(() -> PmisRun.texts(list).contains("办公楼主体施工合同"));
        List<String> rows = PmisRun.texts(list);
        // the latest signed first
        assertTrue(rows.toString(), rows.indexOf("办公楼钢材采购合同") < rows.indexOf("办公楼主体施工合同"));
        assertTrue(rows.toString(), rows.contains("华建建设有限公司"));

        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // The click on list position 2 starts the detail page, and PmisRun.next is given the list
        // and the expected detail class.
        lv.performItemClick(null, 2, 2);
        final ContractDetailActivity detail = PmisRun.next(list, ContractDetailActivity.class);
        PmisRun.waitFor(() -> PmisRun.texts(detail).contains("30.00%"));
        List<String> shown = PmisRun.texts(detail);
        // 1 200 万 contract, 120 万 + 240 万 paid, changes of 35 万 and -5 万
        assertTrue(shown.toString(), shown.contains("1200.00万") && shown.contains("360.00万") && shown.contains("30.00万"));

        // Tapping the payments header expands that section.
        detail.findViewById(R.id.ll_pay_expandable).performClick();
        // the rows show with the next layout pass
        PmisRun.waitFor(() -> PmisRun.texts(detail).contains("PAY-002"));
        shown = PmisRun.texts(detail);
        assertTrue(shown.toString(), shown.contains("PAY-002") && shown.contains("第一期进度款") && shown.contains("240.00万"));
    }
}
