/*
 * Resolves where a file is cached: one subdirectory per file ID under the cache root. The file
 * name comes from the generator if one is set, otherwise from the given file name, otherwise from
 * the ID.
 */
package com.syrotro.technologytemplate.core.message.file;

import android.text.TextUtils;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

import java.io.File;

/**
 * 文件磁盘缓存：每个文件ID一个子目录，文件以原文件名保存在其中；给出命名器时文件名由命名器按文件ID生成
 */
public class FileDiskCache {

    private final File mCacheDir;
    private final FileNameGenerator mFileNameGenerator;

    public FileDiskCache(File cacheDir, FileNameGenerator fileNameGenerator) {
        this.mCacheDir = cacheDir;
        this.mFileNameGenerator = fileNameGenerator;
    }

    /**
     * 取文件ID对应的缓存文件（不一定已存在），所在目录不存在时创建
     */
    public File getFile(String fileId, String fileName) {
        File dir = new File(mCacheDir, fileId);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String name;
        // Example without a generator: ID "a1" with name "doc.pdf" gives cacheDir/a1/doc.pdf, and
        // an empty or null name gives cacheDir/a1/a1.
        if (mFileNameGenerator != null) {
            name = mFileNameGenerator.generate(fileId);
        } else if (!TextUtils.isEmpty(fileName)) {
            name = fileName;
        } else {
            name = fileId;
        }
        return new File(dir, name);
    }
}
