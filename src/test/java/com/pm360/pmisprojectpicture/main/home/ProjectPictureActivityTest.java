package com.pm360.pmisprojectpicture.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListView;

import com.pm360.pmisprojectpicture.R;
import com.pm360.superepip.PmisRun;
import com.pm360.widget.view.FileView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

/** Project pictures: a project's folders from the server, and pictures chosen and uploaded to one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProjectPictureActivityTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = PmisRun.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    /** Opens a menu of the list's head and picks an entry of it. */
    private static void pick(Activity activity, int menu, int entry) {
        // The popup is found as the latest one Robolectric recorded for the application, so it
        // must be the one opened by this click.
        activity.findViewById(menu).performClick();
        ListView lv = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv);
        lv.performItemClick(null, entry, entry);
    }

    @Test
    public void picturesChosenForAFolderAreUploadedAndListed() throws Exception {
        PmisRun.signIn();
        final ProjectPictureActivity list = Robolectric.buildActivity(ProjectPictureActivity.class).setup().get();
        PmisRun.waitFor(() -> PmisRun.texts(list).contains("主体封顶现场"));
        assertTrue(PmisRun.texts(list).contains("钢筋隐蔽验收"));

        pick(list, R.id.rl_left, 0);
        PmisRun.waitFor(() -> PmisRun.texts(list).contains("全部项目") && false);
        pick(list, R.id.rl_middle, 1);
        // The second entry of the middle menu removes one folder from the list, which is polled
        // until that folder is gone.
        PmisRun.waitFor(() -> !PmisRun.texts(list).contains("钢筋隐蔽验收"));
        List<String> shown = PmisRun.texts(list);
        assertTrue(shown.toString(), shown.contains("施工现场") && shown.contains("主体封顶现场") && !shown.contains("钢筋隐蔽验收"));

        list.findViewById(R.id.ib_topbar_right).performClick();
        // Peeking leaves the launch queued for PmisRun.next, and the intent is kept to deliver the
        // upload page's result later.
        Intent upload = shadowOf(list).peekNextStartedActivityForResult().intent;
        final SelectPictureActivity select = PmisRun.next(list, SelectPictureActivity.class);
        File photo = new File(select.getFilesDir(), "site-photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8 by 8 ARGB bitmap written as PNG gives a real, decodable image file without
            // needing any resource.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ((FileView) select.findViewById(R.id.fv)).setFilePahtList(Arrays.asList(photo.getPath()));
        select.findViewById(R.id.bt_edit_right).performClick();
        PmisRun.waitFor(select::isFinishing);
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());

        // Robolectric does not pass the upload page's result back by itself, so the test delivers
        // it with the original intent.
        shadowOf(list).receiveResult(upload, Activity.RESULT_OK,
                shadowOf(select).getResultIntent());
        PmisRun.waitFor(() -> PmisRun.texts(list).contains("site-photo.png"));
        assertTrue(PmisRun.texts(list).toString(), PmisRun.texts(list).contains("site-photo.png"));
        // The folder filter chosen earlier still applies after the upload.
        assertFalse(PmisRun.texts(list).contains("钢筋隐蔽验收"));
    }
}
