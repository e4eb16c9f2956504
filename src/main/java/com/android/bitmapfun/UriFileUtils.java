/*
 * Maps a Uri to a file path by its shape: document Uris of the external storage and media
 * providers, other content Uris through the MediaStore _data column, and file Uris directly.
 * Document ids are split at ':' into a kind and a value, e.g. "primary:DCIM/a.jpg" or "image:42".
 */
package com.android.bitmapfun;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * File paths behind content and file Uris.
 */
public class UriFileUtils {

    /**
     * The file path of a file:// Uri, of a MediaStore (or other content) Uri through its _data
     * column, or of a document picked from external storage or the media provider; null when
     * none is known.
     */
    public static String getPath(Context context, Uri uri) {
        // Checked first, because document Uris also use the content scheme and would otherwise be
        // queried as they are.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            final String[] split = DocumentsContract.getDocumentId(uri).split(":");
            // An id without ':' has no kind and gives null.
            if (split.length < 2) {
                return null;
            }
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // Only the primary volume is resolved, e.g. "primary:DCIM/a.jpg" becomes the
                // external storage root plus "/DCIM/a.jpg"; other volumes give null.
                return "primary".equalsIgnoreCase(split[0])
                        ? Environment.getExternalStorageDirectory() + "/" + split[1] : null;
            }
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                Uri contentUri = null;
                // The kind picks the media table and the value is looked up by _id, e.g.
                // "image:42" queries the images table for _id = 42; other kinds give null.
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                return contentUri == null ? null
                        : getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[] {split[1]});
            }
            // Documents of any other provider give null.
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            // No selection, so the _data column of the first row the Uri returns is used.
            return getDataColumn(context, uri, null, null);
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /** True for Uris of the MediaStore provider (content://media/...). */
    public static boolean isMediaUri(Uri uri) {
        // Only the authority is compared, so any path under it counts.
        return MediaStore.AUTHORITY.equals(uri.getAuthority());
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = context.getContentResolver().query(uri, new String[] {MediaStore.MediaColumns.DATA},
                selection, selectionArgs, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Null when no row matches; the column value itself may also be null.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
