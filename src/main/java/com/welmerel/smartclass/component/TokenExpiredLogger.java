/*
 * Singleton token-expiry listener handed to SnowlandInitializer in init2; it only writes a debug
 * log under the manager's tag.
 */
package com.welmerel.smartclass.component;

import com.welmerel.component.util.Logger2;
import com.syrorio.raz.interfacer.TokenExpiredListener;

final class TokenExpiredLogger implements TokenExpiredListener {
    public static final TokenExpiredLogger INSTANCE = new TokenExpiredLogger();

    @Override
    public void onExpired() {
        Logger2.debug(SnowlandManager.INSTANCE.getTag(), "雪地阅读token过期");
    }
}
