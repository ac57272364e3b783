/*
 * Serves as the media store in tests. install() sets the cursor that answers queries, empties the
 * record of inserts and registers the provider under MediaStore's authority, so call it before the
 * code under test reads or writes media.
 */
package testing;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The device's media store for tests: lists the rows a test gives it, records the rows added. */
public class MediaStoreProvider extends ContentProvider {
    /**
     * Static, so the rows and the inserts last until the next install(). Every query gets this
     * same cursor, whatever its uri, projection or selection.
     */
    public static MatrixCursor rows;
    public static final List<ContentValues> inserted = new ArrayList<>();

    public static void install(MatrixCursor rows) {
        MediaStoreProvider.rows = rows;
        inserted.clear();
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return rows;
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The new row's id is its 1-based place in inserted: the first insert after install()
        // gives uri/1 and the second gives uri/2.
        inserted.add(values);
        return ContentUris.withAppendedId(uri, inserted.size());
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 1;
    }
}
