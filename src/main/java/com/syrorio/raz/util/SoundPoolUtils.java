/*
 * Plays one short sound effect at a time through a single eagerly created instance: setPraiseSound
 * picks one of seven praise clips at random and hands its resource id to setSoundPool, which
 * replaces the previous SoundPool.
 */
package com.syrorio.raz.util;

import android.media.AudioManager;
import android.media.SoundPool;

import com.syrorio.raz.R;
import com.syrorio.raz.SnowlandInitializer;

import java.util.Random;

/**
 *      音频池
 */
public class SoundPoolUtils {


    public static SoundPoolUtils getInstance() {
        return instance;
    }

    private static SoundPoolUtils instance = new SoundPoolUtils();

    private SoundPool soundPool;

    public void setPraiseSound(){
        //加入表扬音频
        int[] resid =new int[]{R.raw.sound_wonderful,R.raw.sound_fantastic,R.raw.sound_amazing, R.raw.sound_great_job,
                R.raw.sound_super, R.raw.sound_wow_stupendous, R.raw.sound_awesome};
        Random random = new Random();
        int sound_no = random.nextInt(7);
        getInstance().setSoundPool(resid[sound_no]);
    }

    public void setSoundPool(final int sound_no) {
        if (null != soundPool) {
            soundPool.release();
        }
        // Releasing first stops any sound still playing; the new clip plays once at 0.8 volume
        // when its load completes.
        soundPool = new SoundPool(7, AudioManager.STREAM_MUSIC, 0);
        soundPool.load(SnowlandInitializer.getInstance().getApplication(), sound_no, 1);
        soundPool.setOnLoadCompleteListener((soundPool, sampleId, status) ->
            soundPool.play(sampleId, 0.8f, 0.8f, 16, 0, 1f)
        );

    }
}
