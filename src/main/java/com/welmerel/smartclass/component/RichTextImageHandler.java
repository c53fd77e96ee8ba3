/*
 * A singleton callback for the rich-text library that supplies the app context, a lazily built
 * image loader and image viewer navigation. URLs pass through unchanged. Background work is
 * wrapped in RunnableAction and handed to AsyncRunner. Tapping an image gathers the keys of all
 * image spans and opens the viewer at the tapped position.
 */
package com.welmerel.smartclass.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.welmerel.mvp.ui.presenter.activity.ImageViewerActivity;
import com.welmerel.smartclass.App;
import com.welmerel.smartclass.AppServices;
import com.pelmetor.richtext.RichTextCallback;
import com.pelmetor.richtext.span2.ClickableImageSpan;
import com.pelmetor.richtext.span2.DrawableSpan;
import com.pelmetor.richtext.span2.StyledUrlSpan;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.ArrayList;

public final class RichTextImageHandler implements RichTextCallback {

    /**
     * The property metadata for the lazily delegated image presenter, kept in Kotlin delegate
     * form.
     */
    static final KProperty[] delegatedProperties = {
            Reflection.property1(
                    new PropertyReference1Impl(
                            Reflection.getOrCreateKotlinClass(RichTextImageHandler.class),
                            "imgPresenter",
                            "getImgPresenter()Lcom/welmerel/smartclass/component/AppImagePresenter;"))
    };

    public static final RichTextImageHandler INSTANCE = new RichTextImageHandler();
    /**
     * Built on first access through ImagePresenterFactory, so all rich text shares one loader.
     */
    private static final Lazy imgPresenter = LazyKt.lazy(ImagePresenterFactory.INSTANCE);

    public App getApp() {
        return AppServices.getApp();
    }

    @Override
    public String transform(String url) {
        // The identity transform: image URLs are loaded exactly as given.
        return url;
    }

    private RichTextImageHandler() {
    }

    @Override
    public void openUrl(StyledUrlSpan span, View textView) {
    }

    @Override
    public void runInBackground(Runnable action) {
        // The action is handed to AsyncRunner.runInBackground wrapped in RunnableAction.
        AsyncRunner.runInBackground(this, new RunnableAction(action));
    }

    @Override
    public void openImageViewer(ClickableImageSpan[] spans, int position, View textView) {
        // Null spans or a null view make the tap a no-op.
        if (spans != null && textView != null) {
            Context context = textView.getContext();

            // The span keys are collected in span order, so position indexes the same image in the
            // viewer; for example, three spans with position 1 open the second image.
            ArrayList<String> srcList = new ArrayList<>(spans.length);

            for (ClickableImageSpan span : spans) {
                srcList.add(span.getKey());
            }

            ArrayList<String> arrayList = new ArrayList<String>(srcList);
            Intent intent = new Intent(context, ImageViewerActivity.class);

            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("arg_url_list", arrayList);
            intent.putExtra("arg_position", position);

            context.startActivity(intent);
        }
    }
    @Override
    public boolean onDrawableClick(DrawableSpan drawableSpan, View textView) {
        // Returning false leaves drawable clicks unhandled here.
        return false;
    }

    @Override
    public Context getContext() {
        // The application context is returned, so the library never holds an activity.
        return getApp();
    }

    private RichTextImageLoader getImgPresenter() {
        Lazy presenter = imgPresenter;
        KProperty property = delegatedProperties[0];
        // The first access creates the loader, and later calls return the same instance.
        return (RichTextImageLoader) presenter.getValue();
    }
    @Override
    public RichTextImageLoader getRichTextConfig() {
        return getImgPresenter();
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
