package com.welmerel.smartclass.component;

import c.h_2;

import java.lang.annotation.Annotation;
import java.util.Set;

@h_2
final class AnnotationsSummary extends c.d.b.k implements c.d.a.a_2 {
    final Set annotations;

    AnnotationsSummary(Set set) {
        super(0);
        this.annotations = set;
    }

    public final String describe() {
        StringBuilder stringBuilder = new StringBuilder();
        for (Annotation annotation : (Set<Annotation>) this.annotations) {
            // An empty set gives an empty string.
            stringBuilder.append(annotation);
        }
        return stringBuilder.toString();
    }

    @Override
    public Object invoke() {
        return describe();
    }
}
