/*
 * Function object that picks the special video out of a SpecialsWrapper and gives null when the
 * wrapper is null. VideoListPresenter applies it to the first specials request of its source-0
 * chain and stores the result with setSpecials.
 */
package com.welmerel.smartclass.ui.presenter.fragment;

import com.welmerel.smartclass.model.Specials;
import com.welmerel.smartclass.model.SpecialsWrapper;

import kotlin.Metadata;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

@Metadata
final class KooLearnSpecialExtractor extends Lambda implements Function1 {
    public final Specials extractSpecial(SpecialsWrapper it) {
        return it != null ? it.getSpecialVideo() : null;
    }

    @Override
    public Object invoke(Object value) {
        return this.extractSpecial((SpecialsWrapper) value);
    }

    public static final KooLearnSpecialExtractor instance = new KooLearnSpecialExtractor();

    KooLearnSpecialExtractor() {
        super(1);
    }
}
