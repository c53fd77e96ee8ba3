/*
 * Small helpers that turn key-value pairs into ContentValues by runtime type, throw
 * UnsupportedOperationException, check that a set holds every element of an iterable, and collapse
 * whitespace runs.
 */
package io.ea.question.extensions;

import android.content.ContentValues;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class ValueUtils {

    public final static ContentValues toContentValues(Pair<String, ? extends Object>... pairs) {
        Intrinsics.checkParameterIsNotNull(pairs, "pairs");
        ContentValues cv = new ContentValues();
        // Pairs are processed in order, so a repeated key keeps the value of its last supported
        // pair.
        for(Pair<String, ? extends Object> item : pairs) {
            String key = (String) item.component1();
            Object v = item.component2();
            // The typed put is chosen by the value's runtime class; null or any other type matches
            // no branch and the pair is skipped, so its key stays absent.
            if(v instanceof String) {
                cv.put(key, (String) v);
            }else if(v instanceof Byte) {
                cv.put(key, (Byte) v);
            }else
            if(v instanceof Short) {
                cv.put(key, (Short) v);
            }else
            if(v instanceof Integer) {
                cv.put(key, (Integer) v);
            }else
            if(v instanceof Long) {
                cv.put(key, (Long) v);
            }else
            if(v instanceof Float) {
                cv.put(key, (Float) v);
            }else
            if(v instanceof Double) {
                cv.put(key, (Double) v);
            }else
            if(v instanceof Boolean) {
                cv.put(key, (Boolean) v);
            }else
            if(v instanceof byte[]) {
                cv.put(key, (byte[]) v);
            }
        }
        return cv;
    }

    /**
     * Never returns; the Void return type lets it stand where a value is expected.
     */
    public static final Void unsupported(String msg) {
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        throw new UnsupportedOperationException(msg);
    }

    // Default-argument variant: bit 0 of the mask selects an empty message.
    public static Void unsupported$default(String msg, int mask, Object ignored) {
        // Mask 1 means the caller omitted msg, so the exception gets an empty message.
        if((mask & 1) != 0) {
            msg = "";
        }

        return unsupported(msg);
    }

    public static final <E> boolean containsAll(Set<? extends E> set, Iterable<? extends E> cells) {
        Intrinsics.checkParameterIsNotNull(set, "receiver$0");
        Intrinsics.checkParameterIsNotNull(cells, "x");
        // An empty Collection returns true at once, and an empty non-collection iterable also ends
        // true after the loop. Otherwise the first element not in set returns false: {1,2} checked
        // against [1,3] gives false at 3.
        if(cells instanceof Collection && ((Collection) cells).isEmpty()) {
            return true;
        } else {
            Iterator iterator = cells.iterator();
            while(iterator.hasNext()) {
                Object element = iterator.next();
                E e = (E) element;
                if(!set.contains(e)) {
                    return false;
                }
            }
            return true;
        }
    }

    public static final String collapseSpaces(String text) {
        Intrinsics.checkParameterIsNotNull(text, "receiver$0");
        // Trimming first means the text starts and ends with non-whitespace, so no leading or
        // trailing space is produced.
        String trimmed = StringsKt.trim((CharSequence) text).toString();
        StringBuilder buf = new StringBuilder();
        char lastc = 32;
        int len = trimmed.length();
        for(int i = 0; i < len; ++i) {
            char c = trimmed.charAt(i);
            // Each whitespace run becomes one space, because lastc records that a space was just
            // written: "a \t\n b" gives "a b".
            if(CharsKt.isWhitespace(c)) {
                if(lastc != 32) {
                    buf.append(' ');
                    lastc = 32;
                }
            } else {
                buf.append(c);
                lastc = c;
            }
        }

        return buf.toString();
    }
}
