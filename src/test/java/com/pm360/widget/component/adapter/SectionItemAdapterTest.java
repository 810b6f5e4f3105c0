/*
 * Checks that SectionItemAdapter inflates a header row with the header layout and a content row
 * with the content layout, binding each through its own convert method. A RecyclerView holding one
 * header row and one content row is placed in a bare Activity. The main looper is then idled, so
 * that layout runs before the children are read.
 */
package com.pm360.widget.component.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.pm360.widget.view.recyclerview.viewholder.RecyclerViewHolder;
import com.syrotro.smartwork.gcb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SectionItemAdapterTest {

    /**
     * The two-argument constructor makes a header row that carries its title; the one-argument
     * constructor makes a content row that carries t.
     */
    static class Row extends SectionEntity<String> {
        Row(boolean isHeader, String header) { super(isHeader, header); }
        Row(String t) { super(t); }
    }

    @Test
    public void aSectionHeaderIsShownWithItsOwnLayout() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(new SectionItemAdapter<Row>(R.layout.contact_listview_orgs_item, R.layout.contact_listview_header_sticky,
                Arrays.asList(new Row(true, "华东区"), new Row("上海项目"))) {
            @Override protected String getItemId(Row row) { return row.header; }
            @Override protected void convertContent(RecyclerViewHolder helper, Row row) { helper.setText(R.id.orgName, row.t); }
            @Override protected void convertHead(RecyclerViewHolder helper, Row row) { helper.setText(R.id.orgTitle, row.header); }
        });
        host.setContentView(list);
        // Idling the main looper runs the pending layout pass, after which child 0 is the header
        // and child 1 the content row.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("华东区", ((TextView) list.getChildAt(0).findViewById(R.id.orgTitle)).getText().toString());
        assertEquals("上海项目", ((TextView) list.getChildAt(1).findViewById(R.id.orgName)).getText().toString());
    }
}
