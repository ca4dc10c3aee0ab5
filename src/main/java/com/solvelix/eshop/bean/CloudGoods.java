/*
 * Serializable holder pairing a list of Goods with a list of per-product cloud entries; the two
 * lists are set and read independently, and nothing here keeps them in step or checks them for
 * null.
 */
package com.solvelix.eshop.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CloudGoods implements Serializable {

    private ArrayList<Goods> productList;
    private ArrayList<CloudGoodsItem> cloudList;

    public ArrayList<Goods> getProductList() {
        return productList;
    }

    public void setProductList(ArrayList<Goods> productList) {
        this.productList = productList;
    }

    public ArrayList<CloudGoodsItem> getCloudList() {
        return cloudList;
    }

    public void setCloudList(ArrayList<CloudGoodsItem> cloudList) {
        this.cloudList = cloudList;
    }

    /**
     * Non-static inner class, so every CloudGoodsItem carries a hidden reference to the CloudGoods
     * that created it and must be built through an existing outer instance; serializing one also
     * serializes that outer object.
     */
    public class CloudGoodsItem implements Serializable{
        private long cloudId;
        private long productId;
        private int cloudCount;
        private String cloudPrice;

        public long getProductId() {
            return productId;
        }

        public void setProductId(long productId) {
            this.productId = productId;
        }

        public long getCloudId() {
            return cloudId;
        }

        public void setCloudId(long cloudId) {
            this.cloudId = cloudId;
        }

        public int getCloudCount() {
            return cloudCount;
        }

        public void setCloudCount(int cloudCount) {
            this.cloudCount = cloudCount;
        }

        public String getCloudPrice() {
            return cloudPrice;
        }

        public void setCloudPrice(String cloudPrice) {
            this.cloudPrice = cloudPrice;
        }
    }
}
