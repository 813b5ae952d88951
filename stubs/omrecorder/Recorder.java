// Stand-in for omrecorder's Recorder (not served): a recording that is started and stopped.
package omrecorder;

import java.io.IOException;

public interface Recorder {
    /** Starts recording on a worker thread and returns at once. */
    void startRecording();

    /**
     * Stops recording and waits until the file is complete. Throws if the recording could not be
     * made (no microphone, file not writable).
     */
    void stopRecording() throws IOException;
}
