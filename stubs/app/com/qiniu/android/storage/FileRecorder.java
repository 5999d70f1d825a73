// Replacement for the QiNiu SDK 8.x resume recorder (com.qiniu.android.storage.FileRecorder): makes the record directory;
// the replacement uploads in one form request, so nothing is recorded.
package com.qiniu.android.storage;

import java.io.File;
import java.io.IOException;

public final class FileRecorder {
    public FileRecorder(String directory) throws IOException {
        File dir = new File(directory);
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("mkdir failed: " + directory);
    }
}
