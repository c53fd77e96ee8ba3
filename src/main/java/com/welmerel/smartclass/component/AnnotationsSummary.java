/*
 * Builds a log message from a set of annotations on request: invoke() calls describe(), which
 * appends each annotation's string form in the set's iteration order with no separator, so an
 * empty set gives an empty message.
 */
package com.welmerel.smartclass.component;

import kotlin.Metadata;

import java.lang.annotation.Annotation;
import java.util.Set;

@Metadata
final class AnnotationsSummary extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    final Set annotations;

    AnnotationsSummary(Set set) {
        // super(0) declares this function as taking zero arguments.
        super(0);
        this.annotations = set;
    }

    public final String describe() {
        StringBuilder stringBuilder = new StringBuilder();
        for (Annotation annotation : (Set<Annotation>) this.annotations) {
            stringBuilder.append(annotation);
        }
        return stringBuilder.toString();
    }

    @Override
    public Object invoke() {
        return describe();
    }
}
