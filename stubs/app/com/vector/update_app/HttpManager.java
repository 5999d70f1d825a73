// Stand-in for update-app's network interface (com.vector.update_app.HttpManager; the library is not on Maven Central).
package com.vector.update_app;

import java.io.File;
import java.util.Map;

/** What the updater needs from the network: a GET, a POST and a file download. */
public interface HttpManager {
    void asyncGet(String url, Map<String, String> params, Callback callBack);

    void asyncPost(String url, Map<String, String> params, Callback callBack);

    void download(String url, String path, String fileName, FileCallback callback);

    /** Result of a GET or POST: the body as text, or an error message (may be null). */
    interface Callback {
        void onResponse(String result);

        void onError(String error);
    }

    /** Download events: onBefore, onProgress (progress 0..1 of total bytes), then onResponse(file) or onError. */
    interface FileCallback {
        void onProgress(float progress, long total);

        void onError(String error);

        void onResponse(File file);

        void onBefore();
    }
}
