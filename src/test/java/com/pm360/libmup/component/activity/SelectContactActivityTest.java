package com.pm360.libmup.component.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.pm360.libmup.R;
import com.pm360.libmup.model.entity.Contact;
import com.pm360.superepip.PmisRun;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.StandInServer;

/** The contact picker as the project modules open it (milestone administrators, daily record, inspections). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectContactActivityTest {
    /**
     * Shared by every test in the class, so any state the server keeps carries over between tests.
     */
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
    @SuppressWarnings("unchecked")
    public void theServersUsersArePickedAndHandedBack() throws Exception {
        PmisRun.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectContactActivity.class);
        intent.putExtra("is_multi_select_mode", true);
        SelectContactActivity picker = Robolectric.buildActivity(SelectContactActivity.class, intent).setup().get();
        final ListView users = picker.findViewById(R.id.country_lvcountry);
        // The user list loads asynchronously, so the test polls until both rows exist before it
        // touches them.
        PmisRun.waitFor(() -> users.getAdapter().getCount() == 2);
        assertEquals(2, users.getAdapter().getCount());

        // sorted by pinyin: 李四, 张三
        users.getAdapter().getView(1, null, users).performClick();
        // The right-hand button confirms the selection, and the picker finishes with the picked
        // list as its result.
        picker.findViewById(R.id.bt_edit_right).performClick();
        assertTrue(picker.isFinishing());
        // The extra comes back as an untyped serializable, which is why the cast is unchecked.
        List<Contact> picked = (List<Contact>) shadowOf(picker).getResultIntent().getSerializableExtra("result_key");
        assertEquals(1, picked.size());
        // Row 1 of the sorted list is user u1, so exactly that contact is returned, with its id
        // and name.
        assertEquals("u1", picked.get(0).getId());
        assertEquals("张三", picked.get(0).getName());
    }
}
