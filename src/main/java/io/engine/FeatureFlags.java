/*
 * Shared singleton whose isEnabled reports a static flag that defaults to false.
 */
package io.engine;

public final class FeatureFlags {
  private FeatureFlags() {}

  public static final FeatureFlags instance = new FeatureFlags();
  private static boolean enabled;

  public final boolean isEnabled() {
    return enabled;
  }
}
