/*
 * Mall response holding the product list, the category tabs and the home gallery entries. All
 * three are exposed through getters only.
 */
package com.solvelix.eshop.bean;

import java.util.ArrayList;

public class GoodsCategoryGallery {

    private ArrayList<Goods> productList;
    private ArrayList<Category> category;
    private ArrayList<Gallery> homeProductList;

    public ArrayList<Goods> getProductList() {
        return productList;
    }

    public ArrayList<Category> getCategory() {
        return category;
    }

    public ArrayList<Gallery> getHomeProductList() {
        return homeProductList;
    }

    /**
     * Non-static: the mall creates its "all" tab entry as goodsCategoryGallery.new Category().
     */
    public class Category {
        /**
         * id and name have setters, so a tab entry can be built in code as well as received from
         * the server.
         */
        private int id;
        private String categoryName;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }
    }

    /**
     * Static, unlike Category, so a Gallery can exist without an outer GoodsCategoryGallery
     * instance.
     */
    public static class Gallery {
        private long id;
        private String gallery;

        public long getId() {
            return id;
        }

        public String getGallery() {
            return gallery;
        }
    }
}
