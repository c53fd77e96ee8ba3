/*
 * Receives the category list from the book manager and rebuilds the shared cid-to-phase-label map
 * held by SnowlandManager. It then forwards the same list to the wrapped listener, and errors pass
 * straight through without touching the map.
 */
package com.welmerel.smartclass.component;

import static com.welmerel.smartclass.component.SnowlandManager.INSTANCE;

import com.syrorio.raz.entity.CatEntity;
import com.syrorio.raz.interfacer.ApiListener;

import java.util.List;
import java.util.Map;

public final class CatListCallback implements ApiListener<List<CatEntity>> {
    /**
     * Downstream listener. In loadPhaseMap it is a PhaseMapCallback, which reads the map this
     * class fills.
     */
    final ApiListener listener;

    // Rebuilds the phase map; comma-separated phases are labelled one by one and joined with "/"
    public void buildPhaseMap(List<CatEntity> catList) {
        // The map is cleared before the null check, so a null list leaves the map empty and the
        // listener still receives null.
        INSTANCE.getPhaseMap().clear();
        if (catList != null) {
            for (CatEntity it : catList) {
                String schoolPhase = it.school_phase;
                if (schoolPhase.contains(",")) {
                    Map subjectId2 = INSTANCE.getPhaseMap();
                    Integer num = it.cid;
                    // Limit -1 keeps trailing empty parts: "1,2" gives "小学/初中", while "1," gives
                    // "小学/其他".
                    String[] phases = it.school_phase.split(",", -1);
                    StringBuilder joined = new StringBuilder();
                    for (int index = 0; index < phases.length; index++) {
                        if (index > 0) {
                            joined.append("/");
                        }
                        joined.append(PhaseMapper.INSTANCE.map(phases[index]));
                    }
                    String valuesStr = joined.toString();
                    subjectId2.put(num, valuesStr);
                }
                else {
                    Map phaseMap = INSTANCE.getPhaseMap();
                    Integer num = it.cid;
                    String phaseLabel = INSTANCE.getPhaseLabel(it.school_phase);
                    phaseMap.put(num, phaseLabel);
                }
            }
        }
        this.listener.onSuccess(catList);
    }

    CatListCallback(ApiListener apiListener) {
        this.listener = apiListener;
    }

    @Override
    public void onSuccess(List catList) {
        this.buildPhaseMap(catList);
    }

    public void onError(String str) {
        this.listener.onError(str);
    }
}
