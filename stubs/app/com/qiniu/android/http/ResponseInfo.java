// Replacement for the QiNiu SDK upload result (com.qiniu.android.http.ResponseInfo): HTTP status (negative = not sent,
// -2 cancelled, -3 file missing, -5 no token) and the error text.
package com.qiniu.android.http;

public final class ResponseInfo {
    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }
}
