// Stand-in for omrecorder's OmRecorder (not served): makes a Recorder that writes a PullTransport's audio into a WAV file.
package omrecorder;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public final class OmRecorder {
    private OmRecorder() {
    }

    /**
     * A recorder writing a PCM WAV file: a 44-byte RIFF header (format 1, the config's channels,
     * sample rate and bits per sample) then the samples. The header's sizes are filled in on stop.
     */
    public static Recorder wav(PullTransport pullTransport, File file) {
        return new Wav(pullTransport, file);
    }

    /**
     * This recorder only starts and stops; omrecorder's recorders can also pause and resume.
     */
    private static final class Wav implements Recorder {
        private final PullTransport pullTransport;
        private final File file;
        private Thread thread;
        private volatile Exception failure;

        Wav(PullTransport pullTransport, File file) {
            this.pullTransport = pullTransport;
            this.file = file;
        }

        @Override
        public void startRecording() {
            failure = null;
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
                        out.write(header(0));
                        pullTransport.start(out);
                    } catch (IOException | RuntimeException e) {
                        Log.e("omrecorder", "recording failed", e);
                        failure = e;
                    }
                }
            }, "omrecorder");
            thread.start();
        }

        @Override
        public void stopRecording() throws IOException {
            if (thread == null) {
                return;
            }
            pullTransport.stop();
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IOException("interrupted while stopping", e);
            }
            thread = null;
            if (failure != null) {
                throw new IOException("recording failed", failure);
            }
            try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
                raf.seek(0);
                raf.write(header(raf.length() - 44));
            }
        }

        private byte[] header(long dataLength) {
            AudioRecordConfig config = pullTransport.pullableSource().config();
            int channels = config.channels();
            int bits = config.bitsPerSample();
            int rate = config.frequency();
            byte[] h = new byte[44];
            ascii(h, 0, "RIFF");
            int32(h, 4, 36 + dataLength);
            ascii(h, 8, "WAVE");
            ascii(h, 12, "fmt ");
            int32(h, 16, 16);
            int16(h, 20, 1);
            int16(h, 22, channels);
            int32(h, 24, rate);
            int32(h, 28, (long) rate * channels * bits / 8);
            int16(h, 32, channels * bits / 8);
            int16(h, 34, bits);
            ascii(h, 36, "data");
            int32(h, 40, dataLength);
            return h;
        }

        private static void ascii(byte[] h, int at, String s) {
            for (int i = 0; i < 4; i++) {
                h[at + i] = (byte) s.charAt(i);
            }
        }

        private static void int32(byte[] h, int at, long v) {
            for (int i = 0; i < 4; i++) {
                h[at + i] = (byte) (v >> (8 * i));
            }
        }

        private static void int16(byte[] h, int at, int v) {
            h[at] = (byte) v;
            h[at + 1] = (byte) (v >> 8);
        }
    }
}
