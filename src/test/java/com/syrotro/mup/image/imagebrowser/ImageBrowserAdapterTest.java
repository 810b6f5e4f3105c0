/*
 * Checks that the adapter's selected paths and their ImageItemModel objects stay in step when a
 * middle path is removed. Three paths are added to an adapter built over an empty item list, and
 * the middle one is removed. The remaining items must keep their insertion order and answer
 * lookups by path. The removed path must look up as null.
 */
package com.syrotro.mup.image.imagebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageBrowserAdapterTest {

    @Test
    public void selectedPathsAndTheirItemsStayPaired() {
        ImageBrowserAdapter adapter = new ImageBrowserAdapter(RuntimeEnvironment.getApplication(),
                new ArrayList<ImageItemModel>());
        adapter.addToSelectedImageList("/sdcard/DCIM/a.jpg");
        adapter.addToSelectedImageList("/sdcard/DCIM/b.jpg");
        adapter.addToSelectedImageList("/sdcard/DCIM/c.jpg");

        adapter.removeFromSelectedImageList("/sdcard/DCIM/b.jpg");

        // Three added minus one removed leaves two items, a.jpg then c.jpg.
        assertEquals(2, adapter.getSelectedItemList().size());
        // the returned items carry the path that the callers send on
        assertEquals("/sdcard/DCIM/c.jpg", adapter.selectImageItemModel("/sdcard/DCIM/c.jpg").getImagePath());
        // Index 0 is still a.jpg, so removing the middle entry kept the first-added path first.
        assertEquals("/sdcard/DCIM/a.jpg", adapter.getSelectedItemList().get(0).getImagePath());
        // The removed path must be gone from the item list as well, not only from the path list.
        assertNull(adapter.selectImageItemModel("/sdcard/DCIM/b.jpg"));
    }
}
