package com.utils.record;

import android.media.MediaRecorder;

import com.rentaria.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * Records one voice clip at a time from the microphone into an AMR file of the given directory.
 */
public class AudioManager {
    private static AudioManager instance;
    private final String dir;
    private MediaRecorder recorder;
    private String currentFilePath;

    private AudioManager(String dir) {
        this.dir = dir;
    }

    public static synchronized AudioManager getInstance(String dir) {
        if (instance == null || !instance.dir.equals(dir)) {
            instance = new AudioManager(dir);
        }
        return instance;
    }

    /** Starts a new recording in a new file. */
    public void prepareAudio() {
        release();
        new File(dir).mkdirs();
        File file = new File(dir, UUID.randomUUID().toString() + ".amr");
        currentFilePath = file.getAbsolutePath();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(currentFilePath);
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            LogUtils.e(e);
            release();
            currentFilePath = null;
        }
    }

    /** Stops and closes the recording, if one runs. */
    public void release() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stopped before any audio arrived: the file stays empty
            }
            recorder.release();
            recorder = null;
        }
    }

    public String getCurrentFilePath() {
        return currentFilePath;
    }
}
