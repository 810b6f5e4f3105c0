/*
 * Tests the static search and size helpers of LocalFileController on files written into a JUnit
 * temporary folder, which is emptied after each test. write creates parent folders, so nested
 * paths work. names sorts the results, so the asserts do not depend on the order of the directory
 * listing.
 */
package com.syrotro.community.function.knowledge.controller;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * My documents: local files are found by name and category (1 images, 2 documents, 3 media and
 * archives), in sub-folders too, and their size is shown in a readable unit.
 */
public class LocalFileControllerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The content is zero bytes of the given count, since only the size matters to the checks.
     */
    private File write(String path, int size) throws IOException {
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
        return file;
    }

    private static List<String> names(List<File> files) {
        List<String> names = new ArrayList<String>();
        for (File file : files) {
            names.add(file.getName());
        }
        Collections.sort(names);
        return names;
    }

    @Test
    public void filesAreFoundByCategoryAndKeyword() throws IOException {
        write("plan.DOCX", 10);
        write("task/site-photo.jpg", 10);
        write("task/site-report.pdf", 10);
        write("video/site.mp4", 10);
        write("backup.zip", 10);
        write("notes", 10);
        String root = folder.getRoot().getAbsolutePath();

        // Category 1 finds only the .jpg inside task/, so the search goes into sub-folders.
        assertEquals(java.util.Arrays.asList("site-photo.jpg"), names(LocalFileController.searchFile("", root, 1)));
        // plan.DOCX counts as a document, so extension matching ignores case. notes has no
        // extension and is in no category.
        assertEquals(java.util.Arrays.asList("plan.DOCX", "site-report.pdf"), names(LocalFileController.searchFile("", root, 2)));
        // A null keyword gives the same result as an empty one.
        assertEquals(java.util.Arrays.asList("backup.zip", "site.mp4"), names(LocalFileController.searchFile(null, root, 3)));
        // "SITE" matches site-report.pdf regardless of case, and category 2 keeps site-photo.jpg
        // and site.mp4 out.
        assertEquals(java.util.Arrays.asList("site-report.pdf"), names(LocalFileController.searchFile("SITE", root, 2)));
        // A root that does not exist yields an empty list.
        assertEquals(0, LocalFileController.searchFile("", new File(root, "missing").getAbsolutePath(), 1).size());
    }

    @Test
    public void sizeIsShownInTheLargestFittingUnit() throws IOException {
        // An empty file shows as 0B, with no decimals in bytes.
        assertEquals("0B", LocalFileController.getAutoFileOrFilesSize(write("empty.txt", 0).getAbsolutePath()));
        assertEquals("512B", LocalFileController.getAutoFileOrFilesSize(write("small.txt", 512).getAbsolutePath()));
        // 1536 bytes is 1.5 KB, shown with two decimals.
        assertEquals("1.50KB", LocalFileController.getAutoFileOrFilesSize(write("dir/a.txt", 1536).getAbsolutePath()));
        write("dir/b.txt", 1024 * 1024);
        // A folder's size is the sum of its files: 1536 + 1048576 = 1050112 bytes, about 1.0015
        // MB, which shows as 1.00MB.
        assertEquals("1.00MB", LocalFileController.getAutoFileOrFilesSize(new File(folder.getRoot(), "dir").getAbsolutePath()));
    }
}
