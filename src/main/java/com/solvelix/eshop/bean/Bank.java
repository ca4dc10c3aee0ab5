/*
 * Bank entry that pairs an id with a display name, both changeable through setters.
 */
package com.solvelix.eshop.bean;

public class Bank {

    private int bankId;
    private String bankName;

    public int getBankId() {
        return bankId;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
