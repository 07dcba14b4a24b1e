// Stand-in for pocketsphinx's Decoder (not on Maven Central), scoring an utterance from its
// samples instead of an allphone search with acoustic models: 16 kHz audio is cut into 10-ms
// frames; a frame is speech-like when it is louder than -50 dBFS and its zero-crossing rate is
// below 0.25 (voiced sound, not hiss). Each speech-like frame costs 100 in the score, each run of
// them adds a "SPN" phone to the hypothesis, other runs add "SIL".
package edu.cmu.pocketsphinx;

public class Decoder {
    private static final int FRAME = 160;
    private static final double MIN_LEVEL = 32767 * Math.pow(10, -50 / 20.0);

    private StringBuilder phones;
    private String last;
    private int speechFrames;
    private int frames;

    public void setSearch(String name) {
    }

    public void startUtt() {
        phones = new StringBuilder();
        last = null;
        speechFrames = 0;
        frames = 0;
    }

    public int processRaw(short[] data, long count, boolean noSearch, boolean fullUtt) {
        for (int start = 0; start + FRAME <= count; start += FRAME) {
            double energy = 0;
            int crossings = 0;
            for (int i = start; i < start + FRAME; i++) {
                energy += (double) data[i] * data[i];
                if (i > start && (data[i] >= 0) != (data[i - 1] >= 0)) {
                    crossings++;
                }
            }
            boolean speech = Math.sqrt(energy / FRAME) > MIN_LEVEL && crossings < FRAME / 4;
            String phone = speech ? "SPN" : "SIL";
            if (!phone.equals(last)) {
                phones.append(phones.length() == 0 ? "" : " ").append(phone);
                last = phone;
            }
            frames++;
            if (speech) {
                speechFrames++;
            }
        }
        return frames;
    }

    public Hypothesis hyp() {
        if (phones == null || frames == 0) {
            return null;
        }
        return new Hypothesis(phones.toString(), -100 * speechFrames, -100 * speechFrames / frames);
    }

    public void endUtt() {
        phones = null;
    }
}
