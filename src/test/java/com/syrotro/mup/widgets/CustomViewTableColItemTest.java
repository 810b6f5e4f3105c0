/*
 * Checks that a CustomViewTableColItem with its switch enabled saves the switch state in
 * SharedPreferences under its item name. The SharedPreferencesUtils singleton is set up before the
 * item exists. The attribute set supplies the name and enables the switch. A click on the switch
 * must open it, notify the listener and save true. setItemSwitchOpen(false) must then save false.
 */
package com.syrotro.mup.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.AttributeSet;
import android.view.View;

import com.syrotro.mup.R;
import com.syrotro.mup.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomViewTableColItemTest {

    @Test
    public void switchStateIsSavedUnderTheItemName() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.initSharedPreferencesUtils(app);
        // Robolectric builds the attributes from strings, as layout XML would supply them to the
        // constructor.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.widget_itemName, "新消息提醒")
                .addAttribute(R.attr.widget_enableSwitchButton, "true")
                .build();
        CustomViewTableColItem item = new CustomViewTableColItem(app, attrs);
        // A one-element array lets the anonymous listener store a value the test reads afterwards.
        final boolean[] told = new boolean[1];
        item.setOnCheckedChangedItemListener(new CustomViewTableColItem.OnCheckedChangedItemListener() {
            @Override
            public void onCheckedChanged(CustomViewTableColItem changed, boolean isChecked) {
                told[0] = isChecked;
            }
        });

        SwitchButton switchButton = (SwitchButton) item.findViewById(R.id.custom_view_table_col_item_switch_btn);
        assertEquals(View.VISIBLE, switchButton.getVisibility());
        switchButton.performClick();

        assertTrue(item.isItemSwitchOpen());
        assertTrue(told[0]);
        // With a default of false, this passes only if true was actually written under the item
        // name.
        assertTrue(SharedPreferencesUtils.getSharedPreferencesUtils().getBoolean("新消息提醒", false));

        item.setItemSwitchOpen(false);
        // With a default of true, only a stored false passes, so setting the state in code is also
        // expected to write the preference.
        assertFalse(SharedPreferencesUtils.getSharedPreferencesUtils().getBoolean("新消息提醒", true));
    }
}
