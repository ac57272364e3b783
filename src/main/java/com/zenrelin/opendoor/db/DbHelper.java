/*
 * Opens the SDK's SQLite file through OrmLite, creating both tables on first open; when
 * DATABASE_VERSION rises, it drops and recreates them, so stored doors and open records do not
 * survive an upgrade.
 */
package com.zenrelin.opendoor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.zenrelin.opendoor.api.Door;
import com.zenrelin.opendoor.api.OpenRecord;

import java.sql.SQLException;

/**
 * The SDK's database: the doors of the user's keys (edoor_door) and the open records
 * (edoor_openrecord). One helper per process, on the name of the first getInstance.
 */
public class DbHelper extends OrmLiteSqliteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final Class<?>[] TABLES = {Door.class, OpenRecord.class};
    /**
     * The single helper; later getInstance calls return it whatever name they pass, so a second
     * database name is never opened.
     */
    private static DbHelper instance;

    private DbHelper(Context context, String databaseName) {
        super(context, databaseName, null, DATABASE_VERSION);
    }

    public static synchronized DbHelper getInstance(Context context, String databaseName) {
        if (instance == null) {
            // The application context keeps the long-lived helper from holding an activity or
            // service.
            instance = new DbHelper(context.getApplicationContext(), databaseName);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                // Tables are made in TABLES order, and a failure is rethrown unchecked because
                // onCreate cannot throw SQLException.
                TableUtils.createTable(connectionSource, table);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class<?> table : TABLES) {
                // The true flag ignores errors, so a table that is already missing does not stop
                // the rest.
                TableUtils.dropTable(connectionSource, table, true);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        // Recreates empty tables from the current Door and OpenRecord classes.
        onCreate(database, connectionSource);
    }
}
