package com.veltezo.app.utils;

import android.content.Context;
import android.media.SoundPool;

/**
 * sound util
 */
public class SoundUtil {

    private static SoundPool soundPool;
    private static final int MAX_SOUND_POOL = 10;
    private static final int SOUND_VALUE = 1;
    private static final int SOUND_QUALITY = 5;

    public static final int TRAIN_ID = 1;

    /**
     * build sound pool
     * @param context context
     * @param id sound resource id
     * @param priority load priority
     */
    public static void initSoundPool(Context context, int id, int priority) {
        // Each call replaces the static pool. playSoundPool needs this to have run first.
        if (soundPool != null) {
            soundPool.release();
        }
        soundPool = new SoundPool(MAX_SOUND_POOL, SOUND_VALUE, SOUND_QUALITY);
        soundPool.load(context, id, priority);
    }

    /**
     * Play sound pool.
     * @param id sound id to play
     * @param priority stream priority
     * @param loop loop mode
     * @param rate playback rate
     */
    public static void playSoundPool(int id, int priority, int loop,
                                     int rate) {
        // Volumes range 0.0 to 1.0, so SOUND_VALUE is full volume. loop -1 repeats forever, 0
        // plays once. rate is limited to 0.5 to 2.0.
        soundPool.play(id, SOUND_VALUE, SOUND_VALUE, priority, loop,
                rate);
    }
}
