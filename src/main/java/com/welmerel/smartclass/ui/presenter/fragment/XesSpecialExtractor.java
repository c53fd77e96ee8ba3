/*
 * Returns the wrapper's special video, or null for a null wrapper, exactly as
 * KooLearnSpecialExtractor does. VideoListPresenter applies its own shared instance to the second
 * specials request and stores the result with setXesSpecials.
 */
package com.welmerel.smartclass.ui.presenter.fragment;

import com.welmerel.smartclass.model.Specials;
import com.welmerel.smartclass.model.SpecialsWrapper;

import kotlin.Metadata;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

@Metadata
final class XesSpecialExtractor extends Lambda implements Function1 {
    public final Specials extractSpecial(SpecialsWrapper it) {
        return it != null ? it.getSpecialVideo() : null;
    }

    @Override
    public Object invoke(Object value) {
        return this.extractSpecial((SpecialsWrapper) value);
    }

    public static final XesSpecialExtractor instance = new XesSpecialExtractor();

    XesSpecialExtractor() {
        super(1);
    }
}
