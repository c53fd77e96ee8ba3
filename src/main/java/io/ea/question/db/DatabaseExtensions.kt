package io.ea.question.db

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

/**
 * Plain query with no grouping, having or ordering, as TransactionalDatabase.query2 does it.
 */
internal fun SQLiteDatabase.query2(table: String, columns: Array<String>? = null,
                                   selection: String? = null, args: Array<String>? = null): Cursor =
        query(table, columns, selection, args, null, null, null)
