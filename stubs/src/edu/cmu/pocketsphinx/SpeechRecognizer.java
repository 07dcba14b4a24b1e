// Stand-in for pocketsphinx-android's SpeechRecognizer (not on Maven Central): only the members
// VoiceActivityDetector calls.
package edu.cmu.pocketsphinx;

import java.io.File;

public class SpeechRecognizer {
    private final Decoder decoder;

    SpeechRecognizer(Decoder decoder) {
        this.decoder = decoder;
    }

    public Decoder getDecoder() {
        return decoder;
    }

    public void addAllphoneSearch(String name, File phoneticModel) {
    }
}
