// Stand-in for zhy okhttputils' entry point (com.zhy.http.okhttp.OkHttpUtils; not on Maven Central): real requests through OkHttp 3.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

/** get()/post() start a request; see RequestCall for threads and callbacks. */
public final class OkHttpUtils {
    private OkHttpUtils() {
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
