/*
 * Plays short alert sounds and vibrations, and skips some of them during night time when the
 * do-not-disturb preference is on. Sounds go either through one shared SoundPool, which keeps each
 * raw resource after its first load, or through a new MediaPlayer per call that releases itself
 * when playback ends. playSound, playSoundLooped and playSoundOnce all pass through playSoundPool.
 */
package app.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Vibrator;
import android.util.SparseIntArray;

import app.core.PreferenceStore;

import com.melvetro.list.R;

import java.io.IOException;

public class AlertPlayer {
    /**
     * Releases the player on completion, since nothing else keeps a reference to it. It holds no
     * state, so one instance is shared by all players.
     */
    private static final MediaPlayer.OnCompletionListener RELEASE_LISTENER = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.release();
        }

    };

    /**
     * One SoundPool with room for two streams is built on the first call and serves every later
     * one; each sound is loaded into it once.
     */
    private static SoundPool pool;
    /**
     * Maps a raw resource id to the SoundPool sample id it was loaded as. get returns 0 for a
     * resource never loaded, which is how playSoundPool tells a first call from a later one.
     */
    private static final SparseIntArray loadedSounds = new SparseIntArray();

    private static void playSoundPool(Context context, final int soundId, final boolean inLoop) {
        // skip the ocean sound while do-not-disturb is enabled and in effect
        boolean readPrefer = PreferenceStore.getInstance().getBooleanOrFalse("set_no_disturb_open");
        if (soundId == R.raw.ocean && readPrefer && DateUtils.isNightTime()) {
            return;
        }
        int loadedId = loadedSounds.get(soundId);
        if (loadedId != 0) {
            // A loop count of -1 repeats until the stream is stopped; 0 plays the sound once.
            pool.play(loadedId, 1, 1, 0, inLoop ? -1 : 0, 1);
            return;
        }
        // The pool is built on first use: API 21+ uses the builder with music-stream attributes,
        // and older releases use the deprecated constructor on the system stream.
        if (pool == null && Build.VERSION.SDK_INT >= 21) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(2);
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            builder.setAudioAttributes(attrBuilder.build());
            pool = builder.build();
        }else if (pool == null) {
            pool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 5);
        }
        // Loading is asynchronous, so a first request cannot play here; the listener set below
        // starts the sample once it has finished loading.
        loadedSounds.put(soundId, pool.load(context, soundId,1));
        pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                soundPool.play(sampleId, 1, 1, 0, inLoop ? -1 : 0, 1);
            }
        });
    }

    public static void playSound(Context context, int soundId) {
        playSoundPool(context, soundId, false);
    }

    public static void playSoundLooped(Context context, int soundId, boolean looped) {
        playSoundPool(context, soundId, looped);
    }

    public static void playSoundOnce(Context context, int soundId) {
        playSoundPool(context, soundId, false);
    }

    // 使用MediaPlayer 播放铃声
    public static void playSoundWithPlayer(Context context, int soundId) {
        try {
            MediaPlayer mp = new MediaPlayer();
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.setOnCompletionListener(RELEASE_LISTENER);

            try {
                AssetFileDescriptor afd = context.getResources().openRawResourceFd(soundId);
                mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                // The descriptor can be closed once setDataSource has returned. prepare runs
                // synchronously on the calling thread.
                afd.close();
                mp.setVolume(0.5f, 0.5f);
                mp.prepare();
                mp.start();
            } catch (IOException e) {
                // On an I/O failure the player is released here, because it never starts and so
                // never reaches RELEASE_LISTENER.
                mp.release();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Vibrates for the given number of milliseconds unless the same night-time do-not-disturb
     * check used for the ocean sound applies.
     */
    public static void vibrate2(Context context, long millisecond) {
        // skip vibrating while do-not-disturb is enabled and in effect

        boolean readPrefer = PreferenceStore.getInstance().getBooleanOrFalse("set_no_disturb_open");
        if (readPrefer && DateUtils.isNightTime()) {
            return;
        }
        Vibrator mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        mVibrator.vibrate(millisecond);
    }
}
