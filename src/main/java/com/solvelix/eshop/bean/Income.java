/*
 * Income summary with current and total amounts as text, plus entries that each hold an amount and
 * a ts string, all left unparsed.
 */
package com.solvelix.eshop.bean;

import java.util.List;

public class Income {

    private String amount;
    private String totalAmount;
    private List<Info> info;

    public String getAmount() {
        return amount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public List<Info> getInfo() {
        return info;
    }

    public static class Info {
        private String amount;
        private String ts;

        public String getAmount() {
            return amount;
        }

        public String getTs() {
            return ts;
        }
    }
}
