package com.sollevik.edit.utils;

import java.io.File;

public interface RecorderContract {

    interface RecorderCallback {
        void onStartRecord(File output);

        /**
         * Called by stopRecording once the file is complete.
         */
        void onStopRecord(File output);

        void onPauseRecord();

        void onResumeRecord();

        /**
         * Called on the recording thread when a take fails.
         */
        void onError(AppException throwable);

        /**
         * Called on the recording thread every 100 ms of sound: the recorded length without the
         * pauses, and the peak sample (0..32767) of those 100 ms.
         */
        void onRecordProgress(long mills, int amplitude);
    }
}
