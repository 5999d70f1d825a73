// Stand-in for zhy okhttputils' text callback (com.zhy.http.okhttp.callback.StringCallback; not on Maven Central).
package com.zhy.http.okhttp.callback;

import okhttp3.Response;

/** Hands the response body over as a String. */
public abstract class StringCallback extends Callback<String> {
    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        return response.body().string();
    }
}
