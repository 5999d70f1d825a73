// Replacement for the QiNiu SDK cancel signal (com.qiniu.android.storage.UpCancellationSignal): asked while the file is sent.
package com.qiniu.android.storage;

public interface UpCancellationSignal {
    boolean isCancelled();
}
