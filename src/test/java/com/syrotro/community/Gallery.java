package com.syrotro.community;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Host part: the phone's gallery as a picker's caller sees it, a picked file handed over as
 * content://media/external/images/media/N with its path (_data), name, size, type and bytes.
 */
public class Gallery extends ContentProvider {
    private final List<File> files = new ArrayList<>();

    public Uri add(File file) {
        files.add(file.getAbsoluteFile());
        return Uri.parse("content://media/external/images/media/" + files.size());
    }

    private File file(Uri uri) {
        return files.get(Integer.parseInt(uri.getLastPathSegment()) - 1);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        File f = file(uri);
        String[] columns = projection != null ? projection : new String[] {"_data", "_display_name", "_size", "mime_type"};
        Object[] row = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            row[i] = "_data".equals(columns[i]) ? f.getPath() : "_display_name".equals(columns[i]) ? f.getName()
                    : "_size".equals(columns[i]) ? (Object) f.length() : "mime_type".equals(columns[i]) ? getType(uri) : null;
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return URLConnection.guessContentTypeFromName(file(uri).getName());
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
