/*
 * Pins the order getFileNameFromDownloadUrl tries for a name. First comes the named query
 * parameter, URL-decoded. Next comes the last path segment with the query dropped. Last comes the
 * MD5 of the whole URL.
 */
package com.syrotro.mup.filebrowser.utils;

import static org.junit.Assert.assertEquals;

import com.syrotro.mup.utils.MD5Utils;

import org.junit.Test;

public class FileBrowserUtilsTest {

    @Test
    public void nameComesFromTheParameterThenThePathThenTheHashOfTheUrl() {
        assertEquals("合同.pdf", FileBrowserUtils.getFileNameFromDownloadUrl(
                "http://127.0.0.1:8080/file/download?id=7&filename=%E5%90%88%E5%90%8C.pdf", "filename"));
        assertEquals("plan.docx", FileBrowserUtils.getFileNameFromDownloadUrl(
                "http://127.0.0.1:8080/files/plan.docx?token=1", "filename"));
        String noExtension = "http://127.0.0.1:8080/file/download?id=7";
        // The last path segment, download, has no extension, so the name falls back to the URL's
        // hash.
        assertEquals(MD5Utils.MD5(noExtension), FileBrowserUtils.getFileNameFromDownloadUrl(noExtension, "filename"));
    }
}
