// Replacement for the QiNiu SDK upload-completion callback (com.qiniu.android.storage.UpCompletionHandler); called on the main thread.
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;
import org.json.JSONObject;

public interface UpCompletionHandler {
    void complete(String key, ResponseInfo info, JSONObject response);
}
