package com.welmerel.smartclass.ui.presenter.activity;

import com.welmerel.smartclass.model.Document;
import com.welmerel.smartclass.model.Documents;

import java.util.List;

import kotlin.Metadata;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

@Metadata
final class DocumentExtractor extends Lambda<List<? extends Document>> implements Function1<Documents, List<? extends Document>> {
    public static final DocumentExtractor INSTANCE = new DocumentExtractor();

    DocumentExtractor() {
        super(1);
    }

    /**
     * Returns null when either the Documents object or its array is null, so callers must accept a
     * null list; an empty array gives an empty list, and three entries give a three-element list
     * in the same order.
     */
    public final List<Document> toDocumentList(Documents documents) {
        if (documents != null) {
            Document[] documentArray = documents.getDocuments();
            if (documentArray != null) {
                return ArraysKt.toList(documentArray);
            }
        }
        return null;
    }

    @Override
    public List<Document> invoke(Documents documents) {
        return toDocumentList(documents);
    }
}
