/*
 * Read-only line item with price and currentPrice both kept as text. Nothing here compares them or
 * works out a total from count.
 */
package com.solvelix.eshop.bean;

public class GoodsItemInfo {

    private long id;
    private String title;
    private String description;
    private String img;
    private int count;
    private String price;
    private String currentPrice;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImg() {
        return img;
    }

    public int getCount() {
        return count;
    }

    public String getPrice() {
        return price;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }
}
