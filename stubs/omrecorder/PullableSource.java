// Stand-in for omrecorder's PullableSource (not served): makes the AudioRecord that a PullTransport reads from.
package omrecorder;

import android.media.AudioRecord;

import java.io.IOException;

public interface PullableSource {
    AudioRecordConfig config();

    /** Bytes to read at a time: AudioRecord's minimum buffer, or a tenth of a second of audio. */
    int bufferSize();

    /** Creates an AudioRecord from the config and starts it recording. */
    AudioRecord open() throws IOException;

    class Default implements PullableSource {
        private final AudioRecordConfig config;

        public Default(AudioRecordConfig config) {
            this.config = config;
        }

        @Override
        public AudioRecordConfig config() {
            return config;
        }

        @Override
        public int bufferSize() {
            int size = AudioRecord.getMinBufferSize(config.frequency(), config.channelPositionMask(),
                    config.audioEncoding());
            if (size <= 0) {
                size = config.frequency() * config.channels() * config.bitsPerSample() / 8 / 10;
            }
            return size;
        }

        @Override
        public AudioRecord open() throws IOException {
            AudioRecord record;
            try {
                record = new AudioRecord(config.audioSource(), config.frequency(),
                        config.channelPositionMask(), config.audioEncoding(), bufferSize());
            } catch (RuntimeException e) {
                throw new IOException("AudioRecord could not be created", e);
            }
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                record.release();
                throw new IOException("AudioRecord could not be initialized");
            }
            try {
                record.startRecording();
            } catch (RuntimeException e) {
                record.release();
                throw new IOException("AudioRecord could not start", e);
            }
            return record;
        }
    }
}
