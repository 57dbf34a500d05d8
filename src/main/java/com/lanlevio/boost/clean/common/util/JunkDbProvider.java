/*
 * Caches one open SQLiteDatabase per name for a single application context. Each database is
 * opened through an SQLiteOpenHelper at version 1, which creates the userigorelist and
 * junkwhitelist tables when the file is new. getInstance and getDatabase are synchronized, so
 * callers share one connection per database name.
 */
package com.lanlevio.boost.clean.common.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the app's junk databases (cougarigoredb) in the databases directory, creating the tables
 * that JunkIgnoreManager uses: userigorelist (ignored state 1 / restored state 2 per package) and
 * junkwhitelist (whitelisted paths of type 1, 2 and 3).
 */
public final class JunkDbProvider {

    private static JunkDbProvider instance;
    private final Context context;
    private final Map<String, SQLiteDatabase> databases = new HashMap<String, SQLiteDatabase>();

    private JunkDbProvider(Context context) {
        this.context = context;
    }

    /**
     * One provider per application context.
     */
    public static synchronized JunkDbProvider getInstance(Context context) {
        // Uses the context itself when it has no application context. A different application
        // context replaces the provider along with its cached databases.
        Context appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new JunkDbProvider(appContext);
        }
        return instance;
    }

    /**
     * The open database of that name; it is opened (and its tables made) on the first call.
     */
    public synchronized SQLiteDatabase getDatabase(String name) {
        SQLiteDatabase db = databases.get(name);
        // A cached database that has been closed is reopened and replaces its cache entry.
        if (db == null || !db.isOpen()) {
            db = new SQLiteOpenHelper(context, name, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // "if not exists" makes creation harmless when the tables already exist.
                    // pkgname is unique, so each package has at most one state row.
                    db.execSQL("create table if not exists userigorelist(id integer primary key autoincrement,"
                            + " pkgname text unique, state integer)");
                    db.execSQL("create table if not exists junkwhitelist(id integer primary key autoincrement,"
                            + " patch text, package text, descript text, type integer)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            }.getWritableDatabase();
            databases.put(name, db);
        }
        return db;
    }
}
