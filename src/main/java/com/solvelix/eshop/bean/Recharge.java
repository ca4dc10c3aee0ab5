/*
 * Read-only record of one recharge: id, mode and status codes, the amount and resulting balance as
 * strings, a timestamp, a reason and the remitter's name. Being Serializable, it can be passed as
 * a Serializable extra.
 */
package com.solvelix.eshop.bean;

import java.io.Serializable;

public class Recharge implements Serializable {

    private int id;
    private int rechargeMode;
    private int status;
    private String amount;
    private String balance;
    private String ts;
    private String reason;
    private String remitterName;

    public int getId() {
        return id;
    }

    public int getRechargeMode() {
        return rechargeMode;
    }

    public int getStatus() {
        return status;
    }

    public String getAmount() {
        return amount;
    }

    public String getBalance() {
        return balance;
    }

    public String getTs() {
        return ts;
    }

    public String getReason() {
        return reason;
    }

    public String getRemitterName() {
        return remitterName;
    }
}
