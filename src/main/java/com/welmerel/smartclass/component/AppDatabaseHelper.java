package com.welmerel.smartclass.component;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import c.d.b.j;
import c.h_2;

import com.welmerel.component.db.DatabaseHelper;

@h_2
public final class AppDatabaseHelper extends DatabaseHelper {
    /**
     * The context and the name must be non-null; version is passed on to the base helper
     * unchanged.
     */
    public AppDatabaseHelper(Context cxt, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(cxt, name, factory, version);
        j.b(cxt, "cxt");
        j.b(name, "name");
    }

    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
    }

    /**
     * Only db is checked here; schema handling is left to DatabaseHelper.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        j.b(db, "db");
        super.onUpgrade(db, oldVersion, newVersion);
    }
}
