package com.elletra.basicmodule.http;

/**
 * A server reply: {ret, data, msg}; ret 200 is success.
 */
public class BaseResult<T> {
    public static final int SUCCESS = 200;

    private int ret;
    private T data;
    private String msg;

    public int getRet() {
        return ret;
    }

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Only exactly 200 counts. Any other ret, including the int default 0, is a failure.
     */
    public boolean isSuccess() {
        return ret == SUCCESS;
    }
}
