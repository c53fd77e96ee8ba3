/*
 * Full-screen player control view whose layout is the app's player_controller resource, supplied
 * through the getLayoutResource override.
 */
package com.welmerel.smartclass.ui.view;

import android.content.Context;

import com.welmerel.smartclass.R;
import com.pelmetor.wplayer.FullScreenPlayerControlView;

public final class PlayerControllerView extends FullScreenPlayerControlView {

    @Override
    protected int getLayoutResource() {
        return R.layout.player_controller;
    }
    public PlayerControllerView(Context context) {
        super(context);
    }
}
