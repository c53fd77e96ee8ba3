/*
 * Singleton that turns one phase code into its label by delegating to
 * SnowlandManager.getPhaseLabel.
 */
package com.welmerel.smartclass.component;

final class PhaseMapper {
    public static final PhaseMapper INSTANCE = new PhaseMapper();

    final String map(String sph) {
        return SnowlandManager.INSTANCE.getPhaseLabel(sph);
    }

    PhaseMapper() {
    }
}
