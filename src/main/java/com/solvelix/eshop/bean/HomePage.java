/*
 * Home page payload: new products and ads, both as Goods, plus articles. Exposed read-only.
 */
package com.solvelix.eshop.bean;

import java.util.List;

public class HomePage {

    private List<Goods> newProduct;
    private List<Goods> ads;
    private List<Article> article;

    public List<Goods> getNewProduct() {
        return newProduct;
    }

    public List<Goods> getAds() {
        return ads;
    }

    public List<Article> getArticle() {
        return article;
    }
}
