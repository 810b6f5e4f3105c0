/*
 * Checks FileUtil's name, extension, local-path and size formatting, and MoneyUtil's ten-thousand
 * and percent formatting, on fixed inputs.
 */
package com.pm360.utility.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileUtilTest {

    @Test
    public void namesAndExtensionsFromPathsAndUrls() {
        assertEquals("a.PDF", FileUtil.getFileFullName("http://h/x/a.PDF"));
        // The extension comes back lower case ("PDF" gives "pdf"), while the full name above keeps
        // its case.
        assertEquals("pdf", FileUtil.getFileExt("/sdcard/x/a.PDF"));
        // A name with no dot gives an empty extension.
        assertEquals("", FileUtil.getFileExt("/sdcard/x/readme"));
        assertTrue(FileUtil.isLocalFilePath("/sdcard/a.jpg"));
        assertFalse(FileUtil.isLocalFilePath("https://h/a.jpg"));
    }

    @Test
    public void sizesUseTheLargestFittingUnit() {
        assertEquals("1023B", FileUtil.getFileSize(1023L));
        assertEquals("1.00KB", FileUtil.getFileSize(1024L));
        // 1024 × 1024 × 3 / 2 = 1572864 bytes, which is 1.5 MB, shown with two decimals as
        // "1.50MB".
        assertEquals("1.50MB", FileUtil.getFileSize(1024L * 1024 * 3 / 2));
    }

    @Test
    public void moneyInTenThousandsAndPercent() {
        // 123456 / 10000 = 12.3456, rounded to two places as 12.35; 0.256 becomes 25.60%.
        assertEquals("12.35万", MoneyUtil.formatTenThousandMoney("123456"));
        assertEquals("25.60%", MoneyUtil.formatPercent("0.256"));
        // Non-numeric input comes back unchanged, and a null percent gives an empty string.
        assertEquals("abc", MoneyUtil.formatTenThousandMoney("abc"));
        assertEquals("", MoneyUtil.formatPercent(null));
    }
}
