/*
 * Converts a Papers body into a List of Paper and serves as the function PapersToListMapper hands
 * to handleResult. The shared INSTANCE holds no state, and invoke forwards to toPaperList.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import com.welmerel.smartclass.model.Paper;
import com.welmerel.smartclass.model.Papers;

import java.util.List;

import kotlin.Metadata;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

@Metadata
final class PaperExtractor extends Lambda<List<? extends Paper>> implements Function1<Papers, List<? extends Paper>> {
    public static final PaperExtractor INSTANCE = new PaperExtractor();

    PaperExtractor() {
        super(1);
    }

    /**
     * Returns null for a null Papers or a null array, and otherwise a list with the array's
     * elements in the same order, so an empty array gives an empty list.
     */
    public final List<Paper> toPaperList(Papers papers) {
        if (papers != null) {
            Paper[] paperArray = papers.getPapers();
            if (paperArray != null) {
                return ArraysKt.toList(paperArray);
            }
        }
        return null;
    }

    @Override
    public List<Paper> invoke(Papers papers) {
        return toPaperList(papers);
    }
}
