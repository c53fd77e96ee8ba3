/*
 * Chooses a Retrofit converter for each type. Request bodies and string parameters go unchanged to
 * the wrapped Moshi factory. A response goes to one of two org.json parsers, or to a
 * JsonAdapterConverter built on the shared Moshi instance from JsonSerializer. On the Moshi path,
 * jsonAnnotations cuts the parameter's annotations down to JSON qualifiers so the adapter lookup
 * honours them, and logs what it kept.
 */
package com.welmerel.smartclass.component;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

import com.welmerel.component.util.Logger2;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

@Metadata
public final class AppConverterFactory extends Converter.Factory {
    private final MoshiConverterFactory moshiFactory;

    public AppConverterFactory(MoshiConverterFactory converterFactory) {
        Intrinsics.checkParameterIsNotNull(converterFactory, "converterFactory");
        this.moshiFactory = converterFactory;
    }

    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] annotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return this.moshiFactory.requestBodyConverter(type, annotations, methodAnnotations, retrofit);
    }

    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        // The checks run in order on the raw type: JSONObject or any subclass gets
        // JsonObjectParser, then JSONArray or a subclass gets JsonArrayParser, and anything else
        // goes to Moshi. For example, List<String> has the raw type List, so it goes to Moshi.
        return JSONObject.class.isAssignableFrom(getRawType(type)) ? JsonObjectParser.INSTANCE : JSONArray.class.isAssignableFrom(getRawType(type)) ? JsonArrayParser.INSTANCE : new JsonAdapterConverter(JsonSerializer.getMoshi().adapter(type, jsonAnnotations(annotations)));
    }

    public Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return this.moshiFactory.stringConverter(type, annotations, retrofit);
    }

    // Keeps only the annotations that are JSON qualifiers
    private final Set<Annotation> jsonAnnotations(Annotation[] annotations) {
        // LinkedHashSet keeps the annotations in their given order and drops equal duplicates;
        // null input yields an empty set.
        LinkedHashSet qualifiers = new LinkedHashSet();
        if (annotations != null) {
            for (Annotation annotation : annotations) {
                // An annotation counts as a qualifier only when its own type carries com.squareup.moshi.JsonQualifier.
                if (annotation.annotationType().isAnnotationPresent(com.squareup.moshi.JsonQualifier.class)) {
                    qualifiers.add(annotation);
                }
            }
        }
        Logger2.log$default("AppConverterFactory", new AnnotationsSummary(qualifiers), null, 4, null);
        return qualifiers;
    }
}
