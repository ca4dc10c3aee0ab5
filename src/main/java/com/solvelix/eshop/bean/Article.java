/*
 * Read-only article entry. It has no setters, so nothing in this class fills the fields.
 */
package com.solvelix.eshop.bean;

public class Article {

    private long id;
    private String title;
    private String img;
    private String detail;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getDetail() {
        return detail;
    }
}
