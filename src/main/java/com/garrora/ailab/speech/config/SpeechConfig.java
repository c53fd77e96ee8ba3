package com.garrora.ailab.speech.config;

/**
 * The key and secret the evaluation engine is set up with.
 */
public class SpeechConfig {
    private final String appKey;
    private final String appSecret;

    /**
     * Both values are stored as given; nothing here checks them for null or empty.
     */
    public SpeechConfig(String appKey, String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }
}
