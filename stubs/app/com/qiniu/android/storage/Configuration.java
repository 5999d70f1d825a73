// Replacement for the QiNiu Android SDK 8.x upload configuration (com.qiniu.android.storage.Configuration; Maven Central
// has 7.x only, without these members): timeouts for the form upload; the resume settings are kept but unused.
package com.qiniu.android.storage;

public final class Configuration {
    public final int connectTimeout;
    public final int responseTimeout;
    public final boolean useConcurrentResumeUpload;
    public final int concurrentTaskCount;
    public final FileRecorder recorder;
    public final KeyGenerator keyGenerator;

    private Configuration(Builder b) {
        connectTimeout = b.connectTimeout;
        responseTimeout = b.responseTimeout;
        useConcurrentResumeUpload = b.useConcurrentResumeUpload;
        concurrentTaskCount = b.concurrentTaskCount;
        recorder = b.recorder;
        keyGenerator = b.keyGenerator;
    }

    public static class Builder {
        private int connectTimeout = 10;
        private int responseTimeout = 60;
        private boolean useConcurrentResumeUpload;
        private int concurrentTaskCount = 1;
        private FileRecorder recorder;
        private KeyGenerator keyGenerator;

        /** Seconds. */
        public Builder connectTimeout(int seconds) {
            connectTimeout = seconds;
            return this;
        }

        /** Seconds. */
        public Builder responseTimeout(int seconds) {
            responseTimeout = seconds;
            return this;
        }

        public Builder useConcurrentResumeUpload(boolean use) {
            useConcurrentResumeUpload = use;
            return this;
        }

        public Builder concurrentTaskCount(int count) {
            concurrentTaskCount = count;
            return this;
        }

        public Builder recorder(FileRecorder recorder, KeyGenerator keyGenerator) {
            this.recorder = recorder;
            this.keyGenerator = keyGenerator;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
