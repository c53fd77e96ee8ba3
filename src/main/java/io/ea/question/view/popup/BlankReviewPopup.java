/*
 * An AnchorPopup whose content view is the root's R.id.content child. It always limits width to
 * the resource maximum and leaves fullWidth to its default, true on phones and false on tablets.
 */
package io.ea.question.view.popup;

import android.content.Context;
import android.view.View;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Metadata;

import io.ea.question.R;

@Metadata
public class BlankReviewPopup extends AnchorPopup {
    @Override
    protected View getContentView(){
        return this.getRoot().findViewById(R.id.content);
    }

    public BlankReviewPopup(Context context, int layoutRes) {
        super(context,layoutRes,true,false,8,null);

    }

    public BlankReviewPopup(Context context,int layoutRes,int defaultsMask, DefaultConstructorMarker marker) {
        // A defaulted layout, mask bit 2, falls back to R.layout.libq_render_popup_blank_review.
        this(context,(defaultsMask & 2)!=0 ? R.layout.libq_render_popup_blank_review : layoutRes);
    }
}
