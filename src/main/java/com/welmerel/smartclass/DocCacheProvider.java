/*
 * No-argument function object that returns the DocumentCache instance from
 * DocumentCache.Companion; AppServices uses it to fill its lazy document cache on first access.
 */
package com.welmerel.smartclass;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

import com.welmerel.component.cache.DocumentCache;

final class DocCacheProvider extends Lambda implements Function0 {
     public static final DocCacheProvider INSTANCE = new DocCacheProvider();

     @Override
     public Object invoke() {
         return getDocCache();
     }

     DocCacheProvider(){
         super(0);
     }
     public final DocumentCache getDocCache() {
         return DocumentCache.Companion.getInstance();
     }

 }
