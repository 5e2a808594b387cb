package com.lanrenia.teofl.ielts.test.vocabulary.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import io.paperdb.Paper;

import java.io.IOException;

/**
 * Plays the app's short sounds from its assets, one at a time, while the sound setting is on.
 */
public class BackgroundMusic {
    private static BackgroundMusic instance;
    private MediaPlayer player;

    public static BackgroundMusic getInstance(Context context) {
        if (instance == null) {
            instance = new BackgroundMusic();
        }
        return instance;
    }

    /**
     * Plays the named asset once, only while "check_sound" (written by the options dialog) is "yes".
     */
    public void Playsound(Context context, String name) {
        String checkSound = Paper.book().read("check_sound", "yes");
        if (!checkSound.equalsIgnoreCase("yes")) {
            return;
        }
        try (AssetFileDescriptor sound = context.getAssets().openFd(name)) {
            player = new MediaPlayer();
            player.setDataSource(sound.getFileDescriptor(), sound.getStartOffset(), sound.getLength());
            player.prepare();
            player.start();
        } catch (IOException e) {
            Log.e("BackgroundMusic", "Cannot play " + name, e);
        }
    }

    public void Stopsound() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }
}
