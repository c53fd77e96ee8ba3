/*
 * Last step of loadPhaseMap. It sits behind CatListCallback, which has already rebuilt the shared
 * phase map, so on success it ignores the list and hands the listener that map; errors pass
 * through unchanged.
 */
package com.welmerel.smartclass.component;

import com.syrorio.raz.entity.CatEntity;
import com.syrorio.raz.interfacer.ApiListener;

import java.util.List;

public final class PhaseMapCallback implements ApiListener<List<CatEntity>> {
    final ApiListener listener;

    public void handleCatList(List<CatEntity> catList) {
        this.listener.onSuccess(SnowlandManager.INSTANCE.getPhaseMap());
    }

    PhaseMapCallback(ApiListener apiListener) {
        this.listener = apiListener;
    }

    @Override
    public void onSuccess(List catList) {
        this.handleCatList(catList);
    }

    @Override
    public void onError(String str) {
        this.listener.onError(str);
    }
}
