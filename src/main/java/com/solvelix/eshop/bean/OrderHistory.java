/*
 * Read-only record of one order. It holds its code and ids, two status pairs (a numeric code plus
 * a display name), the pay type, creation and paid times, and money values kept as text. It also
 * holds a count, an express number, the minutes left to pay, the delivery address, the member and
 * the goods going in and out. No method assigns a field; callers only read them.
 */
package com.solvelix.eshop.bean;

import com.solvelix.eshop.db.Purchaser;

import java.util.List;

public class OrderHistory {

    private long id;
    private String orderCode;
    private int orderType;
    private int orderStatus;
    private String orderStatusName;
    private int status;
    private String statusName;
    private int payType;
    private String ts;
    private String paidTs;
    /**
     * Amount, freight and payAmount stay Strings, so nothing here rounds or parses them; callers
     * must parse before doing arithmetic.
     */
    private String amount;
    private String freight;
    private String payAmount;
    private int count;
    private String expressNum;
    private int leftPayMinite;
    /**
     * Typed as the local database entity Purchaser rather than as a separate bean, so it also
     * carries that class's operate and isSync fields.
     */
    private Purchaser address;
    private TeamMember member;
    /**
     * Single in/out goods and their list forms sit side by side; nothing here keeps them
     * consistent with each other.
     */
    private GoodsItemInfo productIn;
    private GoodsItemInfo productOut;
    private List<GoodsItemInfo> productIns;
    private List<GoodsItemInfo> productOuts;

    public long getId() {
        return id;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public int getOrderType() {
        return orderType;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }

    public int getPayType() {
        return payType;
    }

    public String getTs() {
        return ts;
    }

    public String getPaidTs() {
        return paidTs;
    }

    public String getAmount() {
        return amount;
    }

    public String getFreight() {
        return freight;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public int getCount() {
        return count;
    }

    public String getExpressNum() {
        return expressNum;
    }

    public int getLeftPayMinite() {
        return leftPayMinite;
    }

    public Purchaser getAddress() {
        return address;
    }

    public TeamMember getMember() {
        return member;
    }

    public GoodsItemInfo getProductIn() {
        return productIn;
    }

    public GoodsItemInfo getProductOut() {
        return productOut;
    }

    public List<GoodsItemInfo> getProductIns() {
        return productIns;
    }

    public List<GoodsItemInfo> getProductOuts() {
        return productOuts;
    }
}
