// Stand-in for Netroid's DiskCache (com.vincestyling.netroid.cache), which no registry serves: answers kept as files until they expire.
package com.vincestyling.netroid.cache;

import com.vincestyling.netroid.NetworkResponse;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

public class DiskCache {

    private final File mRootDirectory;
    private final int mMaxCacheSizeInBytes;

    public DiskCache(File rootDirectory, int maxCacheSizeInBytes) {
        mRootDirectory = rootDirectory;
        mMaxCacheSizeInBytes = maxCacheSizeInBytes;
    }

    /** The stored answer, or null when there is none or it has expired. */
    public synchronized NetworkResponse get(String key) {
        File file = fileFor(key);
        if (!file.exists()) {
            return null;
        }
        DataInputStream in = null;
        try {
            in = new DataInputStream(new FileInputStream(file));
            long expires = in.readLong();
            if (expires < System.currentTimeMillis()) {
                in.close();
                in = null;
                file.delete();
                return null;
            }
            String charset = in.readUTF();
            byte[] data = new byte[in.readInt()];
            in.readFully(data);
            return new NetworkResponse(data, charset);
        } catch (IOException e) {
            file.delete();
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    public synchronized void put(String key, NetworkResponse response, long expireTimeMs) {
        if (response.data == null || response.data.length > mMaxCacheSizeInBytes) {
            return;
        }
        if (!mRootDirectory.exists() && !mRootDirectory.mkdirs()) {
            return;
        }
        trim(response.data.length);
        DataOutputStream out = null;
        try {
            out = new DataOutputStream(new FileOutputStream(fileFor(key)));
            out.writeLong(System.currentTimeMillis() + expireTimeMs);
            out.writeUTF(response.charset == null ? "UTF-8" : response.charset);
            out.writeInt(response.data.length);
            out.write(response.data);
        } catch (IOException e) {
            fileFor(key).delete();
        } finally {
            closeQuietly(out);
        }
    }

    /** Deletes the oldest files until the new entry fits. */
    private void trim(int needed) {
        File[] files = mRootDirectory.listFiles();
        if (files == null) {
            return;
        }
        long total = needed;
        for (File f : files) {
            total += f.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (int i = 0; i < files.length && total > mMaxCacheSizeInBytes; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    private File fileFor(String key) {
        return new File(mRootDirectory, Integer.toHexString(key.hashCode()) + "-" + key.length());
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
