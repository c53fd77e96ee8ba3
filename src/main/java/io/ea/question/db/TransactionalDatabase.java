/*
 * Base for database access classes. read and write run a caller's function on the helper's
 * readable or writable database inside one SQLite transaction, while holding the helper's monitor.
 * Calls go from read or write to runSynchronized, then to ReadAction or WriteAction, then to
 * runInTransaction. Subclasses supply the helper, and because the lock is the helper object, all
 * instances sharing one helper are serialized against each other.
 */
package io.ea.question.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Metadata;

import java.io.Closeable;

public abstract class TransactionalDatabase {
    public abstract SQLiteOpenHelper getHelper();

    /**
     * Locks on the object getHelper returns, so getHelper must return the same object each time
     * for calls to be serialized.
     */
    private <R> R runSynchronized(Function0<? extends R> action) {
        synchronized (this.getHelper()) {
            return action.invoke();
        }
    }

    /**
     * Commits only when action returns normally. Anything action throws, a RuntimeException
     * included, is wrapped in TransactionException, and endTransaction rolls the transaction back.
     * closeFinally then closes the database, so each read or write gets the database from the
     * helper again.
     */
    private <R> R runInTransaction(SQLiteDatabase receiver, Function1<? super SQLiteDatabase, ? extends R> action) {
        try {
            Closeable closeable = (Closeable) receiver;
            Throwable cause = (Throwable) null;

            Object result;
            try {
                SQLiteDatabase db = (SQLiteDatabase) closeable;

                try {
                    db.beginTransaction();
                    Object value = action.invoke(db);
                    // Comes after action, so a failing action never marks the transaction
                    // successful.
                    db.setTransactionSuccessful();
                    result = value;
                } catch (Throwable throwable) {
                    throw (Throwable) (new TransactionException(throwable));
                } finally {
                    // Runs on both paths; when setTransactionSuccessful was not reached, it rolls
                    // the transaction back.
                    db.endTransaction();
                }
            } catch (Throwable throwable) {
                cause = throwable;
                throw throwable;
            } finally {
                // Closes the database; if closing fails while cause is set, the close error is
                // attached to cause as a suppressed exception instead of replacing it.
                CloseableKt.closeFinally(closeable, cause);
            }

            return (R) result;
        } catch (Throwable thrown) {
            // Passes on whatever was thrown, unchanged, without declaring a checked exception on
            // the method.
            throw rethrow(thrown);
        }
    }

    protected final <R> R write(Function1<? super SQLiteDatabase, ? extends R> exe) {
        Intrinsics.checkParameterIsNotNull(exe, "exe");
        return (R) this.runSynchronized((Function0) (new TransactionalDatabase.WriteAction<R>(exe)));
    }

    protected final <R> R read(Function1<? super SQLiteDatabase, ? extends R> exe) {
        Intrinsics.checkParameterIsNotNull(exe, "exe");
        return (R) this.runSynchronized((Function0) (new TransactionalDatabase.ReadAction<R>(exe)));
    }

    @Metadata
    final class ReadAction<R> extends Lambda<R> implements Function0<R> {
        final Function1<? super SQLiteDatabase, ? extends R> exe;

        @Override
        public final R invoke() {
            TransactionalDatabase owner = TransactionalDatabase.this;
            SQLiteDatabase readableDatabase = TransactionalDatabase.this.getHelper().getReadableDatabase();
            Intrinsics.checkExpressionValueIsNotNull(readableDatabase, "helper.readableDatabase");
            return (R) owner.runInTransaction(readableDatabase, this.exe);
        }

        ReadAction(Function1<? super SQLiteDatabase, ? extends R> exe) {
            super(0);
            this.exe = exe;
        }
    }

    @Metadata
    final class WriteAction<R> extends Lambda<R> implements Function0<R> {
        final Function1<? super SQLiteDatabase, ? extends R> exe;

        @Override
        public final R invoke() {
            TransactionalDatabase owner = TransactionalDatabase.this;
            SQLiteDatabase writableDatabase = TransactionalDatabase.this.getHelper().getWritableDatabase();
            Intrinsics.checkExpressionValueIsNotNull(writableDatabase, "helper.writableDatabase");
            return (R) owner.runInTransaction(writableDatabase, this.exe);
        }

        WriteAction(Function1<? super SQLiteDatabase, ? extends R> exe) {
            super(0);
            this.exe = exe;
        }
    }

    /**
     * Plain query with no grouping, having or ordering; columns, selection and selectionArgs may
     * be null, and null columns selects every column.
     */
    public final Cursor query2(SQLiteDatabase receiver, String table, String[] columns, String selection, String[] selectionArgs) {
        Intrinsics.checkParameterIsNotNull(receiver, "receiver$0");
        Intrinsics.checkParameterIsNotNull(table, "table");
        Cursor cursor = receiver.query(table, columns, selection, selectionArgs, (String) null, (String) null, (String) null);
        Intrinsics.checkExpressionValueIsNotNull(cursor, "query(table, columns, se\u2026onArgs, null, null, null)");
        return cursor;
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
