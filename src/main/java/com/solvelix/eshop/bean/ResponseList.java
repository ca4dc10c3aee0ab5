/*
 * List form of the ret/msg/data envelope; ExchangeFm02 treats ret 0 as success and 999 as an
 * expired login.
 */
package com.solvelix.eshop.bean;

import java.util.List;

public class ResponseList<T> {

    private int ret;
    private String msg;
    private List<T> data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public List<T> getData() {
        return data;
    }
}
