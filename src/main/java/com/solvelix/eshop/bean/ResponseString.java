/*
 * Flat result payload that groups unrelated reply values: a numeric id, price, freight and wallet
 * strings, a freight template id, a recharge id and a url. Nothing here requires any of them to be
 * set.
 */
package com.solvelix.eshop.bean;

public class ResponseString {

    private long id;
    private String totalPrice;
    private String freightPrice;
    private String wallet;
    private String freight;
    private String freightTempleteId;
    private String rechargeId;
    private String url;

    public long getId() {
        return id;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getFreightPrice() {
        return freightPrice;
    }

    public String getWallet() {
        return wallet;
    }

    public String getFreight() {
        return freight;
    }

    public String getFreightTempleteId() {
        return freightTempleteId;
    }

    public String getRechargeId() {
        return rechargeId;
    }

    public String getUrl() {
        return url;
    }
}
