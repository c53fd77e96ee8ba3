/*
 * Defines the document list pairing that PreviewMaterialsDelegate uses: the view says whether
 * school resources are loaded and returns one page of Documents as an Observable for a page number
 * and page size.
 */
package com.welmerel.smartclass.ui.contract;

import com.welmerel.mvp.BasePresenter;
import com.welmerel.mvp.BaseView;
import com.welmerel.smartclass.model.Document;

import java.util.List;

import rx.Observable;

public interface DocumentContract {
    public final static class DocumentKeys {
        private DocumentKeys() {}
        static final DocumentKeys INSTANCE;
        static {
            INSTANCE = new DocumentKeys();
        }
    }
    public static final DocumentKeys keys = DocumentKeys.INSTANCE;
    public static interface Presenter extends BasePresenter<View> {}
    public static interface View extends BaseView<Presenter> {
        public boolean isLoadSchoolRes();
        public Observable<List<Document>> loadDocuments(int page, int pageSize);
    }
}
