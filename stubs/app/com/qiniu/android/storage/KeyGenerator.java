// Replacement for the QiNiu SDK 8.x record-name generator (com.qiniu.android.storage.KeyGenerator).
package com.qiniu.android.storage;

import java.io.File;

public interface KeyGenerator {
    String gen(String key, File file);

    String gen(String key, String sourceId);
}
