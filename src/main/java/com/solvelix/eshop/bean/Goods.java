/*
 * Product record used by HomePage and GoodsCategoryGallery. It has a copy constructor, plus
 * setters for values a screen may change, such as stock, selected amount and checked state. It
 * implements Serializable, so it can be passed in Intent extras as a whole.
 */
package com.solvelix.eshop.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Every field must stay serializable as well. gallery relies on the list instance it holds being
 * serializable, for example an ArrayList.
 */
public class Goods implements Serializable {

    private long productId;
    private int categoryId;
    private String title;
    private String description;
    private String img;
    private List<String> gallery;
    private String detail;
    private String notice;
    /**
     * The price is kept as text, exactly as received. Callers must parse it before doing any
     * arithmetic.
     */
    private String currentPrice;
    private int stock;
    private int count;
    /**
     * Separate from count and stock. Nothing in this class ties them together, so selectNum 5 with
     * stock 3 is accepted.
     */
    private int selectNum;
    private long cloudId;
    /**
     * Selection flag. The copy constructor copies it too, so a copy starts with the same checked
     * state as its source.
     */
    private boolean checked;

    public Goods() {
    }

    /**
     * Field-by-field copy. Primitives and strings end up independent, but gallery refers to the
     * same list, so changing that list through either object affects both.
     */
    public Goods(Goods goods) {
        productId = goods.productId;
        categoryId = goods.categoryId;
        title = goods.title;
        description = goods.description;
        img = goods.img;
        gallery = goods.gallery;
        detail = goods.detail;
        notice = goods.notice;
        currentPrice = goods.currentPrice;
        stock = goods.stock;
        count = goods.count;
        selectNum = goods.selectNum;
        cloudId = goods.cloudId;
        checked = goods.checked;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public List<String> getGallery() {
        return gallery;
    }

    public String getDetail() {
        return detail;
    }

    public String getNotice() {
        return notice;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(String currentPrice) {
        this.currentPrice = currentPrice;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public int getCount() {
        return count;
    }

    public int getSelectNum() {
        return selectNum;
    }

    public void setSelectNum(int selectNum) {
        this.selectNum = selectNum;
    }

    public long getCloudId() {
        return cloudId;
    }

    public void setCloudId(long cloudId) {
        this.cloudId = cloudId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
