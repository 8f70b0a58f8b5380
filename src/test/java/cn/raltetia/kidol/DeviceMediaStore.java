package cn.raltetia.kidol;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * A phone's media store, as AppHost's phone holds pictures: the files on its storage that a
 * camera or the media scanner registered (an insert into Images.Media with the file's path as
 * DATA), listed or one by its id, and opened by its URI. It has made no thumbnails yet.
 * Robolectric's own fake answers a thumbnails query with every file and no image id, which no
 * device does.
 */
public class DeviceMediaStore extends ContentProvider {

    private final List<ContentValues> images = new ArrayList<ContentValues>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        File file = new File(values.getAsString(MediaStore.Images.Media.DATA));
        row.put(MediaStore.Images.Media._ID, images.size() + 1);
        row.put(MediaStore.Images.Media.BUCKET_ID, file.getParent().toLowerCase().hashCode());
        row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        row.put(MediaStore.Images.Media.DATE_ADDED, file.lastModified() / 1000);
        images.add(row);
        return ContentUris.withAppendedId(uri, images.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        boolean one = uri.getPathSegments().contains("media") && !"media".equals(uri.getLastPathSegment());
        if (!"media".equals(uri.getLastPathSegment()) && !one)
            return cursor;
        for (ContentValues row : images) {
            if (one && !uri.getLastPathSegment().equals(row.getAsString(MediaStore.Images.Media._ID)))
                continue;
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++)
                values[i] = row.get(projection[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    /** A picture's bytes, by its content URI. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor c = query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
            if (!c.moveToFirst())
                throw new FileNotFoundException(uri.toString());
            return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
