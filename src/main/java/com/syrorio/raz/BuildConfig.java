/**
 * Automatically generated file. DO NOT MODIFY
 */
package com.syrorio.raz;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
