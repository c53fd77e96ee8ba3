/*
 * Opens the app's SQLite database through DatabaseHelper, adding only non-null checks around its
 * constructor and upgrade hook.
 */
package com.welmerel.smartclass.component;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

import com.welmerel.component.db.DatabaseHelper;

@Metadata
public final class AppDatabaseHelper extends DatabaseHelper {
    public AppDatabaseHelper(Context cxt, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // Java requires the super call first, so a null cxt or name reaches DatabaseHelper before
        // the checks below can throw.
        super(cxt, name, factory, version);
        Intrinsics.checkParameterIsNotNull(cxt, "cxt");
        Intrinsics.checkParameterIsNotNull(name, "name");
    }

    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Intrinsics.checkParameterIsNotNull(db, "db");
        // Version handling is left to DatabaseHelper; this override only rejects a null db first.
        super.onUpgrade(db, oldVersion, newVersion);
    }
}
