/*
 * Plays an audio stream to completion on the calling thread: play opens a clip, registers this
 * object as its listener, starts it and blocks until update sees STOP or CLOSE and sets the shared
 * finished flag. All three methods lock this object, so one playback runs at a time, and wait
 * releases the lock so update can enter.
 */
package com.brirorex.pingmachine;

import java.io.BufferedInputStream;
import java.io.InputStream;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

/**
 * Handles playing audio streams
 */
class AudioPlayer implements LineListener {

    private volatile boolean finished = false;

    /**
     * Plays the audio stream and waits for it to complete
     */
    synchronized void play(InputStream inputStream) throws InterruptedException {
        // Reset so a flag left true by an earlier play cannot end this wait at once.
        finished = false;

        // The buffer adds mark/reset support, which AudioSystem needs to probe the stream's
        // format.
        try (
                InputStream bufferedAudio = new BufferedInputStream(inputStream);
                Clip clip = AudioSystem.getClip();
                AudioInputStream audioInputStream = AudioSystem.getAudioInputStream(bufferedAudio)
        ) {
            clip.open(audioInputStream);
            clip.setFramePosition(0); // play from beginning
            clip.addLineListener(this);
            clip.start();
            waitForPlaybackCompletion();
            // Else this clip's late CLOSE could end the next play's wait.
            clip.removeLineListener(this);
        } catch (InterruptedException e) {
            // Rethrown as is so the generic catch below does not wrap the interruption.
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public synchronized void update(LineEvent event) {
        LineEvent.Type type = event.getType();
        if (type == LineEvent.Type.CLOSE || type == LineEvent.Type.STOP) {
            finished = true;
            this.notifyAll();
        }
    }

    private synchronized void waitForPlaybackCompletion() throws InterruptedException {
        // Looping on the flag covers spurious wakeups.
        while (! finished) {
            this.wait();
        }
    }
}
