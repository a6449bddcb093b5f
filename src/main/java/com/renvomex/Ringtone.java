/*
 * Holds one sample's asset file name, without the ringtones/ folder in front.
 */
package com.renvomex;

/**
 * A sample track bundled under assets/ringtones/.
 */
public class Ringtone {

    private final String audioFilename;

    public Ringtone(String audioFilename) {
        this.audioFilename = audioFilename;
    }

    public String getAudioFilename() {
        return audioFilename;
    }
}
