/*
 * Rx map step used by PreviewMaterialsActivity.loadDocuments. It turns each Retrofit Result of
 * Documents into a List of Document through handleResult and DocumentExtractor.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import com.welmerel.component.ResultHandlerKt;
import com.welmerel.smartclass.model.Document;
import com.welmerel.smartclass.model.Documents;

import java.util.List;

import kotlin.Metadata;
import retrofit2.adapter.rxjava.Result;

import rx.functions.Func1;

@Metadata
final class DocumentsToListMapper<T, R> implements Func1<Result<Documents>, List<? extends Document>> {
    public static final DocumentsToListMapper INSTANCE = new DocumentsToListMapper<>();

    @Override
    public List<Document> call(Result<Documents> result) {
        return toDocumentList(result);
    }

    /**
     * Unlike PapersToListMapper, this passes the Result to handleResult without a null check, and
     * the returned value is cast to List unchecked.
     */
    public final List<Document> toDocumentList(Result<Documents> it) {
        return (List) ResultHandlerKt.handleResult(it, null, DocumentExtractor.INSTANCE, 1, null);
    }

    DocumentsToListMapper() {
        super();
    }
}
