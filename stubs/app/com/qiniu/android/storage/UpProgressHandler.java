// Replacement for the QiNiu SDK progress callback (com.qiniu.android.storage.UpProgressHandler): percent 0..1, main thread.
package com.qiniu.android.storage;

public interface UpProgressHandler {
    void progress(String key, double percent);
}
