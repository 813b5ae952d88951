// Stand-in for omrecorder's AudioChunk (not served): one block of PCM bytes read from the AudioRecord.
package omrecorder;

public class AudioChunk {
    private final byte[] bytes;
    private final int bitsPerSample;

    AudioChunk(byte[] bytes, int bitsPerSample) {
        this.bytes = bytes;
        this.bitsPerSample = bitsPerSample;
    }

    /**
     * The largest absolute sample value in the chunk: 0..32768 for 16-bit PCM (little-endian),
     * 0..128 for 8-bit PCM (unsigned, 128 is silence).
     */
    public double maxAmplitude() {
        int max = 0;
        if (bitsPerSample == 8) {
            for (byte b : bytes) {
                max = Math.max(max, Math.abs((b & 0xff) - 128));
            }
        } else {
            for (int i = 0; i + 1 < bytes.length; i += 2) {
                int sample = (short) ((bytes[i] & 0xff) | (bytes[i + 1] << 8));
                max = Math.max(max, Math.abs(sample));
            }
        }
        return max;
    }
}
