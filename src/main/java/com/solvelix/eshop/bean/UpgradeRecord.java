/*
 * Read-only record of one change: who made it (nickname, phone), the from and to values as ints,
 * the linked order code and a timestamp.
 */
package com.solvelix.eshop.bean;

public class UpgradeRecord {

    private String nickName;
    private String phone;
    private int from;
    private int to;
    private String orderCode;
    private String ts;

    public String getNickName() {
        return nickName;
    }

    public String getPhone() {
        return phone;
    }

    public int getFrom() {
        return from;
    }

    public int getTo() {
        return to;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getTs() {
        return ts;
    }
}
