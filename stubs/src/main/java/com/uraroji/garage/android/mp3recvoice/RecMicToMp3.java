// Stand-in for the microphone-to-MP3 recorder: there is no recording device or MP3 encoder here, so start() reports an error message (what 2) to its Handler.
package com.uraroji.garage.android.mp3recvoice;

import android.os.Handler;

public class RecMicToMp3 {
    private static final int MSG_ERROR_NO_RECORDING_DEVICE = 2;
    private int sampleRate;
    private Handler handler;
    private String filePath;

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setHandle(Handler handler) {
        this.handler = handler;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void start() {
        if (filePath == null || sampleRate <= 0) {
            throw new IllegalStateException("file path and sample rate must be set before start()");
        }
        if (handler != null) {
            handler.sendEmptyMessage(MSG_ERROR_NO_RECORDING_DEVICE);
        }
    }

    public void stop() {
    }
}
