/*
 * Exercises the pinyin-sorted contact list through two small subclasses defined here.
 * NameListActivity feeds four fixed names. FailingAddActivity feeds two names and replaces the
 * server calls, so that deletes succeed and are recorded while adds always fail. Each test builds
 * the activity from an Intent carrying the multi-select flag and any default selections, picks
 * rows through the adapter or the ListView, and reads the result Intent under result_key.
 * CharacterParser is checked on its own for mixed and null input.
 */
package com.pm360.sortlistview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.pm360.utility.R;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.network.common.ResponseResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SortListActivityTest {

    public static class NameListActivity extends SortListActivity<SortModel> {
        @Override
        protected void initSourceData() {
            // "123" has no Chinese first letter, so it is expected under # after the three names,
            // which sort by their pinyin li, wang and zhang.
            updateSourceDatas(Arrays.asList(model("1", "张三"), model("2", "李四"), model("3", "王五"), model("4", "123")));
        }
    }

    public static class FailingAddActivity extends SelectContactActivity<SortModel> {
        /**
         * Static, so it outlives each activity instance and collects ids across tests; the test
         * that reads it clears it first.
         */
        static final List<String> deleted = new ArrayList<>();

        @Override
        protected void initSourceData() {
            updateSourceDatas(Arrays.asList(model("1", "张三"), model("2", "李四")));
        }

        @Override
        protected void doDeleteRequest(SortModel item, ActionListener<ResponseResult> listener) {
            deleted.add(item.getId());
            listener.onSuccess(new ResponseResult());
        }

        @Override
        protected void doAddRequest(SortModel item, ActionListener<ResponseResult> listener) {
            // Always fails, so a selection that needs adding cannot be saved.
            listener.onError(500, "server error");
        }
    }

    static SortModel model(String id, String name) {
        SortModel model = new SortModel();
        model.setId(id);
        model.setName(name);
        return model;
    }

    /**
     * Maps models to their names in list order, so the assertions compare order as well as
     * content.
     */
    private static List<String> names(List<? extends SortModel> list) {
        List<String> names = new ArrayList<>();
        for (SortModel m : list) {
            names.add(m.getName());
        }
        return names;
    }

    @Test
    public void multiSelectSortsByPinyinKeepsDefaultsAndConfirmReturnsSelection() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NameListActivity.class);
        intent.putExtra(SortListFragment.IS_MULTI_SELECT_MODE, true);
        intent.putExtra(SortListFragment.DEFAULT_SELECTED_DATA_KEY, new ArrayList<>(Arrays.asList(model("2", "李四"))));
        NameListActivity activity = Robolectric.buildActivity(NameListActivity.class, intent).setup().get();

        // The sorted order is 李四, 王五, 张三, 123, so the Z section begins at position 2 and the row
        // 123 carries the letter #.
        assertEquals(Arrays.asList("李四", "王五", "张三", "123"), names(activity.mAdapter.getData()));
        assertEquals("#", activity.mAdapter.getItem(3).getSortLetters());
        assertEquals(2, activity.mAdapter.getPositionForSection('Z'));

        // Position 2 is 张三; the default 李四 is already selected, so confirming returns both in list
        // order.
        activity.mAdapter.setItemClicked(2);
        activity.findViewById(R.id.bt_edit_right).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<SortModel> result = (List<SortModel>) shadowOf(activity).getResultIntent().getSerializableExtra("result_key");
        assertEquals(Arrays.asList("李四", "张三"), names(result));
    }

    @Test
    public void aRowPickedBeforeFilteringIsNotTakenForAnotherRow() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NameListActivity.class);
        intent.putExtra(SortListFragment.IS_MULTI_SELECT_MODE, true);
        intent.putExtra(SortListFragment.DEFAULT_SELECTED_DATA_KEY, new ArrayList<>(Arrays.asList(model("2", "李四"))));
        NameListActivity activity = Robolectric.buildActivity(NameListActivity.class, intent).setup().get();

        // Position 1 is 王五 in the unfiltered list. Typing 张 leaves only 张三, now at position 0, and
        // the returned list is expected to hold 张三 alone.
        activity.mAdapter.setItemClicked(1);
        ((EditText) activity.findViewById(R.id.filter_edit)).setText("张");
        activity.mAdapter.setItemClicked(0);
        activity.findViewById(R.id.bt_edit_right).performClick();

        List<SortModel> result = (List<SortModel>) shadowOf(activity).getResultIntent().getSerializableExtra("result_key");
        assertEquals(Arrays.asList("张三"), names(result));
    }

    @Test
    public void aSelectionWhoseAddFailsIsNotReturnedAsSaved() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FailingAddActivity.class);
        intent.putExtra(SortListFragment.IS_MULTI_SELECT_MODE, true);
        FailingAddActivity activity = Robolectric.buildActivity(FailingAddActivity.class, intent).setup().get();

        // Row 0 is 李四, which is not a default, so confirming needs an add; the failing add must
        // keep the page open.
        activity.mAdapter.setItemClicked(0);
        activity.findViewById(R.id.bt_edit_right).performClick();

        assertFalse(activity.isFinishing());
    }

    @Test
    public void unselectingEveryDefaultDeletesThem() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FailingAddActivity.class);
        intent.putExtra(SortListFragment.IS_MULTI_SELECT_MODE, true);
        intent.putExtra(SortListFragment.DEFAULT_SELECTED_DATA_KEY, new ArrayList<>(Arrays.asList(model("1", "张三"))));
        FailingAddActivity activity = Robolectric.buildActivity(FailingAddActivity.class, intent).setup().get();
        // Cleared after setup, since the static list may still hold ids from an earlier test.
        FailingAddActivity.deleted.clear();

        // The default 张三 sits at position 1 after 李四. Clicking it unselects it, so confirming
        // sends one delete with its id "1".
        activity.mAdapter.setItemClicked(1);
        activity.findViewById(R.id.bt_edit_right).performClick();

        assertEquals(Arrays.asList("1"), FailingAddActivity.deleted);
    }

    @Test
    public void singleSelectReturnsTheClickedRow() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NameListActivity.class);
        NameListActivity activity = Robolectric.buildActivity(NameListActivity.class, intent).setup().get();
        ListView listView = activity.findViewById(R.id.country_lvcountry);

        // Without the multi-select extra, an item click picks at once: position 1 is 王五, and the
        // page finishes with that one row.
        listView.performItemClick(null, 1, 1);

        assertTrue(activity.isFinishing());
        List<SortModel> result = (List<SortModel>) shadowOf(activity).getResultIntent().getSerializableExtra("result_key");
        assertEquals(Arrays.asList("王五"), names(result));
    }

    @Test
    public void pinyinOfMixedText() {
        assertEquals("zhangsan", CharacterParser.getInstance().getSelling("张三"));
        // Non-Chinese characters pass through unchanged, and null yields an empty string.
        assertEquals("a1li", CharacterParser.getInstance().getSelling("a1李"));
        assertEquals("", CharacterParser.getInstance().getSelling(null));
    }
}
