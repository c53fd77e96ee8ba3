/*
 * Wraps a URL in a zero-argument Kotlin function whose invoke returns the stored URL; loadPhoto
 * hands one to the logger as its message.
 */
package com.welmerel.mvp.ui.imageviewer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ImageUrlProvider
        extends Lambda
        implements Function0
{
    final String url;

    public final String getUrl()
    {
        return url;
    }

    @Override public Object invoke(){return getUrl();}

    ImageUrlProvider(String url)
    {
        super(0);
        this.url = url;
    }

}
