/*
 * Abstract contract for a push provider, plus the shared string constants that tie notification
 * building to parsing. NotificationMessage.buildNotification writes the title, content,
 * third-party id and extra under these keys with the open action, and PushMessage.fromBundle reads
 * the same keys back. The fields are public and not final, so changing one alters both sides at
 * once.
 */
package com.welmerel.smartclass.component.push;

import java.util.Set;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class PushService {
    public static String openAction = "com.welmerel.smartclass.message.open";
    public static String thirdPlatformIdKey = "_third_platform_id";
    public static String titleKey = "_title";
    public static String contentKey = "_content";
    public static String extraKey = "_extra";
    public static final PushService.Companion Companion = new PushService.Companion((DefaultConstructorMarker) null);

    public abstract void init();

    public abstract void setAlias(String alias);

    public abstract void setTags(Set<String> tags);

    public abstract void reportOpened(String messageId);

    public static final class Companion {
        public final String getOpenAction() {
            return PushService.openAction;
        }

        public final String getThirdPlatformIdKey() {
            return PushService.thirdPlatformIdKey;
        }

        public final String getTitleKey() {
            return PushService.titleKey;
        }

        public final String getContentKey() {
            return PushService.contentKey;
        }

        public final String getExtraKey() {
            return PushService.extraKey;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
