/*
 * Income and pay totals kept as strings, plus a list of Info entries. Each entry holds a mode type
 * code, an amount and a timestamp.
 */
package com.solvelix.eshop.bean;

import java.util.List;

public class Transaction {

    private String income;
    private String pay;
    private List<Info> info;

    public String getIncome() {
        return income;
    }

    public String getPay() {
        return pay;
    }

    public List<Info> getInfo() {
        return info;
    }

    public static class Info {
        private int modeType;
        /**
         * Unlike income and pay, each entry's amount is a double, so it is subject to binary
         * floating-point rounding.
         */
        private double amount;
        private String ts;

        public int getModeType() {
            return modeType;
        }

        public double getAmount() {
            return amount;
        }

        public String getTs() {
            return ts;
        }
    }
}
