/*
 * Generic reply envelope holding a ret code, a message and one payload of type T.
 */
package com.solvelix.eshop.bean;

public class ResponseBody<T> {

    private int ret;
    private String msg;
    private T data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
