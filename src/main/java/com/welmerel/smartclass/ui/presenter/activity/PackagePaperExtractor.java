/*
 * Converts a PackagePapers body into a List of PackagePaper and is the function
 * PackagePapersToListMapper passes to handleResult. The shared INSTANCE keeps no state.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import com.welmerel.smartclass.model.PackagePaper;
import com.welmerel.smartclass.model.PackagePapers;

import java.util.List;

import kotlin.Metadata;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

@Metadata
final class PackagePaperExtractor extends Lambda<List<? extends PackagePaper>> implements Function1<PackagePapers, List<? extends PackagePaper>> {
    public static final PackagePaperExtractor INSTANCE = new PackagePaperExtractor();

    PackagePaperExtractor() {
        super(1);
    }

    @Override
    public final List<PackagePaper> invoke(PackagePapers papers) {
        if (papers != null) {
            PackagePaper[] packagePapers = papers.getPackagePapers();
            if (packagePapers != null) {
                return ArraysKt.toList(packagePapers);
            }
        }
        return null;
    }
}
