/*
 * Cart change request: a product id, an operation code and a count. count can be set but is never
 * read from this class.
 */
package com.solvelix.eshop.bean;

public class CartGoodsRequest {

    private long product_id;
    private int operate;
    private int count;

    public long getProduct_id() {
        return product_id;
    }

    public void setProduct_id(long product_id) {
        this.product_id = product_id;
    }

    public int getOperate() {
        return operate;
    }

    public void setOperate(int operate) {
        this.operate = operate;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
