// Stand-in for omrecorder's PullTransport (not served): pulls audio from a PullableSource into a stream and reports each chunk.
package omrecorder;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

public interface PullTransport {
    /**
     * Reads audio into out until stop() is called; runs on the recorder's worker thread. A transport
     * records once: after stop() it does not start again.
     */
    void start(OutputStream out) throws IOException;

    void stop();

    PullableSource pullableSource();

    interface OnAudioChunkPulledListener {
        /** Called on the main thread for each chunk read while recording. */
        void onAudioChunkPulled(AudioChunk audioChunk);
    }

    class Default implements PullTransport {
        private final PullableSource pullableSource;
        private final OnAudioChunkPulledListener onAudioChunkPulledListener;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private volatile boolean stopped;

        public Default(PullableSource pullableSource, OnAudioChunkPulledListener onAudioChunkPulledListener) {
            this.pullableSource = pullableSource;
            this.onAudioChunkPulledListener = onAudioChunkPulledListener;
        }

        @Override
        public PullableSource pullableSource() {
            return pullableSource;
        }

        @Override
        public void start(OutputStream out) throws IOException {
            AudioRecordConfig config = pullableSource.config();
            AudioRecord record = pullableSource.open();
            byte[] buffer = new byte[pullableSource.bufferSize()];
            long bytesPerSecond = (long) config.frequency() * config.channels() * config.bitsPerSample() / 8;
            long startNanos = System.nanoTime();
            long total = 0;
            try {
                while (!stopped) {
                    int read = record.read(buffer, 0, buffer.length);
                    if (read < 0) {
                        throw new IOException("AudioRecord.read failed: " + read);
                    }
                    if (read > 0) {
                        out.write(buffer, 0, read);
                        total += read;
                        postChunk(new AudioChunk(Arrays.copyOf(buffer, read), config.bitsPerSample()));
                    }
                    // A real AudioRecord blocks in read until the audio has come in. One that
                    // answers at once (a host without a microphone) is held to real time here.
                    long wait = startNanos + total * 1000000000L / bytesPerSecond - System.nanoTime();
                    if (read == 0) {
                        wait = Math.max(wait, 10000000L);
                    }
                    if (wait > 0) {
                        Thread.sleep(wait / 1000000L, (int) (wait % 1000000L));
                    }
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                stopped = true;
                try {
                    record.stop();
                } catch (IllegalStateException ignored) {
                    // Already stopped.
                }
                record.release();
            }
        }

        private void postChunk(final AudioChunk chunk) {
            if (onAudioChunkPulledListener == null) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Chunks still queued when recording stops are dropped.
                    if (!stopped) {
                        onAudioChunkPulledListener.onAudioChunkPulled(chunk);
                    }
                }
            });
        }

        @Override
        public void stop() {
            stopped = true;
        }
    }
}
