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
 * content://media/external/images/media/N with its path (_data), name, size, type and bytes;
 * and the phone's pictures (MediaStore's images table) as the app's own picture browsers read them.
 */
public class Gallery extends ContentProvider {
    private final List<File> files = new ArrayList<>();

    public Uri add(File file) {
        files.add(file.getAbsoluteFile());
        // N is the file's 1-based position in the list. Numbers are never reused because nothing
        // is ever removed.
        return Uri.parse("content://media/external/images/media/" + files.size());
    }

    private File file(Uri uri) {
        // Maps N back to index N-1. A non-numeric or unknown N throws instead of returning null.
        return files.get(Integer.parseInt(uri.getLastPathSegment()) - 1);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // A null projection gets every column this provider fills.
        String[] columns = projection != null ? projection
                : new String[] {"_id", "_data", "_display_name", "_size", "mime_type", "date_modified"};
        MatrixCursor cursor = new MatrixCursor(columns);
        // one picture by its number, or the table of the pictures (newest first); no audio or video
        boolean one = uri.getLastPathSegment().matches("\\d+");
        // Counting down lists the most recently added files first, whatever their dates. The
        // selection, args and order are ignored.
        for (int n = files.size(); n > 0; n--) {
            // Other tables, such as audio or video, match nothing and get an empty cursor.
            if (one ? n == Integer.parseInt(uri.getLastPathSegment()) : uri.getPath().startsWith("/external/images/media")) {
                File f = files.get(n - 1);
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    // A column this provider does not know is returned as null.
                    row[i] = "_id".equals(columns[i]) ? (Object) n : "_data".equals(columns[i]) ? f.getPath()
                            : "_display_name".equals(columns[i]) ? f.getName() : "_size".equals(columns[i]) ? (Object) f.length()
                            : "mime_type".equals(columns[i]) ? URLConnection.guessContentTypeFromName(f.getName())
                            : "date_modified".equals(columns[i]) ? (Object) (f.lastModified() / 1000) : null;
                }
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return URLConnection.guessContentTypeFromName(file(uri).getName());
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Always opened read-only, whatever mode is asked for.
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
