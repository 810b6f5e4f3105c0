/*
 * Checks SharedPrefUtil's typed put and get by preference-file name and key. init runs with the
 * Robolectric application before each test.
 */
package com.pm360.utility.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedPrefUtilTest {

    @Before
    public void setUp() {
        SharedPrefUtil.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void putThenGetKeepsTheTypeOfTheDefault() {
        SharedPrefUtil.put("settings", "count", 7);
        SharedPrefUtil.put("settings", "name", "li");
        // The type of the default picks the getter: an Integer default of 0 returns the stored 7
        // as an Integer.
        assertEquals(Integer.valueOf(7), SharedPrefUtil.get("settings", "count", 0));
        assertEquals("li", SharedPrefUtil.get("settings", "name", ""));
        // A file that was never written gives back the fallback.
        assertEquals("fallback", SharedPrefUtil.getString("other", "name", "fallback"));
        // A null default returns null even though "count" is stored, because no type can be taken
        // from it.
        assertNull(SharedPrefUtil.get("settings", "count", (Object) null));
    }

    @Test
    public void otherTypesAreStoredAsText() {
        // A list is stored as its toString text, "[1, 2]".
        SharedPrefUtil.put("settings", "list", java.util.Arrays.asList(1, 2));
        assertEquals("[1, 2]", SharedPrefUtil.getString("settings", "list", null));
        // clear empties the whole "settings" file, so the later read falls back.
        SharedPrefUtil.clear("settings");
        assertEquals("gone", SharedPrefUtil.getString("settings", "list", "gone"));
    }
}
