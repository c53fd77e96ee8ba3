/*
 * Creates and migrates the SQLite store libquestion.db, which holds questions, per-mode scores,
 * user answers, answer status, extra answer data and an assemble table. onCreate builds all six
 * tables. onUpgrade picks a migration path from the old version number, falling through from older
 * steps to newer ones. When the caller leaves the schema version out, it is 3.
 */
package io.ea.question.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;
import kotlin.text.StringsKt;

public class QuestionDbHelper extends SQLiteOpenHelper {
    /**
     * Companion instance created once when the class loads; its class declares only constructors.
     */
    public static final QuestionDbHelper.Companion Companion = new QuestionDbHelper.Companion((DefaultConstructorMarker) null);

    /**
     * Every instance opens the same file name, so helpers built with different versions share one
     * database file.
     */
    public QuestionDbHelper(Context cxt, SQLiteDatabase.CursorFactory factory, int version) {
        super(cxt, "libquestion.db", factory, version);
        Intrinsics.checkParameterIsNotNull(cxt, "cxt");
    }

    public QuestionDbHelper(Context context, SQLiteDatabase.CursorFactory factory, int version, int mask, DefaultConstructorMarker marker) {
        // Bit 4 of mask marks version as omitted, and then version 3 is used. Example: mask 4 with
        // version 1 opens at version 3, while mask 0 with version 1 opens at version 1.
        this(context, factory, (mask & 4) != 0 ? 3 : version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A null db is ignored, so no tables are created.
        if (db != null) {
            // trimMargin removes each line's leading whitespace up to and including the bar, so
            // SQLite gets the SQL without the indentation; IF NOT EXISTS stops a rerun from
            // failing on tables that already exist.
            db.execSQL(StringsKt.trimMargin("\n            |CREATE TABLE IF NOT EXISTS question(\n            |id          TEXT PRIMARY KEY,\n            |version     INTEGER NOT NULL,\n            |subject     INTEGER NOT NULL,\n            |kind        INTEGER NOT NULL,\n            |displayKind INTEGER NOT NULL,\n            |displayName TEXT NOT NULL,\n            |difficulty  INTEGER DEFAULT 0,\n            |content     TEXT NOT NULL)",
                    "|"));
            // score rows, like user_answer and answer_extra rows, are keyed by the pair (mode,
            // idPath), so each mode holds at most one row per idPath.
            db.execSQL(StringsKt.trimMargin("\n            |CREATE TABLE IF NOT EXISTS score(\n            |mode   INTEGER NOT NULL,\n            |idPath TEXT NOT NULL,\n            |score  REAL NOT NULL,\n            |PRIMARY KEY (mode, idPath))",
                    "|"));
            db.execSQL(StringsKt.trimMargin("\n            |CREATE TABLE IF NOT EXISTS user_answer(\n            |mode    INTEGER NOT NULL,\n            |idPath  TEXT NOT NULL,\n            |timeMs  INTEGER DEFAULT 0,\n            |answer  TEXT NOT NULL,\n            |isEmpty INTEGER NOT NULL,\n            |PRIMARY KEY (mode, idPath))",
                    "|"));
            // answer_status holds at most one row per mode, because mode alone is the key; params
            // may be null.
            db.execSQL(StringsKt.trimMargin("\n            |CREATE TABLE IF NOT EXISTS answer_status(\n            |mode        INTEGER PRIMARY KEY,\n            |isFinished  INTEGER NOT NULL,\n            |questionIds TEXT NOT NULL,\n            |params TEXT)",
                    "|"));
            db.execSQL(StringsKt.trimMargin("\n            |CREATE TABLE IF NOT EXISTS answer_extra(\n            |mode   INTEGER NOT NULL,\n            |idPath TEXT NOT NULL,\n            |extra  TEXT NOT NULL,\n            |PRIMARY KEY (mode, idPath))",
                    "|"));
            db.execSQL(StringsKt.trimMargin("\n            |CREATE TABLE IF NOT EXISTS assemble(\n            |idPath      TEXT PRIMARY KEY,\n            |displayKind INTEGER NOT NULL,\n            |score       REAL NOT NULL,\n            |selected    INTEGER NOT NULL)",
                    "|"));
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (db != null) {
            // The cases have no break, so steps run in order from the old version. From 1, both
            // resetAnswerTables and createQuestionTable run; from 2, only createQuestionTable
            // runs; any other old version runs nothing.
            switch(oldVersion) {
                case 1:
                    this.resetAnswerTables(db);
                case 2:
                    this.createQuestionTable(db);
                default:
            }
        }

    }

    /**
     * Drops the collection table, empties score, answer_status, answer_extra and assemble, and
     * recreates user_answer with the current columns, so every row in these tables is lost. The
     * question table is left to the following createQuestionTable step.
     */
    private final void resetAnswerTables(SQLiteDatabase db) {
        db.execSQL("DROP TABLE collection");
        db.execSQL("DELETE FROM score");
        db.execSQL("DELETE FROM answer_status");
        db.execSQL("DELETE FROM answer_extra");
        db.execSQL("DELETE FROM assemble");
        db.execSQL("DROP TABLE user_answer");
        db.execSQL(StringsKt.trimMargin("\n            |CREATE TABLE IF NOT EXISTS user_answer(\n            |mode    INTEGER NOT NULL,\n            |idPath  TEXT NOT NULL,\n            |timeMs  INTEGER DEFAULT 0,\n            |answer  TEXT NOT NULL,\n            |isEmpty INTEGER NOT NULL,\n            |PRIMARY KEY (mode, idPath))",
                "|"));
    }

    /**
     * Drops and recreates question with the current columns, so every stored question row is
     * deleted.
     */
    private final void createQuestionTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE question");
        db.execSQL(StringsKt.trimMargin("\n            |CREATE TABLE IF NOT EXISTS question(\n            |id          TEXT PRIMARY KEY,\n            |version     INTEGER NOT NULL,\n            |subject     INTEGER NOT NULL,\n            |kind        INTEGER NOT NULL,\n            |displayKind INTEGER NOT NULL,\n            |displayName TEXT NOT NULL,\n            |difficulty  INTEGER DEFAULT 0,\n            |content     TEXT NOT NULL)",
                "|"));
    }

    @Metadata
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
