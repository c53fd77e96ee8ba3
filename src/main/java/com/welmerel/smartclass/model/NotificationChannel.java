/*
 * Contract for a notification channel that exposes a key, an id, a name and an integer type. The
 * three type codes appear both as interface constants and on Companion, with identical values.
 */
package com.welmerel.smartclass.model;

import kotlin.Metadata;

public interface NotificationChannel {
    int TYPE_CLASS = 2061;
    int TYPE_COURSE = 2050;
    int TYPE_SCHOOL = 2060;
    Companion Companion = new Companion();

    String getChannelKey();

    int getId();

    String getName();

    int getType();

    @Metadata
    final class Companion {
        public static final int TYPE_CLASS = 2061;
        public static final int TYPE_COURSE = 2050;
        public static final int TYPE_SCHOOL = 2060;

        private Companion() {
        }
    }
}
