package com.brirorex.pingmachine;

import java.io.FileInputStream;

/**
 * Plays the audio files named on the command line, in order, each to its end
 */
public class Main {

    public static void main(String[] args) throws Exception {
        AudioPlayer player = new AudioPlayer();
        for (String file : args) {
            player.play(new FileInputStream(file));
        }
    }
}
