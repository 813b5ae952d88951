// Stand-in for omrecorder's AudioRecordConfig (not served): the AudioRecord settings a recording uses.
package omrecorder;

import android.media.AudioFormat;

public interface AudioRecordConfig {
    /** A MediaRecorder.AudioSource value. */
    int audioSource();

    /** An AudioFormat.ENCODING_PCM_* value. */
    int audioEncoding();

    /** An AudioFormat.CHANNEL_IN_* mask. */
    int channelPositionMask();

    /** Sample rate in Hz. */
    int frequency();

    /** 8 for ENCODING_PCM_8BIT, 16 otherwise. */
    int bitsPerSample();

    /** Number of channels in the mask: 1 for CHANNEL_IN_MONO, 2 for CHANNEL_IN_STEREO. */
    int channels();

    class Default implements AudioRecordConfig {
        private final int audioSource;
        private final int audioEncoding;
        private final int channelPositionMask;
        private final int frequency;

        public Default(int audioSource, int audioEncoding, int channelPositionMask, int frequency) {
            this.audioSource = audioSource;
            this.audioEncoding = audioEncoding;
            this.channelPositionMask = channelPositionMask;
            this.frequency = frequency;
        }

        @Override
        public int audioSource() {
            return audioSource;
        }

        @Override
        public int audioEncoding() {
            return audioEncoding;
        }

        @Override
        public int channelPositionMask() {
            return channelPositionMask;
        }

        @Override
        public int frequency() {
            return frequency;
        }

        @Override
        public int bitsPerSample() {
            return audioEncoding == AudioFormat.ENCODING_PCM_8BIT ? 8 : 16;
        }

        @Override
        public int channels() {
            return Math.max(1, Integer.bitCount(channelPositionMask));
        }
    }
}
