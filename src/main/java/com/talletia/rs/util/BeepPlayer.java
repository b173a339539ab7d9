/*
 * Plays a short sound from a raw resource and can vibrate, on behalf of one activity. The
 * constructor builds one prepared MediaPlayer only when the ringer mode is normal. Each play()
 * starts from the beginning because onCompletion rewinds the player after every playback. On a
 * non-fatal player error the broken player is dropped and rebuilt through refreshPlayer, while a
 * dead media server finishes the activity instead. close() releases the player; play, close,
 * refreshPlayer and onError are synchronized on this instance.
 */
package com.talletia.rs.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;

import com.talletia.rs.R;

import java.io.Closeable;
import java.io.IOException;

public class BeepPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, Closeable {
    private static final String TAG = BeepPlayer.class.getSimpleName();

    private final Activity activity;

    private MediaPlayer player;
    private boolean playSound;
    private boolean vibrate;
    private int soundType;

    /**
     * vibrate is a Boolean unboxed into the primitive field, so passing null throws a
     * NullPointerException.
     */
    public BeepPlayer(Activity activity, Boolean vibrate, int soundType) {

        this.activity = activity;
        this.player = null;
        this.vibrate = vibrate;
        this.soundType = soundType;
        refreshPlayer();
    }

    private MediaPlayer createPlayer(Context baseContext) {
        MediaPlayer player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        try {
            AssetFileDescriptor file;
            // soundType 0 selects beep, 1 selects dudu, and any other value falls back to beep.
            switch (soundType) {
                case 0:
                    file = baseContext.getResources().openRawResourceFd(R.raw.beep);
                    break;
                case 1:
                    file = baseContext.getResources().openRawResourceFd(R.raw.dudu);
                    break;
                default:
                    file = baseContext.getResources().openRawResourceFd(R.raw.beep);
            }
            try {
                // The raw resource sits inside the package file, so the start offset and length
                // select its bytes from the shared descriptor.
                player.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            } finally {
                // Closed in finally so the descriptor is released even when setDataSource throws.
                file.close();
            }
            player.setVolume(0.50f, 0.50f);
            // Synchronous prepare, so the returned player can start at once; an IOException here
            // or above releases it and yields null, which play() checks for.
            player.prepare();
            return player;
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
            player.release();
            return null;
        }
    }

    private static boolean isRingerNormal(SharedPreferences prefs, Context activity) {
        AudioManager audioService = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = audioService.getRingerMode();
        return ringerMode == AudioManager.RINGER_MODE_NORMAL;
    }

    private synchronized void refreshPlayer() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // playSound is recomputed only here, at construction and after an error, so later ringer
        // changes are not seen until one of those happens.
        playSound = isRingerNormal(prefs, activity);
        if (playSound && player == null) {
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            player = createPlayer(activity);
        }
    }

    public synchronized void play() {
        if (playSound && player != null) {
            player.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(200);
        }
    }

    @Override
    public synchronized void close() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Rewinds after each playback so the next play() starts the sound from the beginning.
        mediaPlayer.seekTo(0);
    }

    @Override
    public synchronized boolean onError(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            activity.finish();
        } else {
            mp.release();
            player = null;
            refreshPlayer();
        }
        // Returning true marks the error as handled, so the completion listener is not called for
        // it.
        return true;
    }
}
