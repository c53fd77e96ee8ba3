/*
 * Plays one looping raw audio resource as background music, driven by extras on start intents
 * rather than by binding. An intent with state 1 and a temResId replaces any current player with a
 * new looping one on the music stream and starts it. An intent with state 2 stops and resets the
 * player if it is playing. The mediaPlayer field carries state across start commands and is
 * released in onDestroy.
 */
package com.syrorio.raz.ui.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.IBinder;

import com.syrorio.raz.util.Logger;
import com.syrorio.raz.util.MessageToast;

public class BackgroundMusicService extends Service {
    private MediaPlayer mediaPlayer;
    /**
     * Once set to true it stays true for the life of this service instance, so only the first
     * player it creates gets the 0.5 volume and later players keep the default.
     */
    private boolean volumeAdjusted;  //是否设置过音量的标志

    @Override
    public IBinder onBind(Intent intent) {
        Logger.i("BackgroundMusicService", "onBind");
        // Returning null means the service cannot be bound, so only startService commands control
        // it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.i("BackgroundMusicService", "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is stopped and released, and the field is cleared, so no native player
        // outlives the service.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if(intent!=null){
            Bundle bundle=intent.getExtras();
            if(bundle!=null){
                // A missing state extra reads as -1 and the whole command is ignored; any value
                // other than 1 or 2 is also ignored.
                int state=bundle.getInt("state",-1);
                if(state!=-1){
                    if(state==1){
                        int tempId=bundle.getInt("temResId",-1);
                        if(tempId!=-1){
                            // The previous player is stopped and released before it is replaced,
                            // so switching tracks does not leave two players alive.
                            if(mediaPlayer!=null){
                                mediaPlayer.stop();
                                mediaPlayer.release();
                            }
                            mediaPlayer=MediaPlayer.create(BackgroundMusicService.this,tempId);
                            mediaPlayer.setLooping(true);
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            if(!volumeAdjusted){
                                volumeAdjusted=true;
                                mediaPlayer.setVolume(0.5f,0.5f);
                                AudioManager audioManager=(AudioManager)getSystemService(Context.AUDIO_SERVICE);
                                int max=audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                                int currentVol = max / 2;
                                int step=max/6;
                            }
                            mediaPlayer.start();
                        }else {
                            // State 1 without a temResId shows an error toast instead of playing.
                            MessageToast.showToastError("音频不存在");
                        }

                    }else if(state==2) {
                        if(mediaPlayer!=null){
                            // The player is stopped only while it is playing. reset returns it to
                            // the idle state, and the next state 1 command creates a fresh player
                            // anyway.
                            if(mediaPlayer.isPlaying()){
                                mediaPlayer.stop();
                                mediaPlayer.reset();
                            }
                        }
                    }
                }


            }
        }


        // The start mode comes from the Service default. After a sticky restart the intent can be
        // null, which the check above covers.
        return super.onStartCommand(intent, flags, startId);
    }
}
