/*
 * A popup listing comment audio clips, one row per clip, all built up front in the constructor.
 * The window is white and 256dp wide, with an 8dp-padded vertical LinearLayout and a fixed height
 * derived from the clip count. Each inflated row shows the clip's 1-based number and a
 * VoiceSpeakerView pointed at its URL. show only attaches the finished window to an anchor.
 */
package io.ea.question.view.popup;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

import io.ea.question.R;
import io.ea.question.extensions.ViewExtensionsKt;
import io.ea.question.model.CommentAudio;
import io.ea.question.view.widget.VoiceSpeakerView;

import java.util.List;

public final class AudioListPopup {
    private final List<CommentAudio> audios;
    private ViewGroup container;
    private final StyledPopupWindow popup;

    /**
     * Gravity applies only from API 19, where the four-argument showAsDropDown exists; older
     * versions ignore it.
     */
    public final void show(View anchor, int gravity) {
        Intrinsics.checkParameterIsNotNull(anchor,"anchor");
        if(Build.VERSION.SDK_INT>=19){
            this.popup.showAsDropDown(anchor,0,0,gravity);
        }else{
            this.popup.showAsDropDown(anchor);
        }
    }

    public AudioListPopup(Context cxt, List<CommentAudio> audios) {
        Intrinsics.checkParameterIsNotNull(cxt,"cxt");
        Intrinsics.checkParameterIsNotNull(audios,"audios");
        this.audios=audios;
        StyledPopupWindow popupWindow=new StyledPopupWindow(cxt,(AttributeSet)null,R.attr.popupMenuStyle);
        popupWindow.setBackgroundColor(ViewExtensionsKt.getColorCompat(cxt,android.R.color.white));
        LinearLayout layout=new LinearLayout(cxt);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(ViewExtensionsKt.dpToPx(layout,8),ViewExtensionsKt.dpToPx(layout,8),ViewExtensionsKt.dpToPx(layout,8),ViewExtensionsKt.dpToPx(layout,8));
        this.container=(ViewGroup)layout;
        popupWindow.setWidth(ViewExtensionsKt.dpToPx(cxt,256));
        ViewGroup containerView=this.container;
        if(containerView==null){
            Intrinsics.throwUninitializedPropertyAccessException("container");
        }
        popupWindow.setContentView((View)containerView);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        int count=this.audios.size();
        // Height is fixed from the list size: three clips give 3*64dp + 2*8dp = 208dp, and an
        // empty list still gets 16dp of padding.
        popupWindow.setHeight(ViewExtensionsKt.dpToPx(cxt,64)*count+ViewExtensionsKt.dpToPx(cxt,8)*2);
        // Pre-Lollipop versions add 16dp more, the same enlargement AnchorPopup applies on those
        // versions.
        if(ViewExtensionsKt.getPreLollipop()){
            popupWindow.setHeight(popupWindow.getHeight()+ViewExtensionsKt.dpToPx(cxt,16));
        }
        containerView=this.container;
        if(containerView==null) {
            Intrinsics.throwUninitializedPropertyAccessException("container");
        }
        containerView.removeAllViews();
        LayoutInflater  inflater=LayoutInflater.from(cxt);
        int seq=0;

        for(Object item:(Iterable)this.audios){
            // idx keeps the zero-based position for the overflow guard, while seq, already
            // incremented, is the 1-based number shown, so the first clip reads 1.
            int idx=seq;
            seq=seq+1;
            if(idx<0){
                CollectionsKt.throwIndexOverflow();
            }
            CommentAudio audio=(CommentAudio)item;
            int layoutRes=R.layout.libq_audio_player_comment;
            ViewGroup parent=this.container;
            if(parent==null){
                Intrinsics.throwUninitializedPropertyAccessException("container");

            }
            // Inflated against the container so its layout params apply, then added explicitly
            // below.
            View v=inflater.inflate(layoutRes,parent,false);
            Intrinsics.checkExpressionValueIsNotNull(v,"v");
            View seqView=v.findViewById(R.id.seq);
            Intrinsics.checkExpressionValueIsNotNull(seqView,"v.view<TextView>(R.id.seq)");
            ((TextView)seqView).setText((CharSequence)String.valueOf(seq));
            View playerView=(View)v.findViewById(R.id.voice_player);
            ((VoiceSpeakerView)playerView).setAudioSrc(audio.getUrl());
            parent=this.container;
            if(parent==null){
                Intrinsics.throwUninitializedPropertyAccessException("container");
            }
            parent.addView(v);
        }
        // Assigned last, so the final field holds a window that is already fully configured.
        this.popup=popupWindow;
    }
}
