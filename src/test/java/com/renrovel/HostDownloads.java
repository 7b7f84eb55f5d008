package com.renrovel;

import android.app.DownloadManager;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * The host's DownloadManager rows as a phone gives them (registered for all tests in
 * robolectric.properties): Robolectric's rows answer a placeholder text for the local file name and
 * throw for a row without a title; here the local file name is the destination's path and a
 * missing title is null. A test plays the provider's part by setting a request's status.
 */
@Implements(DownloadManager.class)
public class HostDownloads extends ShadowDownloadManager {

    @Implementation
    protected Cursor query(DownloadManager.Query query) {
        return new CursorWrapper(super.query(query)) {
            @Override
            public String getString(int column) {
                if (column == getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME)) {
                    return Uri.parse(super.getString(getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getPath();
                }
                try {
                    return super.getString(column);
                } catch (NullPointerException e) {
                    return null;
                }
            }
        };
    }
}
