/*
 * Checks that AudioPlayer plays generated WAV data to its end by comparing the bytes the output
 * device writes with the source samples, both through Main and through one player reused four
 * times. It also checks that play throws when the thread is already interrupted or the input is
 * not audio. wav() fills the shared samples array, and tests delete the played file first so that
 * output left from earlier cannot pass.
 */
package com.brirorex.pingmachine;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.Test;

/**
 * Plays through the stand-in device of stubs/asound.conf, which writes the samples to played.raw
 */
public class AudioPlayerTest {

    private final File played = new File("target/played.raw");
    private final byte[] samples = new byte[4000];

    private File wav() throws Exception {
        for (int i = 0; i < samples.length; i++) {
            // The product wraps to a byte, so i = 37 gives 259, which is stored as 3.
            samples[i] = (byte) (i * 7);
        }
        File file = new File("target/ping.wav");
        // This is 8000 Hz, 8-bit, mono, signed, little-endian audio, so one byte is one frame. The
        // 4000 frames passed below last half a second.
        AudioFormat format = new AudioFormat(8000, 8, 1, true, false);
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(samples), format, samples.length),
                AudioFileFormat.Type.WAVE, file);
        return file;
    }

    @Test
    public void mainPlaysTheNamedFile() throws Exception {
        played.delete();
        Main.main(new String[] {wav().getPath()});
        assertArrayEquals(samples, Files.readAllBytes(played.toPath()));
    }

    @Test
    public void onePlayerPlaysEachOfFourPlaysWhole() throws Exception {
        AudioPlayer player = new AudioPlayer();
        File wav = wav();
        for (int i = 0; i < 4; i++) {
            // Deleting the file on each pass makes each assertion rest on output written after
            // this delete.
            played.delete();
            player.play(new FileInputStream(wav));
            assertArrayEquals(samples, Files.readAllBytes(played.toPath()));
        }
    }

    @Test(expected = InterruptedException.class)
    public void interruptedPlayThrowsInterrupted() throws Exception {
        // The interrupt flag is set before play starts, so play must notice it and throw
        // InterruptedException.
        Thread.currentThread().interrupt();
        new AudioPlayer().play(new FileInputStream(wav()));
    }

    @Test(expected = RuntimeException.class)
    public void playOfNoAudioThrows() throws Exception {
        // These bytes form no known audio format, and the test passes only on a RuntimeException
        // or a subclass of it.
        new AudioPlayer().play(new ByteArrayInputStream("not audio".getBytes()));
    }
}
