/*
 * Plain mutable description of an order to be placed: a type code, price strings, a Purchaser
 * address and separate goods lists for ordinary, transfer and exchange cases, plus a junior
 * TeamMember. Nothing validates which fields belong with which type; callers fill the relevant
 * ones through the setters and read them back. Unlike the other beans it does not implement
 * Serializable.
 */
package com.solvelix.eshop.bean;

import com.solvelix.eshop.db.Purchaser;

import java.util.ArrayList;

public class NewOrder {
    /**
     * The first three constants and the next two overlap in value (ORDER_IN and ORDER_CLOUD are
     * both 1, ORDER_OUT and ORDER_EXCHANGE both 2), so an int alone cannot tell the two groups
     * apart.
     */
    public static final int ORDER_IN = 1;
    public static final int ORDER_OUT = 2;
    public static final int ORDER_TRANSFER = 3;
    public static final int ORDER_CLOUD = 1;
    public static final int ORDER_EXCHANGE = 2;
    public static final int ORDER_EXPRESS = 0;
    public static final int ORDER_DELIVERY = 4;

    private int orderType;
    /**
     * Prices are kept as strings and nothing here parses them or does arithmetic on them, so their
     * format is whatever the caller supplies.
     */
    private String freightPrice;
    private String productPrice;
    private Purchaser address;
    private ArrayList<OrderGoods> order;

    private ArrayList<OrderGoods> transfer;
    private Exchange exchange;
    private TeamMember junior;

    private String freightTempleteId;
    /**
     * payType and upgrade are bare ints with no named values defined in this class, and an unset
     * field reads as 0.
     */
    private int payType;
    private int upgrade;

    public int getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(int upgrade) {
        this.upgrade = upgrade;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getFreightPrice() {
        return freightPrice;
    }

    public void setFreightPrice(String freightPrice) {
        this.freightPrice = freightPrice;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public ArrayList<OrderGoods> getOrder() {
        return order;
    }

    public void setOrder(ArrayList<OrderGoods> order) {
        this.order = order;
    }

    public ArrayList<OrderGoods> getTransfer() {
        return transfer;
    }

    public void setTransfer(ArrayList<OrderGoods> transfer) {
        this.transfer = transfer;
    }

    public Exchange getExchange() {
        return exchange;
    }

    public void setExchange(Exchange exchange) {
        this.exchange = exchange;
    }

    public TeamMember getJunior() {
        return junior;
    }

    public void setJunior(TeamMember junior) {
        this.junior = junior;
    }

    public Purchaser getAddress() {
        return address;
    }

    public void setAddress(Purchaser address) {
        this.address = address;
    }

    public String getFreightTempleteId() {
        return freightTempleteId;
    }

    public void setFreightTempleteId(String freightTempleteId) {
        this.freightTempleteId = freightTempleteId;
    }

    /**
     * Non-static inner class: it is constructed as order.new Exchange(), which ties it to that
     * NewOrder instance; its in and out lists are separate and either may stay null.
     */
    public class Exchange {
        private ArrayList<OrderGoods> in;
        private ArrayList<OrderGoods> out;

        public ArrayList<OrderGoods> getOut() {
            return out;
        }

        public void setOut(ArrayList<OrderGoods> out) {
            this.out = out;
        }

        public ArrayList<OrderGoods> getIn() {
            return in;
        }

        public void setIn(ArrayList<OrderGoods> in) {
            this.in = in;
        }
    }

    /**
     * Also non-static, so each OrderGoods needs an enclosing NewOrder; cloudId sits beside id, and
     * an unset long field reads as 0.
     */
    public class OrderGoods {
        private long id;
        private int count;
        private String price;

        private long cloudId;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public long getCloudId() {
            return cloudId;
        }

        public void setCloudId(long cloudId) {
            this.cloudId = cloudId;
        }
    }
}
